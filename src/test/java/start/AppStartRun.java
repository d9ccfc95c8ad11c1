package start;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorvobex.ads.blocker.R;
import com.dorvobex.ads.blocker.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.StandIn;

/**
 * Starts the app in Robolectric with the stand-in servers and walks its start: launcher splash
 * (the gate finishes it on this unsigned build), then behind the gate the config fetch, the second
 * splash and its button to the active screen, printing each screen's texts.
 * Run: mvn test -Dtest=AppStartRun (not picked up by the plain test run: no Test suffix).
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartRun {

    @Test
    public void run() throws Exception {
        StandIn.ensureRunning();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        show(splash);
        System.out.println("gate: splash finishing = " + splash.isFinishing() + "; going on behind the gate");
        splash.initAndCheckNetwork();
        Activity two = next(splash);
        two.findViewById(R.id.btn_ads_blocking).performClick();
        next(two);
    }

    private static Activity next(Activity from) throws Exception {
        Intent intent = null;
        for (int i = 0; i < 200 && intent == null; i++) {
            shadowOf(getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            intent = shadowOf(from).getNextStartedActivity();
            Thread.sleep(50);
        }
        Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
        for (int i = 0; i < 20; i++) {
            shadowOf(getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            Thread.sleep(50);
        }
        show(activity);
        return activity;
    }

    private static void show(Activity activity) {
        System.out.println("== " + activity.getClass().getSimpleName());
        print(activity.getWindow().getDecorView());
    }

    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("   " + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
