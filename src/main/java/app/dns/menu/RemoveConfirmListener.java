/*
 * Removes the currently connected DNS entry once the user confirms. It clears the stored
 * current-DNS key, deletes the entry from storage and from the adapter's list, refreshes the list,
 * and then stops the VPN service. Cancelling only dismisses the dialog.
 */
package app.dns.menu;

import android.app.Dialog;

import com.dorvobex.ads.blocker.app.MyApplication;

import app.ads.custom.AppState;
import app.dialog.DialogCallback;
import app.dns.model.DnsApiModel;
import ads.storage.DomainStore;

public class RemoveConfirmListener implements DialogCallback {
    public final DnsAdapter adapter;
    public final DnsApiModel dnsItem;
    /**
     * This position was captured when the row was bound and is used as the list index, so the list
     * must still have the same order when the user confirms.
     */
    public final int position;

    public RemoveConfirmListener(DnsAdapter adapter, DnsApiModel dnsItem, int position) {
        this.adapter = adapter;
        this.dnsItem = dnsItem;
        this.position = position;
    }

    @Override
    public void onDialogOpened(Dialog dialog) {
        // The flag is cleared before the refresh so that the rebound rows show no active badge.
        AppState.isConnected = false;
        DomainStore prefsManager = MyApplication.getInstance().getPrefsManager();
        prefsManager.customEditor.putString("KEY_CURRENT_DNS", "");
        // commit() writes the emptied key synchronously, before the entry itself is removed.
        prefsManager.customEditor.commit();
        MyApplication.getInstance().getPrefsManager().removeDomain(
                adapter.context, dnsItem);

        // The index is removed first, so the notify calls below report the list as it stands after
        // removal.
        adapter.items.remove(position);
        adapter.notifyItemRemoved(position);
        adapter.notifyItemRangeChanged(position, adapter.items.size());
        adapter.notifyDataSetChanged();
        DnsAdapter.stopVpnService(adapter, adapter.context);
        dialog.dismiss();
    }

    @Override
    public void onDialogClosed(Dialog dialog) {
        dialog.dismiss();
    }
}
