/*
 * Sets up process-wide services once when the app process starts and offers static accessors for
 * state kept in preferences. onCreate stores the instance first, since getRemoteConfig,
 * getCurrentDns and setCurrentDns all reach preferences through getInstance. It then starts mobile
 * ads with a test-device list, push notification setup from manifest metadata, and crash and
 * analytics reporting. Remote config and current DNS are kept as JSON strings in DomainStore and
 * converted with Gson on every call.
 */
package com.dorvobex.ads.blocker.app;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.gson.Gson;

import com.microsoft.appcenter.AppCenter;
import com.microsoft.appcenter.analytics.Analytics;
import com.microsoft.appcenter.crashes.Crashes;
import com.dorvobex.ads.blocker.R;

import app.dns.model.CurrentDnsModel;
import app.dns.model.RemoteConfigModel;
import ads.storage.DomainStore;

import f.g.g2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MyApplication extends Application {
    /**
     * Set in onCreate; it is null before then, so the static accessors must not run before the
     * Application starts.
     */
    public static MyApplication instance;
    public DomainStore prefsManager;

    public static synchronized MyApplication getInstance() {
        return instance;
    }

    /**
     * Parses the stored JSON on each call, so each caller gets a new object; the result can be
     * null, which callers such as SplashActivityTwo check.
     */
    public static RemoteConfigModel getRemoteConfig() {
        String remoteConfig = MyApplication.getInstance().getPrefsManager().customPrefs.getString("KEY_REMOTECONFIG", "");
        return new Gson().fromJson(remoteConfig, RemoteConfigModel.class);
    }

    public static CurrentDnsModel getCurrentDns() {
        String currentDns = MyApplication.getInstance().getPrefsManager().customPrefs.getString("KEY_CURRENT_DNS", "");
        return new Gson().fromJson(currentDns, CurrentDnsModel.class);
    }

    /**
     * Serializes to JSON and hands the string to DomainStore; getCurrentDns parses it back with
     * Gson.
     */
    public static void setCurrentDns(CurrentDnsModel currentDnsModel) {
        Gson gson = new Gson();
        String json = gson.toJson(currentDnsModel);
        MyApplication.getInstance().getPrefsManager().setCurrentDns(json);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before any other setup so that code reaching getInstance during the rest of
        // startup gets this object.
        instance = this;
        // ads initialization
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {

            }
        });
        // test device for admob
        ArrayList<String> deviceIds = new ArrayList<>();
        List<String> testDeviceIds = Collections.singletonList("2BBB6BCC1505751F80F2CCB6EF0EDBF6");
        deviceIds.clear();
        if (testDeviceIds != null) {
            deviceIds.addAll(testDeviceIds);
        }
        // Requests from the listed device get test ads; the configuration is set during
        // Application startup, before activities request ads.
        RequestConfiguration configuration = new RequestConfiguration.Builder().setTestDeviceIds(deviceIds).build();
        MobileAds.setRequestConfiguration(configuration);
        // OneSignal initialization with notification display
        g2.h_2 builder = g2.d(this);
        g2.t displayOption = g2.t.Notification;
        builder.i = false;
        builder.j = displayOption;
        builder.g = true;
        g2.h_2 currentBuilder = g2.N;
        if (currentBuilder.i) {
            builder.j = currentBuilder.j;
        }
        g2.N = builder;
        Context builderContext = builder.a;
        builder.a = null;
        try {
            // 128 is PackageManager.GET_META_DATA, needed for metaData to be filled; a missing
            // bundle or any other failure lands in the Throwable catch, is printed, and startup
            // continues.
            Bundle metaData = builderContext.getPackageManager().getApplicationInfo(builderContext.getPackageName(), 128).metaData;
            String projectNumber = metaData.getString("onesignal_google_project_number");
            // A project number longer than four characters loses its first four, so a
            // ten-character value passes its last six; shorter or null values pass unchanged.
            g2.a(builderContext, projectNumber != null && projectNumber.length() > 4 ? projectNumber.substring(4) : projectNumber,
                    metaData.getString("onesignal_app_id"), g2.N.b, g2.N.c);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        //Registering here modules of AppCenter
        String appCenterKey = getString(R.string.STR_APP_CENTER_KEY);
        Class[] services = {Analytics.class, Crashes.class};
        // Starts Analytics and Crashes under the key from resources; Analytics.trackEvent calls in
        // activities depend on this start.
        AppCenter.start(this, appCenterKey, services);
        Crashes.hasReceivedMemoryWarningInLastSession();
        Crashes.hasCrashedInLastSession();
        Crashes.getLastSessionCrashReport();
        Crashes.setEnabled(true);
    }

    /**
     * Creates the DomainStore on first use and returns the same one after that.
     */
    public DomainStore getPrefsManager() {
        if (prefsManager == null) {
            prefsManager = new DomainStore(this);
        }
        return prefsManager;
    }
}
