/*
 * Shows the DNS status screen: whether the service is connected, the title of the current DNS,
 * which network type is active, and two switches that save the auto-boot and auto-connect
 * preferences. The current DNS is captured once when the activity is constructed. Every other
 * value is read once in onCreate, so nothing on screen changes while it stays open. Each switch
 * writes its own key to the local preferences as soon as it is toggled. Every time the screen
 * comes back to the front, onResume asks for a rewarded ad and a banner.
 */
package com.dorvobex.ads.blocker.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.microsoft.appcenter.analytics.Analytics;
import com.dorvobex.ads.blocker.R;
import com.dorvobex.ads.blocker.app.MyApplication;
import com.suke.widget.SwitchButton;

import app.ads.blocker.core.ui.BaseActivity;
import app.ads.custom.AppState;
import app.ads.custom.CustomAds;
import ads.storage.DomainStore;
import app.dns.model.CurrentDnsModel;

public class DNSStatusActivity extends BaseActivity {

    @SuppressLint("StaticFieldLeak")
    public Context context;
    public ImageView menuBarIcon, backIcon;
    public TextView statusText, providerText, connectionTypeText, headerText;
    public SwitchButton bootSwitch, connectSwitch;
    public CurrentDnsModel selectedDns;
    public FrameLayout adContainer;


    /**
     * Runs before onCreate. The current DNS is taken here and never re-read, so a change made
     * elsewhere only shows up in a new instance of this screen.
     */
    public DNSStatusActivity() {
        MyApplication.getRemoteConfig();
        this.selectedDns = MyApplication.getCurrentDns();
    }

    @Override
    public void onBackPressed() {
        backHandler.handleBack();
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings_mobile_activity);

        context = this;

        bootSwitch = findViewById(R.id.switch_boot);
        connectSwitch = findViewById(R.id.switch_connect);
        menuBarIcon = findViewById(R.id.iv_menu_bar);
        menuBarIcon.setVisibility(View.GONE);
        statusText = findViewById(R.id.text_status);
        providerText = findViewById(R.id.text_provider);
        connectionTypeText = findViewById(R.id.text_connection_type);
        adContainer=findViewById(R.id.adContentView);
        backIcon = findViewById(R.id.iv_back);
        headerText = findViewById(R.id.txt_header);
        headerText.setText(context.getResources().getString(R.string.dns_status));
        backIcon.setVisibility(View.VISIBLE);

        backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Analytics.trackEvent(getString(R.string.str_dns_status_back_clicked));
                backHandler.handleBack();
            }
        });

        // Both switches are set from the saved values before their listeners are attached below,
        // so restoring the state neither logs an analytics event nor writes the value back. A
        // missing key reads as false and leaves the switch off.
        if (MyApplication.getInstance().getPrefsManager().localPrefs.getBoolean("KEY_AUTO_BOOT", false))
            bootSwitch.setChecked(true);
        if (MyApplication.getInstance().getPrefsManager().localPrefs.getBoolean("KEY_AUTO_CONNECT", false))
            connectSwitch.setChecked(true);

        bootSwitch.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                Analytics.trackEvent(getString(R.string.str_switch_auto_boot_clicked));
                bootSwitch.setChecked(isChecked);
                DomainStore prefsManager = MyApplication.getInstance().getPrefsManager();
                // commit() writes synchronously, so the value is stored before the listener
                // returns. KEY_AUTO_BOOT and KEY_AUTO_CONNECT are the same keys read above.
                prefsManager.localEditor.putBoolean("KEY_AUTO_BOOT", isChecked);
                prefsManager.localEditor.commit();
            }
        });

        connectSwitch.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                Analytics.trackEvent(getString(R.string.str_switch_auto_connect_clicked));
                connectSwitch.setChecked(isChecked);
                DomainStore prefsManager = MyApplication.getInstance().getPrefsManager();
                prefsManager.localEditor.putBoolean("KEY_AUTO_CONNECT", isChecked);
                prefsManager.localEditor.commit();
            }
        });

        // This reads a shared flag once. If the service connects or disconnects while this screen
        // is open, the label keeps its old value.
        if (AppState.isConnected) {
            statusText.setText(getResources().getString(R.string.str_connected));
        } else {
            statusText.setText(getResources().getString(R.string.str_disconnected));
        }

        if (selectedDns != null) {
            providerText.setText("" + selectedDns.dnsTitle);
        } else {
            providerText.setText("-");
        }

        // Wi-Fi is checked first, then mobile, then ethernet; any failure shows "None"
        String connectionType;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo wifiInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            NetworkInfo mobileInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            NetworkInfo ethernetInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_ETHERNET);
            // getNetworkInfo returns null for a type the device lacks; that type is skipped.
            if (wifiInfo != null && wifiInfo.isConnected()) {
                connectionType = context.getResources().getString(R.string.str_wifi);
            } else if (mobileInfo != null && mobileInfo.isConnected()) {
                connectionType = context.getResources().getString(R.string.str_mobile);
            } else if (ethernetInfo != null && ethernetInfo.isConnected()) {
                connectionType = context.getResources().getString(R.string.str_ethernet);
            } else {
                connectionType = "None";
            }
        } catch (Exception e) {
            e.printStackTrace();
            connectionType = "None";
        }
        connectionTypeText.setText("" + connectionType);
    }

    @Override
    public void onResume() {
        super.onResume();
        // This runs on every resume, not only the first, so returning from another screen requests
        // both ads again. The banner's error callback is empty, so if it fails the container is
        // simply left as it is.
        CustomAds.Companion.loadRewardedAd(this);
        CustomAds.Companion.getInstance().showBanner(adContainer, null, new CustomAds.ErrorCallback() {
            @Override
            public void onComplete() {

            }
        });
    }
}
