/*
 * Drives the premium DNS screen against a stored two-server remote config and the StandIn
 * subscription endpoint. premiumScreen writes the config and the access time before building the
 * activity, so each test picks the lock state and path through that time: 0 shows locks, a
 * positive value shows them open. Rows are laid out and clicked through the DnsTestBase helpers.
 * The tests then check the dialog, toast, current DNS and the number of subscriptions the server
 * holds.
 */
package dns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorvobex.ads.blocker.R;
import com.dorvobex.ads.blocker.activity.ActiveDNSActivity;
import com.dorvobex.ads.blocker.activity.PremiumDNSActivity;
import com.dorvobex.ads.blocker.app.MyApplication;
import com.google.android.gms.ads.MobileAds;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import app.ads.custom.AppState;
import app.dns.model.CurrentDnsModel;
import app.dns.model.RemoteConfigModel;
import standin.StandIn;

/** The premium DNS list, its subscribe path and the rewarded unlock. */
@RunWith(RobolectricTestRunner.class)
public class PremiumDnsTest extends DnsTestBase {

    private static RemoteConfigModel.PrivateDnsUrlModel server(String title) {
        RemoteConfigModel.PrivateDnsUrlModel server = new RemoteConfigModel.PrivateDnsUrlModel();
        server.title = title;
        server.serverIp = "127.0.0.1";
        return server;
    }

    private static ActivityController<PremiumDNSActivity> premiumScreen(long accessTime) {
        RemoteConfigModel config = new RemoteConfigModel();
        // Row 0 is the ad-blocking server and row 1 the family server, and every test addresses
        // rows by these positions.
        config.privateDnsUrls = Arrays.asList(server("Ad Blocking DNS"), server("Family DNS"));
        config.adRewardAdId1 = "reward-1";
        storeConfig(config);
        // Set before the activity is built, so its rows are bound with this access time.
        store().setAccessTime(accessTime);
        ActivityController<PremiumDNSActivity> controller = Robolectric.buildActivity(PremiumDNSActivity.class).setup();
        idle();
        return controller;
    }

    private static RecyclerView list(PremiumDNSActivity screen) {
        return screen.findViewById(R.id.rv_premium_dns);
    }

    private static int subscriptionCount() throws Exception {
        // Counts occurrences of the "IP" key in the JSON text. With limit -1, split keeps trailing
        // empty parts, so n keys give n+1 parts: two subscriptions give 3 parts and a count of 2.
        return StandIn.subscriptions().split("\"IP\"", -1).length - 1;
    }

    /** Waits for the subscribe round and checks what it left: the current DNS, the active screen. */
    private static void assertSubscribedAndOpened(PremiumDNSActivity screen, String title, int before) throws Exception {
        waitFor(() -> opened(screen, ActiveDNSActivity.class));
        CurrentDnsModel current = MyApplication.getCurrentDns();
        assertEquals(title, current.dnsTitle);
        assertEquals("127.0.0.1", current.dnsPrimaryIp);
        assertFalse(current.isPublic);
        assertTrue(current.isSubscribed);
        // Only a title containing "Ad Blocking" may carry the ad-block flag. The Family DNS case
        // therefore also checks that a flag left set on the screen was cleared.
        assertEquals(title.contains("Ad Blocking"), current.isAdBlockDns);
        assertEquals("127.0.0.1", current.dnsPublicIpAddress);
        // Exactly one new subscription per round. Callers read before ahead of the tap, so
        // subscriptions left on the shared server by earlier tests don't count.
        assertEquals(before + 1, subscriptionCount());
        assertTrue(StandIn.subscriptions().contains("\"IP\":\"127.0.0.1\""));
    }

    private static Drawable lockOf(View row) {
        return ((ImageView) row.findViewById(R.id.iv_lock)).getDrawable();
    }

    @Test
    public void listsTheConfigsPrivateServersWithTheirLockState() {
        PremiumDNSActivity locked = premiumScreen(0).get();
        assertEquals(2, list(locked).getAdapter().getItemCount());
        View first = row(list(locked), 0);
        assertEquals("Ad Blocking DNS", ((TextView) first.findViewById(R.id.text_dns_name)).getText().toString());
        assertEquals("Family DNS", ((TextView) row(list(locked), 1).findViewById(R.id.text_dns_name)).getText().toString());
        Drawable lock = locked.getDrawable(R.drawable.ic_lock_svg);
        // Compares constant states because getDrawable returns a new Drawable on each call, while
        // drawables from the same resource share a constant state.
        assertSame(lock.getConstantState(), lockOf(first).getConstantState());

        PremiumDNSActivity unlocked = premiumScreen(60000).get();
        assertSame(unlocked.getDrawable(R.drawable.ic_unlock_svg).getConstantState(),
                lockOf(row(list(unlocked), 0)).getConstantState());
    }

