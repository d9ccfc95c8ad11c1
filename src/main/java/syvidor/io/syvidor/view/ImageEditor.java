package syvidor.io.syvidor.view;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import app.core.drawables.R;
import app.core.drawables.model.Config;

// Shows the screenshot from Config with a DrawerView over it; Next draws the strokes into the
// screenshot and goes on to the Feedback form.
public class ImageEditor extends AppCompatActivity {

    public Config config;
    public ImageView imageView;
    public DrawerView drawerView;
    public Button nextButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bb_activity_image_editor);
        this.config = Config.getInstance();
        this.imageView = findViewById(R.id.bb_editor_image);
        this.drawerView = findViewById(R.id.bb_drawer);
        this.nextButton = findViewById(R.id.bb_editor_next);
        this.imageView.setImageBitmap(this.config.screenshot);
        this.nextButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                ImageEditor.this.config.screenshot = drawStrokes();
                startActivity(new Intent(ImageEditor.this, Feedback.class));
                finish();
            }
        });
    }

    // The image and the drawer fill the same frame, so view coordinates scale to the bitmap's size.
    public Bitmap drawStrokes() {
        Bitmap screenshot = this.config.screenshot.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(screenshot);
        if (this.drawerView.getWidth() > 0 && this.drawerView.getHeight() > 0) {
            canvas.scale((float) screenshot.getWidth() / this.drawerView.getWidth(),
                    (float) screenshot.getHeight() / this.drawerView.getHeight());
        }
        this.drawerView.onDraw(canvas);
        return screenshot;
    }
}
