// Stand-in for the precondition helper under the shortened name c.y.t: a(value, message) throws a
// NullPointerException carrying the message when the value is null.
package c.y;

public class t {
    public static void a(Object value, Object message) {
        if (value == null) {
            throw new NullPointerException(String.valueOf(message));
        }
    }
}
