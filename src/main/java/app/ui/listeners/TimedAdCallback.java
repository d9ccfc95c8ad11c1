/*
 * Handles a rewarded ad's full-screen events on the premium DNS screen. When the ad is dismissed
 * and the network is up, it adds thirty minutes to the stored access time, writes the chosen entry
 * into the activity's userConfig and then calls PremiumDNSActivity.checkPublicIp. With no network
 * it only shows a toast. The time is added on dismissal whether or not a reward was earned.
 */
package app.ui.listeners;

import android.app.Activity;

import com.dorvobex.ads.blocker.R;
import com.dorvobex.ads.blocker.activity.PremiumDNSActivity;
import com.dorvobex.ads.blocker.app.MyApplication;

import app.ads.custom.DeviceUtils;
import app.ads.custom.DialogUtils;
import app.ads.custom.ToastUtils;
import app.dns.model.CurrentDnsModel;
import app.dns.model.RemoteConfigModel;

/**
 * Full-screen ad callback granting timed DNS access.
 */
public class TimedAdCallback extends com.google.android.gms.ads.FullScreenContentCallback {
    private final PremiumDNSActivity activity;
    /**
     * hostActivity is the activity passed to rewardedAd.show when showing fails.
     */
    private final Activity hostActivity;
    private final RemoteConfigModel.PrivateDnsUrlModel entry;

    public TimedAdCallback(PremiumDNSActivity activity, Activity hostActivity,
                           RemoteConfigModel.PrivateDnsUrlModel entry) {
        this.activity = activity;
        this.hostActivity = hostActivity;
        this.entry = entry;
    }

    @Override
    public void onAdShowedFullScreenContent() {
    }

    /**
     * When showing fails, rewardedAd.show is called with the host activity and an empty listener. No
     * access time is added on this path.
     */
    @Override
    public void onAdFailedToShowFullScreenContent(com.google.android.gms.ads.AdError error) {
        activity.rewardedAd.show(hostActivity, new com.google.android.gms.ads.OnUserEarnedRewardListener() {
            @Override
            public void onUserEarnedReward(com.google.android.gms.ads.rewarded.RewardItem item) {
            }
        });
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        if (DialogUtils.isNetworkAvailable(activity.context)) {
            // extend free access by 30 minutes
            MyApplication.getInstance().getPrefsManager().setAccessTime(
                    MyApplication.getInstance().getPrefsManager().getAccessTime() + 1800000L);
            CurrentDnsModel userConfig = activity.userConfig;
            userConfig.dnsTitle = entry.title;
            userConfig.dnsPrimaryIp = entry.serverIp;
            userConfig.dnsSecondaryIp = "";
            userConfig.isPublic = false;
            // Titles containing "Ad Blocking" set isAdBlockDns to true; any other title, including
            // an empty one, sets it to false.
            if (!entry.title.isEmpty() &&
                    entry.title.contains("Ad Blocking")) {
                userConfig.isAdBlockDns = true;
            } else {
                userConfig.isAdBlockDns = false;
            }
            userConfig.dnsIpAddress = DeviceUtils.getIpAddress2(activity.context);
            userConfig.dnsPublicIpAddress = "";
            userConfig.isSubscribed = false;
            userConfig.subscribedPlan = "";
            // checkPublicIp is called only after every userConfig field has been set.
            PremiumDNSActivity.checkPublicIp(activity);
        } else {
            ToastUtils.showInfoToast(activity.context, activity.getResources().getString(R.string.str_error_no_internet));
        }
    }
}
