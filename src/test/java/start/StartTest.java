/*
 * Checks the app's start sequence. It covers the launcher splash finishing early, and then, by
 * calling initAndCheckNetwork on a created splash, the first-run grant, the remote config fetch,
 * the offline retry dialog, the update dialog and the move to the second splash and the active
 * screen. Tests shape the next config answer with StandIn.setNextConfig, which applies to one
 * request only. Results are read from the application's prefs and remote config and from started
 * intents, either peeked or taken off the list.
 */
package start;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import com.dorvobex.ads.blocker.R;
import com.dorvobex.ads.blocker.activity.ActiveDNSActivity;
import com.dorvobex.ads.blocker.activity.SplashActivity;
import com.dorvobex.ads.blocker.activity.SplashActivityTwo;
import com.dorvobex.ads.blocker.app.MyApplication;

import java.util.function.BooleanSupplier;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.ads.custom.DialogUtils;
import app.dns.model.RemoteConfigModel;
import standin.StandIn;

/** The integrity gate, first run and remote config, update or continue, second splash. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * A config prefix left open after versionForceUpdate. The test appends true} or false} to
     * build the forced and the optional update documents.
     */
    private static final String NEWER = "{\"externalPrimaryAPI\":\"https://cdn.config-host.example/dns/private.json\","
            + "\"versionCheck\":true,\"versionCode\":\"29\",\"versionName\":\"1.30\",\"versionUpdateMsg\":\"Get 1.30\","
            + "\"versionDownloadUrl\":\"https://cdn.config-host.example/download/app.apk\",\"versionForceUpdate\":";

    @BeforeClass
    public static void servers() throws Exception {
        StandIn.ensureRunning();
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            Thread.sleep(50);
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    private static SplashActivity behindGate() {
        // Only create runs, not the full setup used by the launcher test. initAndCheckNetwork is
        // then called directly to start the checks.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).create().get();
        splash.initAndCheckNetwork();
        return splash;
    }

    private static Intent nextStarted(Activity activity) {
        return shadowOf(activity).peekNextStartedActivity();
    }

    private static boolean opened(Activity activity, Class<?> screen) {
        Intent next = nextStarted(activity);
        return next != null && next.getComponent().getClassName().equals(screen.getName());
    }

    /** Waits for the splash to open the second splash, and takes that start off the app's list. */
    private static void waitForSecondSplash(SplashActivity splash) throws InterruptedException {
        waitFor(() -> opened(splash, SplashActivityTwo.class));
        // getNextStartedActivity removes the intent that peek leaves in place on the app's list.
        // Without it, a later wait for the second splash would pass on this old start.
        shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void applicationStartInitsOneSignalFromManifestMetaDataAndStartsAppCenter() {
        assertEquals("00000000-0000-0000-0000-000000000000", f.g.g2.appId);
        // "str:" goes: the sender id follows the first four characters
        assertEquals("000000000000", f.g.g2.projectNumber);
        // AppCenter is already configured and the prefs manager exists before any activity is
        // built.
        assertTrue(com.microsoft.appcenter.AppCenter.isConfigured());
        assertNotNull(MyApplication.getInstance().getPrefsManager());
    }

    @Test
    public void launcherSplashFinishesOnThisUnsignedBuild() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Two seconds of looper time let delayed steps of the launcher splash run. It still
        // finishes and starts no other screen.
        shadowOf(getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        assertTrue(splash.isFinishing());
        assertNull(nextStarted(splash));
    }

    @Test
    public void firstRunGrants30MinutesStoresConfigAndPrivateListAndOpensSecondSplash() throws Exception {
        SplashActivity splash = behindGate();
        // 30 × 60000 = 1800000 ms. The first run grants thirty minutes at once, before the looper
        // has run.
        assertEquals(30 * 60000L, MyApplication.getInstance().getPrefsManager().getAccessTime());
        assertTrue(MyApplication.getInstance().getPrefsManager().localPrefs.getBoolean("KEY_APP_INSTALL_FIRST_TIME", false));
        waitForSecondSplash(splash);
        RemoteConfigModel stored = MyApplication.getRemoteConfig();
        assertEquals("https://cdn.config-host.example/dns/public.json", stored.externalSecondaryApi);
        assertEquals("127.0.0.1", stored.privateDnsUrls.get(0).serverIp);
        assertTrue(stored.privateDnsUrls.get(0).isFree);
        assertEquals(7, stored.privateDnsUrls.get(1).trial);

        // a later launch grants nothing more and clears the first-install flag
        MyApplication.getInstance().getPrefsManager().setAccessTime(5000);
        // The second launch reuses the stored prefs, so the 5000 set here stays and the
        // first-install flag now reads false.
        waitForSecondSplash(behindGate());
        assertEquals(5000, MyApplication.getInstance().getPrefsManager().getAccessTime());
        assertTrue(!MyApplication.getInstance().getPrefsManager().localPrefs.getBoolean("KEY_APP_INSTALL_FIRST_TIME", true));
    }

    @Test
    public void offlineShowsRetryDialogAndRetryChecksAgain() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        SplashActivity splash = behindGate();
        // After 1.3 s of looper time, the retry dialog held by DialogUtils is showing and no
        // screen has started.
        shadowOf(getMainLooper()).idleFor(java.time.Duration.ofMillis(1300));
        Dialog dialog = DialogUtils.currentDialog;
        assertTrue(dialog.isShowing());
        assertNull(nextStarted(splash));

        shadowOf(cm).setActiveNetworkInfo(online);
        // The network is restored before the retry, so the repeated check passes and the flow goes
        // on to the second splash.
        dialog.findViewById(R.id.dialog_retry).performClick();
        assertTrue(!dialog.isShowing());
        waitFor(() -> opened(splash, SplashActivityTwo.class));
    }

    @Test
    public void newerVersionShowsUpdateDialogWithLaterHiddenWhenForced() throws Exception {
        StandIn.setNextConfig(NEWER + "true}");
        SplashActivity forced = behindGate();
        waitFor(() -> forced.updateDialog != null && forced.updateDialog.isShowing());
        assertEquals(View.GONE, forced.updateDialog.findViewById(R.id.btn_later_app).getVisibility());
        assertEquals("Get 1.30", ((TextView) forced.updateDialog.findViewById(R.id.txt_update_message)).getText().toString());
        forced.updateDialog.findViewById(R.id.btn_update_app).performClick();
        // The update button starts a view intent for the config's download URL.
        Intent download = shadowOf(forced).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals("https://cdn.config-host.example/download/app.apk", download.getDataString());

        StandIn.setNextConfig(NEWER + "false}");
        SplashActivity later = behindGate();
        waitFor(() -> later.updateDialog != null && later.updateDialog.isShowing());
        View laterButton = later.updateDialog.findViewById(R.id.btn_later_app);
        assertEquals(View.VISIBLE, laterButton.getVisibility());
        laterButton.performClick();
        // The later button starts the second splash synchronously, so no wait is needed before
        // this check.
        assertTrue(opened(later, SplashActivityTwo.class));
    }

    @Test
    public void failedConfigRequestsStoreNothingAndGoOnToTheSecondSplash() throws Exception {
        // the config request answers an empty body
        StandIn.setNextConfig("");
        // Even an empty config answer leads on to the second splash.
        waitForSecondSplash(behindGate());
        // the private DNS list is not there
        StandIn.setNextConfig("{\"externalPrimaryAPI\":\"https://cdn.config-host.example/dns/missing.json\"}");
        waitForSecondSplash(behindGate());
        // Neither failing answer leaves a stored remote config.
        assertNull(MyApplication.getRemoteConfig());
    }

    @Test
    public void versionCheckWithAMissingOrNonNumericVersionNameGoesOn() throws Exception {
        // Each document turns versionCheck on but gives either no versionName or 1.30.1, which has
        // two dots. In each case the splash reaches the second splash and updateDialog stays null.
        String[] versions = {"\"versionCode\":\"28\"", "\"versionCode\":\"29\"",
                "\"versionCode\":\"29\",\"versionName\":\"1.30.1\""};
        for (String version : versions) {
            StandIn.setNextConfig("{\"externalPrimaryAPI\":\"https://cdn.config-host.example/dns/private.json\","
                    + "\"versionCheck\":true," + version + "}");
            SplashActivity splash = behindGate();
            waitForSecondSplash(splash);
            assertNull(splash.updateDialog);
        }
    }

    @Test
    public void secondSplashSubscribesThisMachineAtThePrivateServerAndOpensActiveScreen() throws Exception {
        // the state a first run leaves: the first-install flag and the stored config
        SplashActivity splash = behindGate();
        waitFor(() -> opened(splash, SplashActivityTwo.class));
        // Splitting on '{' gives one more part than there are objects: [] gives 1 and one
        // subscription gives 2. Only a rise above before is checked.
        int before = StandIn.subscriptions().split("\\{").length;

        SplashActivityTwo two = Robolectric.buildActivity(SplashActivityTwo.class).setup().get();
        // Failures of the admin call return false, so a failed read just costs another polling
        // round.
        waitFor(() -> {
            try {
                String held = StandIn.subscriptions();
                return held.split("\\{").length > before && held.contains("\"IP\":\"127.0.0.1\"");
            } catch (Exception e) {
                return false;
            }
        });
        two.findViewById(R.id.btn_ads_blocking).performClick();
        assertTrue(opened(two, ActiveDNSActivity.class));
        // The ads-blocking button opens the active screen and finishes the second splash.
        assertTrue(two.isFinishing());
        assertNotNull(two.templateView);
    }
}
