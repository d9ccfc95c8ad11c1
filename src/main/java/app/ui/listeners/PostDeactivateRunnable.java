package app.ui.listeners;

import com.dorvobex.ads.blocker.activity.PremiumDNSActivity;

/**
 * Runs after DeactivateDialogListener has stopped the running DNS: subscribes at the newly chosen
 * server through the same public-IP lookup as the confirm dialog.
 */
public class PostDeactivateRunnable implements Runnable {
    private final PremiumDNSActivity activity;

    public PostDeactivateRunnable(PremiumDNSActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        PremiumDNSActivity.checkPublicIp(activity);
    }
}
