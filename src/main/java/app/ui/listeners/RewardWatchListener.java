package app.ui.listeners;

import android.app.Dialog;
import android.view.View;

import com.dorvobex.ads.blocker.activity.ActiveDNSActivity;

import app.ads.custom.AppState;
import app.ads.custom.CustomAds;

/**
 * Watch button of the reward dialog: shows the rewarded ad (AdCallbackHolder grants the time once
 * it is closed). A shown ad counts as one call and starts the alarm that showReward put in
 * activity.intent.
 */
public class RewardWatchListener implements View.OnClickListener {
    public final ActiveDNSActivity activity;
    public final Dialog dialog;
    public final AdCallbackHolder.RewardState state = new AdCallbackHolder.RewardState();

    public RewardWatchListener(ActiveDNSActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        state.rewarded = false;
        if (CustomAds.Manager.getInstance().showRewarded(activity, new AdCallbackHolder(this))) {
            AppState.calls++;
            activity.startService(activity.intent);
        }
    }
}
