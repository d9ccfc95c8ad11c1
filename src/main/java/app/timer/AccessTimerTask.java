/*
 * Counts down the stored free-access time. Each run subtracts 1000 while the value is nonzero; at
 * zero it stores 0 and stops the service's timer. Every run, the stopping one included, reports
 * the value to the tick listener if set and broadcasts it as the "Time" extra, so 2000 reports
 * 1000, then 0, and the next run stops and reports 0.
 */
package app.timer;

import com.dorvobex.ads.blocker.app.MyApplication;
import com.dorvobex.ads.blocker.services.FreeAccessServices;

import java.util.TimerTask;

public class AccessTimerTask extends TimerTask {
    public final FreeAccessServices services;

    public AccessTimerTask(FreeAccessServices services) {
        this.services = services;
    }

    public void run() {
        if (MyApplication.getInstance().getPrefsManager().getAccessTime() != 0) {
            MyApplication.getInstance().getPrefsManager().setAccessTime(MyApplication.getInstance().getPrefsManager().getAccessTime() - 1000);
        } else {
            MyApplication.getInstance().getPrefsManager().setAccessTime(0);
            services.stopTimer();
        }

        if (FreeAccessServices.tickListener != null) {
            FreeAccessServices.tickListener.onTick(MyApplication.getInstance().getPrefsManager().getAccessTime());
        }
        services.accessIntent.putExtra("Time", MyApplication.getInstance().getPrefsManager().getAccessTime());
        services.sendBroadcast(services.accessIntent);
    }
}
