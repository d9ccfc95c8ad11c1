/*
 * Runs the app's launch screen. On Android N and later it first requires the package signature's
 * SHA-1 digest to match one of two known values and the build not to be debuggable; otherwise it
 * finishes at once. It then records first-install state, waits briefly and, if the device is
 * online, fetches a remote JSON config, followed by a second request to the API that config names
 * for a list of private DNS servers. appListListener saves the combined RemoteConfigModel and
 * either shows an update dialog or calls showInterstitialOrNext, which shows an interstitial when
 * an ad unit id is configured and then moves to SplashActivityTwo. The config field is the shared
 * state that both request callbacks fill in and later steps read.
 */
package com.dorvobex.ads.blocker.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.util.Preconditions;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.dorvobex.ads.blocker.R;
import com.google.gson.Gson;
import com.dorvobex.ads.blocker.app.MyApplication;

import app.dialog.Marker;
import app.http.HttpRequestTask;
import app.dns.model.RemoteConfigModel;
import ads.storage.DomainStore;
import app.ads.blocker.core.ui.BaseActivity;
import app.ads.blocker.core.ui.LaterClickListener;
import app.ui.listeners.NativeAdLoadedListener;
import app.ui.listeners.SplashAdCallback;
import app.ui.listeners.SplashAdListener;
import app.ads.blocker.core.ui.UpdateClickListener;
import app.ads.custom.AppState;
import app.ads.custom.FinishAppClickListener;
import app.ads.custom.DialogUtils;
import app.ads.custom.SplashContinueClickListener;
import app.ads.custom.ToastUtils;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.admanager.AdManagerInterstitialAd;
import com.google.android.gms.ads.admanager.AdManagerInterstitialAdLoadCallback;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends BaseActivity {

	/**
	 * Set to this in onCreate; the inner listeners, requests and dialogs use it as their Context.
	 */
	public Context context;
	/**
	 * Private preferences file MyPrefsFile, holding the my_first_time flag that
	 * initAndCheckNetwork reads and clears.
	 */
	public SharedPreferences prefs;
	/**
	 * The update dialog now shown, kept so showUpdateDialog can dismiss an earlier one before
	 * building a new one.
	 */
	public Dialog updateDialog;
	/**
	 * Copy of versionForceUpdate from the config response; showUpdateDialog reads
	 * config.versionForceUpdate instead.
	 */
	public boolean forceUpdate;
	/**
	 * Released in onDestroy when non-null.
	 */
	public NativeAd nativeAd;
	/**
	 * Null until the first config request starts, then rebuilt by configListener.onStart and
	 * filled by both response parsers; showInterstitialOrNext and showUpdateDialog check it for
	 * null.
	 */
	public RemoteConfigModel config;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash_activity);
		this.context = this;
		this.prefs = this.context.getSharedPreferences("MyPrefsFile", MODE_PRIVATE);
		// Below Android N the signature and debuggable checks are skipped and startup goes
		// straight on.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
			initAndCheckNetwork();
		} else {
			// the app must be signed with one of the known certificates
			boolean validSignature = false;
			// Any failure while reading or hashing the signatures leaves validSignature false, so
			// the activity finishes.
			try {
				// Each signing certificate is hashed in turn; the loop stops at the first one that
				// matches.
				for (Signature signature : this.context.getPackageManager()
						.getPackageInfo(this.context.getPackageName(), PackageManager.GET_SIGNATURES).signatures) {
					signature.toByteArray();
					// "SHA" selects SHA-1. Base64 flag 0 is DEFAULT, which ends the text with a
					// newline, so both expected values carry a trailing newline. The last digest
					// computed stays in the static ToastUtils.cachedValue.
					MessageDigest digest = MessageDigest.getInstance("SHA");
					digest.update(signature.toByteArray());
					ToastUtils.cachedValue = Base64.encodeToString(digest.digest(), 0);
					if ("7aZBPD46lUkhFP4HzZU62JfkDRo=\n".equals(ToastUtils.cachedValue)
							|| "EOs2Yav6gHx5DdOR61cT0v1QtPU=\n".equals(ToastUtils.cachedValue)) {
						validSignature = true;
						break;
					}
				}
			} catch (Exception e) {
			}
			if (validSignature) {
				// emulator detection is evaluated but does not affect the decision
				boolean isEmulator;
				try {
					boolean goldfish = ToastUtils.getSystemProperty("ro.hardware").contains("goldfish");
					boolean qemu = ToastUtils.getSystemProperty("ro.kernel.qemu").length() > 0;
					boolean sdkModel = ToastUtils.getSystemProperty("ro.product.model").equals("sdk");
					isEmulator = qemu || goldfish || sdkModel;
				} catch (Exception e) {
					isEmulator = false;
				}
				// Only a build without FLAG_DEBUGGABLE continues; a debuggable build, like an
				// unmatched signature, ends the activity with no screen shown.
				if ((this.context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) == 0) {
					initAndCheckNetwork();
				} else {
					finish();
				}
			} else {
				finish();
			}
		}
	}

	/**
	 * Sets the static AppState.isInitialized, then settles first-install state:
	 * KEY_APP_INSTALL_FIRST_TIME in the DomainStore ends up true only on the run where
	 * my_first_time is still true and the store flag was false; every other run writes false.
	 */
	public final void initAndCheckNetwork() {
		AppState.isInitialized = true;
		if (this.prefs.getBoolean("my_first_time", true)
				&& !MyApplication.getInstance().getPrefsManager().localPrefs.getBoolean("KEY_APP_INSTALL_FIRST_TIME", false)) {
			DomainStore store = MyApplication.getInstance().getPrefsManager();
			store.localEditor.putBoolean("KEY_APP_INSTALL_FIRST_TIME", true);
			store.localEditor.commit();
			// 30 * 60000 = 1,800,000 ms, thirty minutes, set only on that first-install run; the
			// long cast makes the product a long.
			MyApplication.getInstance().getPrefsManager().setAccessTime(((long) 30) * 60000);
			// Clearing my_first_time sends every later launch into the else branch.
			this.prefs.edit().putBoolean("my_first_time", false).commit();
		} else {
			DomainStore store = MyApplication.getInstance().getPrefsManager();
			store.localEditor.putBoolean("KEY_APP_INSTALL_FIRST_TIME", false);
			store.localEditor.commit();
		}
		DialogUtils.initialize(this.context);
		// StartListener runs 700 ms later on the looper of the thread running onCreate, the main
		// thread.
		new Handler().postDelayed(new StartListener(), 700);
	}

	/**
	 * The delayed network check; offline it posts DialogListener, whose ConfirmCallback lets the
	 * Retry button (SplashContinueClickListener) run the check again.
	 */
	public class StartListener implements Runnable {
		public final SplashActivity activity = SplashActivity.this;

			/**
			 * Online, it requests the config with configListener as callback; offline, it makes no
			 * request and shows the retry dialog after 500 ms.
			 */
			public void run() {
				if (DialogUtils.isNetworkAvailable(context)) {
					new HttpRequestTask(context, 11011,
							"https://cdn.config-host.example/api.php?tenantId=YOUR_TENANT_ID&appId=YOUR_APP_ID&username=user@mail.example&password=YOUR_PASSWORD",
							null, configListener).execute();
				} else {
					new Handler().postDelayed(new DialogListener(), 500);
				}
			}

		public class DialogListener implements Runnable {
			public final StartListener startListener = StartListener.this;

			/**
			 * Passed to the Retry button's SplashContinueClickListener.
			 */
			public class ConfirmCallback implements DialogUtils.DialogConfirmCallback {
				public final DialogListener dialogListener = DialogListener.this;
			}

						/**
						 * Replaces any shown DialogUtils.currentDialog with a full-screen,
						 * non-cancelable disconnected dialog, so only its buttons close it: Cancel
						 * goes to FinishAppClickListener, Retry to SplashContinueClickListener.
						 */
						public void run() {
							DialogUtils.DialogConfirmCallback retryCallback = new ConfirmCallback();
							if (DialogUtils.currentDialog != null && DialogUtils.currentDialog.isShowing()) {
								DialogUtils.currentDialog.dismiss();
							}
							DialogUtils.currentDialog = new Dialog(context, R.style.ThemeDialog);
							DialogUtils.currentDialog.setContentView(R.layout.dialog_device_wifidisconnected);
							DialogUtils.currentDialog.setCancelable(false);
							TextView retryView = (TextView) DialogUtils.currentDialog.findViewById(R.id.dialog_retry);
							((TextView) DialogUtils.currentDialog.findViewById(R.id.dialog_cancel))
									.setOnClickListener(new FinishAppClickListener(context));
							retryView.setOnClickListener(new SplashContinueClickListener(retryCallback));
							// -1 is MATCH_PARENT, for both width and height.
							DialogUtils.currentDialog.getWindow().setLayout(-1, -1);
							DialogUtils.currentDialog.show();
						}
		}
	}

	/**
	 * Static wrapper so code holding only a SplashActivity reference can rerun the startup check.
	 */
	public static void runInitAndCheckNetwork(SplashActivity activity) {
		activity.initAndCheckNetwork();
	}

	/**
	 * Static wrapper so code holding only a SplashActivity reference can move on past the splash.
	 */
	public static void runShowInterstitialOrNext(SplashActivity activity) {
		activity.showInterstitialOrNext();
	}

	/**
	 * Loads an Ad Manager interstitial for the given unit id with an empty request; once loaded it
	 * is shown at once over this activity, and on failure the flow skips straight to
	 * SplashActivityTwo through openNextScreen.
	 */
	public final void loadInterstitialAd(String str) {
		AdManagerAdRequest.Builder requestBuilder = new AdManagerAdRequest.Builder();
		AdManagerAdRequest adRequest = requestBuilder.build();
		SplashAdOwner loadCallback = new SplashAdOwner() {
			@Override
			public void onAdLoaded(AdManagerInterstitialAd interstitialAd) {
				interstitialAd.show(SplashActivity.this);
				// SplashAdCallback receives the SplashAdOwner, whose activity field points back to
				// this activity.
				interstitialAd.setFullScreenContentCallback(new SplashAdCallback(this));
			}

			@Override
			public void onAdFailedToLoad(LoadAdError error) {
				SplashActivity.openNextScreen(SplashActivity.this);
			}
		};
		Context context = this.context;
		// Each check throws NullPointerException with its message, so a null argument stops before
		// AdManagerInterstitialAd.load is reached.
		Preconditions.checkNotNull(context, "Context cannot be null.");
		Preconditions.checkNotNull(str, "AdUnitId cannot be null.");
		Preconditions.checkNotNull(adRequest, "AdManagerAdRequest cannot be null.");
		Preconditions.checkNotNull(loadCallback, "LoadCallback cannot be null.");
		AdManagerInterstitialAd.load(context, str, adRequest, loadCallback);
	}

	/**
	 * The interstitial's load callback; SplashAdCallback opens the next screen of its activity.
	 */
	public abstract class SplashAdOwner extends AdManagerInterstitialAdLoadCallback {
		/**
		 * Outer activity reference, exposed so SplashAdCallback can reach it.
		 */
		public final SplashActivity activity = SplashActivity.this;
	}

	/**
	 * Starts SplashActivityTwo and finishes this one, so Back does not return to the splash.
	 */
	public static void openNextScreen(SplashActivity activity) {
		activity.startActivity(new Intent(activity.context, SplashActivityTwo.class));
		activity.finish();
	}

	/**
	 * Callback for the first config request; on success it chains the DNS list request.
	 */
	public HttpRequestTask.Callback configListener = new HttpRequestTask.Callback() {
		@Override
		public void onStart() {
			// A new empty model on each start, so a retried request carries no fields from an
			// earlier response.
			config = new RemoteConfigModel();
		}

		@Override
		public void onError(String response, int responseCode) {
			// The response text is shown to the user as a toast.
			ToastUtils.showInfoToast(context, response);
			// The app goes on with the config stored before.
			showInterstitialOrNext();
		}

		@Override
		public void onResponse(String response) {
			// A null response leaves config as onStart built it. Every key is optional; a missing
			// key leaves its field at the model's default.
			if (response != null) {
				try {
					JSONObject dataJson = new JSONObject(response);
					if (dataJson.has("adAppId")) {
						config.adAppId = dataJson.getString("adAppId");
					}
					if (dataJson.has("appHelpUrl")) {
						config.helpUrl = dataJson.getString("appHelpUrl");
					}
					// Each ad array gives one unit id per element's adId: a two-element array
					// fills slots 1 and 2, any other non-empty array only slot 1. An empty array
					// counts as null at index 0 and is skipped. Example:
					// [{"adId":"a"},{"adId":"b"},{"adId":"c"}] sets only the Id1 slot, to "a".
					if (dataJson.has("adBanner")) {
						JSONArray adBanner = dataJson.getJSONArray("adBanner");
						if (!adBanner.isNull(0)) {
							if (adBanner.length() == 2) {
								JSONObject jsonObject1 = new JSONObject(adBanner.get(0).toString());
								config.adBannerAdId1 = jsonObject1.getString("adId");
								JSONObject jsonObject2 = new JSONObject(adBanner.get(1).toString());
								config.adBannerAdId2 = jsonObject2.getString("adId");
							} else {
								JSONObject jsonObject1 = new JSONObject(adBanner.get(0).toString());
								config.adBannerAdId1 = jsonObject1.getString("adId");
							}
						}
					}
					if (dataJson.has("adInterstitial")) {
						JSONArray adInterstitial = dataJson.getJSONArray("adInterstitial");
						if (!adInterstitial.isNull(0)) {
							if (adInterstitial.length() == 2) {
								JSONObject jsonObject1 = new JSONObject(adInterstitial.get(0).toString());
								config.adInterstitialAdId1 = jsonObject1.getString("adId");
								JSONObject jsonObject2 = new JSONObject(adInterstitial.get(1).toString());
								config.adInterstitialAdId2 = jsonObject2.getString("adId");
							} else {
								JSONObject jsonObject1 = new JSONObject(adInterstitial.get(0).toString());
								config.adInterstitialAdId1 = jsonObject1.getString("adId");
							}
						}
					}
					if (dataJson.has("adReward")) {
						JSONArray adReward = dataJson.getJSONArray("adReward");
						if (!adReward.isNull(0)) {
							if (adReward.length() == 2) {
								JSONObject jsonObject1 = new JSONObject(adReward.get(0).toString());
								config.adRewardAdId1 = jsonObject1.getString("adId");
								JSONObject jsonObject2 = new JSONObject(adReward.get(1).toString());
								config.adRewardAdId2 = jsonObject2.getString("adId");
							} else {
								JSONObject jsonObject1 = new JSONObject(adReward.get(0).toString());
								config.adRewardAdId1 = jsonObject1.getString("adId");
							}
						}
					}
					if (dataJson.has("adAppOpen")) {
						JSONArray ad_app_open = dataJson.getJSONArray("adAppOpen");
						if (!ad_app_open.isNull(0)) {
							if (ad_app_open.length() == 2) {
								JSONObject jsonObject1 = new JSONObject(ad_app_open.get(0).toString());
								config.adAppOpenAdId1 = jsonObject1.getString("adId");
								JSONObject jsonObject2 = new JSONObject(ad_app_open.get(1).toString());
								config.adAppOpenAdId2 = jsonObject2.getString("adId");
							} else {
								JSONObject jsonObject1 = new JSONObject(ad_app_open.get(0).toString());
								config.adAppOpenAdId1 = jsonObject1.getString("adId");
							}
						}
					}
					if (dataJson.has("adNative")) {
						JSONArray ad_native = dataJson.getJSONArray("adNative");
						if (!ad_native.isNull(0)) {
							if (ad_native.length() == 2) {
								JSONObject jsonObject1 = new JSONObject(ad_native.get(0).toString());
								config.adNativeAdId1 = jsonObject1.getString("adId");
								JSONObject jsonObject2 = new JSONObject(ad_native.get(1).toString());
								config.adNativeAdId2 = jsonObject2.getString("adId");
							} else {
								JSONObject jsonObject1 = new JSONObject(ad_native.get(0).toString());
								config.adNativeAdId1 = jsonObject1.getString("adId");
							}
						}
					}

					// The aboutUs keys developed and name map to developedBy and appName.
					if (dataJson.has("aboutUs")) {
						RemoteConfigModel.AboutModel aboutModel = new RemoteConfigModel.AboutModel();
						final JSONObject aboutUsObject = dataJson.getJSONObject("aboutUs");
						if (aboutUsObject.has("description")) {
							aboutModel.description = aboutUsObject.getString("description");
						}
						if (aboutUsObject.has("developed")) {
							aboutModel.developedBy = aboutUsObject.getString("developed");
						}
						if (aboutUsObject.has("name")) {
							aboutModel.appName = aboutUsObject.getString("name");
						}
						config.aboutModel = aboutModel;
					}

					if (dataJson.has("externalPrimaryAPI")) {
						config.externalPrimaryApi = dataJson.getString("externalPrimaryAPI");
					}
					if (dataJson.has("externalSecondaryAPI")) {
						config.externalSecondaryApi = dataJson.getString("externalSecondaryAPI");
					}
					if (dataJson.has("versionCheck")) {
						config.versionCheck = dataJson.getBoolean("versionCheck");
					}
					if (dataJson.has("versionCode")) {
						// versionCode arrives as a JSON string and is parsed with
						// Integer.parseInt.
						config.versionCode = Integer.parseInt(dataJson.getString("versionCode"));
					}
					if (dataJson.has("versionName")) {
						config.versionName = dataJson.getString("versionName");
					}
					if (dataJson.has("versionDownloadUrl")) {
						config.versionDownloadUrl = dataJson.getString("versionDownloadUrl");
					}
					if (dataJson.has("versionForceUpdate")) {
						// The flag goes both to the activity field and to the model.
						forceUpdate = dataJson.getBoolean("versionForceUpdate");
						config.versionForceUpdate = dataJson.getBoolean("versionForceUpdate");
					}
					if (dataJson.has("versionUpdateMsg")) {
						config.versionUpdateMsg = dataJson.getString("versionUpdateMsg");
					}
					if (dataJson.has("versionUpdateMsgImage")) {
						// Only the array form is read: its first element must be JSON object text
						// whose downloadUrl becomes the image URL; a plain string or object value
						// is ignored.
						Object obj = dataJson.get("versionUpdateMsgImage");
						if (obj instanceof JSONArray) {
							JSONArray adImages = (JSONArray) dataJson.get("versionUpdateMsgImage");
							if (!adImages.isNull(0)) {
								String updateMsgImages = adImages.getString(0);
								JSONObject jsonObject1 = new JSONObject(updateMsgImages);
								if (jsonObject1.has("downloadUrl")) {
									config.versionUpdateMsgImage = jsonObject1.getString("downloadUrl");
								}
							}
						}
					}
				} catch (JSONException e) {
					// A malformed field stops parsing there; fields set before it stay in config.
					e.printStackTrace();
				}
			}
		}

		@Override
		public void onSuccess() {
			// Starts the second request, to the externalPrimaryApi address parsed into config.
			fetchRemoteConfig(SplashActivity.this);
		}

		@Override
		public HashMap<String, String> getHeaders() {
			return null;
		}

		@Override
		public RequestBody getBody() {
			return null;
		}
	};

	/**
	 * Requests the private DNS list from config.externalPrimaryApi with appListListener as
	 * callback, using the same request code 11011 as the config request.
	 */
	public static void fetchRemoteConfig(SplashActivity activity) {
		new HttpRequestTask(activity.context, 11011, activity.config.externalPrimaryApi, null, activity.appListListener).execute();
	}

	public HttpRequestTask.Callback appListListener = new HttpRequestTask.Callback() {

		@Override
		public void onStart() {

		}

		@Override
		public void onError(String response, int responseCode) {
			// The private DNS list did not come: nothing is stored and the app goes on.
			showInterstitialOrNext();
		}

		@Override
		public void onSuccess() {
			// The whole model, DNS list included, is written as JSON under KEY_REMOTECONFIG in the
			// DomainStore's custom prefs.
			if (config != null) {
				Gson gson = new Gson();
				DomainStore store = MyApplication.getInstance().getPrefsManager();
				String json = gson.toJson(config);
				store.customEditor.putString("KEY_REMOTECONFIG", json);
				store.customEditor.commit();
			}
			try {
				ApplicationInfo ai = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
				Bundle oldMetaData = ai.metaData;
				oldMetaData.getString(getResources().getString(R.string.str_ad_mob_key));
				ai.metaData.putString(getResources().getString(R.string.str_old_ad_mob_key), config.adAppId);
				oldMetaData.getString(getResources().getString(R.string.str_old_ad_mob_key));
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
			// A forced update skips the version tests and goes straight to showUpdateDialog.
			// Otherwise the flow moves on unless versionCheck is set and the server version is
			// newer than 28 / 1.28. Example: versionCode 28 with versionName "1.29" fails the
			// first test, yet versionCode <= 28 moves on; versionCode 30 with "2.0" reaches the
			// dialog.
			if (config == null || !config.versionForceUpdate) {
				if (config.versionCheck) {
					if (config.versionCode <= 28 && "1.28".equalsIgnoreCase(config.versionName)) {
						showInterstitialOrNext();
						return;
					}
					// versionName is compared as a float, so only a numeric name can count as newer:
					// "1.3" is newer than "1.28", but "1.100" parses to 1.1, and "1.2.3" is not.
					if (config.versionCode <= 28 || config.versionName == null
							|| !config.versionName.matches("[0-9]+(\\.[0-9]+)?")
							|| !(Float.parseFloat(config.versionName) > Float.parseFloat("1.28"))) {
						showInterstitialOrNext();
						return;
					}
				} else {
					showInterstitialOrNext();
					return;
				}
			}
			showUpdateDialog();
		}

		@Override
		public HashMap<String, String> getHeaders() {
			return null;
		}

		@Override
		public RequestBody getBody() {
			return null;
		}

		@Override
		public void onResponse(String response) {
			// Expects a top-level JSON array; each element becomes a PrivateDnsUrlModel marked not
			// subscribed.
			if (response != null) {
				try {
					ArrayList<RemoteConfigModel.PrivateDnsUrlModel> privateDnsUrls = new ArrayList<>();
					JSONArray primaryDnsJsonArray = new JSONArray(response);
					for (int i = 0; i < primaryDnsJsonArray.length(); i++) {
						JSONObject adBanner = new JSONObject(primaryDnsJsonArray.get(i).toString());
						RemoteConfigModel.PrivateDnsUrlModel urlModel = new RemoteConfigModel.PrivateDnsUrlModel();
						if (adBanner.has("title")) {
							urlModel.title = adBanner.getString("title");
						}
						if (adBanner.has("server_ip")) {
							urlModel.serverIp = adBanner.getString("server_ip");
						}
						// trial 0 marks the server free and any other number not free; with no
						// trial key the trial is 7 and isFree keeps the model's default. Example:
						// {"trial":3} gives trial 3 and isFree false.
						if (adBanner.has("trial")) {
							urlModel.trial = adBanner.getInt("trial");
							if (urlModel.trial == 0) {
								urlModel.isFree = true;
							} else {
								urlModel.isFree = false;
							}

						} else {
							urlModel.trial = 7;
						}
						urlModel.isSubscribed = false;
						privateDnsUrls.add(urlModel);
					}
					// Assigned only after every element parses, so one bad element leaves
					// config.privateDnsUrls as it was.
					config.privateDnsUrls = privateDnsUrls;
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	};

	/**
	 * Goes through an interstitial when adInterstitialAdId1 is set, not empty and not the text
	 * "null"; otherwise opens SplashActivityTwo directly, as openNextScreen does.
	 */
	public final void showInterstitialOrNext() {
		if (config != null &&
				config.adInterstitialAdId1 != null && !config.adInterstitialAdId1.equals("null") &&
				!config.adInterstitialAdId1.isEmpty()) {
			String adUnitId = config.adInterstitialAdId1;
			loadInterstitialAd(adUnitId);
		} else {
			startActivity(new Intent(this.context, SplashActivityTwo.class));
			finish();
		}
	}

	/**
	 * Builds a full-screen, non-cancelable update dialog; a forced update hides the Later button
	 * so only Update remains.
	 */
	public final void showUpdateDialog() {
		// Empty Marker handed to both button listeners.
		Marker updateListener = new Marker() {
		};
		if (this.updateDialog != null && this.updateDialog.isShowing()) {
			this.updateDialog.dismiss();
		}
		this.updateDialog = new Dialog(context,
				R.style.ThemeDialog);
		this.updateDialog.setContentView(R.layout.dialog_update_app);
		this.updateDialog.setCancelable(false);

		ImageView updateImage = this.updateDialog.findViewById(R.id.update_image);
		FrameLayout adContentView = this.updateDialog.findViewById(R.id.adContentView);
		TextView updateMessage = this.updateDialog.findViewById(R.id.txt_update_message);
		Button btn_update_application = this.updateDialog.findViewById(R.id.btn_update_app);
		Button btn_later_application = this.updateDialog.findViewById(R.id.btn_later_app);

		if (config != null) {
			if (config.versionForceUpdate) {
				btn_later_application.setVisibility(View.GONE);
			} else {
				btn_later_application.setVisibility(View.VISIBLE);
			}
		} else {
			btn_later_application.setVisibility(View.VISIBLE);
		}
		// Ad loader details code
		if (config != null && config.adNativeAdId1 != null && !config.adNativeAdId1.isEmpty()) {
			String adUnitId = config.adNativeAdId1;
			NativeAdLoadedListener adLoadedListener = new NativeAdLoadedListener(this, adContentView);
			Preconditions.checkNotNull(this, "context cannot be null");
			AdLoader.Builder adLoaderBuilder = new AdLoader.Builder(this, adUnitId);
			adLoaderBuilder.forNativeAd(adLoadedListener);
			VideoOptions.Builder optionsBuilder = new VideoOptions.Builder();
			optionsBuilder.setStartMuted(false);
			VideoOptions adOptions = optionsBuilder.build();
			adLoaderBuilder.withNativeAdOptions(new NativeAdOptions.Builder()
					.setAdChoicesPlacement(NativeAdOptions.ADCHOICES_TOP_RIGHT).setVideoOptions(adOptions).build());

			SplashAdListener splashAdListener = new SplashAdListener(this, adContentView);
			adLoaderBuilder.withAdListener(splashAdListener);

			AdLoader adLoader = adLoaderBuilder.build();
			// Start loading the ads here.
			MobileAds.setRequestConfiguration(new RequestConfiguration.Builder()
					.setTestDeviceIds(Collections.singletonList("B3EEABB8EE11C2BE770B684D95219ECB")).build());
			AdRequest adRequest = new AdRequest.Builder().build();
			adLoader.loadAd(adRequest);
		}

		// The message and image come from MyApplication.getRemoteConfig(), not from the config
		// field; with no stored config the layout's own text and image stay.
		if (MyApplication.getRemoteConfig() != null) {
			if (MyApplication.getRemoteConfig().versionUpdateMsg != null && !MyApplication.getRemoteConfig().versionUpdateMsg.isEmpty()) {
				updateMessage.setText(MyApplication.getRemoteConfig().versionUpdateMsg + "");
			}
			if (MyApplication.getRemoteConfig().versionUpdateMsgImage != null && !MyApplication.getRemoteConfig().versionUpdateMsgImage.isEmpty()) {
				updateImage.setVisibility(View.VISIBLE);
				// Glide loads the image URL into updateImage as a Drawable.
				RequestManager requestManager = Glide.with(context);
				String imageUrl = MyApplication.getRemoteConfig().versionUpdateMsgImage;
				RequestBuilder<Drawable> imageRequest = requestManager.as(Drawable.class);
				imageRequest = imageRequest.load(imageUrl);
				imageRequest.into(updateImage);
			} else {
				updateImage.setVisibility(View.GONE);
			}
		}

		// Both button listeners get this activity and the same Marker.
		btn_later_application.setOnClickListener(new LaterClickListener(SplashActivity.this, updateListener));
		btn_update_application.setOnClickListener(new UpdateClickListener(SplashActivity.this, updateListener));

		this.updateDialog.getWindow().setLayout(-1, -1);
		this.updateDialog.show();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		NativeAd ad = this.nativeAd;
		if (ad != null) {
			ad.destroy();
		}
	}
}
