/*
 * Receives video lifecycle events for the splash native ad; its only override, for the end of the
 * video, does nothing.
 */
package app.ui.listeners;

import com.dorvobex.ads.blocker.activity.SplashActivity;

/**
 * Listener for splash ad video events.
 */
public class SplashVideoCallback extends com.google.android.gms.ads.VideoController.VideoLifecycleCallbacks {
    private final SplashActivity activity;

    public SplashVideoCallback(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onVideoEnd() {
        // no-op
    }
}
