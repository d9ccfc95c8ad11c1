/*
 * Handles the no-access dialog's Cancel button in ActiveDNSActivity.
 */
package app.ui.listeners;

import android.app.Dialog;
import android.view.View;

import com.dorvobex.ads.blocker.activity.ActiveDNSActivity;

/**
 * Cancel button of the no-access dialog.
 */
public class NoAccessClickListener implements View.OnClickListener {
    public final ActiveDNSActivity activity;
    public final Dialog dialog;

    public NoAccessClickListener(ActiveDNSActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // Only the dialog given at construction is dismissed. No other state of the activity
        // changes.
        dialog.dismiss();
    }
}
