// Stand-in for the Google Mobile Ads SDK class com.google.android.gms.ads.LoadAdError: the error a
// failed load reports (the stand-in reports ERROR_CODE_NO_FILL unless a test turns filling on).
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    public LoadAdError(int code, String message, String domain) {
        super(code, message, domain);
    }
}
