package app.core.drawables.listener;

import android.widget.CompoundButton;

import syvidor.io.syvidor.view.Feedback;

// The "Low" priority button: when checked, the report's priority becomes LOW.
public class PriorityLowCheckedListener implements CompoundButton.OnCheckedChangeListener {
    public Feedback feedback;

    public PriorityLowCheckedListener(Feedback feedback) {
        this.feedback = feedback;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            feedback.config.priority = "LOW";
        }
    }
}
