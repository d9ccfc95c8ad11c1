// Stand-in for the Google Mobile Ads SDK view com.google.android.gms.ads.AdView (banner): a load
// reports no fill to its AdListener unless a test turned filling on (MobileAds.setTestFill).
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    private AdListener adListener;

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdSize(AdSize adSize) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest adRequest) {
        MobileAds.post(new Runnable() {
            @Override
            public void run() {
                if (adListener == null) {
                    return;
                }
                if (MobileAds.fills()) {
                    adListener.onAdLoaded();
                } else {
                    adListener.onAdFailedToLoad(MobileAds.noFill());
                }
            }
        });
    }

    public void destroy() {
        adListener = null;
    }
}
