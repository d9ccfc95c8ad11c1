/*
 * Handles a tap on Update in the splash screen's update dialog by opening the config's download
 * link in whatever app handles a web link.
 */
package app.ads.blocker.core.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.dorvobex.ads.blocker.activity.SplashActivity;

import app.dialog.Marker;

/**
 * Update on the update dialog: opens the config's download URL; the dialog stays.
 */
public class UpdateClickListener implements View.OnClickListener {
    public final SplashActivity activity;
    public final Marker marker;

    public UpdateClickListener(SplashActivity activity, Marker marker) {
        this.activity = activity;
        this.marker = marker;
    }

    @Override
    public void onClick(View view) {
        // Neither the dialog nor the splash flow is touched here, so on returning to the app the
        // user can still pick Update or Later.
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(activity.config.versionDownloadUrl)));
    }
}
