/*
 * Lists private DNS servers from the remote config, each row showing a title, an icon, a lock or
 * unlock mark and an active label. A tap does one of four things: reports the server as already
 * active, asks to stop the running DNS first, plays a rewarded ad when access is locked, or opens
 * a confirmation dialog that may hold a native ad. The tap logic works through the
 * PremiumDNSActivity reached from the listener. It writes that activity's selectedDns and reads
 * its activeDns, remoteConfig and rewardedAd. Lock state comes from the access time in the prefs
 * manager, where zero means locked.
 */
package app.dns.menu;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorvobex.ads.blocker.R;
import com.dorvobex.ads.blocker.activity.PremiumDNSActivity;
import com.dorvobex.ads.blocker.app.MyApplication;
import app.ads.custom.AppState;
import app.ads.custom.CustomAds;
import app.ads.custom.DialogNoClickListener;
import app.ads.custom.DialogUtils;
import app.ads.custom.DialogYesClickListener;
import app.ads.custom.TemplateAdCallback;
import app.ads.custom.ToastUtils;
import app.dns.model.CurrentDnsModel;
import app.dns.model.RemoteConfigModel;
import app.ui.listeners.AdPaidEventListener;
import app.ui.listeners.DeactivateDialogListener;
import app.ui.listeners.PremiumDnsActivityHolder;
import app.ui.listeners.PremiumDnsDialogListener;
import app.ui.listeners.TimedAdCallback;
import com.dorvobex.ads.blocker.nativeTemplate.TemplateView;

import com.google.android.gms.ads.rewarded.RewardedAd;

import java.util.List;

/**
 * Adapter to populate the server IP list in the main menu panel
 */
