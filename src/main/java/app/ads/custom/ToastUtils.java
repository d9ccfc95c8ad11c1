/*
 * Small view and text helpers: two toast wrappers, screen bounds of a view, zero-padding of a
 * number and a reflective read of a system property. The toast wrappers differ only in the last
 * argument passed to f.j.a.a.a.a.
 */
package app.ads.custom;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ToastUtils {

    public static void showAlertToast(Context context, String text) {
        f.j.a.a.a.a(context, text, f.j.a.a.a.c_4, 3).show();
    }

    public static void showInfoToast(Context context, String text) {
        f.j.a.a.a.a(context, text, f.j.a.a.a.c_4, 2).show();
    }

    /**
     * Returns null for a null view or when getLocationOnScreen throws a NullPointerException; a
     * view at (10, 20) of size 100 by 50 gives left 10, top 20, right 110, bottom 70.
     */
    public static Rect getViewRect(View view) {
        int[] locations = new int[2];

        if (view == null) {
            return null;
        }

        try {
            view.getLocationOnScreen(locations);
        } catch (NullPointerException e) {
            return null;
        }

        Rect rect = new Rect();
        rect.left = locations[0];
        rect.top = locations[1];
        rect.right = rect.left + view.getWidth();
        rect.bottom = rect.top + view.getHeight();
        return rect;
    }

    /**
     * Pads values below 10 with a leading zero: 7 gives "07", while 12 stays "12".
     */
    public static String formatTwoDigits(long time) {
        String valueOf;
        if (time < 10) {
            StringBuilder sb = new StringBuilder();
            sb.append("0");
            sb.append(String.valueOf(time));
            valueOf = sb.toString();
        } else {
            valueOf = String.valueOf(time);
        }
        return valueOf;
    }

    public static String cachedValue = "";

    /**
     * Calls the hidden static SystemProperties.get through reflection; any lookup or invocation
     * failure reaches the caller as one of the declared exceptions.
     */
    public static String getSystemProperty(String propName) throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        Class<?> systemProperties = Class.forName("android.os.SystemProperties");
        Method get = systemProperties.getMethod("get", String.class);
        return (String) get.invoke(systemProperties, propName);
    }
}
