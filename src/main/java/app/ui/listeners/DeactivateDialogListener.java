/*
 * Shuts down the running DNS service when the confirmation dialog opens. If the network is up, it
 * then rewrites the activity's userConfig to describe the chosen private DNS entry and schedules a
 * follow-up step one second later. The activity is reached through the PremiumDnsActivityHolder
 * passed in, and the dialog is dismissed on both paths.
 */
package app.ui.listeners;

import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Process;

import com.dorvobex.ads.blocker.R;
import com.dorvobex.ads.blocker.activity.PremiumDNSActivity;
import com.dorvobex.ads.blocker.services.FreeAccessServices;

import app.ads.custom.AppState;
import app.ads.custom.DeviceUtils;
import app.ads.custom.DialogUtils;
import app.ads.custom.ToastUtils;
import app.dialog.DialogCallback;
import app.dns.model.RemoteConfigModel;

/**
 * Listener to handle deactivating the current DNS service.
 */
public class DeactivateDialogListener implements DialogCallback {
    private final PremiumDnsActivityHolder host;
    private final RemoteConfigModel.PrivateDnsUrlModel entry;

    public DeactivateDialogListener(PremiumDnsActivityHolder holder, RemoteConfigModel.PrivateDnsUrlModel entry) {
        this.host = holder;
        this.entry = entry;
    }
    @Override
    public void onDialogOpened(Dialog dialog) {
        PremiumDNSActivity activity = host.activity;
        Context context = activity.context;
        RemoteConfigModel.PrivateDnsUrlModel entry = this.entry;
        AppState.isConnected = false;
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Only the first process named packageName + ":service" is killed, because the loop breaks
        // after it; if no name matches, nothing is killed.
        for (ActivityManager.RunningAppProcessInfo p : manager.getRunningAppProcesses()) {
            String serviceName = context.getPackageName() + ":service";
            if (p.processName.equals(serviceName)) {
                Process.killProcess(p.pid);
                break;
            }
        }
        // Stopping the service and broadcasting ACTION_DEACTIVATE run even with no network; only
        // the config update below depends on connectivity.
        activity.stopService(new Intent(activity, FreeAccessServices.class));
        context.sendBroadcast(new Intent("ACTION_DEACTIVATE"));
        if (DialogUtils.isNetworkAvailable(context)) {
            activity.userConfig.dnsTitle = entry.title;
            activity.userConfig.dnsPrimaryIp = entry.serverIp;
            // The secondary IP, public address, subscription flag and plan are reset to empty or
            // false, so no values from an earlier configuration remain.
            activity.userConfig.dnsSecondaryIp = "";
            activity.userConfig.isPublic = false;
            activity.userConfig.isAdBlockDns = false;
            activity.userConfig.dnsIpAddress = DeviceUtils.getIpAddress2(context);
            activity.userConfig.dnsPublicIpAddress = "";
            activity.userConfig.isSubscribed= false;
            activity.userConfig.subscribedPlan = "";
            // The new Handler is bound to the current thread's looper and runs
            // PostDeactivateRunnable on it after 1000 ms.
            new Handler().postDelayed(new PostDeactivateRunnable(activity), 1000);
        } else {
            ToastUtils.showInfoToast(context, activity.getResources().getString(R.string.str_error_no_internet));
        }
        dialog.dismiss();
    }
    @Override
    public void onDialogClosed(Dialog dialog) {
    }
}