public class ServerIpAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Used for the lock drawables and the already-activated toast.
     */
    public Context context;

    public List<Object> items;
    /**
     * Indexed by the same position as items, so it needs at least as many entries, in the same
     * order.
     */
    public List<Drawable> icons;
    /**
     * Compared with a row title by exact equality to decide the active label.
     */
    public String activeDnsName;
    public ServerIpListener listener;


    public ServerIpAdapter(final Context context, final List<Object> items, final List<Drawable> icons, final String activeDnsName, final ServerIpListener listener) {
        MyApplication.getRemoteConfig();
        this.context = context;
        this.items = items;
        this.icons = icons;
        this.activeDnsName = activeDnsName;
        this.listener = listener;
    }

    @Override
    public long getItemId(final int position) {
        // Ids are the positions themselves, so an id names a row only while the list keeps its
        // order.
        return position;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup viewGroup, final int viewType) {
        final View view =
                LayoutInflater.from(viewGroup.getContext())
                        .inflate(R.layout.primium_serverip_item, viewGroup, false);
        return new ServerIpViewHolder(view);
    }


    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {
        final ServerIpViewHolder mViewHolder = (ServerIpViewHolder) viewHolder;
        // Every entry in items must be a PrivateDnsUrlModel, or this cast throws.
        final RemoteConfigModel.PrivateDnsUrlModel url = (RemoteConfigModel.PrivateDnsUrlModel) items.get(position);

        mViewHolder.nameText.setText(url.title);
        mViewHolder.dnsIcon.setImageDrawable(icons.get(position));
        if (AppState.isConnected && activeDnsName.equals(url.title))
            mViewHolder.activeLabel.setVisibility(View.VISIBLE);
        else
            mViewHolder.activeLabel.setVisibility(View.GONE);
        // An access time other than zero shows the unlocked mark on every row; zero shows the
        // lock.
        if (MyApplication.getInstance().getPrefsManager().getAccessTime() != 0L)
            mViewHolder.lockIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_unlock_svg));
        else
            mViewHolder.lockIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_lock_svg));

        mViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first check uses the app-wide current DNS, so tapping the server connected
                // now only shows a toast.
                if (AppState.isConnected && MyApplication.getCurrentDns() != null && url.title.equals(MyApplication.getCurrentDns().dnsTitle))
                    ToastUtils.showInfoToast(context, context.getResources().getString(R.string.alert_already_activated));
                else {
                    if (listener != null) {
                        final PremiumDnsActivityHolder holder = (PremiumDnsActivityHolder) listener;
                        final PremiumDNSActivity activity = holder.activity;
                        // Stored before any branch, so the activity holds the tapped server
                        // whether a toast, dialog or ad follows.
                        activity.selectedDns = url;
                        final CurrentDnsModel activeDns = activity.activeDns;
                        // A second guard against the activity's own activeDns record, checked even
                        // when AppState reports no connection.
                        if (activeDns != null && activeDns.dnsTitle.equals(url.title)) {
                            final Context activityContext = holder.activity.context;
                            ToastUtils.showInfoToast(activityContext, activityContext.getResources().getString(R.string.alert_already_activated));
                        } else if (AppState.isConnected && MyApplication.getCurrentDns() != null && !url.title.equals(MyApplication.getCurrentDns().dnsTitle)) {
                            // Another server is running, so the user is asked to stop it, and
                            // DeactivateDialogListener receives this row's server.
                            DialogUtils.showExitDialog(activity.context, activity.getString(R.string.str_alert),
                                    holder.activity.getResources().getString(R.string.are_you_sure_you_want_stop_this_service),
                                    new DeactivateDialogListener(holder, url));
                        } else {
                            // A locked app has to go through the rewarded ad first, unless the remote config allows it
                            if (MyApplication.getInstance().getPrefsManager().getAccessTime() == 0L) {
                                final RemoteConfigModel remoteConfig = activity.remoteConfig;
                                // Free access needs both privateDnsUnlock and privateDnsUnlockAds. If
                                // either is false, the rewarded ad path is taken.
                                if (!remoteConfig.privateDnsUnlock || !remoteConfig.privateDnsUnlockAds) {
                                    final RewardedAd rewardedAd = activity.rewardedAd;
                                    if (rewardedAd != null) {
                                        final TimedAdCallback adCallback = new TimedAdCallback(activity, activity, url);
                                        // The callback is set before show so the ad's full-screen
                                        // events reach TimedAdCallback, which also gets the tapped
                                        // server.
                                        rewardedAd.setFullScreenContentCallback(adCallback);
                                        activity.rewardedAd.show(activity, new AdPaidEventListener(activity));
                                        return;
                                    }
                                    // With no loaded ad the tap ends here after a log line, and
                                    // nothing is shown to the user.
                                    Log.d(activity.TAG, "The rewarded ad wasn't ready yet.");
                                    return;
                                }
                            }
                            // Reached when access is already unlocked or when both remote config
                            // flags allow free access.
                            final Context dialogContext = activity.context;
                            final Drawable drawable = dialogContext.getResources().getDrawable(R.drawable.ic_dns_white);
                            final String title = url.title;
                            final PremiumDnsDialogListener dialogListener = new PremiumDnsDialogListener(activity, url);
                            // Built by hand from dialog_common in the ThemeDialog style rather
                            // than through DialogUtils.
                            final Dialog dialog = new Dialog(dialogContext, R.style.ThemeDialog);
                            dialog.setContentView(R.layout.dialog_common);
                            final ImageView topImage = (ImageView) dialog.findViewById(R.id.ic_dialog_top_image);
                            final TextView titleText = (TextView) dialog.findViewById(R.id.txt_dialog_title);
                            final Button yesButton = (Button) dialog.findViewById(R.id.btn_yes);
                            final Button noButton = (Button) dialog.findViewById(R.id.btn_no);
                            final TemplateView templateView = (TemplateView) dialog.findViewById(R.id.my_template);
                            topImage.setImageDrawable(drawable);
                            titleText.setText(title);
                            // The native ad loads only when a network is available and the current
                            // connection is not to an ad-blocking DNS. For example, being
                            // connected to a DNS whose isAdBlockDns is true hides the ad slot.
                            if (DialogUtils.isNetworkAvailable(dialogContext) && (!AppState.isConnected || MyApplication.getCurrentDns() == null || !MyApplication.getCurrentDns().isAdBlockDns)) {
                                // dialogContext is cast to Activity here, so activity.context must
                                // be an Activity.
                                CustomAds.Companion.getInstance().loadNativeAd((Activity) dialogContext, new TemplateAdCallback(templateView));
                            } else {
                                templateView.setVisibility(View.GONE);
                            }
                            // Both buttons share one PremiumDnsDialogListener bound to this
                            // server, and each is also given the dialog.
                            noButton.setOnClickListener(new DialogNoClickListener(dialog, dialogListener));
                            yesButton.setOnClickListener(new DialogYesClickListener(dialogListener, dialog));
                            // Stretches the dialog window to match the parent in both directions.
                            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                            dialog.show();
                        }
                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public interface ServerIpListener {
    }

    public class ServerIpViewHolder extends RecyclerView.ViewHolder {
        public TextView nameText;
        public ImageView lockIcon;
        public ImageView dnsIcon;
        public TextView activeLabel;

        public ServerIpViewHolder(View itemView) {
            super(itemView);
            lockIcon = itemView.findViewById(R.id.iv_lock);
            dnsIcon = itemView.findViewById(R.id.iv_single_char_dns_name);
            nameText = itemView.findViewById(R.id.text_dns_name);
            activeLabel = itemView.findViewById(R.id.txt_active_or_not);
            // As in MainMenuAdapter, these holders are kept out of RecyclerView's reuse pool.
            setIsRecyclable(false);
        }
    }
}
