/*
 * Continue-button handler: it dismisses DialogUtils.currentDialog, which must already be set,
 * then, if a callback was given, casts it to SplashActivity's ConfirmCallback and runs
 * runInitAndCheckNetwork on the activity reached through its listener chain.
 */
package app.ads.custom;

import android.view.View;

import com.dorvobex.ads.blocker.activity.SplashActivity;

public class SplashContinueClickListener implements View.OnClickListener {
    public final DialogUtils.DialogConfirmCallback callback;

    public SplashContinueClickListener(DialogUtils.DialogConfirmCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View view) {
        DialogUtils.currentDialog.dismiss();
        if (callback != null) {
            SplashActivity.runInitAndCheckNetwork(((SplashActivity.StartListener.DialogListener.ConfirmCallback) callback).dialogListener.startListener.activity);
        }
    }
}
