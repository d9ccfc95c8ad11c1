package app.core.drawables.listener;

import android.widget.CompoundButton;

import syvidor.io.syvidor.view.Feedback;

// The privacy switch: accepting the policy clears the hint that Send left on it.
public class PrivacyCheckedListener implements CompoundButton.OnCheckedChangeListener {
    public Feedback feedback;

    public PrivacyCheckedListener(Feedback feedback) {
        this.feedback = feedback;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            feedback.privacySwitch.setError(null);
        }
    }
}
