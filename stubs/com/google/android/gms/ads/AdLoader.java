// Stand-in for the Google Mobile Ads SDK class com.google.android.gms.ads.AdLoader (native ads): a
// load reports no fill to the AdListener unless a test turned filling on (MobileAds.setTestFill);
// then the native ad listener gets an ad whose headline is MobileAds.TEST_HEADLINE.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;

/**
 * Unlike the SDK's loader, a load here never contacts a server: depending on MobileAds.fills() it
 * reports no fill or builds one fixed native ad, and native ad options are dropped.
 */
public class AdLoader {
    private final NativeAd.OnNativeAdLoadedListener nativeAdListener;
    private final AdListener adListener;

    private AdLoader(Builder builder) {
        this.nativeAdListener = builder.nativeAdListener;
        this.adListener = builder.adListener;
    }

    public void loadAd(AdRequest adRequest) {
        MobileAds.post(new Runnable() {
            @Override
            public void run() {
                if (!MobileAds.fills()) {
                    if (adListener != null) {
                        adListener.onAdFailedToLoad(MobileAds.noFill());
                    }
                    return;
                }
                final VideoController videoController = new VideoController();
                MediaContent media = new MediaContent() {
                    @Override
                    public VideoController getVideoController() {
                        return videoController;
                    }
                };
                NativeAd ad = new NativeAd(MobileAds.TEST_HEADLINE, MobileAds.TEST_HEADLINE + " body",
                        "Install", MobileAds.TEST_HEADLINE + " advertiser", "Stand-in store", null, 4.5, media) {
                };
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
                if (nativeAdListener != null) {
                    nativeAdListener.onNativeAdLoaded(ad);
                }
            }
        });
    }

    public static class Builder {
        private NativeAd.OnNativeAdLoadedListener nativeAdListener;
        private AdListener adListener;

        /**
         * Both arguments are ignored here, while the real builder keeps the ad unit id that its
         * loads request.
         */
        public Builder(Context context, String adUnitId) {
        }

        public Builder forNativeAd(NativeAd.OnNativeAdLoadedListener listener) {
            this.nativeAdListener = listener;
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            this.adListener = listener;
            return this;
        }

        public Builder withNativeAdOptions(NativeAdOptions options) {
            return this;
        }

        public AdLoader build() {
            return new AdLoader(this);
        }
    }
}
