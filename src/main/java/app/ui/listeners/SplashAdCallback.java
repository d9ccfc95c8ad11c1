/*
 * Moves the splash flow on once the full-screen ad is over. A dismissal and a failure to show both
 * call SplashActivity.openNextScreen with the owner's activity, while the ad being shown does
 * nothing.
 */
package app.ui.listeners;

import com.dorvobex.ads.blocker.activity.SplashActivity;

/**
 * Callback opening the next activity when ad flow completes.
 */
public class SplashAdCallback extends com.google.android.gms.ads.FullScreenContentCallback {
    private final SplashActivity.SplashAdOwner owner;

    public SplashAdCallback(SplashActivity.SplashAdOwner owner) {
        this.owner = owner;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        SplashActivity.openNextScreen(owner.activity);
    }

    @Override
    public void onAdFailedToShowFullScreenContent(com.google.android.gms.ads.AdError error) {
        SplashActivity.openNextScreen(owner.activity);
    }

    @Override
    public void onAdShowedFullScreenContent() {
        // no-op
    }
}
