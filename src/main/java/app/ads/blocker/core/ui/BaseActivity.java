package app.ads.blocker.core.ui;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The one base of the app's screens. backHandler.handleBack() runs the default Back of the
 * activity, so a subclass may call it from its own onBackPressed without calling itself again.
 */
public class BaseActivity extends AppCompatActivity {

    public final BackHandler backHandler = new BackHandler();

    public class BackHandler {
        public void handleBack() {
            BaseActivity.super.onBackPressed();
        }
    }
}
