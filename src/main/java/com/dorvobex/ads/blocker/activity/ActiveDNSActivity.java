/*
 * Drives the main ad-blocking screen: it shows the chosen DNS server and the remaining free-access
 * time, and turns the DNS VPN on and off. Activation sets AppState.isActivate and then runs a
 * chain of steps. A public-IP lookup is posted to the server's unsubscribe endpoint. A second
 * lookup is posted, with the remaining time, to the subscribe endpoint. Finally createVPN asks for
 * VPN consent and starts DNSServices. FreeAccessServices broadcasts the countdown; the receiver
 * updates the clock and deactivates at zero, while shared state lives in static AppState flags and
 * MyApplication.
 */
package com.dorvobex.ads.blocker.activity;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.VpnService;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.microsoft.appcenter.analytics.Analytics;
import com.dorvobex.ads.blocker.R;
import com.dorvobex.ads.blocker.app.MyApplication;
import com.dorvobex.ads.blocker.nativeTemplate.TemplateView;
import com.dorvobex.ads.blocker.services.AlarmServices;
import com.dorvobex.ads.blocker.services.DNSServices;
import com.dorvobex.ads.blocker.services.FreeAccessServices;
import com.dorvobex.ads.blocker.views.RippleBackground;
import com.dorvobex.ads.blocker.app.ui.listeners.PopupMenuActionHandler;

import app.ads.blocker.core.ui.BaseActivity;
import app.ui.listeners.NoAccessClickListener;
import app.ui.listeners.AboutCloseListener;
import app.ui.listeners.ConfirmCallbackImpl;
import app.ui.listeners.DnsPickerListener;
import app.ui.listeners.RewardWatchListener;
import app.ui.listeners.RewardCloseListener;
import app.ui.listeners.StopVibrationRunnable;
import app.dns.menu.PopupMenuAdapter;
import app.http.HttpRequestTask;
import app.dns.model.CurrentDnsModel;
import app.dns.model.PublicDnsModel;
import app.dns.model.RemoteConfigModel;
import app.ads.custom.DialogUtils;
import app.ads.custom.AppState;
import app.ads.custom.CustomAds;
import app.ads.custom.LayoutHideListener;
import app.ads.custom.ShowActiveDialogClickListener;
import app.ads.custom.FinishAffinityClickListener;
import app.ads.custom.DialogCancelClickListener;
import app.ads.custom.TemplateAdListener;
import app.ads.custom.ToastUtils;
import app.ads.custom.DismissDialogListener;
import app.ads.custom.DismissOnCallbackListener;
import app.ads.custom.NoOpDialogDismissListener;
import app.ads.custom.NoOpDialogListener;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Views and state are public fields, written both from static helpers that take the activity as an
 * argument and from anonymous listeners. The static flag AppState.isActivate is the on/off switch
 * that nearly every path reads or writes.
 */
public class ActiveDNSActivity extends BaseActivity {

