/*
 * Fills the splash screen's native ad slot when an ad arrives. It drops the ad if the activity is
 * going away, destroys the previously held ad, inflates the small native layout, binds each asset
 * view and swaps the result into the container. The activity's nativeAd field holds the ad being
 * shown. Optional assets the ad lacks are hidden, so the layout's default content does not show.
 */
package app.ui.listeners;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.dorvobex.ads.blocker.R;
import com.dorvobex.ads.blocker.activity.SplashActivity;

/**
 * Listener responsible for inflating the native ad layout when the ad is loaded.
 */
public class NativeAdLoadedListener implements NativeAd.OnNativeAdLoadedListener {
    private final SplashActivity activity;
    private final FrameLayout container;

    public NativeAdLoadedListener(SplashActivity activity, FrameLayout container) {
        this.activity = activity;
        this.container = container;
    }

    @Override
    public void onNativeAdLoaded(NativeAd ad) {
        // An ad that arrives after the activity is destroyed, finishing or being recreated for a
        // configuration change is destroyed at once and is never shown or stored.
        if (activity.isDestroyed() || activity.isFinishing() || activity.isChangingConfigurations()) {
            ad.destroy();
            return;
        }
        // The earlier ad held in nativeAd has destroy() called before it is replaced, so only the newest
        // ad is kept.
        if (activity.nativeAd != null) {
            activity.nativeAd.destroy();
        }
        // The container becomes visible only once an ad is ready to fill it.
        container.setVisibility(View.VISIBLE);
        activity.nativeAd = ad;
        NativeAdView adView = (NativeAdView) activity.getLayoutInflater()
                .inflate(R.layout.ad_small_native_layout, null);
        // Each asset view is registered with the NativeAdView before setNativeAd is called, so the
        // ads SDK can track clicks and impressions on it.
        adView.setMediaView((MediaView) adView.findViewById(R.id.ad_media));
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        adView.setPriceView(adView.findViewById(R.id.ad_price));
        adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
        adView.setStoreView(adView.findViewById(R.id.ad_store));
        adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));
        TextView headlineView = (TextView) adView.getHeadlineView();
        String headline = ad.getHeadline();
        headlineView.setText(headline);
        adView.getMediaView().setMediaContent(ad.getMediaContent());
        // Missing text assets use INVISIBLE, which keeps their space in the layout, while a
        // missing icon below uses GONE, which collapses it.
        if (ad.getBody() == null) {
            adView.getBodyView().setVisibility(View.INVISIBLE);
        } else {
            adView.getBodyView().setVisibility(View.VISIBLE);
            ((TextView) adView.getBodyView()).setText(ad.getBody());
        }
        if (ad.getCallToAction() == null) {
            adView.getCallToActionView().setVisibility(View.INVISIBLE);
        } else {
            adView.getCallToActionView().setVisibility(View.VISIBLE);
            ((Button) adView.getCallToActionView()).setText(ad.getCallToAction());
        }
        if (ad.getIcon() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(ad.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }
        String price = ad.getPrice();
        if (price == null) {
            adView.getPriceView().setVisibility(View.INVISIBLE);
        } else {
            adView.getPriceView().setVisibility(View.VISIBLE);
            TextView priceView = (TextView) adView.getPriceView();
            String priceText = ad.getPrice();
            priceView.setText(priceText);
        }
        if (ad.getStore() == null) {
            adView.getStoreView().setVisibility(View.INVISIBLE);
        } else {
            adView.getStoreView().setVisibility(View.VISIBLE);
            ((TextView) adView.getStoreView()).setText(ad.getStore());
        }
        // getStarRating returns a Double, and its float value, e.g. 4.5, is set directly on the
        // RatingBar.
        if (ad.getStarRating() == null) {
            adView.getStarRatingView().setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar) adView.getStarRatingView()).setRating(ad.getStarRating().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }
        if (ad.getAdvertiser() == null) {
            adView.getAdvertiserView().setVisibility(View.INVISIBLE);
        } else {
            ((TextView) adView.getAdvertiserView()).setText(ad.getAdvertiser());
            adView.getAdvertiserView().setVisibility(View.VISIBLE);
        }
        // setNativeAd is called after every view is filled in, linking the ad to the finished
        // view.
        adView.setNativeAd(ad);
        VideoController videoController = ad.getMediaContent().getVideoController();
        // The video callback is registered only when the ad has video content.
        if (videoController.hasVideoContent()) {
            videoController.setVideoLifecycleCallbacks(new SplashVideoCallback(activity));
        }
        // Old views are removed first, so the container holds only this ad view.
        container.removeAllViews();
        container.addView(adView);
    }
}
