/*
 * Handles the reward grant from a rewarded ad. The callback is cast to AdCallbackHolder, its outer
 * dialog is dismissed and only then is state.rewarded set; if the cast or the dismiss throws, the
 * flag stays unset and the throwable is passed to f.g.s.a.
 */
package app.ads.custom;

import android.util.Log;

import app.ui.listeners.AdCallbackHolder;

public final class RewardedAdListener implements com.google.android.gms.ads.OnUserEarnedRewardListener {
    public final CustomAds.RewardedAdCallback callback;

    public RewardedAdListener(CustomAds.RewardedAdCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onUserEarnedReward(com.google.android.gms.ads.rewarded.RewardItem reward) {
        Log.e("CustomAds", "showRewarded: ");
        if (callback != null) {
            try {
                AdCallbackHolder adCallbackHolder = (AdCallbackHolder) callback;
                adCallbackHolder.outer0.dialog.dismiss();
                adCallbackHolder.outer0.state.rewarded = true;
            } catch (Throwable throwable) {
                f.g.s.a(throwable);
            }
        }
    }
}
