package app.core.drawables.callback;

// Gets the HTTP status of a sent report (or -1 when it could not be sent).
public interface StateListener {
    void showState(int status);
}