    public final String tag = ActiveDNSActivity.class.getSimpleName();
    public ImageView menuIcon, reloadDnsIcon, headerLogo, backButton;
    public LinearLayout dnsLayout, activateLayout, deactivateLayout;
    public RippleBackground activateRipple, deactivateRipple;
    public ConstraintLayout bottomLayout;
    public Dialog aboutDialog;
    public boolean initialized = false;
    public TextView primaryDnsText, secondaryDnsText;
    public Context context;
    public TextView remainingTimeText, dnsTitleText;
    public FreeAccessServices mService;
    public FrameLayout adContainer;
    /**
     * Both models are read once, when the activity object is constructed. onResume reads dnsModel
     * again; remoteConfigModel is never refreshed, so later changes to the remote config are not
     * seen here.
     */
    public RemoteConfigModel remoteConfigModel = MyApplication.getRemoteConfig();
    public CurrentDnsModel dnsModel = MyApplication.getCurrentDns();
    /**
     * The popup is kept in a field so that a second tap on the menu icon dismisses the earlier
     * popup before building a new one.
     */
    public PopupWindow popupWindow;
    public Dialog dialog;
    /**
     * This field is shared and overwritten: createVPN stores a FreeAccessServices intent and
     * showReward stores an AlarmServices intent, so it holds whichever of the two ran last.
     */
    public Intent intent;
    /**
     * This posts the public IP and the remaining free time as text to the chosen DNS server.
     * onSuccess then sets up the VPN.
     */
    public HttpRequestTask.Callback accessTimeCallback = new HttpRequestTask.Callback() {
        @Override
        public void onError(final String message, int errorCode) {
            // This callback serves the second public-IP lookup, so a failure there is shown as a
            // toast. The matching onError in ipCallback does nothing.
            ToastUtils.showInfoToast(context, message);
        }

        @SuppressLint("LongLogTag")
        @Override
        public void onResponse(String str) {
            if (str != null) {
                // A missing remote config, or a null or empty private server list, ends this step
                // without posting anything to any server.
                if (remoteConfigModel == null) {
                    return;
                }
                if (remoteConfigModel.privateDnsUrls == null) {
                    return;
                } else if (remoteConfigModel.privateDnsUrls.isEmpty()) {
                    return;
                }
                try {
                    JSONObject jSONObject = new JSONObject(str);
                    // The lookup response is parsed into a JSONObject and then into PublicDnsModel
                    // through Gson. Only its ip field is used afterwards.
                    PublicDnsModel publicIpModel = new Gson().fromJson(jSONObject.toString(), PublicDnsModel.class);
                    String url = "";
                    // The current DNS's primary IP is used only when that DNS is private and its
                    // IP is non-empty. In every other case, including a null dnsModel or a public
                    // DNS, the first configured private server's serverIp is used.
                    if (dnsModel != null && !dnsModel.isPublic && dnsModel.dnsPrimaryIp != null && !dnsModel.dnsPrimaryIp.isEmpty()) {
                        String ipv4Address = dnsModel.dnsPrimaryIp;
                        url = DialogUtils.buildSubscribeUrl(ipv4Address);
                    } else {
                        String ipv4Address = remoteConfigModel.privateDnsUrls.get(0).serverIp;
                        url = DialogUtils.buildSubscribeUrl(ipv4Address);
                    }

                    OkHttpClient client = new OkHttpClient();
                    // A fresh client is built on every call; newBuilder().build() produces a
                    // client with the same default settings.
                    client = client.newBuilder().build();
                    try {
                        JSONObject postdata = new JSONObject();
                        postdata.put("IP", publicIpModel.ip);

                        // Remaining free access time as readable text
                        String time;
                        // A stored access time of zero is not computed; it is reported with the
                        // fixed one-minute string instead.
                        if (MyApplication.getInstance().getPrefsManager().getAccessTime() != 0) {
                            // The stored time is treated as milliseconds. For example, 5,400,000
                            // ms gives 90 minutes and 1 hour. Because 1 % 24 is non-zero and 90 %
                            // 60 is 30, the third branch is taken and the text reads "1 hours 30
                            // minutes", using the string resources.
                            long remainingMin = MyApplication.getInstance().getPrefsManager().getAccessTime() / 1000 / 60;
                            long remainingHour = remainingMin / 60;
                            // Worked cases: 30 minutes gives hour 0 and minute 30, so only minutes
                            // are shown. 120 minutes gives minute 0, so only "2" hours are shown.
                            // The hour part wraps modulo 24, so 25 hours is reported as 1 hour.
                            if (remainingHour % 24 == 0 && remainingMin % 60 != 0) {
                                time = remainingMin % 60 + " " + getString(R.string.str_minutes);
                            } else if (remainingHour % 24 != 0 && remainingMin % 60 == 0) {
                                time = remainingHour % 24 + " " + getString(R.string.str_hours);
                            } else {
                                time = remainingHour % 24 + " " + getString(R.string.str_hours) + " "
                                        + remainingMin % 60 + " " + getString(R.string.str_minutes);
                            }
                        } else {
                            time = getString(R.string.str_1_minutes);
                        }
                        postdata.put("Time", time);

                        // The payload is JSON text with the keys IP and Time, but it is sent with
                        // a text/plain media type and a matching Content-Type header.
                        RequestBody body = RequestBody.create(MediaType.parse("text/plain"), postdata.toString());
                        Request request = new Request.Builder().url(url).method("POST", body).addHeader("Content-Type", "text/plain").build();
                        Response response = null;
                        try {
                            // OkHttp's execute() blocks the calling thread until the response
                            // arrives. An IOException, such as an unreachable server or a timeout,
                            // is only printed, and the chain continues with whatever the callback
                            // contract does next.
                            response = client.newCall(request).execute();
                            // In OkHttp, networkResponse() is non-null only when the response came
                            // over the network rather than purely from a cache.
                            if (response.networkResponse() != null) {
                                if (response.body() == null) {
                                    return;
                                }
                                String responseStr = response.body().string();
                                JSONObject responseObj = new JSONObject(responseStr);
                                if (responseObj.has("Status")) {
                                    String statusStr = responseObj.getString("Status");
                                    if (statusStr.equalsIgnoreCase("Successfully")) {
                                        statusStr = responseObj.getString("Status");
                                    }
                                }
                            }
                            // Closing the response releases its connection back to the client.
                            response.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    } catch (JSONException ex) {
                        ex.printStackTrace();
                    }
                } catch (JSONException ex) {
                    ex.printStackTrace();
                }
            }
        }

        @SuppressLint("StaticFieldLeak")
        @Override
        public void onSuccess() {
            // isActivate is checked again because the deactivate button, a cancelled consent or an
            // expired timer can clear it while the requests are in flight. When it is cleared, no
            // VPN is created.
            if (AppState.isActivate) {
                ActiveDNSActivity.createVpnFor(ActiveDNSActivity.this);
            }
        }

        @Override
        public void onStart() {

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
     * This receiver handles the countdown broadcasts sent with FreeAccessServices.accessAction.
     * onResume registers it when the screen is active, and createVPN registers it as well.
     */
    public BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            ActiveDNSActivity.handleTimeBroadcast(ActiveDNSActivity.this, intent);
        }
    };

    /**
     * This is the first stage of activation. The public IP is posted to the server's unsubscribe
     * endpoint, and onSuccess then starts the lookup that leads to the subscribe post.
     */
    public HttpRequestTask.Callback ipCallback = new HttpRequestTask.Callback() {
        @SuppressLint("StaticFieldLeak")
        @Override
        public void onSuccess() {
            // The second lookup uses the same URL and request code as the first. Its result goes
            // to accessTimeCallback.
            new HttpRequestTask(context, 11011, "https://checkip.justwatch.com/", null, accessTimeCallback).execute();
        }

        @SuppressLint("LongLogTag")
        @Override
        public void onResponse(String str) {
            if (str != null) {
                try {
                    JSONObject jSONObject = new JSONObject(str);
                    PublicDnsModel publicIpModel = new Gson().fromJson(jSONObject.toString(), PublicDnsModel.class);
                    if (remoteConfigModel == null) {
                        return;
                    }
                    String ipv4Address = "";
                    String url = "";
                    if (remoteConfigModel.privateDnsUrls == null) {
                        return;
                    } else if (remoteConfigModel.privateDnsUrls.isEmpty()) {
                        return;
                    }

                    if (dnsModel != null && !dnsModel.isPublic && dnsModel.dnsPrimaryIp != null && !dnsModel.dnsPrimaryIp.isEmpty()) {
                        ipv4Address = dnsModel.dnsPrimaryIp;
                        // The unsubscribe URL is built inline as plain http on port 8000. The
                        // subscribe URL, by contrast, comes from DialogUtils.buildSubscribeUrl.
                        // Both URLs are built for the same server choice.
                        url = "http://" + ipv4Address + ":8000/unsubscribe";
                    } else {
                        ipv4Address = remoteConfigModel.privateDnsUrls.get(0).serverIp;
                        url = "http://" + ipv4Address + ":8000/unsubscribe";
                    }

                    OkHttpClient client = new OkHttpClient();
                    client = client.newBuilder().build();
                    try {
                        JSONObject postdata = new JSONObject();
                        // Only the IP is posted here; no time value is sent to unsubscribe.
                        postdata.put("IP", publicIpModel.ip);

                        RequestBody body = RequestBody.create(MediaType.parse("text/plain"), postdata.toString());
                        Request request = new Request.Builder().url(url).method("POST", body).addHeader("Content-Type", "text/plain").build();
                        Response response = null;
                        try {
                            response = client.newCall(request).execute();
                            if (response.networkResponse() != null) {
                                if (response.body() == null) {
                                    return;
                                }
                                String responseStr = response.body().string();
                                new JSONObject(responseStr).has("Status");
                            }
                            response.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    } catch (JSONException ex) {
                        ex.printStackTrace();
                    }
                } catch (JSONException ex) {
                    ex.printStackTrace();
                }
            }
        }

        // Errors from the first lookup are discarded, with no toast and no change to the UI.
        @Override
        public void onError(final String message, int errorCode) {
        }

        @Override
        public void onStart() {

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
     * This is the entry point of the activation chain. 11011 is passed through as
     * HttpRequestTask's request code.
     */
    public static void checkIpAndUnsubscribe(ActiveDNSActivity activity) {
        new HttpRequestTask(activity.context, 11011, "https://checkip.justwatch.com/", null, activity.ipCallback).execute();
    }

    public static void showAbout(ActiveDNSActivity activity) {
        // The dialog is kept on the activity's aboutDialog field. Because it is not cancelable,
        // the back key does not close it and only the close button listener can.
        activity.aboutDialog = new Dialog(activity.context, R.style.ThemeDialog);
        activity.aboutDialog.setContentView(R.layout.about_dialog);
        activity.aboutDialog.setCancelable(false);
        TextView txtDescription, txtDeveloped, txtName;
        Button btnClose;
        TemplateView templateView;
        txtDescription = activity.aboutDialog.findViewById(R.id.text_description);
        txtDeveloped = activity.aboutDialog.findViewById(R.id.text_developed);
        txtName = activity.aboutDialog.findViewById(R.id.text_name);
        btnClose = activity.aboutDialog.findViewById(R.id.btn_close);
        templateView = activity.aboutDialog.findViewById(R.id.my_template);
        // A native ad is requested for the dialog's template view, with TemplateAdListener bound
        // to that view.
        CustomAds.Manager.getInstance().loadNativeAd(activity, new TemplateAdListener(templateView));
        RemoteConfigModel remoteConfig = MyApplication.getRemoteConfig();
        if (remoteConfig != null && remoteConfig.aboutModel != null) {
            // Prefixing with "" turns a null field into the literal text "null" instead of
            // throwing. The "-" fallback applies only when the config or its aboutModel is
            // missing.
            txtDescription.setText("" + remoteConfig.aboutModel.description);
            txtDeveloped.setText("" + remoteConfig.aboutModel.developedBy);
            txtName.setText("" + remoteConfig.aboutModel.appName);
        } else {
            txtDescription.setText("-");
            txtDeveloped.setText("-");
            txtName.setText("-");
        }
        btnClose.setOnClickListener(new AboutCloseListener(activity));
        // The dialog window is stretched to fill the screen in both directions.
        activity.aboutDialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        activity.aboutDialog.show();
    }

    public static void shareApplication(ActiveDNSActivity activity) {
        try {
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("text/plain");
            share.putExtra(Intent.EXTRA_SUBJECT, activity.getResources().getString(R.string.app_name));
            // Two newlines are appended after the store link in the shared text.
            String someStringHere = "\n";
            share.putExtra(
                    Intent.EXTRA_TEXT,
                    activity.getString(R.string.str_let_me_recommend_you_thi_application)
                            + "https://play.google.com/store/apps/details?id=com.dorvobex.ads.blocker"
                            + someStringHere + someStringHere);
            activity.startActivity(Intent.createChooser(share, activity.getString(R.string.str_choose_one)));
        } catch (Exception e) {
            // Sharing is optional; failures are ignored
        }
    }

    public static void showReward(ActiveDNSActivity activity) {
        // An active session is stopped first through stopFreeAccess. That halts the timer and the
        // service, marks the service destroyed and leaves isActivate set.
        if (AppState.isActivate) {
            activity.stopFreeAccess();
        }
        Dialog dialog = new Dialog(activity.context, R.style.ThemeDialog);
        dialog.setContentView(R.layout.dialog_rewards);
        dialog.setCancelable(false);
        final ImageView imgClose = dialog.findViewById(R.id.iv_close_reward);
        final TextView txtRemaining = dialog.findViewById(R.id.txt_remaining_time);
        Button btnActivate = dialog.findViewById(R.id.btn_watch_video);

        // For example, 9,000,000 ms gives 150 minutes and 2 hours, so the two parts passed to
        // formatTwoDigits are 2 and 30. Hours wrap modulo 24.
        long remainingmin = MyApplication.getInstance().getPrefsManager().getAccessTime() / 1000 / 60;
        long remaininghour = remainingmin / 60;
        txtRemaining.setText("" + ToastUtils.formatTwoDigits(remaininghour % 24) + " " + activity.getString(R.string.str_hr) + " " + ToastUtils.formatTwoDigits(remainingmin % 60) + " " + activity.getString(R.string.str_min_remaining));

        // Both buttons receive the activity and the dialog; closing and watching the reward video
        // are handled by those listener classes.
        imgClose.setOnClickListener(new RewardCloseListener(activity, dialog));
        activity.intent = new Intent(activity, AlarmServices.class);
        btnActivate.setOnClickListener(new RewardWatchListener(activity, dialog));
        dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        dialog.show();
    }

    public static void showDnsPicker(ActiveDNSActivity activity) {
        // The picker opens only through DnsPickerListener, after the interstitial flow finishes.
        CustomAds.Manager.getInstance().showInterstitial(activity, true, new DnsPickerListener(activity));
    }

    public static void showNoAccessDialog(ActiveDNSActivity activity) {
        Dialog dialog = new Dialog(activity, R.style.ThemeDialog);
        dialog.setContentView(R.layout.no_access_dialog);
        dialog.setCancelable(false);
        final Button btnCancel = dialog.findViewById(R.id.btn_cancel);
        ImageView imgReward = dialog.findViewById(R.id.iv_add_free_time);
        // Integer.valueOf boxes the raw resource ID, so Glide loads it as a resource rather than
        // as a model of another type.
        Glide.with(activity).load(Integer.valueOf(R.raw.ic_sad_emoji)).into(imgReward);
        btnCancel.setOnClickListener(new NoAccessClickListener(activity, dialog));
        dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        dialog.show();
    }

    /**
     * Callers set AppState.isActivate to true before calling this, so the first branch is the
     * normal path. The else branch puts the UI back in the inactive state and shows a generic
     * error toast.
     */
    @SuppressLint("StaticFieldLeak")
    public void activateApp() {
        if (AppState.isActivate) {
            // The VPN is set up at the end of the lookup, unsubscribe and time report chain.
            ActiveDNSActivity.checkIpAndUnsubscribe(this);
        } else {
            activateRipple.setVisibility(View.VISIBLE);
            deactivateRipple.setVisibility(View.GONE);
            if (!activateRipple.animationRunning) {
                activateRipple.startRipples();
            }
            ToastUtils.showInfoToast(context, getResources().getString(R.string.str_something_went_wrong));
        }
    }

    @SuppressLint({"NewApi", "SetTextI18n", "UseCompatLoadingForDrawables"})
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        // The layout must be set before any findViewById call below, or every lookup returns null.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_active);
        context = this;
        menuIcon = findViewById(R.id.iv_menu_bar);
        dnsLayout = findViewById(R.id.dns_layout);
        activateRipple = findViewById(R.id.content_activate);
        deactivateRipple = findViewById(R.id.content_deactivate);
        primaryDnsText = findViewById(R.id.txt_primary_dns);
        secondaryDnsText = findViewById(R.id.txt_secondary_dns);
        bottomLayout = findViewById(R.id.bottom_layout);
        remainingTimeText = findViewById(R.id.txt_remaining_time_for_free_access);
        dnsTitleText = findViewById(R.id.text_dns_title);
        adContainer = findViewById(R.id.adContentView);
        reloadDnsIcon = findViewById(R.id.iv_reload_dns);
        backButton = findViewById(R.id.iv_back);
        // On this screen the back arrow is hidden and the menu icon is shown in its place.
        backButton.setVisibility(View.GONE);
        activateLayout = findViewById(R.id.activate_layout);
        deactivateLayout = findViewById(R.id.deactivate_layout);
        headerLogo = findViewById(R.id.header_logo);
        menuIcon.setVisibility(View.VISIBLE);


        menuIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.trackEvent(getResources().getString(R.string.str_menu_clicked));
                if (popupWindow != null) {
                    // Any popup still showing is dismissed so that only one is on screen at a
                    // time.
                    popupWindow.dismiss();
                }
                LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                View popupView = inflater.inflate(R.layout.layout_popup_player, null);

                RecyclerView recyclerPopupMenu = (RecyclerView) popupView.findViewById(R.id.recycler_popup);
                recyclerPopupMenu.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
                popupWindow = new PopupWindow(popupView, (int) (getResources().getDimension(R.dimen.popup_dialog_width)), LinearLayout.LayoutParams.WRAP_CONTENT, true);

                ArrayList<String> list = new ArrayList<>();
                list.add(getResources().getString(R.string.about));
                list.add(getResources().getString(R.string.share));
                list.add(getResources().getString(R.string.help));
                popupView.requestFocus();
                popupWindow.setFocusable(true);
                // The adapter and PopupMenuActionHandler receive the same list, in the order
                // About, Share, Help.
                PopupMenuAdapter gameMenuAdapter = new PopupMenuAdapter(context, list, new PopupMenuActionHandler(ActiveDNSActivity.this, list));
                recyclerPopupMenu.setAdapter(gameMenuAdapter);
                if (popupWindow != null) {
                    // The popup is anchored at the icon's left edge, just below its bottom, using
                    // the rectangle from ToastUtils.getViewRect.
                    popupWindow.showAtLocation(v, Gravity.TOP | Gravity.LEFT, ToastUtils.getViewRect(v).left, ToastUtils.getViewRect(v).bottom);
                }

            }
        });

        // Auto-connect fires only when four things hold: the AppState flag, the stored
        // KEY_AUTO_CONNECT preference, an inactive session and a selected DNS. onDestroy clears
        // isAutoConnect, so a later onCreate does not auto-connect again unless something sets it.
        if (AppState.isAutoConnect && MyApplication.getInstance().getPrefsManager().localPrefs.getBoolean("KEY_AUTO_CONNECT", false) && !AppState.isActivate && dnsModel != null) {
            // The flag must be set before activateApp runs; otherwise activateApp takes its
            // failure branch.
            AppState.isActivate = true;
            deactivateRipple.setVisibility(View.VISIBLE);
            activateRipple.setVisibility(View.GONE);
            if (!deactivateRipple.animationRunning) {
                deactivateRipple.startRipples();
            }
            if (dnsModel != null) {
                activateApp();
            }
        }

        // For example, 3,725,000 ms gives 3725 seconds, 62 minutes and 1 hour, so the parts are 1,
        // 2 and 5, shown as hours:minutes:seconds.
        long remainingTime = MyApplication.getInstance().getPrefsManager().getAccessTime() / 1000;
        long remainingmin = remainingTime / 60;
        long remaininghour = remainingmin / 60;

        String time = "" + ToastUtils.formatTwoDigits(remaininghour % 24) + ":" + ToastUtils.formatTwoDigits(remainingmin % 60) + ":" + ToastUtils.formatTwoDigits(remainingTime % 60);
        remainingTimeText.setText("" + time);

        if (AppState.isActivate) {
            deactivateRipple.setVisibility(View.VISIBLE);
            activateRipple.setVisibility(View.GONE);
            if (!deactivateRipple.animationRunning) {
                deactivateRipple.startRipples();
            }
            // After stopFreeAccess the session is still marked active but its service is flagged
            // destroyed. In that case the VPN is rebuilt directly, without repeating the server
            // chain.
            if (AppState.isServiceDestroyed) {
                createVPN();
            }
        } else {
            deactivateRipple.setVisibility(View.GONE);
            activateRipple.setVisibility(View.VISIBLE);
            if (!activateRipple.animationRunning) {
                activateRipple.startRipples();
            }
        }
        // The DNS details are filled only when a network is available; offline, only a toast is
        // shown. onResume fills the same views again without checking the network.
        if (DialogUtils.isNetworkAvailable(context)) {
            primaryDnsText.setVisibility(View.VISIBLE);
            secondaryDnsText.setVisibility(View.VISIBLE);
            if (dnsModel != null) {
                dnsTitleText.setText("" + dnsModel.dnsTitle);
                primaryDnsText.setText(getResources().getString(R.string.str_primary_address) + dnsModel.dnsPrimaryIp);
                // An empty secondary address hides its row instead of showing only the label.
                if (!dnsModel.dnsSecondaryIp.equals("")) {
                    secondaryDnsText.setText(getResources().getString(R.string.str_secondary_address) + dnsModel.dnsSecondaryIp);
                } else {
                    secondaryDnsText.setVisibility(View.GONE);
                }
            } else {
                primaryDnsText.setVisibility(View.INVISIBLE);
                secondaryDnsText.setVisibility(View.INVISIBLE);
            }

        } else {
            ToastUtils.showInfoToast(context, getResources().getString(R.string.str_error_no_internet_connection));
        }

        activateLayout.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("UseCompatLoadingForDrawables")
            @Override
            public void onClick(View v) {
                Analytics.trackEvent(getResources().getString(R.string.str_activate_clicked));
                // The title equals the select-DNS string when onResume found no current DNS, so
                // that text doubles as the "nothing selected" marker.
                if (dnsTitleText.getText().toString().equals(getResources().getString(R.string.str_select_dns))) {
                    ToastUtils.showInfoToast(context, context.getResources().getString(R.string.str_please_select_dns));
                } else if (!AppState.isActivate && (MyApplication.getInstance().getPrefsManager().getAccessTime() != 0 || dnsModel.isPublic)) {
                    AppState.isActivate = true;
                    deactivateRipple.setVisibility(View.VISIBLE);
                    activateRipple.setVisibility(View.GONE);
                    if (activateRipple.animationRunning) {
                        activateRipple.stopRipples();
                    }
                    if (!deactivateRipple.animationRunning) {
                        deactivateRipple.startRipples();
                    }
                    ActiveDNSActivity.vibrate(ActiveDNSActivity.this, true);
                    if (dnsModel != null) {
                        activateApp();
                    } else {
                        ToastUtils.showInfoToast(context, getResources().getString(R.string.str_something_went_wrong));
                    }
                } else {
                    // This branch covers every other case, such as an already active session or a
                    // private DNS with no time left, and it opens the reward dialog.
                    ActiveDNSActivity.showReward(ActiveDNSActivity.this);
                }
            }
        });

        deactivateLayout.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("UseCompatLoadingForDrawables")
            @Override
            public void onClick(View v) {
                Analytics.trackEvent(getResources().getString(R.string.str_deactivate_clicked));
                // The UI switches to the inactive state even when no session is active;
                // unregisterApp runs only if the session is active.
                deactivateRipple.setVisibility(View.GONE);
                activateRipple.setVisibility(View.VISIBLE);
                if (deactivateRipple.animationRunning) {
                    deactivateRipple.stopRipples();
                }
                if (!activateRipple.animationRunning) {
                    activateRipple.startRipples();
                }
                ActiveDNSActivity.vibrate(ActiveDNSActivity.this, false);
                if (AppState.isActivate) {
                    unregisterApp();
                }
            }
        });

        dnsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.trackEvent(getString(R.string.str_select_dns_clicked));
                // A running session is stopped before the picker opens. stopFreeAccess leaves
                // isActivate set, so onCreate or createVPN can bring it back.
                if (AppState.connectedDns != null && AppState.isActivate) {
                    ActiveDNSActivity.stopFreeAccessFor(ActiveDNSActivity.this);
                }
                ActiveDNSActivity.showDnsPicker(ActiveDNSActivity.this);
            }
        });

        bottomLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.trackEvent(getString(R.string.str_reward_dialog_clicked));
                // The reward dialog is offered only while AppState.calls is below 4; from 4 upward
                // the no-access dialog is shown instead.
                if (AppState.calls < 4) {
                    ActiveDNSActivity.showReward(ActiveDNSActivity.this);
                } else {
                    ActiveDNSActivity.showNoAccessDialog(ActiveDNSActivity.this);
                }
            }
        });
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onResume() {
        super.onResume();
        // The ad manager is initialised again on every resume, before the interstitial is loaded
        // and the banner and refresh are requested.
        CustomAds.Manager.init(this);
        CustomAds.Manager.getInstance().loadInterstitialAd(this);
        CustomAds.Manager.getInstance().showBanner(adContainer, null, new CustomAds.ErrorCallback() {
            @Override
            public void onComplete() {

            }
        });

        CustomAds.Manager.getInstance().refreshAds(this);
        if (AppState.isActivate) {
            activateRipple.setVisibility(View.GONE);
            deactivateRipple.setVisibility(View.VISIBLE);
            if (!deactivateRipple.animationRunning) {
                deactivateRipple.startRipples();
            }
            // The receiver is registered on resume only for an active session, so the clock
            // resumes updating when the user returns.
            registerReceiver(broadcastReceiver, new IntentFilter(FreeAccessServices.accessAction));
        } else {
            activateRipple.setVisibility(View.VISIBLE);
            deactivateRipple.setVisibility(View.GONE);
            if (!activateRipple.animationRunning) {
                activateRipple.startRipples();
            }

        }
        primaryDnsText.setVisibility(View.VISIBLE);
        secondaryDnsText.setVisibility(View.VISIBLE);
        // The current DNS is read from MyApplication on every resume, replacing the value captured
        // at construction.
        dnsModel = MyApplication.getCurrentDns();
        if (dnsModel != null) {
            dnsTitleText.setText("" + dnsModel.dnsTitle);
            primaryDnsText.setText(getResources().getString(R.string.str_primary_address) + dnsModel.dnsPrimaryIp);
            if (!dnsModel.dnsSecondaryIp.equals("")) {
                secondaryDnsText.setText(getResources().getString(R.string.str_secondary_address) + dnsModel.dnsSecondaryIp);
            } else {
                secondaryDnsText.setVisibility(View.GONE);
            }
        } else {
            primaryDnsText.setVisibility(View.INVISIBLE);
            secondaryDnsText.setVisibility(View.INVISIBLE);
            // The select-DNS string set here is the marker that the activate button compares
            // against.
            dnsTitleText.setText(context.getResources().getString(R.string.str_select_dns));
            // With no DNS selected, the session is forced inactive and the countdown service is
            // stopped.
            AppState.isActivate = false;
            stopService(new Intent(ActiveDNSActivity.this, FreeAccessServices.class));
        }
    }

    /**
     * This marks the service as destroyed, whereas unregisterApp clears the same flag. onCreate
     * relies on that flag to rebuild the VPN. mService is only assigned in createVPN when time
     * remains, so it may be null; the catch covers an unregistered receiver.
     */
    public final void stopFreeAccess() {
        AppState.isServiceDestroyed = true;
        try {
            if (mService != null) {
                mService.stopTimer();
            }
            unregisterReceiver(broadcastReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        ActivityManager manager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        // The scan looks for a process named after the package with "service" appended, kills the
        // first match and stops looking.
        for (ActivityManager.RunningAppProcessInfo service : manager.getRunningAppProcesses()) {
            if (service.processName.equals(getPackageName() + "service")) {
                android.os.Process.killProcess(service.pid);
                break;
            }
        }
        stopService(new Intent(ActiveDNSActivity.this, FreeAccessServices.class));
        // The ACTION_DEACTIVATE broadcast goes to any receiver registered for that action string.
        Intent intent = new Intent("ACTION_DEACTIVATE");
        sendBroadcast(intent);
        CustomAds.Manager.getInstance().refreshAds(this);
    }

    /**
     * A null extras bundle is ignored. A bundle without "Time" reads as 0, which is handled the
     * same way as an expired timer.
     */
    public static void handleTimeBroadcast(ActiveDNSActivity activity, Intent intent) {
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            long remainingTime = intent.getLongExtra("Time", 0);
            if (remainingTime != 0) {
                // The broadcast value is in milliseconds. For example, 61,000 ms gives 61 seconds,
                // 1 minute and 0 hours, so the parts are 0, 1 and 1.
                long seconds = remainingTime / 1000;
                long minutes = seconds / 60;
                long hours = minutes / 60;

                String time = "" + ToastUtils.formatTwoDigits(hours % 24) + ":" + ToastUtils.formatTwoDigits(minutes % 60) + ":" + ToastUtils.formatTwoDigits(seconds % 60);
                activity.remainingTimeText.setText("" + time);
            } else {
                // At zero the clock shows the fixed zero-time string, the session is fully
                // unregistered and the activate ripple is restarted.
                String remainingTimeText1 = activity.getResources().getString(R.string.str_00_00_00);
                activity.remainingTimeText.setText("" + remainingTimeText1);
                activity.unregisterApp();
                activity.deactivateRipple.setVisibility(View.GONE);
                activity.activateRipple.setVisibility(View.VISIBLE);
                if (!activity.activateRipple.animationRunning) {
                    activity.activateRipple.startRipples();
                }
            }
        }
    }

    public static void vibrate(ActiveDNSActivity activity, boolean activating) {
        // The value "vibrator" matches Context.VIBRATOR_SERVICE.
        String VIBRATOR_SERVICE = "vibrator";
        Vibrator v1 = (Vibrator) activity.getSystemService(VIBRATOR_SERVICE);
        // Cancelling first stops any vibration still running from an earlier toggle.
        v1.cancel();
        if (!activating) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Deactivation gives a single 1500 ms pulse.
                v1.vibrate(VibrationEffect.createOneShot(1500, VibrationEffect.DEFAULT_AMPLITUDE));
            } else {
                v1.vibrate(1500);
            }
        } else {
            // The pattern means wait 0 ms, then vibrate 500 ms. A repeat index of 0 loops it from
            // the start until it is cancelled.
            long[] pattern = {0, 500};
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                v1.vibrate(VibrationEffect.createWaveform(pattern, 0));
            } else {
                v1.vibrate(pattern, 0);
            }
            // The repeating pattern is stopped after one second
            new Handler().postDelayed(new StopVibrationRunnable(activity, v1), 1000);
        }
    }

    public static void stopFreeAccessFor(ActiveDNSActivity activity) {
        activity.stopFreeAccess();
    }

    public static void createVpnFor(ActiveDNSActivity activity) {
        activity.createVPN();
    }

    /**
     * The countdown service is started only when free time remains and it is not already running.
     * The receiver and the VPN consent step happen either way, so a public DNS with zero time
     * still gets the VPN.
     */
    public final void createVPN() {
        if (MyApplication.getInstance().getPrefsManager().getAccessTime() != 0) {
            mService = new FreeAccessServices();
            intent = new Intent(this, FreeAccessServices.class);
            if (!DialogUtils.isServiceRunning(context, FreeAccessServices.class)) {
                startService(intent);
            }
        }
        registerReceiver(broadcastReceiver, new IntentFilter(FreeAccessServices.accessAction));

        // VpnService.prepare returns an intent when the user must grant consent and null when
        // consent is already held. With null, onActivityResult is called directly with RESULT_OK,
        // so both paths end in the same handler.
        Intent vpnIntent = VpnService.prepare(ActiveDNSActivity.this);
        if (vpnIntent != null) {
            startActivityForResult(vpnIntent, 0);
        } else {
            onActivityResult(0, RESULT_OK, null);
        }
    }

    /**
     * This is full deactivation. Unlike stopFreeAccess, it clears isActivate and
     * isServiceDestroyed, so no later onCreate rebuilds the VPN, and it does not stop mService's
     * timer.
     */
    public final void unregisterApp() {

        try {
            // unregisterReceiver throws IllegalArgumentException when the receiver is not
            // registered, which is why the call is wrapped.
            unregisterReceiver(broadcastReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        AppState.isServiceDestroyed = false;
        AppState.isActivate = false;
        ActivityManager manager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo service : manager.getRunningAppProcesses()) {
            if (service.processName.equals(getPackageName() + "service")) {
                android.os.Process.killProcess(service.pid);
                break;
            }
        }
        stopService(new Intent(ActiveDNSActivity.this, FreeAccessServices.class));
        Intent intent = new Intent("ACTION_DEACTIVATE");
        sendBroadcast(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        if (resultCode == RESULT_OK) {
            final Intent i = new Intent(context, DNSServices.class);
            // The current DNS model is handed to DNSServices as an intent extra under the key
            // DNSModelIntent.
            i.putExtra("DNSModelIntent", dnsModel);
            startService(i);
        } else if (resultCode == RESULT_CANCELED) {
            // A refused consent undoes the activation flag and shows the activate state again.
            AppState.isActivate = false;
            activateRipple.setVisibility(View.VISIBLE);
            deactivateRipple.setVisibility(View.GONE);
            // The ripple animation restarts after a 5 second delay, and only if it is not already
            // running.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!activateRipple.animationRunning) {
                        activateRipple.startRipples();
                    }
                }

            }, 5000);
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // Back does not finish the activity directly. It shows an interstitial, and the exit
        // dialog is built in the dismiss callback.
        CustomAds.Manager.getInstance().showInterstitial(this, true, new CustomAds.DismissCallback() {
            @Override
            public void onDismissed() {
                Context context = ActiveDNSActivity.this.context;
                final Dialog exitDialog;
                final ConfirmCallbackImpl exitListener = new ConfirmCallbackImpl(ActiveDNSActivity.this);

                exitDialog = new Dialog(context, R.style.ThemeDialog);
                exitDialog.setContentView(R.layout.dialog_exit_new);
                exitDialog.setCancelable(false);
                TextView rateLayout = exitDialog.findViewById(R.id.btn_rate_layout);
                TextView yesTextView = exitDialog.findViewById(R.id.dialog_text_yes);
                TextView noTextView = exitDialog.findViewById(R.id.dialog_text_no);


                ImageView gifImage = exitDialog.findViewById(R.id.ic_exit_image);
                // asGif() makes Glide decode the raw resource as an animated GIF.
                Glide.with(context).asGif().load(Integer.valueOf(R.raw.ic_exit)).into(gifImage);

                FrameLayout frameContentView = exitDialog.findViewById(R.id.adContentView);
                // The banner is shown inside the dialog's own ad container, with
                // LayoutHideListener bound to that container.
                CustomAds.Manager.getInstance().showBanner(frameContentView, null, new LayoutHideListener(frameContentView));
                f.c.a.i_2.a ratingBuilder = new f.c.a.i_2.a(context);
                ratingBuilder.v = context.getResources().getDrawable(R.drawable.app_icon);
                ratingBuilder.b = context.getResources().getString(R.string.str_how_was_your_experience_with_us);
                ratingBuilder.l = R.color.black;
                ratingBuilder.c = context.getResources().getString(R.string.str_not_now);
                ratingBuilder.j = R.color.white;
                ratingBuilder.p = R.color.colorPrimary;
                ratingBuilder.f_3 = context.getResources().getString(R.string.str_submit_feedback);
                ratingBuilder.i = context.getResources().getString(R.string.str_where_we_can_improve);
                ratingBuilder.g = context.getResources().getString(R.string.str_submit);
                ratingBuilder.h = context.getResources().getString(R.string.str_cancel);
                ratingBuilder.m = R.color.colorPrimary;
                ratingBuilder.e = "https://play.google.com/store/apps/details?id=com.dorvobex.ads.blocker";
                ratingBuilder.r = new DismissDialogListener();
                ratingBuilder.s = new DismissOnCallbackListener();
                ratingBuilder.u = new NoOpDialogDismissListener();
                ratingBuilder.t = new NoOpDialogListener();
                // DialogUtils.activeDialog is a static field, replaced on every back press.
                DialogUtils.activeDialog = new f.c.a.i_2(ratingBuilder.a_4, ratingBuilder);
                rateLayout.setOnClickListener(new ShowActiveDialogClickListener());
                yesTextView.setOnClickListener(new FinishAffinityClickListener(context));
                // Yes gets FinishAffinityClickListener with the context; No gets
                // DialogCancelClickListener with the dialog and exitListener.
                noTextView.setOnClickListener(new DialogCancelClickListener(exitDialog, exitListener));
                exitDialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                exitDialog.show();
            }
        });

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Destroying the screen stops the countdown service and clears isAutoConnect. The receiver
        // is unregistered inside a try, because it is registered only on some paths.
        stopService(new Intent(ActiveDNSActivity.this, FreeAccessServices.class));
        AppState.isAutoConnect = false;
        try {
            unregisterReceiver(broadcastReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();

    }
}
