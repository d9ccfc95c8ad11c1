// Stand-in for the Google Mobile Ads SDK class com.google.android.gms.ads.AdSize: a banner size (the
// stand-in draws no banner, so the size is not kept).
package com.google.android.gms.ads;

public final class AdSize {
    public static final AdSize BANNER = new AdSize();
}
