/*
 * Activity that shows a feedback form next to a half-size copy of the screenshot held in the
 * shared Config. onCreate binds the views, hides the loading, done and error panels, and attaches
 * listener objects that receive this activity. It also pre-fills the email and description from
 * the "prefs" SharedPreferences. The static save helpers write those fields back and need prefs,
 * so they only work after onCreate. showState, called through StateListener, shows the done or
 * error panel and after 1.5 seconds either clears the stored description and closes, or returns to
 * the form.
 */
package syvidor.io.syvidor.view;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.util.Preconditions;

import app.core.drawables.R;
import app.core.drawables.callback.StateListener;
import app.core.drawables.model.Config;
import app.core.drawables.listener.CancelClickListener;
import app.core.drawables.listener.EditClickListener;
import app.core.drawables.listener.EmailWatcher;
import app.core.drawables.listener.PolicyClickListener;
import app.core.drawables.listener.PriorityHighCheckedListener;
import app.core.drawables.listener.PriorityLowCheckedListener;
import app.core.drawables.listener.PriorityMediumCheckedListener;
import app.core.drawables.listener.PrivacyCheckedListener;
import app.core.drawables.listener.SendClickListener;

public class Feedback extends AppCompatActivity implements StateListener {

  public Config config;
  public SharedPreferences prefs;
  public EditText emailEditText;
  public EditText descriptionEditText;
  public Button cancelButton;
  public Button sendButton;
  public ImageButton editButton;
  public Switch privacySwitch;
  public TextView policyText;
  public View loadingView;
  public View feedbackView;
  public View doneView;
  public View errorView;
  public RadioButton priorityLowButton;
  public RadioButton priorityMediumButton;
  public RadioButton priorityHighButton;
  public boolean pending;

  public Feedback() {
    this.pending = false;
  }

  /**
   * Stores the description under the key onCreate reads back, so unsent text survives leaving the
   * screen; apply writes in the background without blocking.
   */
  public static void saveDescription(Feedback feedback) {
    SharedPreferences.Editor editor = feedback.prefs.edit();
    editor.putString("descriptionEditText", feedback.descriptionEditText.getText().toString());
    editor.apply();
  }

