/*
 * Builds the app's full-screen dialogs and holds device checks used around them. The show methods
 * inflate a layout into a Dialog, wire the two buttons to a DialogCallback (the no button
 * dismisses and reports onDialogClosed, the yes button reports onDialogOpened and leaves the
 * dialog up), stretch the window and show it. showCommonDialog may also fill a native ad slot. The
 * two static dialog fields are read by ShowActiveDialogClickListener and
 * SplashContinueClickListener.
 */
package app.ads.custom;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import app.dialog.DialogCallback;
import com.dorvobex.ads.blocker.R;
import com.dorvobex.ads.blocker.app.MyApplication;
import com.dorvobex.ads.blocker.nativeTemplate.TemplateView;

import java.util.Iterator;
import java.util.Objects;

public class DialogUtils {
    /**
     * Shown again by ShowActiveDialogClickListener when non-null.
     */
    public static f.c.a.i_2 activeDialog;

    /**
     * SplashContinueClickListener dismisses this without a null check, so it must be set before
     * that button can be clicked.
     */
    public static Dialog currentDialog;

    @SuppressLint("SetTextI18n")
    public static void showCommonDialog(final Context context, Drawable drawable, String title, final DialogCallback callback) {
        final Dialog dialog = new Dialog(context, R.style.ThemeDialog);
        dialog.setContentView(R.layout.dialog_common);
        ImageView icDialogTopImage = dialog.findViewById(R.id.ic_dialog_top_image);
        TextView txtDialogTitle = dialog.findViewById(R.id.txt_dialog_title);
        Button btnDialogDontKill = dialog.findViewById(R.id.btn_yes);
        Button btnDialogCloseApp = dialog.findViewById(R.id.btn_no);
        TemplateView ad_view = dialog.findViewById(R.id.my_template);
        icDialogTopImage.setImageDrawable(drawable);
        txtDialogTitle.setText(title);
        // The ad is skipped when offline, and otherwise only when premiumCheck is set and the
        // current DNS is marked subscribed; context must be an Activity for the cast.
        if (isNetworkAvailable(context) && (!AppState.premiumCheck || MyApplication.getCurrentDns() == null || !MyApplication.getCurrentDns().isSubscribed)) {
            CustomAds.Companion.getInstance().loadNativeAd((Activity) context, new TemplateAdCallback(ad_view));
        } else {
            ad_view.setVisibility(View.GONE);
        }
        btnDialogCloseApp.setOnClickListener(new DialogNoClickListener(dialog, callback));

        btnDialogDontKill.setOnClickListener(new DialogYesListenerAlt(callback, dialog));
        // -1 is MATCH_PARENT for both width and height; requireNonNull throws if the dialog has no
        // window.
        Objects.requireNonNull(dialog.getWindow()).setLayout(-1, -1);
        dialog.show();
    }

    /**
     * Called before the splash checks the network. The dialogs are built on demand, so there is
     * nothing to prepare.
     */
    public static void initialize(Context context) {
    }

    public static String buildSubscribeUrl(String key) {
        return "http://" + key + ":8000/subscribe";
    }

    @SuppressLint("SetTextI18n")
    public static void showExitDialog(Context context, String title, String message, final DialogCallback callback) {
        final Dialog dialog = new Dialog(context, R.style.ThemeDialog);
        dialog.setContentView(R.layout.dialog_exit);
        TextView exit_text = dialog.findViewById(R.id.text_exit);
        TextView header_text = dialog.findViewById(R.id.text_header);
        Button btnDialogSkip = dialog.findViewById(R.id.btn_yes);
        Button btnDialogExit = dialog.findViewById(R.id.btn_no);
        // Concatenating with "" shows a null message or title as the text "null".
        exit_text.setText("" + message);
        header_text.setText("" + title);
        btnDialogExit.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
                if (callback != null) {
                    callback.onDialogClosed(dialog);
                }
            }
        });
        btnDialogSkip.setOnClickListener(new View.OnClickListener() {
            // Unlike the exit button, this leaves the dialog open; closing it is up to the
            // callback.
            public void onClick(View v) {
                if (callback != null) {
                    callback.onDialogOpened(dialog);
                }
            }
        });
        Objects.requireNonNull(dialog.getWindow()).setLayout(-1, -1);
        dialog.show();
    }

    public static boolean isNetworkAvailable(Context context) {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            return (connectivityManager.getActiveNetworkInfo() != null && connectivityManager.getActiveNetworkInfo().isAvailable() && connectivityManager.getActiveNetworkInfo().isConnected());
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure while querying connectivity is treated as online, so callers still go
            // ahead.
            return true;
        }
    }

    public static boolean isServiceRunning(Context context, Class<?> cls) {
        // Matches on the fully qualified class name among running services; Integer.MAX_VALUE asks
        // for the list without a limit.
        for (ActivityManager.RunningServiceInfo next : ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getRunningServices(Integer.MAX_VALUE)) {
            if (cls.getName().equals(next.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    public static void deactivateService(Context ctx) {
        // The flag is set even if no matching process is found.
        AppState.deactivating = true;
        ActivityManager.RunningAppProcessInfo process;
        for (Iterator<ActivityManager.RunningAppProcessInfo> it = ((ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE)).getRunningAppProcesses().iterator(); it.hasNext(); ) {
            process = it.next();
            // The target name is the package name with "service" appended directly, and only the
            // first match is killed.
            if (process.processName.equals(ctx.getPackageName() + "service")) {
                android.os.Process.killProcess(process.pid);
                break;
            }
        }
        // The broadcast is sent whether or not a process was killed.
        ctx.sendBroadcast(new Intent("ACTION_DEACTIVATE"));
    }

    /**
     * Declares no methods; SplashContinueClickListener casts it to SplashActivity's
     * ConfirmCallback to reach the activity.
     */
    public interface DialogConfirmCallback {
    }

    /**
     * Declares no methods; DialogCancelClickListener casts it to ConfirmCallbackImpl.
     */
    public interface DialogExitCallback {
    }
}
