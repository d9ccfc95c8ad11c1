/*
 * Negative-button handler: it dismisses the dialog first, then reports onDialogClosed to the
 * callback when one was given, so a null callback just closes the dialog.
 */
package app.ads.custom;

import android.app.Dialog;
import android.view.View;

import app.dialog.DialogCallback;

public class DialogNoClickListener implements View.OnClickListener {
    public final Dialog dialog;
    public final DialogCallback listener;

    public DialogNoClickListener(Dialog dialog, DialogCallback listener) {
        this.dialog = dialog;
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        if (listener != null) {
            listener.onDialogClosed(dialog);
        }
    }
}
