/*
 * Negative-button handler for a premium DNS dialog: it dismisses the dialog, records the App
 * Center event "premium dns no button clicked", and only then reports onDialogClosed, so the event
 * is tracked even with a null callback.
 */
package app.ads.custom;

import android.app.Dialog;
import android.view.View;

import app.dialog.DialogCallback;
import com.microsoft.appcenter.analytics.Analytics;

public class PremiumDnsNoClickListener implements View.OnClickListener {
    public final Dialog dialog;
    public final DialogCallback listener;

    public PremiumDnsNoClickListener(Dialog dialog, DialogCallback listener) {
        this.dialog = dialog;
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        Analytics.trackEvent("premium dns no button clicked");
        if (listener != null) {
            listener.onDialogClosed(dialog);
        }
    }
}
