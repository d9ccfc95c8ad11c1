// Stand-in for the Google Mobile Ads SDK interface com.google.android.gms.ads.initialization.InitializationStatus
// (a plain class here: the stand-in has no adapters to report).
package com.google.android.gms.ads.initialization;

public class InitializationStatus {
}
