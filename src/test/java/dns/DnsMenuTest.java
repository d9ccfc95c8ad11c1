/*
 * UI tests for the main DNS menu and its Reload, the DNS status screen, and the public DNS list
 * screen, using helpers from DnsTestBase. The screens share static state (AppState.isConnected and
 * MyApplication.getCurrentDns) and the DomainStore prefs, so each test sets that state before it
 * builds an activity. Reload tests tap through a confirm dialog and then wait for the progress
 * dialog to close. List tests act on rows and check the store, the current DNS, the dialogs and
 * the started screens.
 */
package dns;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorvobex.ads.blocker.R;
import com.dorvobex.ads.blocker.activity.ActiveDNSActivity;
import com.dorvobex.ads.blocker.activity.DNSStatusActivity;
import com.dorvobex.ads.blocker.activity.MainActivity;
import com.dorvobex.ads.blocker.activity.PremiumDNSActivity;
import com.dorvobex.ads.blocker.activity.PublicDNSActivity;
import com.dorvobex.ads.blocker.app.MyApplication;
import com.dorvobex.ads.blocker.services.FreeAccessServices;
import com.suke.widget.SwitchButton;

import java.time.Duration;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import app.ads.custom.AppState;
import app.dns.model.DnsApiModel;
import app.dns.model.RemoteConfigModel;

/** The DNS menu and its Reload, the DNS status screen, the public DNS list. */
@RunWith(RobolectricTestRunner.class)
public class DnsMenuTest extends DnsTestBase {

    @Test
    public void menuShowsThreeRowsWithTheirLabelsAndEachOpensItsScreen() {
        // The selection is set as public and the state as connected before the activity is built,
        // since the menu reads both at setup.
        setCurrent("Quad", true);
        AppState.isConnected = true;
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView menu = main.findViewById(R.id.menu_list_rcy);
        assertEquals(3, menu.getAdapter().getItemCount());
        assertEquals("Connected", ((TextView) row(menu, 0).findViewById(R.id.txt_active_or_not1)).getText().toString());
        // Row 1 marks the current selection because that selection is public; the Premium row
        // leaves its marker hidden.
        assertEquals(View.VISIBLE, row(menu, 1).findViewById(R.id.txt_active_or_not).getVisibility());
        assertEquals(View.GONE, row(menu, 2).findViewById(R.id.txt_active_or_not).getVisibility());
        String[] titles = {"DNS Status", "Public DNS", "Premium DNS"};
        Class<?>[] screens = {DNSStatusActivity.class, PublicDNSActivity.class, PremiumDNSActivity.class};
        for (int i = 0; i < 3; i++) {
            View row = row(menu, i);
            assertEquals(titles[i], ((TextView) row.findViewById(R.id.text_menu_name)).getText().toString());
            row.performClick();
            assertTrue(opened(main, screens[i]));
            // Takes the started intent off the queue so it does not linger into the next row's
            // check.
            shadowOf(main).getNextStartedActivity();
        }
    }

    @Test
    public void disconnectedStatusRowDrawsItsIndicator() {
        // With nothing set, the status row reads Disconnected.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView status = row(main.findViewById(R.id.menu_list_rcy), 0).findViewById(R.id.txt_active_or_not1);
        assertEquals("Disconnected", status.getText().toString());
        // Index 2 is the end drawable; non-empty bounds show it was sized for drawing.
        assertFalse(status.getCompoundDrawables()[2].getBounds().isEmpty());
    }

    @Test
    public void timeRunningOutOnTheTimerThreadRedrawsTheMenuOnTheUiThread() throws Exception {
        AppState.isConnected = true;
        Robolectric.buildActivity(MainActivity.class).setup();
        Throwable[] failure = new Throwable[1];
        // tickListener is static and is set once MainActivity has been built, so onTick can be
        // called from a thread that is not the UI thread.
        Thread timer = new Thread(() -> FreeAccessServices.tickListener.onTick(0L));
        // Only exceptions thrown on the timer thread reach failure.
        timer.setUncaughtExceptionHandler((thread, e) -> failure[0] = e);
        timer.start();
        timer.join();
        // Runs whatever the tick posted to the main looper, so any redraw happens before the
        // check.
        idle();
        assertNull(failure[0]);
    }

