// Stand-in for the Google Mobile Ads SDK interface com.google.android.gms.ads.MediaContent: the media
// of a native ad (the stand-in's ads carry no video).
package com.google.android.gms.ads;

public interface MediaContent {
    VideoController getVideoController();
}
