/*
 * Robolectric tests for the active-DNS screen and its services. They cover VPN activation and
 * deactivation, the countdown timer, the rewarded-ad time grant, the popup menu, the exit dialog,
 * start on boot and the alarm service. A local HTTP server from StandIn, started once per class,
 * holds the subscribe requests. setUp resets the shared AppState flags, test ad fill and VPN
 * shadow so that each test starts disconnected. Helpers write a remote config and a current DNS
 * before the activity is built, and waitFor pumps the main looper while background work finishes.
 */
package active;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Vibrator;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorvobex.ads.blocker.R;
import com.dorvobex.ads.blocker.activity.ActiveDNSActivity;
import com.dorvobex.ads.blocker.activity.SplashActivity;
import com.dorvobex.ads.blocker.app.MyApplication;
import com.dorvobex.ads.blocker.services.AlarmServices;
import com.dorvobex.ads.blocker.services.DNSServices;
import com.dorvobex.ads.blocker.services.FreeAccessServices;
import com.google.android.gms.ads.MobileAds;
import com.google.gson.Gson;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVpnService;

import ads.storage.DomainStore;
import app.ads.custom.AppState;
import app.ads.custom.DialogUtils;
import app.dns.model.CurrentDnsModel;
import app.dns.model.RemoteConfigModel;
import standin.StandIn;

/** Activate/deactivate, more time, menu, exit, boot start, alarm. */
@RunWith(RobolectricTestRunner.class)
public class ActiveDnsTest {

    private Application app;
    private DomainStore store;

    @BeforeClass
    public static void servers() throws Exception {
        StandIn.ensureRunning();
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        store = MyApplication.getInstance().getPrefsManager();
        // AppState is static and outlives each test in the same process, so every flag a test may
        // change is put back to its disconnected default.
        AppState.isActivate = false;
        AppState.isConnected = false;
        AppState.connectedDns = null;
        AppState.isServiceDestroyed = false;
        AppState.isAutoConnect = false;
        // The reward test expects this to move from 1 to 2 after one watched ad.
        AppState.calls = 1;
        AppState.state = 0;
        AppState.interstitialAd = null;
        AppState.rewardedAd = null;
        // Test fill starts off, and only tests that need a loaded rewarded ad turn it on.
        MobileAds.setTestFill(false);
        // Clears any VPN prepare result a previous test set.
        ShadowVpnService.reset();
    }