    @Test
    public void withTimeLeftConfirmingSubscribesThisMachineSavesItAndOpensTheActiveScreen() throws Exception {
        int before = subscriptionCount();
        PremiumDNSActivity screen = premiumScreen(1800000).get();
        // left from an earlier ad-blocking choice on this screen
        screen.userConfig.isAdBlockDns = true;
        // With 1800000 ms, thirty minutes, left, a tap on the family row goes to the confirm
        // dialog titled with that server.
        row(list(screen), 1).performClick();
        Dialog confirm = latestDialog();
        assertEquals("Family DNS", ((TextView) confirm.findViewById(R.id.txt_dialog_title)).getText().toString());
        tap(confirm.getWindow().getDecorView(), R.id.btn_yes);
        assertSubscribedAndOpened(screen, "Family DNS", before);
    }

    @Test
    public void whileConnectedWithNoCurrentDnsATapAsksToConfirm() {
        // Connected but with no current DNS set, so the tap is not a switch between servers and
        // the plain confirm dialog opens.
        AppState.isConnected = true;
        PremiumDNSActivity screen = premiumScreen(1800000).get();
        row(list(screen), 1).performClick();
        assertEquals("Family DNS", ((TextView) latestDialog().findViewById(R.id.txt_dialog_title)).getText().toString());
    }

    @Test
    public void withNoTimeTheRewardedAdGrantsThirtyMinutesThenSubscribes() throws Exception {
        ActivityController<PremiumDNSActivity> controller = premiumScreen(0);
        PremiumDNSActivity screen = controller.get();
        // no fill: the tap ends without a dialog, time or a new screen
        row(list(screen), 0).performClick();
        idle();
        assertNull(latestDialog());
        // The access time stays 0 and no screen opens, so nothing is granted without a filled ad.
        assertEquals(0, store().getAccessTime());
        assertFalse(opened(screen, ActiveDNSActivity.class));

        MobileAds.setTestFill(true);
        // Turning fill on and then pausing and resuming runs the screen's resume path again with
        // fill available, before the second tap.
        controller.pause().resume();
        idle();
        int before = subscriptionCount();
        row(list(screen), 0).performClick();
        waitFor(() -> store().getAccessTime() > 0);
        // 1800000 ms is 30 × 60000, the thirty minutes the rewarded ad grants.
        assertEquals(1800000, store().getAccessTime());
        assertSubscribedAndOpened(screen, "Ad Blocking DNS", before);
    }

    @Test
    public void whileConnectedTheActiveOneToastsAndSwitchingAsksFirst() throws Exception {
        setCurrent("Ad Blocking DNS", false);
        AppState.isConnected = true;
        PremiumDNSActivity screen = premiumScreen(1800000).get();
        // The current DNS title matches row 0 while connected, so that row shows its active
        // marker.
        assertEquals(View.VISIBLE, row(list(screen), 0).findViewById(R.id.txt_active_or_not).getVisibility());

        row(list(screen), 0).performClick();
        // Tapping the server that is already active only shows this toast; no dialog opens.
        assertEquals(screen.getString(R.string.alert_already_activated), ShadowToast.getTextOfLatestToast());
        assertNull(latestDialog());

        int before = subscriptionCount();
        row(list(screen), 1).performClick();
        Dialog ask = latestDialog();
        assertEquals(screen.getString(R.string.are_you_sure_you_want_stop_this_service),
                ((TextView) ask.findViewById(R.id.text_exit)).getText().toString());
        // The current DNS stays unchanged until the stop dialog is confirmed.
        assertEquals("Ad Blocking DNS", MyApplication.getCurrentDns().dnsTitle);
        tap(ask.getWindow().getDecorView(), R.id.btn_yes);
        // Confirming first disconnects, then runs the same subscribe round as an unconnected
        // confirm.
        assertFalse(AppState.isConnected);
        assertSubscribedAndOpened(screen, "Family DNS", before);
    }
}
