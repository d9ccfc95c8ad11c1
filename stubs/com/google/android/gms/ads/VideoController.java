// Stand-in for the Google Mobile Ads SDK class com.google.android.gms.ads.VideoController. The
// stand-in's ads have no video, so no lifecycle callback is ever called.
package com.google.android.gms.ads;

public final class VideoController {
    public boolean hasVideoContent() {
        return false;
    }

    public void setVideoLifecycleCallbacks(VideoLifecycleCallbacks callbacks) {
    }

    public abstract static class VideoLifecycleCallbacks {
        public void onVideoEnd() {
        }
    }
}
