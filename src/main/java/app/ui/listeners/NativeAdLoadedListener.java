package app.ui.listeners;

import android.os.RemoteException;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.dorvobex.ads.blocker.R;
import com.dorvobex.ads.blocker.activity.SplashActivity;

import f.e.b.a.a.z.b.g1;
import f.e.b.a.h.a.d90;
import f.e.b.a.h.a.ut;

/**
 * Listener responsible for inflating the native ad layout when the ad is loaded.
 */
public class NativeAdLoadedListener implements f.e.b.a.a.c0.b_2.b_3 {
    private final SplashActivity activity;
    private final FrameLayout container;

    public NativeAdLoadedListener(SplashActivity activity, FrameLayout container) {
        this.activity = activity;
        this.container = container;
    }

    @Override
    public void a(f.e.b.a.a.c0.b_2 ad) {
        // A destroyed, finishing or recreating activity gets no views. ad.a() is called on the
        // unused ad instead.
        if (activity.isDestroyed() || activity.isFinishing() || activity.isChangingConfigurations()) {
            ad.a();
            return;
        }
        // The earlier ad held in adLoader has a() called before it is replaced, so only the newest
        // ad is kept.
        if (activity.adLoader != null) {
            activity.adLoader.a();
        }
        container.setVisibility(View.VISIBLE);
        activity.adLoader = ad;
        // Inflated with a null parent. The view is attached to the container only at the end,
        // after every asset view is bound.
        NativeAdView adView = (NativeAdView) activity.getLayoutInflater()
                .inflate(R.layout.ad_small_native_layout, null);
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
        d90 adImpl = (d90) ad;
        String headline;
        try {
            // A RemoteException while reading a field is logged and treated as null, so building
            // the view continues.
            headline = adImpl.a.a();
        } catch (RemoteException e) {
            g1.c("", e);
            headline = null;
        }
        headlineView.setText(headline);
        adView.getMediaView().setMediaContent(ad.e());
        // A missing field is hidden with INVISIBLE, which keeps its layout space. The icon uses
        // GONE instead, which frees its space.
        if (ad.c() == null) {
            adView.getBodyView().setVisibility(View.INVISIBLE);
        } else {
            adView.getBodyView().setVisibility(View.VISIBLE);
            ((TextView) adView.getBodyView()).setText(ad.c());
        }
        if (ad.d() == null) {
            adView.getCallToActionView().setVisibility(View.INVISIBLE);
        } else {
            adView.getCallToActionView().setVisibility(View.VISIBLE);
            ((Button) adView.getCallToActionView()).setText(ad.d());
        }
        if (adImpl.c == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(adImpl.c.b);
            adView.getIconView().setVisibility(View.VISIBLE);
        }
        String price;
        try {
            price = adImpl.a.k();
        } catch (RemoteException e) {
            g1.c("", e);
            price = null;
        }
        if (price == null) {
            adView.getPriceView().setVisibility(View.INVISIBLE);
        } else {
            adView.getPriceView().setVisibility(View.GONE);
            TextView priceView = (TextView) adView.getPriceView();
            String priceText;
            try {
                priceText = adImpl.a.k();
            } catch (RemoteException e) {
                g1.c("", e);
                priceText = null;
            }
            priceView.setText(priceText);
        }
        if (ad.g() == null) {
            adView.getStoreView().setVisibility(View.INVISIBLE);
        } else {
            adView.getStoreView().setVisibility(View.GONE);
            ((TextView) adView.getStoreView()).setText(ad.g());
        }
        if (ad.f() == null) {
            adView.getStarRatingView().setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar) adView.getStarRatingView()).setRating(ad.f().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }
        if (ad.b() == null) {
            adView.getAdvertiserView().setVisibility(View.INVISIBLE);
        } else {
            ((TextView) adView.getAdvertiserView()).setText(ad.b());
            adView.getAdvertiserView().setVisibility(View.VISIBLE);
        }
        adView.setNativeAd(ad);
        ut mediaContent = (ut) ad.e();
        try {
            // mediaContent.a.h() is passed to mediaContent.b only when it is non-null. A
            // RemoteException here is logged and the ad is still shown.
            if (mediaContent.a.h() != null) {
                mediaContent.b.a(mediaContent.a.h());
            }
        } catch (RemoteException e) {
            g1.c("Exception occurred while getting video controller", e);
        }
        f.e.b.a.a.s videoController = mediaContent.b;
        // The video callback is registered only when videoController.a() returns true.
        if (videoController.a()) {
            videoController.a(new SplashVideoCallback(activity));
        }
        // Clearing first leaves a single ad view in the container when a later ad loads.
        container.removeAllViews();
        container.addView(adView);
    }
}
