/*
 * Used by ActiveDNSActivity to end the vibration started on activation.
 */
package app.ui.listeners;

import android.os.Vibrator;

import com.dorvobex.ads.blocker.activity.ActiveDNSActivity;

/**
 * Stops the repeating vibration that ActiveDNSActivity.vibrate started on activation.
 */
public class StopVibrationRunnable implements Runnable {
    public final ActiveDNSActivity activity;
    public final Vibrator vibrator;

    public StopVibrationRunnable(ActiveDNSActivity activity, Vibrator vibrator) {
        this.activity = activity;
        this.vibrator = vibrator;
    }

    @Override
    public void run() {
        // cancel stops whatever vibration this Vibrator is playing at that moment.
        vibrator.cancel();
    }
}
