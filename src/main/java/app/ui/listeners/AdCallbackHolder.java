package app.ui.listeners;

import com.dorvobex.ads.blocker.activity.ActiveDNSActivity;
import com.dorvobex.ads.blocker.app.MyApplication;

import ads.storage.DomainStore;
import app.ads.custom.AppState;
import app.ads.custom.CustomAds;

/**
 * The reward dialog's rewarded-ad callback, handed by its watch button (outer0) to
 * CustomAds.showRewarded. RewardedAdListener dismisses outer0.dialog and sets
 * outer0.state.rewarded when the reward is earned; FullScreenAdCallback calls onAdDismissed once
 * the ad is closed.
 */
public class AdCallbackHolder implements CustomAds.RewardedAdCallback {
    public final RewardWatchListener outer0;

    public AdCallbackHolder(RewardWatchListener outer0) {
        this.outer0 = outer0;
    }

    /**
     * A watched ad adds 30 minutes (1,800,000 ms) to the access time; the session that showReward
     * stopped is set up again when activation is still flagged, as the dialog's close icon does.
     */
    public void onAdDismissed() {
        if (outer0.state.rewarded) {
            DomainStore store = MyApplication.getInstance().getPrefsManager();
            store.setAccessTime(store.getAccessTime() + 1800000L);
            if (AppState.isActivate) {
                ActiveDNSActivity.createVpnFor(outer0.activity);
            }
        }
    }

    /**
     * Whether the ad of one watch earned its reward.
     */
    public static class RewardState {
        public boolean rewarded;
    }
}
