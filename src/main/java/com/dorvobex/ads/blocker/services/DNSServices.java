/*
 * Runs a VpnService that sets a VPN interface's DNS servers from a CurrentDnsModel. onCreate
 * registers a receiver that stops the service on the "ACTION_DEACTIVATE" broadcast. onStartCommand
 * reads the model from the "DNSModelIntent" extra, closes any earlier interface, and builds a new
 * one with a fixed local address plus the primary and optional secondary DNS, then records the
 * connection in AppState. onDestroy closes the interface, clears AppState and unregisters the
 * receiver.
 */
package com.dorvobex.ads.blocker.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.VpnService;
import android.os.Build;
import android.os.ParcelFileDescriptor;

import app.ads.custom.AppState;
import app.dns.model.CurrentDnsModel;

import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * The local VPN that routes the device's DNS to the chosen servers. ActiveDNSActivity starts it
 * with the chosen DNS in the "DNSModelIntent" extra; the "ACTION_DEACTIVATE" broadcast stops it.
 */
public class DNSServices extends VpnService {
    /**
     * The established interface; it is null before the first start and after closeInterface.
     */
    public ParcelFileDescriptor vpnInterface;
    /**
     * Kept across starts, so a start with a null intent or without the extra reuses the last
     * model.
     */
    public CurrentDnsModel dnsModel;

    public BroadcastReceiver deactivateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            stopSelf();
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        IntentFilter filter = new IntentFilter("ACTION_DEACTIVATE");
        // API 33 and later require an explicit export flag, and RECEIVER_NOT_EXPORTED keeps the
        // receiver from taking broadcasts sent by other apps.
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(deactivateReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(deactivateReceiver, filter);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && intent.hasExtra("DNSModelIntent")) {
            dnsModel = intent.getParcelableExtra("DNSModelIntent");
        }
        // Neither this start nor an earlier one supplied a model, so there is nothing to
        // configure. The service stops and asks not to be restarted.
        if (dnsModel == null) {
            stopSelf();
            return START_NOT_STICKY;
        }
        // Closing the old interface first means that a second start with another DNS replaces the
        // interface rather than leaving two open.
        closeInterface();
        Builder builder = new Builder();
        // The session is named after the DNS title, or "DNS" when the title is null.
        builder.setSession(dnsModel.dnsTitle == null ? "DNS" : dnsModel.dnsTitle);
        try {
            // the addresses are IP literals, so no lookup is made; a loopback DNS is refused
            builder.addAddress(InetAddress.getByName("10.0.0.2"), 32);
            builder.addDnsServer(InetAddress.getByName(dnsModel.dnsPrimaryIp));
            // A null or empty secondary is skipped, so a DNS with only one server is accepted.
            if (dnsModel.dnsSecondaryIp != null && !dnsModel.dnsSecondaryIp.isEmpty()) {
                builder.addDnsServer(InetAddress.getByName(dnsModel.dnsSecondaryIp));
            }
        } catch (UnknownHostException | IllegalArgumentException e) {
            e.printStackTrace();
            stopSelf();
            return START_NOT_STICKY;
        }
        // The returned descriptor is kept so that closeInterface can close it on the next start or
        // on destroy.
        vpnInterface = builder.establish();
        AppState.isConnected = true;
        AppState.connectedDns = dnsModel;
        // With START_STICKY the system may restart the service with a null intent, and the kept
        // dnsModel then rebuilds the interface.
        return START_STICKY;
    }

    public void closeInterface() {
        if (vpnInterface != null) {
            try {
                vpnInterface.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Set to null even when close throws, so a repeated call does nothing.
            vpnInterface = null;
        }
    }

    @Override
    public void onRevoke() {
        // Called when the VPN permission is revoked. Stopping leads to onDestroy, which clears
        // AppState.
        stopSelf();
    }

    @Override
    public void onDestroy() {
        closeInterface();
        AppState.isConnected = false;
        AppState.connectedDns = null;
        try {
            // Wrapped because unregisterReceiver throws IllegalArgumentException when the receiver
            // is not registered.
            unregisterReceiver(deactivateReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }
}
