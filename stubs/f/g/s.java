// Stand-in for the SDK helper under the shortened name f.g.s that receives a caught throwable:
// it logs it and lets the caller go on.
package f.g;

import android.util.Log;

public class s {
    public static void a(Throwable throwable) {
        Log.e("s", "caught", throwable);
    }
}
