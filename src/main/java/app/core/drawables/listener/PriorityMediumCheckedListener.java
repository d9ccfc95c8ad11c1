/*
 * Handles the Medium choice among the feedback form's three priority buttons.
 */
package app.core.drawables.listener;

import android.widget.CompoundButton;

import syvidor.io.syvidor.view.Feedback;

// The "Medium" priority button: when checked, the report's priority becomes MEDIUM.
public class PriorityMediumCheckedListener implements CompoundButton.OnCheckedChangeListener {
    public Feedback feedback;

    public PriorityMediumCheckedListener(Feedback feedback) {
        this.feedback = feedback;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only a check writes. An uncheck leaves priority to whichever button is checked next.
        // MEDIUM is also Config's starting value.
        if (isChecked) {
            feedback.config.priority = "MEDIUM";
        }
    }
}
