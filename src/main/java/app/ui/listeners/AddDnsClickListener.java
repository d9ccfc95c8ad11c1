/*
 * Checks the three fields of the add-DNS dialog and, when all pass, saves a new DNS entry through
 * the application's prefs manager unless an entry with that name is already stored. The checks run
 * in a fixed order, and only the first failing field gets an error message. On success the
 * activity's dnsList is reloaded from storage, the list is redrawn and the dialog is closed.
 */
package app.ui.listeners;

import android.view.View;
import android.widget.EditText;

import com.dorvobex.ads.blocker.R;
import com.dorvobex.ads.blocker.activity.PublicDNSActivity;
import com.dorvobex.ads.blocker.app.MyApplication;

import app.ads.custom.ToastUtils;
import app.dns.model.DnsApiModel;

import java.util.ArrayList;

/**
 * Listener for the add DNS button in the dialog.
 */
public class AddDnsClickListener implements View.OnClickListener {

    private final PublicDNSActivity activity;
    private final EditText nameInput;
    private final EditText primaryInput;
    private final EditText secondaryInput;

    public AddDnsClickListener(PublicDNSActivity activity, EditText nameInput,
                               EditText primaryInput, EditText secondaryInput) {
        this.activity = activity;
        this.nameInput = nameInput;
        this.primaryInput = primaryInput;
        this.secondaryInput = secondaryInput;
    }

    @Override
    public void onClick(View view) {
        String IPADDRESS_PATTERN = "^([01]?\\d\\d?|2[0-4]\\d|25[0-5])\\.([01]?\\d\\d?|2[0-4]\\d|25[0-5])\\.([01]?\\d\\d?|2[0-4]\\d|25[0-5])\\.([01]?\\d\\d?|2[0-4]\\d|25[0-5])$";
        EditText input;
        int stringId;
        // Each branch picks the field and message for the first failure, so an empty name hides
        // any IP error until the name is filled in.
        if (nameInput.getText().toString().isEmpty()) {
            input = nameInput;
            stringId = R.string.str_enter_name;
        } else if (primaryInput.getText().toString().isEmpty()) {
            input = primaryInput;
            stringId = R.string.str_enter_primary_ip_address;
        } else if (!primaryInput.getText().toString()
                .matches(IPADDRESS_PATTERN)) {
            input = primaryInput;
            stringId = R.string.str_enter_valid_primary_ip_address;
        } else if (secondaryInput.getText().toString().isEmpty()) {
            input = secondaryInput;
            stringId = R.string.str_enter_secondary_ip_address;
        } else if (!secondaryInput.getText().toString()
                .matches(IPADDRESS_PATTERN)) {
            input = secondaryInput;
            stringId = R.string.str_enter_valid_secondary_ip_address;
        } else {
            DnsApiModel dnsApiModel = new DnsApiModel(nameInput.getText().toString(),
                    primaryInput.getText().toString(),
                    secondaryInput.getText().toString());
            ArrayList<DnsApiModel> data = MyApplication.getInstance()
                    .getPrefsManager().loadLocalDomains();
            // Duplicates are matched on cityName ignoring case, so entering "Home" when "home" is
            // stored is rejected; a null or empty stored list means no duplicate.
            boolean isExist = false;
            if (data != null && !data.isEmpty()) {
                for (DnsApiModel model : data) {
                    if (model.cityName.equalsIgnoreCase(dnsApiModel.cityName)) {
                        isExist = true;
                        break;
                    }
                }
            }
            if (isExist) {
                ToastUtils.showAlertToast(activity.context, activity.getResources().getString(R.string.str_already_exist));
            } else {
                MyApplication.getInstance().getPrefsManager().addDomain(activity.context, dnsApiModel, false);
                // The list is cleared and refilled from storage instead of having the new entry
                // appended, so the screen shows what the prefs manager returns after the save.
                activity.dnsList.clear();
                activity.dnsList.addAll(MyApplication.getInstance()
                        .getPrefsManager().loadLocalDomains());
                activity.populateDnsList();
                activity.addDnsDialog.dismiss();
            }
            // Returning here skips the setError below, which runs only when one of the checks
            // failed.
            return;
        }
        input.setError(activity.getString(stringId));
    }
}
