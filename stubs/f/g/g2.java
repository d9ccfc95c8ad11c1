// Stand-in for the OneSignal push SDK (its entry class, shortened name f.g.g2): only the members
// MyApplication calls. It keeps the init settings it is given and delivers no pushes.
package f.g;

import android.content.Context;

public class g2 {

    /** The builder installed last (OneSignal's current init builder). */
    public static h_2 N = new h_2();

    /** The values of the last init call. */
    public static String projectNumber;
    public static String appId;

    /** How a notification is shown while the app is in front. */
    public enum t {
        None, InAppAlert, Notification
    }

    /** Init builder: a = context, b/c = the opened/received handlers, g = unsubscribe flag,
     * i/j = the in-focus display option is set / its value. */
    public static class h_2 {
        public Context a;
        public Object b;
        public Object c;
        public boolean g;
        public boolean i;
        public t j;
    }

    /** Starts an init builder for the given context. */
    public static h_2 d(Context context) {
        h_2 builder = new h_2();
        builder.a = context;
        return builder;
    }

    /** Initialises with the sender id and app id from the manifest meta-data. */
    public static void a(Context context, String googleProjectNumber, String oneSignalAppId, Object openedHandler, Object receivedHandler) {
        projectNumber = googleProjectNumber;
        appId = oneSignalAppId;
    }
}
