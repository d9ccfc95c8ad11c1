/*
 * Handles the About dialog's Close button in ActiveDNSActivity.
 */
package app.ui.listeners;

import android.view.View;

import com.dorvobex.ads.blocker.activity.ActiveDNSActivity;

/**
 * Close button of the About dialog.
 */
public class AboutCloseListener implements View.OnClickListener {
    public final ActiveDNSActivity activity;

    public AboutCloseListener(ActiveDNSActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The dialog is the one the activity keeps in aboutDialog, so that field must be set
        // before this runs.
        activity.aboutDialog.dismiss();
    }
}
