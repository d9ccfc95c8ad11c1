/*
 * Positive-button handler used by DialogUtils.showCommonDialog; like DialogYesClickListener it
 * passes the dialog to onDialogOpened without dismissing it, and a null callback makes the click
 * do nothing.
 */
package app.ads.custom;

import android.app.Dialog;
import android.view.View;

import app.dialog.DialogCallback;

public class DialogYesListenerAlt implements View.OnClickListener {
    public final DialogCallback listener;
    public final Dialog dialog;

    public DialogYesListenerAlt(DialogCallback listener, Dialog dialog) {
        this.listener = listener;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        if (listener != null) {
            listener.onDialogOpened(dialog);
        }
    }
}
