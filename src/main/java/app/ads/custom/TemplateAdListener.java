package app.ads.custom;

import android.view.View;

import ads.style.TemplateStyle;
import com.dorvobex.ads.blocker.nativeTemplate.TemplateView;

public class TemplateAdListener implements AdManager.NativeAdListener {
    public final TemplateView templateView;

    public TemplateAdListener(TemplateView templateView) {
        this.templateView = templateView;
    }

    /**
     * Makes the view visible before styling, then applies a fresh default TemplateStyle on every
     * load.
     */
    @Override
    public void onAdLoaded(f.e.b.a.a.c0.b_2 nativeAd) {
        templateView.setVisibility(View.VISIBLE);
        TemplateStyle styles = new TemplateStyle();
        templateView.setStyles(styles);
        templateView.setNativeAd(nativeAd);
    }

    /**
     * GONE rather than INVISIBLE, so a failed ad takes no layout space.
     */
    @Override
    public void onFailed() {
        templateView.setVisibility(View.GONE);
    }
}