  public static void saveEmail(Feedback feedback) {
    SharedPreferences.Editor editor = feedback.prefs.edit();
    editor.putString("email", feedback.emailEditText.getText().toString());
    editor.apply();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    if (!Config.getInstance().title.equals("")) {
      Preconditions.checkNotNull(this, Config.getInstance().title);
    }
    super.onCreate(savedInstanceState);
    requestWindowFeature(1);
    setContentView(R.layout.activity_feedback);
    try {
      // getSupportActionBar returns null when the theme has no action bar; the exception is caught
      // and printed so the rest of setup still runs.
      getSupportActionBar().hide();
    } catch (NullPointerException e) {
      System.out.println(e);
    }
    this.config = Config.getInstance();
    this.loadingView = findViewById(R.id.bb_loading_view);
    this.loadingView.setVisibility(View.INVISIBLE);
    this.errorView = findViewById(R.id.bb_done_error);
    this.errorView.setVisibility(View.INVISIBLE);
    this.doneView = findViewById(R.id.bb_done_view);
    this.doneView.setVisibility(View.INVISIBLE);
    this.feedbackView = findViewById(R.id.bb_feedback);
    this.sendButton = findViewById(R.id.bb_btnsend);
    this.cancelButton = findViewById(R.id.bb_btncancle);
    this.descriptionEditText = findViewById(R.id.description);
    this.emailEditText = findViewById(R.id.bb_email);
    this.policyText = findViewById(R.id.policyText);
    this.policyText.setText(Html.fromHtml(getString(R.string.policy)));
    this.privacySwitch = findViewById(R.id.bb_privacyswitch);
    this.editButton = findViewById(R.id.bb_edit_btn);
    ImageView imageView = findViewById(R.id.bb_thumbnail);
    // The screenshot must already be set in Config; the 0.5 scale turns, say, a 1080 by 1920
    // capture into a 540 by 960 thumbnail, built without filtering.
    Bitmap screenshot = this.config.screenshot;
    int width = screenshot.getWidth();
    int height = screenshot.getHeight();
    Matrix m = new Matrix();
    m.postScale(0.5f, 0.5f);
    imageView.setImageBitmap(Bitmap.createBitmap(screenshot, 0, 0, width, height, m, false));
    this.emailEditText.addTextChangedListener(new EmailWatcher(this));
    this.sendButton.setOnClickListener(new SendClickListener(this));
    this.editButton.setOnClickListener(new EditClickListener(this));
    this.cancelButton.setOnClickListener(new CancelClickListener(this));
    this.policyText.setOnClickListener(new PolicyClickListener(this));
    this.privacySwitch.setOnCheckedChangeListener(new PrivacyCheckedListener(this));
    this.priorityLowButton = findViewById(R.id.priorityLow);
    this.priorityMediumButton = findViewById(R.id.priorityMedium);
    this.priorityHighButton = findViewById(R.id.priorityHigh);
    this.priorityLowButton.setOnCheckedChangeListener(new PriorityLowCheckedListener(this));
    this.priorityMediumButton.setOnCheckedChangeListener(new PriorityMediumCheckedListener(this));
    this.priorityHighButton.setOnCheckedChangeListener(new PriorityHighCheckedListener(this));
    // prefs is set before the pre-fill below, and setText on the email field already triggers the
    // attached EmailWatcher.
    this.prefs = getApplicationContext().getSharedPreferences("prefs", Context.MODE_PRIVATE);
    // A non-empty email from Config overwrites whatever email was stored before, so it wins over
    // the user's last entry.
    if (!(Config.getInstance().email == null || Config.getInstance().email.equals(""))) {
      String userMail = Config.getInstance().email;
      SharedPreferences.Editor editor = this.prefs.edit();
      editor.putString("email", userMail);
      editor.apply();
    }
    // A stored email fills the field and moves focus on to the description; a stored description,
    // checked next, clears that focus again.
    if (!(this.prefs.getString("email", null) == null || this.prefs.getString("email", null).equals(""))) {
      this.emailEditText.setText(this.prefs.getString("email", null));
      this.descriptionEditText.requestFocus();
    }
    if (!(this.prefs.getString("descriptionEditText", null) == null || this.prefs.getString("descriptionEditText", null).equals(""))) {
      this.descriptionEditText.setText(this.prefs.getString("descriptionEditText", null));
      this.descriptionEditText.clearFocus();
    }
    Config config = this.config;
    // With the policy disabled, both the policy text and the switch are removed from layout, not
    // just hidden.
    if (!config.policyEnabled) {
      this.policyText.setVisibility(View.GONE);
      this.privacySwitch.setVisibility(View.GONE);
    }
  }

  @Override
  public void showState(int i) {
    Handler handler;
    Runnable rable;
    // Any code other than 201 is handled as a failure.
    if (i == 201) {
      this.doneView.setVisibility(View.VISIBLE);
      this.loadingView.setVisibility(View.INVISIBLE);
      // new Handler() binds to the calling thread's Looper, so showState must be called on a
      // thread that has one, normally the main thread.
      handler = new Handler();
      rable = new Runnable() {
        public void run() {
          // The saved description is cleared only on success and only after the delay, so a failed
          // send keeps the text for another try.
          SharedPreferences.Editor editor = Feedback.this.prefs.edit();
          editor.putString("descriptionEditText", "");
          editor.apply();
          Feedback.this.finish();
        }
      };
    } else {
      this.loadingView.setVisibility(View.INVISIBLE);
      this.doneView.setVisibility(View.INVISIBLE);
      this.errorView.setVisibility(View.VISIBLE);
      handler = new Handler();
      rable = new Runnable() {
        public void run() {
          // On failure the filled-in form is shown again once the error panel hides.
          Feedback.this.errorView.setVisibility(View.INVISIBLE);
          Feedback.this.feedbackView.setVisibility(View.VISIBLE);
        }
      };
    }
    handler.postDelayed(rable, 1500L);
  }

  @Override
  public boolean onKeyDown(int i, KeyEvent keyEvent) {
    // Only the first Back press is handled here; held-key repeats and all other keys go to the
    // default handling.
    if (i != KeyEvent.KEYCODE_BACK || keyEvent.getRepeatCount() != 0) {
      return super.onKeyDown(i, keyEvent);
    }
    // Back opens ImageEditor, and finishing removes this form from the back stack.
    startActivity(new Intent(this, ImageEditor.class));
    finish();
    return true;
  }
}
