// Stand-in for the Google Mobile Ads SDK class com.google.android.gms.ads.AdListener: load events of
// native and banner ads.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdFailedToLoad(LoadAdError adError) {
    }

    public void onAdLoaded() {
    }
}
