/*
 * Reacts to a rewarded ad's full-screen events. On dismissal it clears the shared
 * AppState.rewardedAd, asks the ad manager to load the next one for the same activity, and then
 * tells the callback, which must be an AdCallbackHolder, that the ad was dismissed; any throwable
 * there goes to f.g.s.a. A failure to show is only logged, so the ad is neither cleared nor
 * reloaded.
 */
package app.ads.custom;

import android.app.Activity;
import android.util.Log;

import app.ui.listeners.AdCallbackHolder;

public final class FullScreenAdCallback extends com.google.android.gms.ads.FullScreenContentCallback {
    public final CustomAds.RewardedAdCallback callback;
    public final CustomAds adManager;
    public final Activity activity;

    public FullScreenAdCallback(CustomAds adManager, CustomAds.RewardedAdCallback callback, Activity activity) {
        this.adManager = adManager;
        this.callback = callback;
        this.activity = activity;
    }

    public void onAdDismissedFullScreenContent() {
        Log.e("CustomAds", "onAdDismissedFullScreenContent: ");
        AppState.rewardedAd = null;
        this.adManager.loadRewardedAd(this.activity);
        if (this.callback != null) {
            AdCallbackHolder adCallbackHolder = (AdCallbackHolder) this.callback;
            try {
                adCallbackHolder.onAdDismissed();
            } catch (Throwable throwable) {
                f.g.s.a(throwable);
            }
        }

    }

    public void onAdFailedToShowFullScreenContent(com.google.android.gms.ads.AdError adError) {
        Log.e("CustomAds", "onAdFailedToShowFullScreenContent: ");
    }


}
