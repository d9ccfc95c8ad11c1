/*
 * Builds the feedback report from the form and the shared Config, then starts a ReportSender to
 * post it. The form stays hidden behind the loading view until Feedback.showState handles the
 * result.
 */
package app.core.drawables.listener;

import android.graphics.Bitmap;
import android.util.Base64;
import android.view.View;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;

import app.core.drawables.R;
import app.core.drawables.callback.StateListener;
import app.core.drawables.http.ReportSender;
import syvidor.io.syvidor.view.Feedback;

// Send: with the policy accepted (when shown), keeps the draft, shows the loading view and posts the report.
public class SendClickListener implements View.OnClickListener {
    public Feedback feedback;

    public SendClickListener(Feedback feedback) {
        this.feedback = feedback;
    }

    @Override
    public void onClick(View view) {
        // pending stays true while a report is in flight, so a second tap cannot post it twice.
        if (feedback.pending) {
            return;
        }
        // With the policy shown and not accepted, the switch gets an error hint and nothing is
        // sent. PrivacyCheckedListener clears the hint once the switch is checked.
        if (feedback.config.policyEnabled && !feedback.privacySwitch.isChecked()) {
            feedback.privacySwitch.setError(feedback.getString(R.string.bb_policy_required));
            return;
        }
        // The draft is saved before posting, so it survives if the form closes while the report is
        // sent.
        Feedback.saveEmail(feedback);
        Feedback.saveDescription(feedback);
        String body;
        try {
            JSONObject report = new JSONObject();
            report.put("email", feedback.emailEditText.getText().toString());
            report.put("description", feedback.descriptionEditText.getText().toString());
            report.put("priority", feedback.config.priority);
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            // The screenshot is encoded as PNG and then as Base64 without line breaks, so it sits
            // in the JSON as one string.
            feedback.config.screenshot.compress(Bitmap.CompressFormat.PNG, 100, png);
            report.put("screenshot", Base64.encodeToString(png.toByteArray(), Base64.NO_WRAP));
            body = report.toString();
        } catch (JSONException e) {
            // put throws only for a null key or a non-finite number, and none of these calls
            // passes one.
            throw new IllegalStateException(e);
        }
        // pending is set just before the thread starts. It is cleared in the listener, which runs
        // on the main thread, before showState swaps the views back.
        feedback.pending = true;
        feedback.feedbackView.setVisibility(View.INVISIBLE);
        feedback.loadingView.setVisibility(View.VISIBLE);
        new ReportSender(feedback.config.feedbackUrl, body, new StateListener() {
            public void showState(int status) {
                feedback.pending = false;
                feedback.showState(status);
            }
        }).start();
    }
}
