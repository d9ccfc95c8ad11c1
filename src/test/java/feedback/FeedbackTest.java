/*
 * Exercises the screenshot editor and the feedback form. They share their inputs through the
 * Config singleton and keep the draft in the form's "prefs" shared preferences. screenshot resets
 * Config before each test with a small bitmap and default settings. The tests draw strokes by
 * dispatching touch events, move between editor and form by reading the intents each starts, and
 * send reports to the StandIn feedback endpoint, whose stored reports come back as a JSON array.
 * Replies arrive off the main thread, so waitFor idles the looper until a result view shows.
 */
package feedback;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.core.drawables.model.Config;
import standin.StandIn;
import syvidor.io.syvidor.view.Feedback;
import syvidor.io.syvidor.view.ImageEditor;

/** The screenshot editor and the feedback form against the stand-in feedback endpoint. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {

    @BeforeClass
    public static void servers() throws Exception {
        StandIn.ensureRunning();
    }

    /**
     * Config is a process-wide singleton, so each test resets the fields the form reads. Otherwise
     * a policy or priority set in an earlier test would carry over.
     */
    @Before
    public void screenshot() {
        Config config = Config.getInstance();
        config.screenshot = Bitmap.createBitmap(20, 40, Bitmap.Config.ARGB_8888);
        config.email = "";
        config.policyEnabled = false;
        config.priority = "MEDIUM";
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // This wait runs only the tasks already due and never advances the looper clock. Delayed
        // steps, such as the return from the done or error view, stay pending until a test
        // advances time itself.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    private static boolean shown(View view) {
        return view.getVisibility() == View.VISIBLE;
    }

    private static SharedPreferences prefs(Feedback form) {
        return form.getApplicationContext().getSharedPreferences("prefs", 0);
    }

    /**
     * Down time and event time are both now, with metaState 0. The event is recycled after
     * dispatch because obtain takes it from a shared pool.
     */
    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    private static JSONArray reports() throws Exception {
        return new JSONArray(StandIn.feedbacks());
    }

    @Test
    public void editorRecordsAStrokeAsALayerThenOpensTheForm() {
        Bitmap original = Config.getInstance().screenshot;
        ImageEditor editor = Robolectric.buildActivity(ImageEditor.class).setup().get();
        // One down, two moves and one up make a single stroke. The asserts expect one layer
        // holding two paths and two paints, with the in-progress path list emptied on release.
        touch(editor.drawerView, MotionEvent.ACTION_DOWN, 10, 10);
        touch(editor.drawerView, MotionEvent.ACTION_MOVE, 30, 40);
        touch(editor.drawerView, MotionEvent.ACTION_MOVE, 50, 60);
        touch(editor.drawerView, MotionEvent.ACTION_UP, 50, 60);
        assertEquals(1, editor.drawerView.layers.size());
        assertEquals(2, editor.drawerView.layers.get(0).paths.size());
        assertEquals(2, editor.drawerView.layers.get(0).paints.size());
        assertTrue(editor.drawerView.paths.isEmpty());

        editor.nextButton.performClick();
        Intent next = shadowOf(editor).getNextStartedActivity();
        assertEquals(Feedback.class.getName(), next.getComponent().getClassName());
        assertTrue(editor.isFinishing());
        // the form gets the screenshot with the strokes, a copy of the same size
        Bitmap edited = Config.getInstance().screenshot;
        // Reference inequality shows the editor replaced Config's screenshot with a new bitmap
        // rather than drawing into the original. The width stays the same.
        assertTrue(edited != original);
        assertEquals(original.getWidth(), edited.getWidth());

        Feedback form = Robolectric.buildActivity(Feedback.class, next).setup().get();
        assertNotNull(form.emailEditText);
        // Back on the form starts the editor again and finishes the form.
        form.onKeyDown(android.view.KeyEvent.KEYCODE_BACK,
                new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
        assertEquals(ImageEditor.class.getName(),
                shadowOf(form).getNextStartedActivity().getComponent().getClassName());
        assertTrue(form.isFinishing());
    }

    @Test
    public void formKeepsEmailAndDraftAcrossEditAndCancel() {
        Feedback form = Robolectric.buildActivity(Feedback.class).setup().get();
        form.emailEditText.setText("me@mail.example");
        // The email reaches prefs right after setText, with no button press.
        assertEquals("me@mail.example", prefs(form).getString("email", null));
        form.descriptionEditText.setText("it crashed");
        form.editButton.performClick();
        assertEquals("it crashed", prefs(form).getString("descriptionEditText", null));
        assertEquals(ImageEditor.class.getName(),
                shadowOf(form).getNextStartedActivity().getComponent().getClassName());

        // A fresh form reloads both the email and the draft from prefs, so the draft survives the
        // trip to the editor.
        Feedback again = Robolectric.buildActivity(Feedback.class).setup().get();
        assertEquals("me@mail.example", again.emailEditText.getText().toString());
        assertEquals("it crashed", again.descriptionEditText.getText().toString());
        again.descriptionEditText.setText("it crashed twice");
        again.cancelButton.performClick();
        assertTrue(again.isFinishing());
        assertEquals("it crashed twice", prefs(again).getString("descriptionEditText", null));
    }

    @Test
    public void sendPostsTheReportShowsDoneThenEmptiesTheDraft() throws Exception {
        int before = reports().length();
        Feedback form = Robolectric.buildActivity(Feedback.class).setup().get();
        form.emailEditText.setText("me@mail.example");
        form.descriptionEditText.setText("the button is gone");
        form.priorityHighButton.performClick();
        form.sendButton.performClick();
        // Right after the click the form swaps to the loading view, before any reply has arrived.
        assertTrue(shown(form.loadingView));
        assertFalse(shown(form.feedbackView));
        waitFor(() -> shown(form.doneView));
        assertFalse(shown(form.loadingView));

        JSONArray stored = reports();
        assertEquals(before + 1, stored.length());
        JSONObject report = stored.getJSONObject(stored.length() - 1);
        assertEquals("me@mail.example", report.getString("email"));
        assertEquals("the button is gone", report.getString("description"));
        // Tapping the high priority button overrides the MEDIUM priority set in Config.
        assertEquals("HIGH", report.getString("priority"));

        // Advancing the looper 1.5 s runs the delayed step after the done view, which empties the
        // draft and finishes the form.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals("", prefs(form).getString("descriptionEditText", null));
        assertTrue(form.isFinishing());
    }

    @Test
    public void errorAnswerShowsErrorThenReturnsToTheForm() throws Exception {
        // A one-time 500 answer, so this report is not stored and the count stays at before.
        StandIn.setNextFeedbackStatus(500);
        int before = reports().length();
        Feedback form = Robolectric.buildActivity(Feedback.class).setup().get();
        form.descriptionEditText.setText("slow");
        form.sendButton.performClick();
        waitFor(() -> shown(form.errorView));
        assertFalse(shown(form.doneView));
        assertEquals(before, reports().length());

        // After an error, the same 1.5 s delay returns to the form instead, keeping the draft and
        // the activity.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertFalse(shown(form.errorView));
        assertTrue(shown(form.feedbackView));
        assertEquals("slow", prefs(form).getString("descriptionEditText", null));
        assertFalse(form.isFinishing());
    }

    @Test
    public void policyMustBeAcceptedAndItsTextOpensThePolicy() throws Exception {
        Config.getInstance().policyEnabled = true;
        Config.getInstance().policyUrl = "https://feedback-host.example/privacy";
        Feedback form = Robolectric.buildActivity(Feedback.class).setup().get();
        assertTrue(shown(form.privacySwitch));
        form.sendButton.performClick();
        assertFalse(shown(form.loadingView));
        // While the policy is unaccepted, send sets an error on the switch and the loading view
        // never shows.
        assertNotNull(form.privacySwitch.getError());
        form.policyText.performClick();
        Intent policy = shadowOf(form).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, policy.getAction());
        assertEquals("https://feedback-host.example/privacy", policy.getDataString());

        form.privacySwitch.setChecked(true);
        // Checking the switch clears its error at once, before any send.
        assertNull(form.privacySwitch.getError());
        form.sendButton.performClick();
        assertTrue(shown(form.loadingView));
        waitFor(() -> shown(form.doneView));

        Config.getInstance().policyEnabled = false;
        Feedback plain = Robolectric.buildActivity(Feedback.class).setup().get();
        // With the policy off, both the switch and its text are GONE, so they take no layout
        // space.
        assertEquals(View.GONE, plain.privacySwitch.getVisibility());
        assertEquals(View.GONE, plain.policyText.getVisibility());
    }
}
