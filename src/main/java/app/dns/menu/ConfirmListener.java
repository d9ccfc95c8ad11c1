/*
 * Switches the app to a different public DNS entry once the user confirms while another entry is
 * connected. When the dialog callback fires, it builds a new current-DNS record from the owning
 * UseClickListener's model and stores it in MyApplication. It then stops the VPN service and
 * replaces the task with the active-DNS screen.
 */
package app.dns.menu;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import com.dorvobex.ads.blocker.activity.ActiveDNSActivity;
import com.dorvobex.ads.blocker.app.MyApplication;

import app.ads.custom.AppState;
import app.ads.custom.DeviceUtils;
import app.dialog.DialogCallback;
import app.dns.model.CurrentDnsModel;

public class ConfirmListener implements DialogCallback {
    /**
     * Supplies both the chosen DnsApiModel and the adapter whose context starts the next screen;
     * that context must be an Activity for the finish() cast to succeed.
     */
    public final UseClickListener clickListener;

    public ConfirmListener(UseClickListener listener) {
        clickListener = listener;
    }

    @Override
    public void onDialogOpened(Dialog dialog) {
        // The switch runs as soon as this callback fires, so the dialog is closed first, before
        // the screen is replaced.
        dialog.dismiss();
        CurrentDnsModel currentDns = new CurrentDnsModel();
        currentDns.dnsTitle = clickListener.model.cityName;
        currentDns.dnsPrimaryIp = clickListener.model.primaryDns;
        currentDns.dnsSecondaryIp = clickListener.model.secondaryDns;
        currentDns.isPublic = true;
        currentDns.isAdBlockDns = false;
        currentDns.dnsIpAddress = DeviceUtils.getIpAddress2(clickListener.adapter.context);
        currentDns.dnsPublicIpAddress = "";
        currentDns.isSubscribed = false;
        currentDns.subscribedPlan = "";
        // The new entry is stored before the service is stopped, so it is already current when
        // ActiveDNSActivity starts.
        MyApplication.setCurrentDns(currentDns);
        DnsAdapter.stopVpnService(clickListener.adapter, clickListener.adapter.context);
        AppState.isVpnRequested = false;

        Intent secondScreen = new Intent(clickListener.adapter.context, ActiveDNSActivity.class);
        // NEW_TASK with CLEAR_TASK drops the existing back stack, and finish() closes the list
        // screen as well.
        secondScreen.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        clickListener.adapter.context.startActivity(secondScreen);
        ((Activity)clickListener.adapter.context).finish();
    }

    @Override
    public void onDialogClosed(Dialog dialog) {
    }
}
