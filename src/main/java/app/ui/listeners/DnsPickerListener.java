package app.ui.listeners;

import android.content.Intent;

import com.dorvobex.ads.blocker.activity.ActiveDNSActivity;
import com.dorvobex.ads.blocker.activity.MainActivity;

import app.ads.custom.CustomAds;

/**
 * Runs once the interstitial before the DNS menu is done: opens MainActivity.
 */
public class DnsPickerListener implements CustomAds.DismissCallback {
    public final ActiveDNSActivity activity;

    public DnsPickerListener(ActiveDNSActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismissed() {
        activity.startActivity(new Intent(activity, MainActivity.class));
    }
}
