/*
 * Handles a tap on a main menu row by logging an analytics event with the row's display name and
 * opening the screen that matches its menuName. It reads the adapter's listener and casts it to
 * MainActivity.MenuItemHandler. The object in that handler's this$0 field serves both as the
 * Intent context and as the one that starts the activity.
 */
package app.dns.menu;

import android.content.Intent;
import android.view.View;

import com.microsoft.appcenter.analytics.Analytics;
import com.dorvobex.ads.blocker.activity.DNSStatusActivity;
import com.dorvobex.ads.blocker.activity.MainActivity;
import com.dorvobex.ads.blocker.activity.PremiumDNSActivity;
import com.dorvobex.ads.blocker.activity.PublicDNSActivity;
import app.dns.model.MenuItemModel;
import app.dns.model.ParcelableModel;

public class MainMenuClickListener implements View.OnClickListener {
    public final MainMenuAdapter menuAdapter;
    public final ParcelableModel item;
    public final int position;

    public MainMenuClickListener(final MainMenuAdapter menuAdapter, final ParcelableModel item, final int position) {
        this.menuAdapter = menuAdapter;
        this.item = item;
        this.position = position;
    }

    @Override
    public void onClick(final View view) {
        // With no listener set, the tap is ignored and no event is tracked.
        if (menuAdapter.listener != null) {
            // Tracked before the switch, so an unknown menuName is still logged before the
            // exception below.
            Analytics.trackEvent(((MenuItemModel) item).menuDisplayName + " clicked");
            final MainActivity.MenuItemHandler handler = (MainActivity.MenuItemHandler) menuAdapter.listener;
            final MenuItemModel menuItemModel = (MenuItemModel) item;
            // Each menu type opens its own screen
            final Intent intent;
            // Matching is exact and case-sensitive; any name other than DNS, FAMILY and SETTINGS
            // throws IllegalStateException.
            switch (menuItemModel.menuName) {
                case "DNS":
                    intent = new Intent(handler.this$0.context, PublicDNSActivity.class);
                    break;
                case "FAMILY":
                    intent = new Intent(handler.this$0.context, PremiumDNSActivity.class);
                    break;
                case "SETTINGS":
                    intent = new Intent(handler.this$0.context, DNSStatusActivity.class);
                    break;
                default:
                    throw new IllegalStateException("Unexpected value: " + menuItemModel.menuName);
            }
            handler.this$0.startActivity(intent);
        }
    }
}
