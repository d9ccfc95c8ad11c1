package com.dorvobex.ads.blocker.app.ui.listeners;

import com.dorvobex.ads.blocker.activity.ActiveDNSActivity;

import app.dns.menu.PopupMenuAdapter;

import java.util.List;

/**
 * The popup menu's listener: PopupItemClickListener reads the activity and the row labels from it.
 */
public class PopupMenuActionHandler implements PopupMenuAdapter.PopupActionListener {
    public final ActiveDNSActivity activity;
    public final List<String> items;

    public PopupMenuActionHandler(ActiveDNSActivity activity, List<String> items) {
        this.activity = activity;
        this.items = items;
    }
}
