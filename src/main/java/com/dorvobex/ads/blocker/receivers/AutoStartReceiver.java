/*
 * When the stored KEY_AUTO_BOOT preference is true, it launches SplashActivity on any broadcast
 * this receiver gets. The preference defaults to false, so it does nothing until the flag is
 * saved.
 */
package com.dorvobex.ads.blocker.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dorvobex.ads.blocker.activity.SplashActivity;
import com.dorvobex.ads.blocker.app.MyApplication;

public class AutoStartReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (MyApplication.getInstance().getPrefsManager().localPrefs.getBoolean("KEY_AUTO_BOOT", false)) {
            Intent startServiceIntent = new Intent(context, SplashActivity.class);
            // A receiver's context is not an activity, so starting an activity from here needs a
            // new task.
            startServiceIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(startServiceIntent);

        }
    }
}
