package app.ui.listeners;

import android.app.Dialog;
import android.view.View;

import com.dorvobex.ads.blocker.activity.ActiveDNSActivity;

import app.ads.custom.AppState;

/**
 * Close icon of the reward dialog. showReward stopped a running session before opening the
 * dialog; it is set up again here when activation is still flagged.
 */
public class RewardCloseListener implements View.OnClickListener {
    public final ActiveDNSActivity activity;
    public final Dialog dialog;

    public RewardCloseListener(ActiveDNSActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        if (AppState.isActivate) {
            ActiveDNSActivity.createVpnFor(activity);
        }
    }
}
