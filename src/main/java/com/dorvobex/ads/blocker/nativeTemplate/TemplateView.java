/*
 * Displays one Google Mobile Ads native ad inside a FrameLayout. The constructor inflates the
 * small native layout into this frame, finds each asset view and registers it with the
 * NativeAdView so the SDK knows which view shows which asset. setNativeAd fills those views from
 * the ad, hides any whose optional asset is null, and binds the ad last. setStyles can override
 * text sizes, padding and margins, converting dp to pixels with the screen density.
 */
package com.dorvobex.ads.blocker.nativeTemplate;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.dorvobex.ads.blocker.R;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

import ads.style.TemplateStyle;

/**
 * Native ad template: a frame holding a NativeAdView (layout ad_small_native_layout) whose asset
 * views show the ad given to setNativeAd; setStyles sizes its text, padding and margin.
 */
public class TemplateView extends FrameLayout {
    /**
     * Root of the inflated layout; setStyles pads and margins it, and setNativeAd binds the ad to
     * it.
     */
    public NativeAdView nativeAdView;
    public TextView headlineView;
    public TextView bodyView;
    public Button callToActionView;
    public ImageView iconView;
    public TextView priceView;
    public RatingBar ratingView;
    public TextView storeView;
    public TextView advertiserView;
    public MediaView mediaView;

    public TemplateView(Context context) {
        // Delegates with null attributes so both constructors inflate and register the views the
        // same way.
        this(context, null);
    }

    public TemplateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // attachToRoot is true, so the layout becomes a child of this frame and the findViewById
        // calls below search it.
        LayoutInflater.from(context).inflate(R.layout.ad_small_native_layout, this, true);
        nativeAdView = findViewById(R.id.native_ad_view);
        headlineView = findViewById(R.id.ad_headline);
        bodyView = findViewById(R.id.ad_body);
        callToActionView = findViewById(R.id.ad_call_to_action);
        iconView = findViewById(R.id.ad_app_icon);
        priceView = findViewById(R.id.ad_price);
        ratingView = findViewById(R.id.ad_stars);
        storeView = findViewById(R.id.ad_store);
        advertiserView = findViewById(R.id.ad_advertiser);
        mediaView = findViewById(R.id.ad_media);
        // Each asset view is registered once here, before any ad is bound in setNativeAd, so the
        // NativeAdView can tie clicks and impressions to it.
        nativeAdView.setHeadlineView(headlineView);
        nativeAdView.setBodyView(bodyView);
        nativeAdView.setCallToActionView(callToActionView);
        nativeAdView.setIconView(iconView);
        nativeAdView.setPriceView(priceView);
        nativeAdView.setStarRatingView(ratingView);
        nativeAdView.setStoreView(storeView);
        nativeAdView.setAdvertiserView(advertiserView);
        nativeAdView.setMediaView(mediaView);
    }

    /**
     * Sizes left at 0 keep the layout's own values.
     */
    public void setStyles(TemplateStyle styles) {
        // The headline is always 2 sp larger than the other scaled text. A textSize of 12 gives a
        // 14 sp headline and 12 sp body and advertiser text. The call-to-action, price and store
        // keep the sizes set in the layout.
        if (styles.textSize > 0) {
            headlineView.setTextSize(TypedValue.COMPLEX_UNIT_SP, styles.textSize + 2);
            bodyView.setTextSize(TypedValue.COMPLEX_UNIT_SP, styles.textSize);
            advertiserView.setTextSize(TypedValue.COMPLEX_UNIT_SP, styles.textSize);
        }
        if (styles.padding > 0) {
            // At density 2.0 a padding of 8 becomes 16 px. At density 1.5 a value of 5 becomes 7
            // px, because 7.5 is truncated.
            int padding = dp(styles.padding);
            nativeAdView.setPadding(padding, padding, padding, padding);
        }
        if (styles.margin > 0) {
            ViewGroup.LayoutParams params = nativeAdView.getLayoutParams();
            // Margins apply only when the parent supplied MarginLayoutParams; otherwise the
            // requested margin is silently ignored.
            if (params instanceof MarginLayoutParams) {
                int margin = dp(styles.margin);
                ((MarginLayoutParams) params).setMargins(margin, margin, margin, margin);
                // Setting the params back triggers a new layout pass that uses the new margins.
                nativeAdView.setLayoutParams(params);
            }
        }
    }

    public void setNativeAd(NativeAd nativeAd) {
        // Unlike the optional texts below, the headline is never hidden; it is set even when null.
        headlineView.setText(nativeAd.getHeadline());
        show(bodyView, nativeAd.getBody());
        show(advertiserView, nativeAd.getAdvertiser());
        show(storeView, nativeAd.getStore());
        show(priceView, nativeAd.getPrice());
        // Each optional asset follows the same rule as show(): null hides the view, otherwise the
        // view is filled and made visible again. This means a view hidden for one ad reappears for
        // the next.
        if (nativeAd.getCallToAction() == null) {
            callToActionView.setVisibility(View.GONE);
        } else {
            callToActionView.setText(nativeAd.getCallToAction());
            callToActionView.setVisibility(View.VISIBLE);
        }
        if (nativeAd.getStarRating() == null) {
            ratingView.setVisibility(View.GONE);
        } else {
            // getStarRating returns a Double, and floatValue narrows it for the RatingBar.
            ratingView.setRating(nativeAd.getStarRating().floatValue());
            ratingView.setVisibility(View.VISIBLE);
        }
        if (nativeAd.getIcon() == null) {
            iconView.setVisibility(View.GONE);
        } else {
            iconView.setImageDrawable(nativeAd.getIcon().getDrawable());
            iconView.setVisibility(View.VISIBLE);
        }
        // The ad is bound to the NativeAdView only after every asset view holds this ad's data.
        mediaView.setMediaContent(nativeAd.getMediaContent());
        nativeAdView.setNativeAd(nativeAd);
    }

    private static void show(TextView view, String text) {
        view.setText(text);
        // setText also runs for null, which clears the previous ad's text before the view is
        // hidden.
        view.setVisibility(text == null ? View.GONE : View.VISIBLE);
    }

    private int dp(float value) {
        // The cast truncates toward zero, so fractional pixels are dropped.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
