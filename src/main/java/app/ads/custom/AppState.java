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
    /**
     * The VPN runs (also read as isVpnActive and serviceRunning); DNSServices sets it.
     */
    public static boolean isConnected;
    public static boolean isActivate;
    /**
     * Starts true so that the first ActiveDNSActivity may auto-connect; its onDestroy clears it.
     */
    public static boolean isAutoConnect = true;
    public static boolean isServiceDestroyed;
    public static app.dns.model.CurrentDnsModel connectedDns;
    public static int calls = 1;
    public static int state;
    public static boolean isInitialized;
    public static boolean isDebug;
    public static boolean isVpnStarting;
    public static boolean isVpnRequested;


    public static com.google.android.gms.ads.interstitial.InterstitialAd interstitialAd;

    public static com.google.android.gms.ads.rewarded.RewardedAd rewardedAd;
}
