package app.ui.listeners;

import com.dorvobex.ads.blocker.activity.SplashActivity;

/**
 * Callback opening the next activity when ad flow completes.
 */
public class SplashAdCallback extends f.e.b.a.a.k_2 {
    private final SplashActivity.SplashAdOwner owner;

    public SplashAdCallback(SplashActivity.SplashAdOwner owner) {
        this.owner = owner;
    }

    /**
     * Both this event and the failure event open the next screen, so a failed ad still moves the
     * user on.
     */
    @Override
    public void a() {
        SplashActivity.openNextScreen(owner.activity);
    }

    @Override
    public void a(f.e.b.a.a.a error) {
        SplashActivity.openNextScreen(owner.activity);
    }

    @Override
    public void b() {
        // no-op
    }
}