    @Test
    public void reloadStoresTheServedPublicListAndDropsAPublicSelectionItLost() throws Exception {
        RemoteConfigModel config = new RemoteConfigModel();
        config.externalSecondaryApi = "https://cdn.config-host.example/dns/public.json";
        storeConfig(config);
        // a name that is only part of a served one ("Stand-in A") is lost too
        setCurrent("Stand-in", true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        reload(main);

        // The stored list is replaced by the two served entries, kept in the served order.
        ArrayList<DnsApiModel> stored = store().loadLocalDomains();
        assertEquals(2, stored.size());
        assertEquals("Stand-in A", stored.get(0).cityName);
        assertEquals("127.0.0.1", stored.get(0).primaryDns);
        assertEquals("Stand-in B", stored.get(1).cityName);
        assertNull(MyApplication.getCurrentDns());

        // a premium selection stays though the public list lacks it
        setCurrent("Family DNS", false);
        // A premium selection (public flag false) is checked against a second reload.
        reload(main);
        assertEquals("Family DNS", MyApplication.getCurrentDns().dnsTitle);
    }

    @Test
    public void reloadFromAMalformedListUrlReportsAnError() throws Exception {
        RemoteConfigModel config = new RemoteConfigModel();
        // A URL with no host makes the load fail.
        config.externalSecondaryApi = "https://";
        storeConfig(config);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        reload(main);
        assertEquals(main.getString(R.string.str_error_internal_server_error), ShadowToast.getTextOfLatestToast());
        // A failed reload stores nothing, so the store still returns null.
        assertNull(store().loadLocalDomains());
    }

    private static void reload(MainActivity main) throws InterruptedException {
        tap(main.getWindow().getDecorView(), R.id.iv_reload_dns);
        Dialog ask = latestDialog();
        tap(ask.getWindow().getDecorView(), R.id.btn_yes);
        // The confirm dialog closes on yes before the progress dialog appears, so the next
        // latestDialog call returns the progress dialog.
        assertFalse(ask.isShowing());
        Dialog progress = latestDialog();
        // Blocks until the progress dialog is dismissed, which marks the end of the load.
        waitFor(() -> !progress.isShowing());
    }

    @Test
    public void statusScreenShowsStateAndKeepsBothSwitchesAcrossARestart() {
        setCurrent("Stand-in A", true);
        AppState.isConnected = true;
        ActivityController<DNSStatusActivity> first = Robolectric.buildActivity(DNSStatusActivity.class).setup();
        DNSStatusActivity status = first.get();
        assertEquals("Connected", status.statusText.getText().toString());
        assertEquals("Stand-in A", status.providerText.getText().toString());
        // Robolectric's default network: Wi-Fi off, mobile connected
        assertEquals("Mobile", status.connectionTypeText.getText().toString());
        // In fresh prefs the boot switch starts off.
        assertFalse(status.bootSwitch.isChecked());
        touchTap(status.findViewById(R.id.switch_boot));
        touchTap(status.findViewById(R.id.switch_connect));
        // The first activity is fully torn down, so the second one can only learn the switch
        // states from prefs.
        first.pause().stop().destroy();

        DNSStatusActivity again = Robolectric.buildActivity(DNSStatusActivity.class).setup().get();
        assertTrue(((SwitchButton) again.findViewById(R.id.switch_boot)).isChecked());
        assertTrue(((SwitchButton) again.findViewById(R.id.switch_connect)).isChecked());
        // the receiver and the active screen read the same prefs
        assertTrue(store().localPrefs.getBoolean("KEY_AUTO_BOOT", false));
        assertTrue(store().localPrefs.getBoolean("KEY_AUTO_CONNECT", false));
    }

    /** A finger's tap; the switch toggles on touch, not on click, and settles after its animation. */
    private static void touchTap(View view) {
        // A down and an up at (1, 1), inside the view, make up one tap.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private PublicDNSActivity publicScreen() {
        // Two entries are added before the screen is built, so the list shows Quad at row 0 and
        // Cloud at row 1.
        store().addDomain(MyApplication.getInstance(), new DnsApiModel("Quad", "9.9.9.9", "149.112.112.112"), false);
        store().addDomain(MyApplication.getInstance(), new DnsApiModel("Cloud", "1.1.1.1", "1.0.0.1"), false);
        return Robolectric.buildActivity(PublicDNSActivity.class).setup().get();
    }

    @Test
    public void publicListExpandsARowAndUseMakesItCurrentAndOpensTheActiveScreen() {
        PublicDNSActivity screen = publicScreen();
        RecyclerView list = screen.findViewById(R.id.rv_public_dns);
        assertEquals(2, list.getAdapter().getItemCount());
        View quad = row(list, 0);
        assertEquals("Quad", ((TextView) quad.findViewById(R.id.text_dns_name)).getText().toString());
        quad.performClick();
        // The row is looked up again after the click so that the check reads it as rebound.
        quad = row(list, 0);
        assertEquals(View.VISIBLE, quad.findViewById(R.id.bottom_layout).getVisibility());

        // Use makes this row's entry the current public DNS, starts ActiveDNSActivity and finishes
        // this screen.
        quad.findViewById(R.id.btn_use).performClick();
        assertEquals("Quad", MyApplication.getCurrentDns().dnsTitle);
        assertEquals("9.9.9.9", MyApplication.getCurrentDns().dnsPrimaryIp);
        assertTrue(MyApplication.getCurrentDns().isPublic);
        assertTrue(opened(screen, ActiveDNSActivity.class));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void useAsksFirstWhileTheVpnRunsAnotherThenSwitches() {
        PublicDNSActivity screen = publicScreen();
        // Another public entry is current and connected, so Use has to ask first.
        setCurrent("Cloud", true);
        AppState.isConnected = true;
        row(screen.findViewById(R.id.rv_public_dns), 0).findViewById(R.id.btn_use).performClick();
        Dialog ask = latestDialog();
        // Until yes is tapped, the current DNS stays unchanged.
        assertEquals("Cloud", MyApplication.getCurrentDns().dnsTitle);
        tap(ask.getWindow().getDecorView(), R.id.btn_yes);
        assertEquals("Quad", MyApplication.getCurrentDns().dnsTitle);
        // Confirming switches the selection and marks the VPN as not connected.
        assertFalse(AppState.isConnected);
        assertTrue(opened(screen, ActiveDNSActivity.class));
    }

    @Test
    public void removeAsksThenTakesTheEntryOutAndClearsItWhenCurrent() {
        PublicDNSActivity screen = publicScreen();
        setCurrent("Quad", true);
        RecyclerView list = screen.findViewById(R.id.rv_public_dns);

        // Removing Cloud while Quad is current leaves the current DNS alone.
        row(list, 1).findViewById(R.id.btn_remove).performClick();
        tap(latestDialog().getWindow().getDecorView(), R.id.btn_yes);
        assertEquals("Quad", MyApplication.getCurrentDns().dnsTitle);

        row(list, 0).findViewById(R.id.btn_remove).performClick();
        // The store is unchanged until the removal is confirmed.
        assertEquals(1, store().loadLocalDomains().size());
        tap(latestDialog().getWindow().getDecorView(), R.id.btn_yes);
        assertEquals(0, store().loadLocalDomains().size());
        // The adapter drops the row as well as the store.
        assertEquals(0, list.getAdapter().getItemCount());
        // Removing the current entry clears the current DNS.
        assertNull(MyApplication.getCurrentDns());
    }

    @Test
    public void removingTheRunningDnsStopsTheVpn() {
        PublicDNSActivity screen = publicScreen();
        setCurrent("Cloud", true);
        AppState.isConnected = true;
        row(screen.findViewById(R.id.rv_public_dns), 1).findViewById(R.id.btn_remove).performClick();
        Dialog ask = latestDialog();
        // Because the entry being removed is the running one, the dialog's message warns that the
        // service will stop.
        assertEquals(screen.getString(R.string.are_you_sure_you_want_stop_this_service_remove_dns),
                ((TextView) ask.findViewById(R.id.text_exit)).getText().toString());
        tap(ask.getWindow().getDecorView(), R.id.btn_yes);
        assertFalse(AppState.isConnected);
        assertNull(MyApplication.getCurrentDns());
        assertEquals("Quad", store().loadLocalDomains().get(0).cityName);
        // Stopping is signalled by an ACTION_DEACTIVATE broadcast.
        assertTrue(shadowOf(screen.getApplication()).getBroadcastIntents().stream()
                .anyMatch(i -> "ACTION_DEACTIVATE".equals(i.getAction())));
    }

    @Test
    public void addRejectsEmptyNameInvalidIpAndDuplicateNameAndAddsAGoodEntry() {
        PublicDNSActivity screen = publicScreen();
        tap(screen.getWindow().getDecorView(), R.id.btn_add_dns);
        Dialog add = screen.addDnsDialog;
        EditText name = add.findViewById(R.id.edt_dns_name);
        EditText primary = add.findViewById(R.id.edt_primary_ip);
        EditText secondary = add.findViewById(R.id.edt_secondary_ip);
        View addButton = add.findViewById(R.id.btn_add);

        // With every field empty, the name error is reported first.
        addButton.performClick();
        assertEquals(screen.getString(R.string.str_enter_name), name.getError().toString());
        name.setText("Home");
        // 300 is above 255, the largest value an IPv4 octet can hold, so the primary address is
        // rejected.
        primary.setText("300.1.1.1");
        addButton.performClick();
        assertEquals(screen.getString(R.string.str_enter_valid_primary_ip_address), primary.getError().toString());
        // "quad" matches the stored "Quad" ignoring case, so the entry is refused with a toast and
        // the dialog stays open.
        name.setText("quad");
        primary.setText("8.8.8.8");
        secondary.setText("8.8.4.4");
        addButton.performClick();
        assertEquals(screen.getString(R.string.str_already_exist), ShadowToast.getTextOfLatestToast());
        assertEquals(2, store().loadLocalDomains().size());
        assertTrue(add.isShowing());

        // A new name with valid addresses is accepted: the dialog closes and the entry is appended
        // at index 2.
        name.setText("Home");
        addButton.performClick();
        assertFalse(add.isShowing());
        assertEquals("Home", store().loadLocalDomains().get(2).cityName);
        assertEquals(3, ((RecyclerView) screen.findViewById(R.id.rv_public_dns)).getAdapter().getItemCount());
    }
}
