package app.ui.listeners;

import android.util.Log;

import com.dorvobex.ads.blocker.activity.PremiumDNSActivity;

/**
 * Stores the loaded ad in the activity.
 */
public class AdLoadCallback extends com.google.android.gms.ads.rewarded.RewardedAdLoadCallback {
    private final PremiumDNSActivity activity;

    public AdLoadCallback(PremiumDNSActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdLoaded(com.google.android.gms.ads.rewarded.RewardedAd ad) {
        // A new load replaces any earlier ad. A load error sets the field back to null, so readers
        // of rewardedAd must handle null.
        activity.rewardedAd = ad;
        Log.d(activity.TAG, "Ad was loaded.");
    }

    @Override
    public void onAdFailedToLoad(com.google.android.gms.ads.LoadAdError loadAdError) {
        Log.d(activity.TAG, loadAdError.getMessage());
        activity.rewardedAd = null;
    }
}
