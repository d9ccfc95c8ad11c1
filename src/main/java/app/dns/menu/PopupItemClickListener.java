/*
 * Runs the action for a tapped popup row by comparing the row's text, ignoring case, with the
 * localized about, share and help strings. The text comes from the items list of the
 * PopupMenuActionHandler held as the adapter's listener, so that list must line up with the
 * adapter's positions. After a match, or when nothing matches, the activity's popup window is
 * dismissed.
 */
package app.dns.menu;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.microsoft.appcenter.analytics.Analytics;
import com.dorvobex.ads.blocker.R;
import com.dorvobex.ads.blocker.activity.ActiveDNSActivity;
import app.ads.custom.ToastUtils;
import com.dorvobex.ads.blocker.app.ui.listeners.PopupMenuActionHandler;

public class PopupItemClickListener implements View.OnClickListener{
    public final PopupMenuAdapter adapter;
    public final PopupMenuAdapter.PopupViewHolder holder;
    public final int position;

    public PopupItemClickListener(final PopupMenuAdapter adapter, final PopupMenuAdapter.PopupViewHolder holder, final int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(final View view) {
        final PopupMenuActionHandler handler = (PopupMenuActionHandler) adapter.listener;
        // Read from the handler's list, not from the adapter's items, at the position captured
        // when the row was bound.
        final String item = (String) handler.items.get(position);
        if (item.equalsIgnoreCase(handler.activity.getResources().getString(R.string.about))) {
            Analytics.trackEvent(handler.activity.getString(R.string.str_about_clicked));
            ActiveDNSActivity.showAbout(handler.activity);
        } else if (item.equalsIgnoreCase(handler.activity.getResources().getString(R.string.share))) {
            Analytics.trackEvent(handler.activity.getString(R.string.str_share_clicked));
            ActiveDNSActivity.shareApplication(handler.activity);
        } else if (item.equalsIgnoreCase(handler.activity.getResources().getString(R.string.help))) {
            Analytics.trackEvent(handler.activity.getString(R.string.str_help_clicked));
            final ActiveDNSActivity activity = handler.activity;
            // The help link comes from the remote config; without it a toast is shown instead of
            // sending an ACTION_VIEW intent for helpUrl.
            if (activity.remoteConfigModel != null) {
                final Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(handler.activity.remoteConfigModel.helpUrl));
                handler.activity.startActivity(intent);
            } else {
                ToastUtils.showAlertToast(activity.context, activity.getResources().getString(R.string.str_something_went_wrong));
            }
        }
        // Runs on every tap, including text that matches no action.
        handler.activity.popupWindow.dismiss();
    }
}
