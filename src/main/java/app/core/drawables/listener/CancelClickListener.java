/*
 * Handles the feedback form's Cancel button.
 */
package app.core.drawables.listener;

import android.view.View;

import syvidor.io.syvidor.view.Feedback;

// Cancel: keeps the draft and closes the form.
public class CancelClickListener implements View.OnClickListener {
    public Feedback feedback;

    public CancelClickListener(Feedback feedback) {
        this.feedback = feedback;
    }

    @Override
    public void onClick(View view) {
        // Saving runs before finish, so the typed description is kept for the next time the form
        // opens.
        Feedback.saveDescription(feedback);
        feedback.finish();
    }
}
