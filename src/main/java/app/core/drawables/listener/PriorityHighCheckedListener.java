package app.core.drawables.listener;

import android.widget.CompoundButton;

import syvidor.io.syvidor.view.Feedback;

// The "High" priority button: when checked, the report's priority becomes HIGH.
public class PriorityHighCheckedListener implements CompoundButton.OnCheckedChangeListener {
    public Feedback feedback;

    public PriorityHighCheckedListener(Feedback feedback) {
        this.feedback = feedback;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            feedback.config.priority = "HIGH";
        }
    }
}
