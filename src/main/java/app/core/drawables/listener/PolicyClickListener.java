/*
 * Handles a tap on the feedback form's policy link.
 */
package app.core.drawables.listener;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import syvidor.io.syvidor.view.Feedback;

// The policy text: opens the privacy policy.
public class PolicyClickListener implements View.OnClickListener {
    public Feedback feedback;

    public PolicyClickListener(Feedback feedback) {
        this.feedback = feedback;
    }

    @Override
    public void onClick(View view) {
        // The link comes from the shared feedback Config, which the host app fills before the
        // editor opens.
        feedback.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(feedback.config.policyUrl)));
    }
}
