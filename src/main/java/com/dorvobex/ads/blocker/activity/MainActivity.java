/*
 * Home screen: it lists three menu rows (DNS status, public DNS, premium DNS) through
 * MainMenuAdapter, and MenuItemHandler receives the row clicks. The list is kept in step with the
 * connection in two ways: a static timer listener, registered only while connected, redraws it
 * when the remaining time reaches zero, and onResume redraws it whenever the service is
 * disconnected. dnsCallback drives the request for the DNS list. onResponse stores each returned
 * entry, and onSuccess clears the saved current DNS when it is public and its title is no longer
 * listed. If the service is connected at that point, onSuccess stops it through deactivateService.
 * A native ad and a rewarded ad are requested on every resume.
 */
package com.dorvobex.ads.blocker.activity;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.microsoft.appcenter.analytics.Analytics;
import com.dorvobex.ads.blocker.R;
import com.dorvobex.ads.blocker.app.MyApplication;
import com.dorvobex.ads.blocker.nativeTemplate.TemplateView;
import com.dorvobex.ads.blocker.services.FreeAccessServices;

import app.ads.blocker.core.ui.BaseActivity;
import app.blocker.dns.core.ui.RefreshDnsListener;
import app.dns.menu.MainMenuAdapter;
import app.dns.model.CurrentDnsModel;
import app.dns.model.DnsApiModel;
import app.dns.model.MenuItemModel;
import app.dns.model.ParcelableModel;
import app.dns.model.RemoteConfigModel;
import app.ads.custom.AppState;
import app.ads.custom.CustomAds;
import app.ads.custom.DialogUtils;
import app.ads.custom.ToastUtils;
import ads.storage.DomainStore;
import ads.style.TemplateStyle;
import app.http.HttpRequestTask;

