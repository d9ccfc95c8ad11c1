package app.ui.listeners;

import com.dorvobex.ads.blocker.activity.ActiveDNSActivity;

import app.ads.custom.DialogUtils;

/**
 * The exit dialog's callback that its No button (DialogCancelClickListener) receives.
 */
public class ConfirmCallbackImpl implements DialogUtils.DialogExitCallback {
    public final ActiveDNSActivity activity;

    public ConfirmCallbackImpl(ActiveDNSActivity activity) {
        this.activity = activity;
    }
}
