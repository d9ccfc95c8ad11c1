package app.ui.listeners;

import com.dorvobex.ads.blocker.activity.PremiumDNSActivity;

import app.dns.menu.ServerIpAdapter;

/**
 * Holder used by listeners to access the owning PremiumDNSActivity.
 */
public class PremiumDnsActivityHolder implements ServerIpAdapter.ServerIpListener {
    /**
     * Listeners share this field so they all reach the same activity and its userConfig.
     */
    public final PremiumDNSActivity activity;

    public PremiumDnsActivityHolder(PremiumDNSActivity activity) {
        this.activity = activity;
    }
}
