/*
 * Handles the Use button on a DNS row, with three possible outcomes. If another entry is
 * connected, it asks for confirmation through ConfirmListener. If this entry is already the
 * current DNS, it shows an info toast. Otherwise it switches right away: it stores the new current
 * DNS, stops the VPN service and opens the active-DNS screen in a fresh task.
 */
package app.dns.menu;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.microsoft.appcenter.analytics.Analytics;
import com.dorvobex.ads.blocker.R;
import com.dorvobex.ads.blocker.activity.ActiveDNSActivity;
import com.dorvobex.ads.blocker.app.MyApplication;

import com.google.gson.Gson;
import app.ads.custom.AppState;
import app.ads.custom.DeviceUtils;
import app.ads.custom.DialogUtils;
import app.ads.custom.ToastUtils;
import app.dns.model.CurrentDnsModel;
import app.dns.model.DnsApiModel;

public class UseClickListener implements View.OnClickListener {
    public final DnsAdapter adapter;
    public final DnsApiModel model;

    public UseClickListener(DnsAdapter adapter, DnsApiModel model) {
        this.adapter = adapter;
        this.model = model;
    }

    @Override
    public void onClick(View v) {
        Analytics.trackEvent(adapter.context.getResources().getString(R.string.str_public_dns_user_button_clicked));
        // For example, while connected to "A", tapping "B" opens the dialog and tapping "A" shows
        // the toast. If current is "A" but the VPN is not connected, tapping "B" falls through to
        // the direct switch.
        if (AppState.isConnected && MyApplication.getCurrentDns() != null && !MyApplication.getCurrentDns().dnsTitle.equals(model.cityName)) {
            DialogUtils.showExitDialog(adapter.context, adapter.context.getResources().getString(R.string.str_alert), adapter.context.getResources().getString(R.string.are_you_sure_you_want_stop_this_service), new ConfirmListener(UseClickListener.this));
        } else if (MyApplication.getCurrentDns() != null && MyApplication.getCurrentDns().dnsTitle.equals(model.cityName)) {
            ToastUtils.showInfoToast(adapter.context, adapter.context.getResources().getString(R.string.alert_already_activated));
        } else {
            // Builds the same record as ConfirmListener: a public, non-ad-block entry that is not
            // subscribed, with the device's own IP address and an empty public IP.
            CurrentDnsModel currentDns = new CurrentDnsModel();
            currentDns.dnsTitle = model.cityName;
            currentDns.dnsPrimaryIp = model.primaryDns;
            currentDns.dnsSecondaryIp = model.secondaryDns;
            currentDns.isPublic = true;
            currentDns.isAdBlockDns = false;
            currentDns.dnsIpAddress = DeviceUtils.getIpAddress2(adapter.context);
            currentDns.dnsPublicIpAddress = "";
            currentDns.isSubscribed = false;
            currentDns.subscribedPlan = "";
            Gson gson = new Gson();
            // Stores the record as a JSON string through the prefs manager rather than through
            // MyApplication.setCurrentDns.
            MyApplication.getInstance().getPrefsManager().setCurrentDns(gson.toJson(currentDns));
            DnsAdapter.stopVpnService(adapter, adapter.context);
            // The request flag is cleared after the service is stopped, in the same order as in
            // ConfirmListener.
            AppState.isVpnRequested = false;

            Intent secondScreen = new Intent(adapter.context, ActiveDNSActivity.class);
            // NEW_TASK with CLEAR_TASK replaces the back stack, so Back from ActiveDNSActivity
            // does not return to this list.
            secondScreen.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            // The cast below requires that the adapter's context be an Activity.
            adapter.context.startActivity(secondScreen);
            ((Activity)adapter.context).finish();
        }
    }
}
