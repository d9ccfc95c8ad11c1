/*
 * Finishes this activity and every activity below it in the task with the same affinity; context
 * must be an Activity or the cast throws.
 */
package app.ads.custom;

import android.app.Activity;
import android.content.Context;
import android.view.View;

public class FinishAffinityClickListener implements View.OnClickListener {
    public final Context context;

    public FinishAffinityClickListener(Context context) {
        this.context = context;
    }

    @Override
    public void onClick(View view) {
        ((Activity) context).finishAffinity();
    }
}
