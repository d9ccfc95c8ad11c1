/*
 * On each start, this service runs an AccessTimerTask bound to itself once per second on a
 * java.util.Timer, and it cancels that timer when destroyed. It also declares a tick-listener
 * interface with a static slot for one listener.
 */
package com.dorvobex.ads.blocker.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import app.timer.AccessTimerTask;

import java.util.Timer;
import java.util.TimerTask;

public class FreeAccessServices extends Service {


    public Timer timer;
    public TimerTask timerTask;

    public static String accessAction = "TIME_FREE_ACCESS";
    public Intent accessIntent;
    public static FreeAccessServices.TickListener tickListener;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);

        // Each start command cancels the running Timer and builds a new one, so only one ticks.
        stopTimer();
        timer = new Timer();

        timerTask = new AccessTimerTask(this);
        // tick once per second, starting after one second
        timer.schedule(timerTask, 1000, 1000 );

        // Uses the same action string as accessAction, and is rebuilt on every start.
        accessIntent = new Intent("TIME_FREE_ACCESS");

        return Service.START_STICKY;
    }

    /**
     * Can run before any timer exists or twice in a row, because the null check and reset stop a
     * second cancel from reaching a discarded Timer.
     */
    public void stopTimer()
    {

        if(timer != null) {
            timer.cancel();
            timer = null;
        }

    }

    public static interface TickListener {
        public void onTick(long tick);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        stopTimer();

    }
}
