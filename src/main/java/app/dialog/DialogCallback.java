/*
 * Callback pair that receives the Dialog once when it opens and once when it closes.
 */
package app.dialog;

import android.app.Dialog;

public interface DialogCallback {
    void onDialogOpened(Dialog dialog);

    void onDialogClosed(Dialog dialog);
}
