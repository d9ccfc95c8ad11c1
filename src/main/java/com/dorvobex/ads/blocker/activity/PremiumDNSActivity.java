/*
 * Shows the config's private DNS servers in a list and turns the chosen one into the current DNS.
 * onCreate fills ServerIpAdapter with one premium icon per server and passes the active DNS title
 * when the VPN is connected. The adapter's holder wraps this activity, so the listeners can write
 * the choice into userConfig and call checkPublicIp. checkPublicIp looks up the public IP through
 * ipCallback. ipCallback posts that IP and the remaining access time to the server's subscribe
 * address, saves userConfig, and restarts the task on ActiveDNSActivity. onResume asks for a new
 * rewarded ad and redraws the list.
 */
package com.dorvobex.ads.blocker.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.gson.Gson;
import com.microsoft.appcenter.analytics.Analytics;
import com.dorvobex.ads.blocker.R;
import com.dorvobex.ads.blocker.app.MyApplication;

import app.ads.blocker.core.ui.BaseActivity;
import app.ads.custom.AppState;
import app.ads.custom.DialogUtils;
import app.ads.custom.ToastUtils;
import app.dns.menu.ServerIpAdapter;
import app.dns.model.CurrentDnsModel;
import app.dns.model.PublicDnsModel;
import app.dns.model.RemoteConfigModel;
import app.http.HttpRequestTask;
import app.ui.listeners.AdLoadCallback;
import app.ui.listeners.PremiumDnsActivityHolder;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the config's private (premium) DNS servers with their lock state (ServerIpAdapter). A
 * chosen server is subscribed with this device's public IP (checkPublicIp), saved as the current
 * DNS, and the active screen opens.
 */
public class PremiumDNSActivity extends BaseActivity {

    public static final String TAG = "PremiumDNSActivity";

    /**
     * Set to this activity in onCreate, and both ipCallback and checkPublicIp use it, so neither
     * may run before onCreate.
     */
    @SuppressLint("StaticFieldLeak")
    public Context context;
    /**
     * Read once when the activity is built; when it is null, onCreate shows an empty list.
     */
    public RemoteConfigModel remoteConfig = MyApplication.getRemoteConfig();
    /**
     * The current DNS while the VPN runs, read when the screen is created; null otherwise.
     */
    public CurrentDnsModel activeDns;
    /**
     * Filled by the listeners with the chosen server, then saved by checkPublicIp.
     */
    public CurrentDnsModel userConfig = new CurrentDnsModel();
    public RemoteConfigModel.PrivateDnsUrlModel selectedDns;
    public RewardedAd rewardedAd;
    public ServerIpAdapter serverIpAdapter;
    public RecyclerView serverList;
    public ImageView backIcon, menuBarIcon;
    public TextView headerText;

