/*
 * Keeps a PremiumDNSActivity and implements the rewarded-ad reward callback with an empty body, so
 * a reward earned through this listener changes no state.
 */
package app.ui.listeners;

import com.dorvobex.ads.blocker.activity.PremiumDNSActivity;

/**
 * Minimal paid event listener reference.
 */
public class AdPaidEventListener implements com.google.android.gms.ads.OnUserEarnedRewardListener {
    private final PremiumDNSActivity activity;

    public AdPaidEventListener(PremiumDNSActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onUserEarnedReward(com.google.android.gms.ads.rewarded.RewardItem adValue) {
        // no-op
    }
}
