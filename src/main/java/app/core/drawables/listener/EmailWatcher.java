/*
 * Watches the feedback form's email field.
 */
package app.core.drawables.listener;

import android.text.Editable;
import android.text.TextWatcher;

import syvidor.io.syvidor.view.Feedback;

// Keeps the typed email in the prefs.
public class EmailWatcher implements TextWatcher {
    public Feedback feedback;

    public EmailWatcher(Feedback feedback) {
        this.feedback = feedback;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Runs after every change to the text, so the prefs hold the latest email even when the
        // form is left without Send.
        Feedback.saveEmail(feedback);
    }
}
