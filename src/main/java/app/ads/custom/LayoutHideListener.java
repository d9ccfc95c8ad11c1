/*
 * Hides the ad container when its ad fails to load; GONE also removes the frame's space from the
 * layout.
 */
package app.ads.custom;

import android.view.View;
import android.widget.FrameLayout;

public class LayoutHideListener implements CustomAds.AdLoadFailListener {
    public final FrameLayout layout;

    public LayoutHideListener(FrameLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onAdLoadFailed() {
        layout.setVisibility(View.GONE);
    }
}
