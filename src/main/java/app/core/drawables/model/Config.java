package app.core.drawables.model;

import android.graphics.Bitmap;

// The feedback settings, one for the whole app: the host app sets them before it opens the editor.
public class Config {
    private static Config instance;

    public String title = "";
    public String email;
    public Bitmap screenshot;
    public boolean policyEnabled;
    public String policyUrl;
    public String priority = "MEDIUM";
    public String feedbackUrl = "https://feedback-host.example/api/feedback";

    public static Config getInstance() {
        if (instance == null) {
            instance = new Config();
        }
        return instance;
    }
}
