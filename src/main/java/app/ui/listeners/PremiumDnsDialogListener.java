/*
 * Applies a chosen private DNS entry when the user confirms the dialog. It logs an analytics
 * event, and if the network is available it writes the entry into the activity's userConfig and
 * calls PremiumDNSActivity.checkPublicIp; otherwise it shows a no-internet toast. The dialog is
 * dismissed either way.
 */
package app.ui.listeners;

import android.app.Dialog;

import com.microsoft.appcenter.analytics.Analytics;
import com.dorvobex.ads.blocker.R;
import com.dorvobex.ads.blocker.activity.PremiumDNSActivity;

import app.ads.custom.DeviceUtils;
import app.ads.custom.DialogUtils;
import app.ads.custom.ToastUtils;
import app.dialog.DialogCallback;
import app.dns.model.CurrentDnsModel;
import app.dns.model.RemoteConfigModel;

/**
 * Listener to handle confirmation dialog when user chooses a DNS.
 */
public class PremiumDnsDialogListener implements DialogCallback {
    private final PremiumDNSActivity activity;
    private final RemoteConfigModel.PrivateDnsUrlModel entry;

    public PremiumDnsDialogListener(PremiumDNSActivity activity, RemoteConfigModel.PrivateDnsUrlModel entry) {
        this.activity = activity;
        this.entry = entry;
    }
    @Override
    public void onDialogOpened(Dialog dialog) {
        // The analytics event is tracked before the network check, so it is recorded even when
        // nothing is applied.
        Analytics.trackEvent(activity.getString(R.string.str_premium_dns_yes_button_clicked));
        if (DialogUtils.isNetworkAvailable(activity.context)) {
            CurrentDnsModel userConfig = activity.userConfig;
            // Only the primary IP is taken from the entry's serverIp; the secondary IP is set to
            // empty.
            userConfig.dnsTitle = entry.title;
            userConfig.dnsPrimaryIp = entry.serverIp;
            userConfig.dnsSecondaryIp = "";
            userConfig.isPublic = false;
            // The ad-blocking flag is set only for titles containing "Ad Blocking" and cleared
            // for other titles.
            if (!entry.title.isEmpty() &&
                    entry.title.contains("Ad Blocking")) {
                userConfig.isAdBlockDns = true;
            } else {
                userConfig.isAdBlockDns = false;
            }
            // checkPublicIp runs last, after every userConfig field has been set.
            userConfig.dnsIpAddress = DeviceUtils.getIpAddress2(activity.context);
            userConfig.dnsPublicIpAddress = "";
            userConfig.isSubscribed= false;
            userConfig.subscribedPlan = "";
            PremiumDNSActivity.checkPublicIp(activity);
        } else {
            ToastUtils.showInfoToast(activity.context, activity.getResources().getString(R.string.str_error_no_internet));
        }
        dialog.dismiss();
    }
    @Override
    public void onDialogClosed(Dialog dialog) {
    }
}
