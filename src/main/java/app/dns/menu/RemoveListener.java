/*
 * Removes a DNS entry that is not the connected one once the user confirms. If the entry is still
 * stored as the current DNS, the stored key is emptied. The entry is then deleted from storage and
 * from the adapter's list. Unlike RemoveConfirmListener, it does not touch the VPN service or the
 * connected flag.
 */
package app.dns.menu;

import android.app.Dialog;

import com.dorvobex.ads.blocker.app.MyApplication;

import app.dialog.DialogCallback;
import app.dns.model.DnsApiModel;
import ads.storage.DomainStore;

public class RemoveListener implements DialogCallback {
    public final DnsAdapter adapter;
    public final int position;
    public final DnsApiModel dnsItem;

    public RemoveListener(DnsAdapter adapter, int position, DnsApiModel dnsItem) {
        this.adapter = adapter;
        this.position = position;
        this.dnsItem = dnsItem;
    }

    @Override
    public void onDialogOpened(Dialog dialog) {
        // The current DNS can match this entry even while disconnected; in that case the stored
        // key is emptied too, and otherwise it is left untouched.
        if (MyApplication.getCurrentDns() != null && MyApplication.getCurrentDns().dnsTitle.equals(dnsItem.cityName)) {
            DomainStore prefsManager = MyApplication.getInstance().getPrefsManager();
            prefsManager.customEditor.putString("KEY_CURRENT_DNS", "");
            prefsManager.customEditor.commit();
        }
        MyApplication.getInstance().getPrefsManager().removeDomain(
                adapter.context, dnsItem);

        // Uses the position captured at bind time as the index, so it must still match the list
        // order when the user confirms.
        adapter.items.remove(position);
        adapter.notifyItemRemoved(position);
        adapter.notifyItemRangeChanged(position, adapter.items.size());
        adapter.notifyDataSetChanged();
        dialog.dismiss();
    }

    @Override
    public void onDialogClosed(Dialog dialog) {
        // Cancelling only closes the dialog, and the entry is kept.
        dialog.dismiss();
    }
}
