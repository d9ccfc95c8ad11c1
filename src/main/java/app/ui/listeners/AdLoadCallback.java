package app.ui.listeners;

import android.util.Log;

import com.dorvobex.ads.blocker.activity.PremiumDNSActivity;

/**
 * Stores the loaded ad in the activity.
 */
public class AdLoadCallback extends f.e.b.a.a.f0.c_2 {
    private final PremiumDNSActivity activity;

    public AdLoadCallback(PremiumDNSActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(Object ad) {
        // A new load replaces any earlier ad. A load error sets the field back to null, so readers
        // of nativeAd must handle null.
        activity.nativeAd = (f.e.b.a.a.f0.b_2) ad;
        Log.d(activity.logTag, "Ad was loaded.");
    }

    @Override
    public void a(f.e.b.a.a.l_2 loadAdError) {
        Log.d(activity.logTag, loadAdError.b);
        activity.nativeAd = null;
    }
}