    /**
     * Gets the public IP, subscribes it at userConfig's server, then saves userConfig as the current
     * DNS and opens the active screen.
     */
    public HttpRequestTask.Callback ipCallback = new HttpRequestTask.Callback() {
        // Created in onStart. onSuccess and onError dismiss it only if it exists and is showing.
        public ProgressDialog mProgressDialog;

        @Override
        public void onStart() {
            mProgressDialog = new ProgressDialog(context, R.style.ProgressBarStyle);
            mProgressDialog.setMessage(getString(R.string.str_please_wait));
            // Not cancelable, so Back cannot close it while the lookup and the subscribe call run.
            mProgressDialog.setCancelable(false);
            mProgressDialog.show();
        }

        @Override
        public void onResponse(String response) {
            try {
                // The text is parsed as a JSONObject first, so a body that is not a JSON object
                // lands in the JSONException handler and userConfig is not subscribed.
                PublicDnsModel publicIpModel = new Gson().fromJson(new JSONObject(response).toString(), PublicDnsModel.class);
                // Access time is kept in milliseconds. For example, 5,400,000 / 1000 / 60 gives
                // 90, which is sent as "90 Minutes". Integer division drops partial minutes, so
                // 119,999 ms gives 1.
                long remainingMin = MyApplication.getInstance().getPrefsManager().getAccessTime() / 1000 / 60;
                String time = remainingMin + " Minutes";
                JSONObject postdata = new JSONObject();
                postdata.put("IP", publicIpModel.ip);
                postdata.put("Time", time);
                // The JSON with IP and Time is sent as plain text, matching the Content-Type
                // header below.
                RequestBody body = RequestBody.create(MediaType.parse("text/plain"), postdata.toString());
                // The subscribe address is built from the chosen server's primary IP.
                Request request = new Request.Builder().url(DialogUtils.buildSubscribeUrl(userConfig.dnsPrimaryIp))
                        .method("POST", body).addHeader("Content-Type", "text/plain").build();
                // The IP is stored before the subscribe call, so it is kept even when that call
                // fails.
                userConfig.dnsPublicIpAddress = publicIpModel.ip;
                // execute blocks until the server answers, and try-with-resources closes the
                // response afterwards.
                try (Response subscribeResponse = new OkHttpClient().newCall(request).execute()) {
                    if (subscribeResponse.body() != null) {
                        JSONObject responseObj = new JSONObject(subscribeResponse.body().string());
                        // Only a Status of "Successfully", in any letter case, marks the
                        // subscription. Any other answer leaves isSubscribed and subscribedPlan
                        // unchanged.
                        if (responseObj.has("Status") && responseObj.getString("Status").equalsIgnoreCase("Successfully")) {
                            userConfig.isSubscribed = true;
                            userConfig.subscribedPlan = time;
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onSuccess() {
            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }
            // userConfig is saved without checking isSubscribed; that flag records whether the
            // subscribe succeeded.
            MyApplication.setCurrentDns(userConfig);
            AppState.isVpnRequested = false;
            Intent intent = new Intent(context, ActiveDNSActivity.class);
            // CLEAR_TASK with NEW_TASK drops every activity in the task, so Back from the active
            // screen does not return here.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
        }

        @Override
        public void onError(String message, int errorCode) {
            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }
            // The screen and userConfig's server stay as they are, so another server can be tried.
            ToastUtils.showInfoToast(context, message);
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

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_premium_dns);

        // Set first, because the adapter below and ipCallback both need it.
        context = this;
        backIcon = findViewById(R.id.iv_back);
        menuBarIcon = findViewById(R.id.iv_menu_bar);
        menuBarIcon.setVisibility(View.GONE);
        headerText = findViewById(R.id.txt_header);
        headerText.setText(getResources().getString(R.string.premium_dns));
        serverList = findViewById(R.id.rv_premium_dns);
        backIcon.setVisibility(View.VISIBLE);

        backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Analytics.trackEvent(getString(R.string.str_back_clicked));
                backHandler.handleBack();
            }
        });

        // With the VPN off, activeDns stays null, activeDnsName becomes empty and no row is marked
        // active.
        if (AppState.isConnected) {
            activeDns = MyApplication.getCurrentDns();
        }
        List<Object> servers = new ArrayList<>();
        List<Drawable> icons = new ArrayList<>();
        // A missing config or server list leaves both lists empty, which gives an empty screen.
        if (remoteConfig != null && remoteConfig.privateDnsUrls != null) {
            for (RemoteConfigModel.PrivateDnsUrlModel server : remoteConfig.privateDnsUrls) {
                servers.add(server);
                // icons stays index-parallel with servers, with one premium icon per server.
                icons.add(getResources().getDrawable(R.drawable.ic_premium));
            }
        }
        String activeDnsName = activeDns != null && activeDns.dnsTitle != null ? activeDns.dnsTitle : "";
        // The holder gives the adapter's listeners access to this activity.
        serverIpAdapter = new ServerIpAdapter(context, servers, icons, activeDnsName, new PremiumDnsActivityHolder(this));
        serverList.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        serverList.setAdapter(serverIpAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // A shown rewarded ad is used up, so a fresh one is asked for on every resume; the lock
        // icons follow the access time, which the ad may have extended.
        RewardedAd.load(context, remoteConfig != null ? remoteConfig.adRewardAdId1 : null,
                new AdRequest.Builder().build(), new AdLoadCallback(this));
        serverIpAdapter.notifyDataSetChanged();
    }

    /**
     * Static so that callers such as PostDeactivateRunnable need only the activity. The public IP
     * lookup's answer goes to ipCallback, which does the subscribe and the save.
     */
    public static void checkPublicIp(PremiumDNSActivity activity) {
        new HttpRequestTask(activity.context, 11011, "https://checkip.justwatch.com/", null, activity.ipCallback).execute();
    }
}
