/*
 * Re-shows the dialog held in DialogUtils.activeDialog; a click does nothing while none is stored.
 */
package app.ads.custom;

import android.view.View;

public class ShowActiveDialogClickListener implements View.OnClickListener {
    @Override
    public void onClick(View view) {
        if (DialogUtils.activeDialog != null) {
            DialogUtils.activeDialog.show();
        }
    }
}
