package app.ads.custom;

/**
 * Process-wide mutable statics. The counters start at 1, the flags at false and the ads at null.
 */
public class AppState {
    public static int splashCount = 1;
    public static int rateCount = 1;
    public static boolean adsBlocked;
    public static boolean deactivating;
    public static boolean premiumCheck;


    public static f.e.b.a.a.a0.a interstitialAd;

    public static f.e.b.a.a.f0.b_2 rewardedAd;
}
