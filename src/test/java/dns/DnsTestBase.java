/*
 * Shared helpers for the DNS screen tests. A class-wide hook starts the StandIn servers, and a
 * hook resets process-wide flags around each test. The static helpers write prefs and set the
 * current DNS, lay out list rows, click views and read the latest dialog or started activity.
 * waitFor and idle advance Robolectric's main looper, so work posted to it only runs when one of
 * them is called.
 */
package dns;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dorvobex.ads.blocker.app.MyApplication;
import com.dorvobex.ads.blocker.services.FreeAccessServices;
import com.google.android.gms.ads.MobileAds;
import com.google.gson.Gson;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.shadows.ShadowDialog;

import ads.storage.DomainStore;
import app.ads.custom.AppState;
import app.dns.model.CurrentDnsModel;
import standin.StandIn;

/** Shared set-up of the DNS screen tests: stand-in servers, prefs, waits, rows and dialogs. */
public abstract class DnsTestBase {

    @BeforeClass
    public static void servers() throws Exception {
        StandIn.ensureRunning();
    }

    /**
     * Runs before and after each test because these static fields outlive a test. A connected flag
     * or test fill left on would change the branches the next test takes.
     */
    @Before
    @After
    public void resetProcessState() {
        AppState.isConnected = false;
        FreeAccessServices.tickListener = null;
        MobileAds.setTestFill(false);
    }

    static DomainStore store() {
        return MyApplication.getInstance().getPrefsManager();
    }

    static void storeConfig(Object config) {
        // Writes the config as JSON under the remote config key. It uses commit, which writes
        // synchronously, so the value is in place before an activity reads it during setup.
        store().customEditor.putString("KEY_REMOTECONFIG", new Gson().toJson(config)).commit();
    }

    static void setCurrent(String title, boolean isPublic) {
        CurrentDnsModel dns = new CurrentDnsModel();
        dns.dnsTitle = title;
        dns.dnsPrimaryIp = "127.0.0.1";
        dns.isPublic = isPublic;
        MyApplication.setCurrentDns(dns);
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Polls up to 200 rounds of 50 ms looper time plus 50 ms of real sleep, about 10 s of wall
        // time. This lets replies from the server threads arrive and be posted back before the
        // final assert decides.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    static void idle() {
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** The row view at position, laid out first. */
    static View row(RecyclerView list, int position) {
        idle();
        // Exact 480 by 2000 specs force a measure and layout so the adapter binds view holders.
        // Without them findViewHolderForAdapterPosition can return null, and the next line would
        // throw.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static void tap(View root, int id) {
        root.findViewById(id).performClick();
        idle();
    }

    static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    static boolean opened(Activity activity, Class<?> screen) {
        Intent next = shadowOf(activity).peekNextStartedActivity();
        return next != null && next.getComponent().getClassName().equals(screen.getName());
    }
}
