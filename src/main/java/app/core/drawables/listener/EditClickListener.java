package app.core.drawables.listener;

import android.content.Intent;
import android.view.View;

import syvidor.io.syvidor.view.Feedback;
import syvidor.io.syvidor.view.ImageEditor;

// Edit (the thumbnail's button): keeps the draft and goes back to the screenshot editor.
public class EditClickListener implements View.OnClickListener {
    public Feedback feedback;

    public EditClickListener(Feedback feedback) {
        this.feedback = feedback;
    }

    @Override
    public void onClick(View view) {
        Feedback.saveDescription(feedback);
        feedback.startActivity(new Intent(feedback, ImageEditor.class));
        feedback.finish();
    }
}
