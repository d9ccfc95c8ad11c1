package app.ads.custom;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.ViewGroup;

import com.dorvobex.ads.blocker.app.MyApplication;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import app.dns.model.RemoteConfigModel;

/**
 * The app's ad manager: native, banner, interstitial and rewarded ads for the unit ids of the
 * stored remote config. One instance, reached as CustomAds.Companion, CustomAds.Manager or
 * getInstance(). Without a unit id, or when an ad does not fill, the caller's failure callback
 * runs so the ad slot hides and the flow goes on.
 */
public class CustomAds {
    public static final CustomAds Companion = new CustomAds();
    public static final CustomAds Manager = Companion;

    public Context context;

    public static void init(Context context) {
        Companion.context = context.getApplicationContext();
    }

    public static CustomAds getInstance() {
        return Companion;
    }

    /**
     * A unit id counts only when it is set and not the text "null" (a JSON null read as a string).
     */
    public static String adUnitId(String id) {
        return id == null || id.isEmpty() || id.equals("null") ? null : id;
    }

    public static RemoteConfigModel config() {
        return MyApplication.getRemoteConfig();
    }

    public void loadNativeAd(final Activity activity, final NativeAdListener listener) {
        RemoteConfigModel config = config();
        String adUnitId = config == null ? null : adUnitId(config.adNativeAdId1);
        if (adUnitId == null) {
            listener.onFailed();
            return;
        }
        AdLoader adLoader = new AdLoader.Builder(activity, adUnitId)
                .forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                    @Override
                    public void onNativeAdLoaded(NativeAd nativeAd) {
                        // an ad that arrives after the screen closed is released unused
                        if (activity.isDestroyed() || activity.isFinishing()) {
                            nativeAd.destroy();
                            return;
                        }
                        listener.onAdLoaded(nativeAd);
                    }
                })
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError adError) {
                        Log.e("CustomAds", "native onAdFailedToLoad: " + adError.getMessage());
                        listener.onFailed();
                    }
                })
                .build();
        adLoader.loadAd(new AdRequest.Builder().build());
    }

    public void loadInterstitialAd(Activity activity) {
        RemoteConfigModel config = config();
        String adUnitId = config == null ? null : adUnitId(config.adInterstitialAdId1);
        if (adUnitId == null || AppState.interstitialAd != null) {
            return;
        }
        InterstitialAd.load(activity, adUnitId, new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd interstitialAd) {
                AppState.interstitialAd = interstitialAd;
            }

            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                Log.e("CustomAds", "interstitial onAdFailedToLoad: " + adError.getMessage());
                AppState.interstitialAd = null;
            }
        });
    }

    /**
     * Shows the loaded interstitial, if any; the callback runs once it is closed (or could not be
     * shown), or at once without one. With reload, the next interstitial is requested on close.
     */
    public void showInterstitial(final Activity activity, final boolean reload, final DismissCallback callback) {
        InterstitialAd interstitialAd = AppState.interstitialAd;
        if (interstitialAd == null) {
            if (callback != null) {
                callback.onDismissed();
            }
            return;
        }
        AppState.interstitialAd = null;
        interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                if (reload) {
                    loadInterstitialAd(activity);
                }
                if (callback != null) {
                    callback.onDismissed();
                }
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                if (callback != null) {
                    callback.onDismissed();
                }
            }
        });
        interstitialAd.show(activity);
    }

    /**
     * Puts a banner (adSize, or BANNER when null) into the container once it loads; when there is
     * no unit id or it fails, the callback hears of it.
     */
    public void showBanner(final ViewGroup container, AdSize adSize, final ErrorCallback callback) {
        RemoteConfigModel config = config();
        String adUnitId = config == null ? null : adUnitId(config.adBannerAdId1);
        if (adUnitId == null) {
            if (callback != null) {
                callback.onComplete();
            }
            return;
        }
        final AdView adView = new AdView(container.getContext());
        adView.setAdSize(adSize != null ? adSize : AdSize.BANNER);
        adView.setAdUnitId(adUnitId);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                container.removeAllViews();
                container.addView(adView);
            }

            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                Log.e("CustomAds", "banner onAdFailedToLoad: " + adError.getMessage());
                if (callback != null) {
                    callback.onComplete();
                }
            }
        });
        adView.loadAd(new AdRequest.Builder().build());
    }

    public void loadRewardedAd(Activity activity) {
        RemoteConfigModel config = config();
        String adUnitId = config == null ? null : adUnitId(config.adRewardAdId1);
        if (adUnitId == null || AppState.rewardedAd != null) {
            return;
        }
        RewardedAd.load(activity, adUnitId, new AdRequest.Builder().build(), new RewardedAdLoadCallback() {
            @Override
            public void onAdLoaded(RewardedAd rewardedAd) {
                AppState.rewardedAd = rewardedAd;
            }

            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                Log.e("CustomAds", "rewarded onAdFailedToLoad: " + adError.getMessage());
                AppState.rewardedAd = null;
            }
        });
    }

    /**
     * Shows the loaded rewarded ad: the reward goes to RewardedAdListener, the close to
     * FullScreenAdCallback (both hand on to the callback). Returns false when none is loaded (a
     * load is then requested).
     */
    public boolean showRewarded(Activity activity, RewardedAdCallback callback) {
        RewardedAd rewardedAd = AppState.rewardedAd;
        if (rewardedAd == null) {
            loadRewardedAd(activity);
            return false;
        }
        rewardedAd.setFullScreenContentCallback(new FullScreenAdCallback(this, callback, activity));
        rewardedAd.show(activity, new RewardedAdListener(callback));
        return true;
    }

    /**
     * Requests the interstitial and rewarded ads again when they are not loaded.
     */
    public void refreshAds(Activity activity) {
        loadInterstitialAd(activity);
        loadRewardedAd(activity);
    }

    public interface NativeAdListener {
        void onAdLoaded(NativeAd nativeAd);

        void onFailed();
    }

    /**
     * Told when a banner could not be shown.
     */
    public interface ErrorCallback {
        void onComplete();
    }

    /**
     * An ErrorCallback that hears of the failure as onAdLoadFailed.
     */
    public interface AdLoadFailListener extends ErrorCallback {
        void onAdLoadFailed();

        @Override
        default void onComplete() {
            onAdLoadFailed();
        }
    }

    public interface DismissCallback {
        void onDismissed();
    }

    /**
     * Given to showRewarded; RewardedAdListener and FullScreenAdCallback take it as an
     * AdCallbackHolder.
     */
    public interface RewardedAdCallback {
    }
}
