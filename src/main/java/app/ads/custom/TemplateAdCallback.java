/*
 * Fills a TemplateView with a native ad: on load it makes the view visible, applies a newly built
 * default TemplateStyle and binds the ad; on failure it hides the view.
 * DialogUtils.showCommonDialog uses it for its ad slot.
 */
package app.ads.custom;

import android.view.View;

import ads.style.TemplateStyle;
import com.dorvobex.ads.blocker.nativeTemplate.TemplateView;

public class TemplateAdCallback implements CustomAds.NativeAdListener {
    public final TemplateView templateView;

    public TemplateAdCallback(TemplateView templateView) {
        this.templateView = templateView;
    }

    @Override
    public void onAdLoaded(com.google.android.gms.ads.nativead.NativeAd nativeAd) {
        templateView.setVisibility(View.VISIBLE);
        TemplateStyle styles = new TemplateStyle();
        templateView.setStyles(styles);
        templateView.setNativeAd(nativeAd);
    }

    @Override
    public void onFailed() {
        templateView.setVisibility(View.GONE);
    }
}
