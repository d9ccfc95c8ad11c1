package app.ads.custom;

import android.app.Activity;
import android.util.Log;

import app.ui.listeners.AdCallbackHolder;

public final class FullScreenAdCallback extends f.e.b.a.a.k_2 {
    public final AdManager.RewardedAdCallback callback;
    public final AdManager adManager;
    public final Activity activity;

    public FullScreenAdCallback(AdManager adManager, AdManager.RewardedAdCallback callback, Activity activity) {
        this.adManager = adManager;
        this.callback = callback;
        this.activity = activity;
    }

    /**
     * Clears the stored rewarded ad and loads the next one before notifying. The cast sits outside
     * the try, so a wrong callback type propagates.
     */
    public void a() {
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

    /**
     * Only logs here, so rewardedAd is neither cleared nor reloaded on this path.
     */
    public void a(f.e.b.a.a.a adError) {
        Log.e("CustomAds", "onAdFailedToShowFullScreenContent: ");
    }


}