import okhttp3.RequestBody;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends BaseActivity {


    public TemplateView nativeAdView;
    public MainMenuAdapter menuAdapter;
    public ConstraintLayout homeListLayout, activatedLayout;
    public RecyclerView menuList;
    public List<ParcelableModel> CardEntries;
    public ImageView backIcon, menuBarIcon, reloadIcon;
    @SuppressLint("StaticFieldLeak")
    public Context context;
    public String selectedDnsName = "";
    public boolean isPremium = false;
    /**
     * Read when the activity object is built, before onCreate runs.
     */
    public RemoteConfigModel appRepository = MyApplication.getRemoteConfig();

    @SuppressLint("StaticFieldLeak")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        context = this;
        nativeAdView = findViewById(R.id.my_template);
        backIcon = findViewById(R.id.iv_back);
        menuBarIcon = findViewById(R.id.iv_menu_bar);
        menuBarIcon.setVisibility(View.GONE);
        reloadIcon = findViewById(R.id.iv_reload_dns);
        reloadIcon.setVisibility(View.VISIBLE);
        homeListLayout = findViewById(R.id.home_list_layout);
        activatedLayout = findViewById(R.id.main_activated_layout);
        menuList = findViewById(R.id.menu_list_rcy);


        backIcon.setVisibility(View.VISIBLE);

        // The listener is installed only if the service is connected when the screen is created.
        // It lives in a static field, so it must be cleared in onDestroy.
        if (AppState.isConnected) {
            FreeAccessServices.tickListener = new FreeAccessServices.TickListener() {
                @Override
                public void onTick(long remTime) {
                    // Only the final tick, with zero time left, triggers a redraw. Earlier ticks
                    // are ignored.
                    if (remTime == 0L) {
                        if (menuAdapter != null) {
                            // The timer ticks on its own thread; the menu is redrawn on the UI thread.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    menuAdapter.notifyDataSetChanged();
                                }
                            });
                        }
                    }
                }
            };
        }

        reloadIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Analytics.trackEvent(getString(R.string.str_reload_dns_clicked));
                // RefreshDnsListener is given this activity, and the dialog is built on the same
                // context.
                DialogUtils.showCommonDialog(context, getResources().getDrawable(R.drawable.ic_refresh_white), getResources().getString(R.string.str_refresh_dns), new RefreshDnsListener(MainActivity.this));
            }
        });

        backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Analytics.trackEvent(getString(R.string.str_back_clicked));
                backHandler.handleBack();
            }
        });

        // Rows appear in the order they are added: SETTINGS, DNS, FAMILY. menuName is the fixed
        // key for each row, while menuDisplayName is the localized label shown to the user.
        CardEntries = new ArrayList<>();
        String settingsTitle = getResources().getString(R.string.dns_status);
        MenuItemModel settingsItem = new MenuItemModel();
        settingsItem.menuIcon = R.drawable.ic_settings;
        settingsItem.menuRequired = null;
        settingsItem.menuDisplayName = settingsTitle;
        settingsItem.menuName = "SETTINGS";
        CardEntries.add(settingsItem);
        String publicDnsTitle = getResources().getString(R.string.public_dns);
        MenuItemModel publicDnsItem = new MenuItemModel();
        publicDnsItem.menuIcon = R.drawable.ic_servers;
        publicDnsItem.menuRequired = null;
        publicDnsItem.menuDisplayName = publicDnsTitle;
        publicDnsItem.menuName = "DNS";
        CardEntries.add(publicDnsItem);
        String premiumDnsTitle = getResources().getString(R.string.premium_dns);
        MenuItemModel premiumDnsItem = new MenuItemModel();
        premiumDnsItem.menuIcon = R.drawable.ic_premium;
        premiumDnsItem.menuRequired = null;
        premiumDnsItem.menuDisplayName = premiumDnsTitle;
        premiumDnsItem.menuName = "FAMILY";
        CardEntries.add(premiumDnsItem);
        CurrentDnsModel curr = MyApplication.getCurrentDns();
        if (curr != null) {
            // A current DNS with isPublic false is labelled premium. With no current DNS the name
            // stays "" and isPremium stays false.
            selectedDnsName = curr.isPublic ? getResources().getString(R.string.public_dns) : getResources().getString(R.string.premium_dns);
            if (curr.isConnected) {
                isPremium = true;
            }
        }

        // The adapter receives selectedDnsName and isPremium as values fixed at this point. Later
        // calls to notifyDataSetChanged redraw the rows but do not pass in new values for these
        // two.
        menuAdapter = new MainMenuAdapter(context, CardEntries, selectedDnsName, isPremium, new MenuItemHandler(this));

        menuList.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        menuList.setAdapter(menuAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        CustomAds.Companion.loadRewardedAd(this);
        CustomAds.Companion.getInstance().loadNativeAd(this, new CustomAds.NativeAdListener() {
            @Override
            public void onAdLoaded(com.google.android.gms.ads.nativead.NativeAd nativeAd) {
                nativeAdView.setVisibility(View.VISIBLE);
                TemplateStyle style = new TemplateStyle();
                nativeAdView.setStyles(style);
                nativeAdView.setNativeAd(nativeAd);
            }

            @Override
            public void onFailed() {
                nativeAdView.setVisibility(View.GONE);
            }
        });
        // This covers a service that stopped while the screen was hidden. Redrawing makes the rows
        // show the disconnected state again.
        if (!AppState.isConnected) {
            if (menuAdapter != null) {
                menuAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This drops the static reference to the anonymous listener, which holds this activity and
        // its adapter. Without it, the timer would keep the destroyed screen in memory and keep
        // calling into it.
        FreeAccessServices.tickListener = null;
    }


    /**
     * mProgressDialog is shared by this callback's methods. onStart creates it, and onSuccess and
     * onError close it only if it is still showing.
     */
    public HttpRequestTask.Callback dnsCallback = new HttpRequestTask.Callback() {
        public ProgressDialog mProgressDialog;

        @Override
        public RequestBody getBody() {
            return null;
        }

        @Override
        public HashMap<String, String> getHeaders() {
            return null;
        }

        @Override
        public void onStart() {
            mProgressDialog = new ProgressDialog(context, R.style.ProgressBarStyle);
            mProgressDialog.setMessage(getString(R.string.str_please_wait));
            mProgressDialog.setCancelable(false);
            mProgressDialog.show();
        }

        @Override
        @SuppressLint("SetTextI18n")
        public void onSuccess() {
            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }
            // The stored list is the one that onResponse fills through addDomain. When the list is
            // null or empty, nothing is checked and the current DNS is kept.
            ArrayList<DnsApiModel> dnsList = MyApplication.getInstance().getPrefsManager().loadLocalDomains();
            if (dnsList != null && !dnsList.isEmpty()) {
                if (MyApplication.getCurrentDns() != null) {
                    CurrentDnsModel currentDnsModel = MyApplication.getCurrentDns();
                    boolean dnsExist = false;
                    for (DnsApiModel dns : dnsList) {
                        // This is an exact match. A current title "Paris" is not present when only
                        // "Paris 2" is listed.
                        if (dns.cityName.equals(currentDnsModel.dnsTitle)) {
                            dnsExist = true;
                            break;
                        }
                    }

                    if (!dnsExist) {
                        // Only a public current DNS is cleared when it goes missing. A premium one
                        // with no match is left as it is.
                        if (currentDnsModel.isPublic) {
                            //below code is to disconnect service
                            if (AppState.isConnected) {
                                AppState.isConnected = false;
                                // Clearing the flag first means the redraw below already shows the
                                // disconnected state. The cast is valid because context is set to
                                // this activity in onCreate.
                                deactivateService((MainActivity) context);
                                if (menuAdapter != null) {
                                    menuAdapter.notifyDataSetChanged();
                                }
                            }
                            DomainStore prefsManager = MyApplication.getInstance().getPrefsManager();
                            // The key is set to an empty string rather than removed.
                            prefsManager.customEditor.putString("KEY_CURRENT_DNS", "");
                            prefsManager.customEditor.commit();
                        }
                    }
                }
            }
        }

        @Override
        public void onResponse(String response) {
            if (response != null) {
                try {
                    // The response is one JSON object keyed by city name. For example,
                    // {"Paris":{"Primary":"a","Secondary":"b"}} gives cityName "Paris", primaryDns
                    // "a" and secondaryDns "b". Entries are added in the order returned by
                    // names().
                    JSONObject req = new JSONObject(response);
                    for (int m = 0; m < req.length(); m++) {
                        DnsApiModel dnsEntry = new DnsApiModel();
                        JSONObject reqF = new JSONObject(req.getJSONObject(req.names().get(m).toString()).toString());
                        dnsEntry.cityName = req.names().get(m).toString();
                        dnsEntry.primaryDns = reqF.getString("Primary");
                        dnsEntry.secondaryDns = reqF.getString("Secondary");
                        // A value missing "Primary" or "Secondary" throws JSONException. That ends
                        // the loop, so entries already added stay stored and the rest are skipped.
                        MyApplication.getInstance().getPrefsManager().addDomain(context, dnsEntry, true);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onError(String message, int errorCode) {
            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }
            // Only the message is shown. errorCode is not used.
            ToastUtils.showInfoToast(context, message);
        }
    };

    /**
     * The process is found by exact name, the package name followed directly by "service" with no
     * separator; for example, "com.x" gives "com.xservice". Only the first match is killed. The
     * ACTION_DEACTIVATE broadcast is sent whether or not a matching process was found.
     */
    public static void deactivateService(MainActivity context) {
        ActivityManager activityManager = (ActivityManager)
                context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> activityProcesses =
                activityManager.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo activityProcess : activityProcesses) {
            if (activityProcess.processName.equals(context.getPackageName() + "service")) {
                android.os.Process.killProcess(activityProcess.pid);
                break;
            }
        }
        context.sendBroadcast(new Intent("ACTION_DEACTIVATE"));
    }

    /**
     * The menu rows' listener: MainMenuClickListener casts the adapter's listener to this and
     * starts the row's screen from this activity.
     */
    public static class MenuItemHandler implements MainMenuAdapter.MenuItemListener {
        /**
         * Set once in the constructor to the activity passed in from onCreate, so it lives as long
         * as the adapter holding this handler.
         */
        public final MainActivity this$0;

        public MenuItemHandler(MainActivity activity) {
            this.this$0 = activity;
        }
    }
}
