/*
 * Dismisses the dialog passed to this callback, ignoring the offset and flag.
 */
package app.ads.custom;

public class DismissOnCallbackListener implements f.c.a.i_2.a.d_2 {
    @Override
    public void a(f.c.a.i_2 dialog, float slideOffset, boolean isOpen) {
        dialog.dismiss();
    }
}
