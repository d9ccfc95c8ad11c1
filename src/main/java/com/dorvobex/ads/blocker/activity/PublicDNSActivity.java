/*
 * Shows the public DNS entries saved in the app's preferences as a vertical list, and lets the
 * user add one through a dialog. onCreate wires the header, back arrow and add button, copies the
 * stored entries into dnsList, then calls populateDnsList. populateDnsList builds a fresh
 * DnsAdapter over that list and toggles the empty-state text. showAddDnsDialog builds a new dialog
 * on every call and hands its three inputs to AddDnsClickListener, while its cancel button gets
 * DismissDialogClickListener with the activity.
 */
package com.dorvobex.ads.blocker.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.microsoft.appcenter.analytics.Analytics;
import com.dorvobex.ads.blocker.R;
import com.dorvobex.ads.blocker.app.MyApplication;

import app.ads.blocker.core.ui.BaseActivity;
import app.dns.menu.DnsAdapter;
import app.dns.model.CurrentDnsModel;
import app.dns.model.DnsApiModel;
import app.ui.listeners.AddDnsClickListener;
import app.ui.listeners.DismissDialogClickListener;

import java.util.ArrayList;

/**
 * Lists the stored public DNS entries (DnsAdapter: tap expands, Use, Remove) and adds new ones
 * through the add-DNS dialog.
 */
public class PublicDNSActivity extends BaseActivity {

    /**
     * Holds the activity itself and is set in onCreate. The layout manager, adapter and dialog are
     * all built from it, so it must be set before populateDnsList or showAddDnsDialog runs.
     */
    @SuppressLint("StaticFieldLeak")
    public Context context;
    /**
     * Holds the stored entries as plain Objects. onCreate fills it once, and populateDnsList reads
     * it for both the adapter and the empty check.
     */
    public ArrayList<Object> dnsList = new ArrayList<>();
    /**
     * Replaced on every showAddDnsDialog call, so it always refers to the most recently opened
     * dialog.
     */
    public Dialog addDnsDialog;
    public RecyclerView dnsListView;
    public TextView emptyText, headerText;
    public ImageView backIcon, menuBarIcon;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_public_dns);

        context = this;
        backIcon = findViewById(R.id.iv_back);
        menuBarIcon = findViewById(R.id.iv_menu_bar);
        // The menu icon is hidden on this screen, so only the back arrow shows in the header.
        menuBarIcon.setVisibility(View.GONE);
        headerText = findViewById(R.id.txt_header);
        headerText.setText(getResources().getString(R.string.public_dns));
        emptyText = findViewById(R.id.txt_no_dns);
        dnsListView = findViewById(R.id.rv_public_dns);
        dnsListView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        backIcon.setVisibility(View.VISIBLE);

        backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Analytics.trackEvent(getString(R.string.str_back_clicked));
                // backHandler comes from BaseActivity, and the analytics event is sent before it
                // runs.
                backHandler.handleBack();
            }
        });

        findViewById(R.id.btn_add_dns).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showAddDnsDialog();
            }
        });

        ArrayList<DnsApiModel> stored = MyApplication.getInstance().getPrefsManager().loadLocalDomains();
        // The store can hand back null, and addAll(null) would throw a NullPointerException. In
        // that case the list stays empty and the empty text shows.
        if (stored != null) {
            dnsList.addAll(stored);
        }
        populateDnsList();
    }

    /**
     * Shows dnsList; the current DNS's name marks its row while the VPN runs.
     */
    public void populateDnsList() {
        CurrentDnsModel currentDns = MyApplication.getCurrentDns();
        // Falls back to an empty name when no DNS is chosen or the chosen one has no title, so the
        // adapter never receives null.
        String activeDnsName = currentDns != null && currentDns.dnsTitle != null ? currentDns.dnsTitle : "";
        // A new adapter is made on each call, so calling this again after dnsList changes redraws
        // every row.
        dnsListView.setAdapter(new DnsAdapter(context, dnsList, activeDnsName));
        // With no stored entries the list is empty and the text is VISIBLE; with even one entry
        // the text is GONE.
        emptyText.setVisibility(dnsList.isEmpty() ? View.VISIBLE : View.GONE);
    }

    public void showAddDnsDialog() {
        addDnsDialog = new Dialog(context, R.style.ThemeDialog);
        addDnsDialog.setContentView(R.layout.dialog_add_dns);
        EditText nameInput = addDnsDialog.findViewById(R.id.edt_dns_name);
        EditText primaryInput = addDnsDialog.findViewById(R.id.edt_primary_ip);
        EditText secondaryInput = addDnsDialog.findViewById(R.id.edt_secondary_ip);
        // Each dialog inflates its own inputs, so a reopened dialog starts from the layout's
        // defaults and the listener reads only this dialog's fields.
        addDnsDialog.findViewById(R.id.btn_add).setOnClickListener(new AddDnsClickListener(this, nameInput, primaryInput, secondaryInput));
        addDnsDialog.findViewById(R.id.btn_cancel).setOnClickListener(new DismissDialogClickListener(this));
        addDnsDialog.show();
    }
}
