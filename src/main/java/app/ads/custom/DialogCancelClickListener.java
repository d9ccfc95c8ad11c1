/*
 * Click handler that dismisses the given dialog; the callback is read only by the cast test below
 * and is not invoked, so a click has no other effect.
 */
package app.ads.custom;

import android.app.Dialog;
import android.view.View;

import app.ui.listeners.ConfirmCallbackImpl;

public class DialogCancelClickListener implements View.OnClickListener {
    public final Dialog dialog;
    public final DialogUtils.DialogExitCallback callback;

    public DialogCancelClickListener(Dialog dialog, DialogUtils.DialogExitCallback callback) {
        this.dialog = dialog;
        this.callback = callback;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        // Never true: a non-null callback stays non-null after the cast.
        if (callback != null && (ConfirmCallbackImpl) callback == null) {
            throw null;
        }
    }
}
