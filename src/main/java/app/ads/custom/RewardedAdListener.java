package app.ads.custom;

import android.util.Log;

import app.ui.listeners.AdCallbackHolder;

public final class RewardedAdListener implements f.e.b.a.a.o {
    public final AdManager.RewardedAdCallback callback;

    public RewardedAdListener(AdManager.RewardedAdCallback callback) {
        this.callback = callback;
    }

    /**
     * The callback must be an AdCallbackHolder. Any throwable, including a failed cast, goes to
     * f.g.s.a. If dismiss throws, rewarded stays unset.
     */
    @Override
    public final void a(f.e.b.a.a.f0.a reward) {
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
