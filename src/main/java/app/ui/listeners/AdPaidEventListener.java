package app.ui.listeners;

import com.dorvobex.ads.blocker.activity.PremiumDNSActivity;

/**
 * Minimal paid event listener reference.
 */
public class AdPaidEventListener implements f.e.b.a.a.o {
    private final PremiumDNSActivity activity;

    public AdPaidEventListener(PremiumDNSActivity activity) {
        this.activity = activity;
    }

    /**
     * Every value received is ignored, so nothing is recorded or forwarded.
     */
    @Override
    public void a(f.e.b.a.a.f0.a adValue) {
        // no-op
    }
}
