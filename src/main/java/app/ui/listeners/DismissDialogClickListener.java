/*
 * Closes the activity's addDnsDialog on click without reading or saving any of the dialog's
 * fields.
 */
package app.ui.listeners;

import android.view.View;

import com.dorvobex.ads.blocker.activity.PublicDNSActivity;

/**
 * Listener that dismisses the add DNS dialog.
 */
public class DismissDialogClickListener implements View.OnClickListener {

    private final PublicDNSActivity activity;

    public DismissDialogClickListener(PublicDNSActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.addDnsDialog.dismiss();
    }
}
