/*
 * Shows a splash screen that, on a device whose stored first-install flag is true and that has
 * network, looks up the device's public IP and subscribes it at the first private DNS server from
 * the stored remote config. onCreate starts the lookup through HttpRequestTask, and dnsCallback
 * parses the reply and sends a blocking POST. onResume asks for a native ad for templateView and
 * an interstitial each time the screen comes back. The button hands off to ActiveDNSActivity
 * through openActiveDnsScreen, which relies on context having been set by onCreate.
 */
package com.dorvobex.ads.blocker.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.microsoft.appcenter.analytics.Analytics;
import com.dorvobex.ads.blocker.R;
import com.dorvobex.ads.blocker.app.MyApplication;
import com.dorvobex.ads.blocker.nativeTemplate.TemplateView;

import app.ads.custom.AppState;
import app.ads.custom.CustomAds;
import app.ads.custom.DialogUtils;
import app.ads.custom.ToastUtils;
import app.dns.model.PublicDnsModel;
import app.dns.model.RemoteConfigModel;
import app.http.HttpRequestTask;
import ads.style.TemplateStyle;
import app.ads.blocker.core.ui.BaseActivity;

import com.google.android.gms.ads.nativead.NativeAd;
import com.google.gson.Gson;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import java.io.IOException;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivityTwo extends BaseActivity {

    public Context context;
    public LinearLayout adsBlockingButton;
    public TemplateView templateView;
    /**
     * Read once when the activity object is built, so config stored later is not seen here; it may
     * be null, which onResponse checks before use.
     */
    public RemoteConfigModel remoteConfig = MyApplication.getRemoteConfig();

    /**
     * Handles the public IP lookup started in onCreate; only onResponse does work, the other
     * callbacks are empty.
     */
    public HttpRequestTask.Callback dnsCallback = new HttpRequestTask.Callback() {
        @Override
        public RequestBody getBody() {
            return null;
        }

        @Override
        public HashMap<String, String> getHeaders() {
            return null;
        }

        @Override
        @SuppressLint("StaticFieldLeak")
        public void onStart() {

        }

        @Override
        @SuppressLint("LongLogTag")
        public void onResponse(String response) {
            if (response != null) {
                // Without at least one private DNS entry there is nowhere to subscribe, so the
                // lookup reply is dropped.
                if (remoteConfig != null && remoteConfig.privateDnsUrls != null && !remoteConfig.privateDnsUrls.isEmpty()) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        // The reply must be a JSON object; other text throws JSONException, which
                        // the outer catch only prints.
                        PublicDnsModel publicDnsModel = new Gson().fromJson(jsonObject.toString(), PublicDnsModel.class);
                        // subscribe this device's public IP at the first private DNS server
                        String url = "http://" + remoteConfig.privateDnsUrls.get(0).serverIp + ":8000" + "/subscribe";
                        OkHttpClient httpClient = new OkHttpClient();
                        OkHttpClient.Builder builder = httpClient.newBuilder();
                        OkHttpClient client = builder.build();
                        JSONObject dataObject = new JSONObject();
                        {
                            // For example, a looked-up ip of X gives the body {"IP":"X","Time":"30
                            // Minutes"}, sent as plain text rather than as JSON content.
                            dataObject.put("IP", publicDnsModel.ip);
                            dataObject.put("Time", "30 Minutes");
                        }
                        MediaType mediaType = MediaType.parse("text/plain");
                        RequestBody body = RequestBody.create(mediaType, dataObject.toString());
                        Request.Builder rBuilder = new Request.Builder();
                        rBuilder.url(url);
                        rBuilder.method("POST", body);
                        rBuilder.header("Content-Type", "text/plain");
                        Request request = rBuilder.build();

                        // The POST runs inline in onResponse and waits for the reply. An
                        // IOException is printed and dropped, so the subscribe is not retried.
                        try {
                            Call response1 = client.newCall(request);
                            Response response2 = response1.execute();
                            if (response2.networkResponse() != null) {
                                if (response2.body() != null) {
                                    String responseString = response2.body().string();
                                    JSONObject responseJsonObject = new JSONObject(responseString);
                                }
                            }
                            // Closing the response releases its connection.
                            response2.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

        }

        @Override
        public void onError(String error, int statusCode) {


        }

        @Override
        public void onSuccess() {

        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_activty_two);
        context = this;
        adsBlockingButton = findViewById(R.id.btn_ads_blocking);
        templateView = findViewById(R.id.my_template);

        // Dialog helpers are set up only when AppState.isDebug is set.
        if (AppState.isDebug) {
            DialogUtils.initialize(context);
        }


        // A missing key counts as false, so the lookup runs only when the flag was stored as true;
        // without network only a toast appears and this activity does not retry.
        if (MyApplication.getInstance().getPrefsManager().localPrefs.getBoolean("KEY_APP_INSTALL_FIRST_TIME", false)) {
            if (DialogUtils.isNetworkAvailable(context)) {
                // The reply arrives in dnsCallback, whose getBody and getHeaders return null for
                // this request.
                HttpRequestTask httpRequestTask = new HttpRequestTask(context, 11011, "https://checkip.justwatch.com/", null, dnsCallback);
                httpRequestTask.execute();
            } else {
                ToastUtils.showInfoToast(context, getResources().getString(R.string.str_error_no_internet_connection));
            }

        }


        adsBlockingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The event name comes from a string resource, so editing that resource changes
                // the tracked event.
                Analytics.trackEvent(getString(R.string.str_ad_blocker_clicked));
                openActiveDnsScreen(SplashActivityTwo.this);
            }
        });
    }

    @Override
    public void onResume() {
        // Runs on every resume, so new native and interstitial ads are requested each time the
        // user returns; init with this context comes before each getInstance call.
        super.onResume();
        CustomAds.Companion.init(context);
        CustomAds.Companion.getInstance().loadNativeAd(this, new CustomAds.NativeAdListener() {
            @Override
            public void onAdLoaded(NativeAd nativeAd) {
                templateView.setVisibility(View.VISIBLE);
                TemplateStyle styles = new TemplateStyle();
                templateView.setStyles(styles);
                templateView.setNativeAd(nativeAd);
            }

            @Override
            public void onFailed() {
                // INVISIBLE keeps the ad's layout space, so the screen does not reflow when no ad
                // loads.
                templateView.setVisibility(View.INVISIBLE);
            }
        });
        CustomAds.Companion.getInstance().loadInterstitialAd(this);
    }

    /**
     * Reads activity.context, which onCreate sets, and finishes the splash so Back does not return
     * to it.
     */
    public static void openActiveDnsScreen(SplashActivityTwo activity) {
        Intent i = new Intent(activity.context, ActiveDNSActivity.class);
        activity.startActivity(i);
        activity.finish();
    }
}
