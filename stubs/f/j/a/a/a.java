// Stand-in for the styled-toast library (shortened name f.j.a.a.a): a(context, text, duration,
// type) makes a plain Android Toast; the type (2 info, 3 alert) only picks no style here.
package f.j.a.a;

import android.content.Context;
import android.widget.Toast;

public class a {
    /** The long duration. */
    public static int c_4 = Toast.LENGTH_LONG;

    public static Toast a(Context context, CharSequence text, int duration, int type) {
        return Toast.makeText(context, text, duration);
    }
}
