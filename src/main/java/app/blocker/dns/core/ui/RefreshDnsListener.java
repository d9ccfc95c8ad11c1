/*
 * Handles the answer in MainActivity's reload dialog. The dialog is closed first in either case.
 * The list is fetched only when a network is present; otherwise a no-internet toast appears.
 */
package app.blocker.dns.core.ui;

import android.app.Dialog;

import com.dorvobex.ads.blocker.R;
import com.dorvobex.ads.blocker.activity.MainActivity;

import app.ads.custom.DialogUtils;
import app.ads.custom.ToastUtils;
import app.dialog.DialogCallback;
import app.http.HttpRequestTask;

/**
 * Reload dialog of MainActivity. Yes fetches the public DNS list from the config's
 * externalSecondaryApi; MainActivity.dnsCallback stores it. No only closes the dialog.
 */
public class RefreshDnsListener implements DialogCallback {
    public final MainActivity activity;

    public RefreshDnsListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDialogOpened(Dialog dialog) {
        // The dialog is closed before the network check, so it is gone whether or not the fetch
        // can start.
        dialog.dismiss();
        if (DialogUtils.isNetworkAvailable(activity.context)) {
            // Without an app repository the URL is passed as null.
            String url = activity.appRepository != null ? activity.appRepository.externalSecondaryApi : null;
            // The response goes to MainActivity.dnsCallback.
            new HttpRequestTask(activity.context, 11011, url, null, activity.dnsCallback).execute();
        } else {
            ToastUtils.showInfoToast(activity.context, activity.getString(R.string.str_error_no_internet));
        }
    }

    @Override
    public void onDialogClosed(Dialog dialog) {
    }
}
