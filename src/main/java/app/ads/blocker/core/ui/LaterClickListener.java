package app.ads.blocker.core.ui;

import android.view.View;

import com.dorvobex.ads.blocker.activity.SplashActivity;

import app.dialog.Marker;

/**
 * Later on the update dialog: closes it and goes on as if no update were offered.
 */
public class LaterClickListener implements View.OnClickListener {
    public final SplashActivity activity;
    public final Marker marker;

    public LaterClickListener(SplashActivity activity, Marker marker) {
        this.activity = activity;
        this.marker = marker;
    }

    @Override
    public void onClick(View view) {
        activity.updateDialog.dismiss();
        SplashActivity.runShowInterstitialOrNext(activity);
    }
}
