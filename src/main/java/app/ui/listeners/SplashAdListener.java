/*
 * Hides the native ad container with GONE when the ad fails to load, so the empty slot takes no
 * space; this listener does not read the stored activity.
 */
package app.ui.listeners;

import android.view.View;
import android.widget.FrameLayout;

import com.dorvobex.ads.blocker.activity.SplashActivity;

/**
 * Listener hiding the native ad container when the ad fails to load.
 */
public class SplashAdListener extends com.google.android.gms.ads.AdListener {
    private final SplashActivity activity;
    private final FrameLayout container;

    public SplashAdListener(SplashActivity activity, FrameLayout container) {
        this.activity = activity;
        this.container = container;
    }


    @Override
    public void onAdFailedToLoad(com.google.android.gms.ads.LoadAdError loadAdError) {
        container.setVisibility(View.GONE);
    }
}
