/*
 * Lists saved public DNS entries as rows that expand when tapped, and routes each row's actions to
 * listener classes. Each row binds one DnsApiModel and shows an active badge only when the VPN is
 * connected and the row's city name equals activeDnsName. Use goes to UseClickListener. Remove
 * goes to RemoveConfirmListener when the entry is the connected current DNS, and to RemoveListener
 * otherwise. Those listeners edit items directly and call the static stopVpnService, which both
 * switching and removal share.
 */
package app.dns.menu;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Process;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.microsoft.appcenter.analytics.Analytics;
import com.dorvobex.ads.blocker.R;
import com.dorvobex.ads.blocker.app.MyApplication;

import app.ads.custom.AppState;
import app.ads.custom.DialogUtils;
import app.dns.model.DnsApiModel;

import java.util.ArrayList;
import java.util.List;

public class DnsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Holds the position of the row last tapped, or -1 if no row has been tapped yet. A tap does
     * not pin a row open; each rebind flips that row's panel.
     */
    public int selectedPosition = -1;
    public Context context;
    /**
     * Typed as Object, but onBindViewHolder casts every element to DnsApiModel, so any other
     * element type throws ClassCastException. The remove listeners delete entries from this list
     * by index.
     */
    public ArrayList<Object> items;
    /**
     * Compared with equals against each model's cityName whenever AppState.isConnected is true, so
     * it must be non-null in that state.
     */
    public String activeDnsName;

    public DnsAdapter(Context context, ArrayList<Object> items, String activeDnsName) {
        this.context = context;
        this.items = items;
        this.activeDnsName = activeDnsName;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        // Uses the row position as the ID, so IDs shift after a row is removed.
        return position;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.dns_items, parent, false);
        return new DnsViewHolder(view);
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final DnsViewHolder viewHolder = (DnsViewHolder) holder;

        final DnsApiModel model = (DnsApiModel) items.get(position);

        viewHolder.nameText.setText(model.cityName);
        // Shows the primary address above the secondary one; a null address is appended as the
        // text "null".
        viewHolder.addressText.setText(new StringBuilder().append(model.primaryDns).append("\n").append(model.secondaryDns).toString());
        if (model.cityName != null && !model.cityName.isEmpty()) {
            // Shows the first letter of the city name in upper case, e.g. "paris" becomes "P". A
            // null or empty name is skipped so that charAt(0) cannot throw.
            viewHolder.singleCharIcon.setText(new StringBuilder().append(model.cityName.toUpperCase().charAt(0)).toString());
        }
        if (AppState.isConnected && activeDnsName.equals(model.cityName)) {
            viewHolder.activeBadge.setVisibility(View.VISIBLE);
        } else {
            viewHolder.activeBadge.setVisibility(View.GONE);
        }
        // Only the selected row is touched here, and its panel flips based on its current
        // visibility. GONE becomes VISIBLE, with the arrow rotated to 90 degrees and focus moved
        // to Use. VISIBLE becomes GONE, with the arrow back at 0.
        if (selectedPosition != -1 && selectedPosition == position) {
            if (viewHolder.bottomLayout.getVisibility() == View.GONE) {
                viewHolder.bottomLayout.setVisibility(View.VISIBLE);
                viewHolder.endIcon.setRotation(90.0f);
                viewHolder.useButton.requestFocus();
            } else {
                viewHolder.bottomLayout.setVisibility(View.GONE);
                viewHolder.endIcon.setRotation(0.0f);
            }
        }

        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is captured at bind time. notifyDataSetChanged then rebinds every
                // row, which is what runs the toggle above.
                selectedPosition = position;
                notifyDataSetChanged();
            }
        });

        // A new listener is created on each bind and carries this row's model.
        viewHolder.useButton.setOnClickListener(new UseClickListener(DnsAdapter.this, model));

        viewHolder.removeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Analytics.trackEvent(context.getResources().getString(R.string.str_public_dns_remove_button_clicked));
                // Only the entry that is both connected and stored as the current DNS gets the
                // stop-service warning. The match compares the stored title with the city name.
                if (AppState.isConnected && MyApplication.getCurrentDns() != null && MyApplication.getCurrentDns().dnsTitle.equals(model.cityName)) {
                    DialogUtils.showExitDialog(context, context.getResources().getString(R.string.str_alert), context.getResources().getString(R.string.are_you_sure_you_want_stop_this_service_remove_dns), new RemoveConfirmListener(DnsAdapter.this, model, position));
                } else {
                    DialogUtils.showCommonDialog(context, context.getResources().getDrawable(R.drawable.ic_delete), context.getResources().getString(R.string.str_remove_dns), new RemoveListener(DnsAdapter.this, position, model));
                }
            }
        });
    }

    /**
     * Clears the connected and starting flags, kills the app's process named package name plus
     * ":service" if it is running, and then broadcasts ACTION_DEACTIVATE.
     */
    public static void stopVpnService(DnsAdapter dnsAdapter, Context context) {
        AppState.isConnected = false;
        AppState.isVpnStarting = false;

        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> pids = am.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo info : pids) {
            // Matches the process name exactly, e.g. "x.y:service" for package "x.y", and stops
            // after the first match.
            if (info.processName.equals(context.getPackageName() + ":service")) {
                Process.killProcess(info.pid);
                break;
            }
        }
        // The broadcast is sent whether or not a matching process was found.
        context.sendBroadcast(new Intent("ACTION_DEACTIVATE"));
    }

    public class DnsViewHolder extends RecyclerView.ViewHolder {
        public TextView singleCharIcon;
        public TextView nameText;
        public TextView addressText;
        public TextView removeButton;
        public TextView useButton;
        public TextView activeBadge;
        public ImageView endIcon;
        public ConstraintLayout bottomLayout;

        public DnsViewHolder(View item) {
            super(item);
            singleCharIcon = item.findViewById(R.id.iv_single_char_dns_name);
            nameText = item.findViewById(R.id.text_dns_name);
            endIcon = item.findViewById(R.id.iv_end_icon);
            bottomLayout = item.findViewById(R.id.bottom_layout);
            addressText = item.findViewById(R.id.text_dns_address);
            removeButton = item.findViewById(R.id.btn_remove);
            useButton = item.findViewById(R.id.btn_use);
            activeBadge = item.findViewById(R.id.txt_active_or_not);
            // Holders are never recycled, so the visibility and rotation set in onBindViewHolder
            // are not carried over into a row for another position.
            setIsRecyclable(false);
        }
    }
}
