package com.dorvobex.ads.blocker.services;

import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;

import app.ads.custom.AppState;

public class AlarmServices extends Service {
    @Override
    public int onStartCommand(final Intent intent, final int flags, final int startId) {
        super.onStartCommand(intent, flags, startId);
        // after five minutes, update the shared state and stop this service
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                AppState.state=1;
                stopService(new Intent(AlarmServices.this, AlarmServices.class));
                // On API 24 and above the service leaves the foreground state with the start flags
                // passed as the stop flags; on older versions it calls stopSelf instead.
                if (Build.VERSION.SDK_INT >= 24) {
                    stopForeground(flags);
                } else {
                    stopSelf();
                }
            }
        },1000*60*5);
        // START_STICKY asks the system to recreate the service if its process is killed, with a
        // null intent. Each start command schedules its own five-minute callback.
        return Service.START_STICKY;
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
