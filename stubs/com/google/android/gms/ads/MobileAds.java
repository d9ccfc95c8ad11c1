// Stand-in for the Google Mobile Ads SDK class com.google.android.gms.ads.MobileAds (the SDK is not
// served here). No ad ever fills unless a test calls setTestFill(true); every load then fills, every
// show shows and is dismissed, and every rewarded ad earns its reward. All callbacks arrive on the
// main looper, as with the real SDK.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MobileAds {
    /** Headline (and, with a suffix, the other texts) of every native ad the stand-in gives. */
    public static final String TEST_HEADLINE = "Stand-in ad headline";

    private static boolean testFill;

    private MobileAds() {
    }

    public static void initialize(Context context, final OnInitializationCompleteListener listener) {
        post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onInitializationComplete(new InitializationStatus());
                }
            }
        });
    }

    public static void setRequestConfiguration(RequestConfiguration configuration) {
    }

    /**
     * FOR TESTS ONLY (not in the real SDK): true makes every later load fill; false (the default)
     * makes every load report ERROR_CODE_NO_FILL.
     */
    public static void setTestFill(boolean fill) {
        testFill = fill;
    }

    /** Stand-in internal: whether loads fill. */
    public static boolean fills() {
        return testFill;
    }

    /** Stand-in internal: the error every load reports while nothing fills. */
    public static LoadAdError noFill() {
        return new LoadAdError(AdRequest.ERROR_CODE_NO_FILL, "No fill.", AdRequest.ERROR_DOMAIN);
    }

    /**
     * Stand-in internal: a full-screen ad's load reports the ad while filling, else no fill, later on
     * the main looper.
     */
    public static <T> void load(final AdLoadCallback<T> loadCallback, final T ad) {
        post(new Runnable() {
            @Override
            public void run() {
                if (testFill) {
                    loadCallback.onAdLoaded(ad);
                } else {
                    loadCallback.onAdFailedToLoad(noFill());
                }
            }
        });
    }

    /** Stand-in internal: runs a callback later on the main looper. */
    public static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