    @After
    public void tearDown() {
        MobileAds.setTestFill(false);
        AppState.isActivate = false;
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Runs at most 200 rounds of 50 ms, about ten seconds in total. Each round runs queued
        // main-thread tasks and then gives background threads time.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(50);
        }
        // The condition is checked once more after the loop, so one that never became true fails
        // with "timed out".
        assertTrue("timed out", done.getAsBoolean());
    }

    private void storeConfig(boolean withAbout) {
        RemoteConfigModel config = new RemoteConfigModel();
        RemoteConfigModel.PrivateDnsUrlModel server = new RemoteConfigModel.PrivateDnsUrlModel();
        server.title = "Ad Blocking DNS";
        // Uses the local test server's host, so reports meant for this private server reach the
        // test server.
        server.serverIp = "127.0.0.1";
        config.privateDnsUrls = Collections.singletonList(server);
        config.adRewardAdId1 = "reward-1";
        if (withAbout) {
            config.helpUrl = "https://cdn.config-host.example/help.html";
            config.aboutModel = new RemoteConfigModel.AboutModel();
            config.aboutModel.appName = "Stand-in Blocker";
            config.aboutModel.developedBy = "Stand-in";
            config.aboutModel.description = "About text";
        }
        // commit writes synchronously, so the JSON under KEY_REMOTECONFIG is in place before
        // start() builds the activity.
        store.customEditor.putString("KEY_REMOTECONFIG", new Gson().toJson(config)).commit();
    }

    private void choosePremiumDns() {
        // Uses an empty secondary and a non-public DNS, matching the single private server that
        // storeConfig writes.
        chooseDns("Ad Blocking DNS", "127.0.0.1", "", false);
    }

    private void chooseDns(String title, String primary, String secondary, boolean isPublic) {
        CurrentDnsModel dns = new CurrentDnsModel();
        dns.dnsTitle = title;
        dns.dnsPrimaryIp = primary;
        dns.dnsSecondaryIp = secondary;
        dns.isPublic = isPublic;
        MyApplication.setCurrentDns(dns);
    }

    private ActiveDNSActivity start() {
        // setup() drives the activity through create, start, resume and visible, so its start-up
        // reads of the stored DNS and config have run when this returns.
        return Robolectric.buildActivity(ActiveDNSActivity.class).setup().get();
    }

    private static Dialog latestDialog() {
        // Robolectric records the dialog that was most recently shown.
        return ShadowDialog.getLatestDialog();
    }

    private static void post(String path, String body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:8000" + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        // Reading the response makes the request complete, and it throws IOException on an error
        // status.
        c.getInputStream().readAllBytes();
    }

    private static Intent nextServiceOf(Application app, Class<?> cls) {
        Intent next;
        // Drains the queue of started services, skipping services of other classes until one of
        // cls appears. Skipped entries are consumed and are not seen by later calls.
        while ((next = shadowOf(app).getNextStartedService()) != null) {
            if (next.getComponent().getClassName().equals(cls.getName())) {
                return next;
            }
        }
        return null;
    }

    @Test
    public void activateRunsUnsubscribeAndTimeReportThenVpnWithTheDnsAndDeactivateStopsIt() throws Exception {
        storeConfig(false);
        // a public DNS reports to the first private server (the stand-in)
        chooseDns("Cloudflare", "1.1.1.1", "1.0.0.1", true);
        // 42 minutes of access time, which is expected in the report below as "42 minutes".
        store.setAccessTime(42 * 60000L);
        // Seeds an older subscription for this IP so the test can see the unsubscribe step remove
        // it.
        post("/subscribe", "{\"IP\":\"127.0.0.1\",\"Time\":\"active-old\"}");
        Intent consent = new Intent("test.VPN_CONSENT");
        // A non-null prepare result means consent is still needed, so the activity must launch
        // this intent for a result.
        ShadowVpnService.setPrepareResult(consent);
        ActiveDNSActivity activity = start();
        assertEquals("Cloudflare", activity.dnsTitleText.getText().toString());

        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        activity.findViewById(R.id.activate_layout).performClick();
        assertTrue(AppState.isActivate);
        assertEquals(View.VISIBLE, activity.deactivateRipple.getVisibility());
        assertTrue(shadowOf(vibrator).isVibrating());
        // After 1.1 s of looper time the vibration is over.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertFalse(shadowOf(vibrator).isVibrating());
        // lookup -> unsubscribe -> lookup -> time report, then the VPN consent is asked
        waitFor(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        String held = StandIn.subscriptions();
        // The old entry is gone, and the new entry reports 42 * 60000 ms as "42 minutes".
        assertFalse(held, held.contains("active-old"));
        assertTrue(held, held.contains("{\"IP\":\"127.0.0.1\",\"Time\":\"42 minutes\"}"));
        assertEquals("test.VPN_CONSENT", shadowOf(activity).getNextStartedActivityForResult().intent.getAction());
        // FreeAccessServices, the countdown service, was started as part of activation.
        assertNotNull(nextServiceOf(app, FreeAccessServices.class));

        // consent given: DNSServices starts with the chosen DNS and marks the state connected
        shadowOf(activity).receiveResult(consent, Activity.RESULT_OK, null);
        Intent vpn = nextServiceOf(app, DNSServices.class);
        CurrentDnsModel handed = vpn.getParcelableExtra("DNSModelIntent");
        assertEquals("1.1.1.1", handed.dnsPrimaryIp);
        // Built from the exact intent the activity sent, so onStartCommand reads the same DNS
        // extra the activity chose.
        ServiceController<DNSServices> service = Robolectric.buildService(DNSServices.class, vpn).create().startCommand(0, 1);
        assertTrue(AppState.isConnected);
        assertEquals("Cloudflare", AppState.connectedDns.dnsTitle);

        activity.findViewById(R.id.deactivate_layout).performClick();
        assertTrue(shadowOf(vibrator).isVibrating());
        shadowOf(getMainLooper()).idle();
        assertFalse(AppState.isActivate);
        assertEquals(View.VISIBLE, activity.activateRipple.getVisibility());
        // Deactivating stops the countdown service and makes the running DNSServices stop itself.
        assertEquals(FreeAccessServices.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        // destroy() runs onDestroy, which resets the connected flag.
        service.destroy();
        assertFalse(AppState.isConnected);
    }

    @Test
    public void autoConnectOnActivatesOnOpenAndRunsTheChain() throws Exception {
        storeConfig(false);
        chooseDns("Cloudflare", "1.1.1.1", "", true);
        store.setAccessTime(60000L);
        // Both the stored preference and the AppState flag are set, and the activity then
        // activates inside start() with no click.
        store.localEditor.putBoolean("KEY_AUTO_CONNECT", true).commit();
        AppState.isAutoConnect = true;
        ShadowVpnService.setPrepareResult(new Intent("test.VPN_CONSENT"));
        ActiveDNSActivity activity = start();
        assertTrue(AppState.isActivate);
        assertEquals(View.VISIBLE, activity.deactivateRipple.getVisibility());
        // As in the first test, the chain ends with the consent intent being launched.
        waitFor(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
    }

    @Test
    public void declinedConsentRollsActivationBack() {
        storeConfig(false);
        choosePremiumDns();
        store.setAccessTime(60000L);
        ActiveDNSActivity activity = start();
        // Sets the flag the activate click would set, then delivers a cancelled consent result.
        AppState.isActivate = true;
        activity.onActivityResult(0, Activity.RESULT_CANCELED, null);
        assertFalse(AppState.isActivate);
        assertEquals(View.VISIBLE, activity.activateRipple.getVisibility());
        // No VPN service starts when consent is refused.
        assertNull(nextServiceOf(app, DNSServices.class));
    }

    @Test
    public void timerCountsStoredTimeDownOnScreenAndDeactivatesAtZero() throws Exception {
        storeConfig(false);
        choosePremiumDns();
        // 2000 ms shows as 00:00:02, and the countdown is expected to pass 00:00:01 before
        // reaching 00:00:00.
        store.setAccessTime(2000L);
        // Already active when the screen opens, so no activate click is needed.
        AppState.isActivate = true;
        ActiveDNSActivity activity = start();
        assertEquals("00:00:02", activity.remainingTimeText.getText().toString());

        // every text the screen shows, however many ticks one idle of the main looper delivers
        List<String> shown = new ArrayList<>();
        activity.remainingTimeText.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                shown.add(s.toString());
            }

            public void afterTextChanged(Editable s) {
            }
        });
        // Starting the service begins the countdown on its java.util.Timer.
        ServiceController<FreeAccessServices> timer = Robolectric.buildService(FreeAccessServices.class).create().startCommand(0, 1);
        // a second start leaves one timer ticking: the first one is cancelled
        Timer first = timer.get().timer;
        timer.startCommand(0, 2);
        // A cancelled Timer throws IllegalStateException on schedule, which shows that the second
        // start cancelled the first timer.
        assertThrows(IllegalStateException.class, () -> first.schedule(new TimerTask() {
            public void run() {
            }
        }, 1000));
        // Reaching zero clears isActivate, sets the stored time to 0 and brings the activate
        // button back.
        waitFor(() -> !AppState.isActivate);
        assertTrue(shown.contains("00:00:01"));
        assertEquals(0L, store.getAccessTime());
        assertEquals("00:00:00", activity.remainingTimeText.getText().toString());
        assertEquals(View.VISIBLE, activity.activateRipple.getVisibility());
        assertEquals(View.GONE, activity.deactivateRipple.getVisibility());
        timer.destroy();
    }

    @Test
    public void withoutTimeAPremiumDnsOpensRewardDialogWhoseAdAdds30MinutesAndFourthCallGetsNoAccess() throws Exception {
        storeConfig(false);
        choosePremiumDns();
        store.setAccessTime(0);
        MobileAds.setTestFill(true);
        ActiveDNSActivity activity = start();
        // With test fill on, the activity loads a rewarded ad at start, and the test waits until
        // it is ready.
        waitFor(() -> AppState.rewardedAd != null);

        activity.findViewById(R.id.activate_layout).performClick();
        // With no time left, the click opens the reward dialog instead of activating.
        assertFalse(AppState.isActivate);
        Dialog reward = latestDialog();
        // Zero milliseconds shown as hours and minutes.
        assertEquals("00 hr 00 min remaining", ((TextView) reward.findViewById(R.id.txt_remaining_time)).getText().toString());
        reward.findViewById(R.id.btn_watch_video).performClick();
        // Watching the ad adds 30 minutes, 30 * 60000 = 1,800,000 ms, to the stored access time.
        waitFor(() -> store.getAccessTime() == 30 * 60000L);
        assertFalse(reward.isShowing());
        // The grant moved calls from 1 to 2 and started the alarm service.
        assertEquals(2, AppState.calls);
        assertEquals(AlarmServices.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        // With calls at 4, the bottom bar opens the no-access dialog instead of the reward dialog.
        AppState.calls = 4;
        activity.findViewById(R.id.bottom_layout).performClick();
        Dialog noAccess = latestDialog();
        assertNotNull(noAccess.findViewById(R.id.iv_add_free_time));
        noAccess.findViewById(R.id.btn_cancel).performClick();
        assertFalse(noAccess.isShowing());
    }

    private static void clickPopupRow(ActiveDNSActivity activity, int row) {
        activity.findViewById(R.id.iv_menu_bar).performClick();
        RecyclerView list = activity.popupWindow.getContentView().findViewById(R.id.recycler_popup);
        // The popup list is measured and laid out by hand at 600 by 600 px so its view holders
        // exist. Without layout, findViewHolderForAdapterPosition would return null.
        list.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 600, 600);
        list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.main_view).performClick();
        // Choosing any row also closes the popup.
        assertFalse(activity.popupWindow.isShowing());
    }

    @Test
    public void popupAboutShowsConfigInfoShareFiresChooserHelpOpensHelpUrl() {
        storeConfig(true);
        choosePremiumDns();
        ActiveDNSActivity activity = start();

        // Row 0 is About, row 1 is Share and row 2 is Help.
        clickPopupRow(activity, 0);
        Dialog about = activity.aboutDialog;
        assertTrue(about.isShowing());
        assertEquals("Stand-in Blocker", ((TextView) about.findViewById(R.id.text_name)).getText().toString());
        assertEquals("Stand-in", ((TextView) about.findViewById(R.id.text_developed)).getText().toString());
        about.findViewById(R.id.btn_close).performClick();
        assertFalse(about.isShowing());

        clickPopupRow(activity, 1);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared text carries a store link with this package id.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("id=com.dorvobex.ads.blocker"));

        clickPopupRow(activity, 2);
        Intent help = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, help.getAction());
        assertEquals("https://cdn.config-host.example/help.html", help.getDataString());
    }

    @Test
    public void withoutConfigAboutShowsDashesAndHelpShowsErrorToast() {
        // With no config stored, About shows "-" and Help starts nothing, showing an error toast
        // instead.
        choosePremiumDns();
        ActiveDNSActivity activity = start();
        clickPopupRow(activity, 0);
        assertEquals("-", ((TextView) activity.aboutDialog.findViewById(R.id.text_name)).getText().toString());
        clickPopupRow(activity, 2);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(activity.getString(R.string.str_something_went_wrong), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backShowsExitDialogRateOpensRatingNoDismissesYesFinishes() {
        choosePremiumDns();
        ActiveDNSActivity activity = start();
        // Back opens the exit dialog instead of finishing.
        activity.onBackPressed();
        Dialog exit = latestDialog();
        assertTrue(exit.isShowing());
        assertFalse(activity.isFinishing());

        exit.findViewById(R.id.btn_rate_layout).performClick();
        assertTrue(DialogUtils.activeDialog.isShowing());
        // Choosing a rating closes the rating dialog.
        DialogUtils.activeDialog.ratingBar.setRating(5f);
        assertFalse(DialogUtils.activeDialog.isShowing());

        exit.findViewById(R.id.dialog_text_no).performClick();
        assertFalse(exit.isShowing());
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        // Yes in a second exit dialog finishes the activity.
        latestDialog().findViewById(R.id.dialog_text_yes).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void bootCompletedOpensSplashOnlyWithAutoBootOn() {
        // With KEY_AUTO_BOOT unset, the boot broadcast opens nothing.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedActivity());

        store.localEditor.putBoolean("KEY_AUTO_BOOT", true).commit();
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(getMainLooper()).idle();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), opened.getComponent().getClassName());
        // The activity is started from a receiver context rather than an activity, which needs
        // FLAG_ACTIVITY_NEW_TASK.
        assertTrue((opened.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void alarmSetsStateAfterFiveMinutes() {
        Robolectric.buildService(AlarmServices.class).create().startCommand(0, 1);
        // Four minutes of looper time leave state at 0, and the fifth minute sets it to 1.
        shadowOf(getMainLooper()).idleFor(Duration.ofMinutes(4));
        assertEquals(0, AppState.state);
        shadowOf(getMainLooper()).idleFor(Duration.ofMinutes(1));
        assertEquals(1, AppState.state);

        // recreated by the system after its process was killed: a null intent
        AppState.state = 0;
        // onStartCommand is called directly with a null intent, as after a sticky restart, and the
        // alarm must still fire after five minutes.
        Robolectric.buildService(AlarmServices.class).create().get().onStartCommand(null, 0, 2);
        shadowOf(getMainLooper()).idleFor(Duration.ofMinutes(5));
        assertEquals(1, AppState.state);
    }
}
