/*
 * Built with the report URL, its JSON text and a StateListener, then started once like any Thread.
 * Its run does the whole exchange and hands back one status number.
 */
package app.core.drawables.http;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import app.core.drawables.callback.StateListener;

// Posts a report as JSON on a worker thread; the status reaches the listener on the main thread.
public class ReportSender extends Thread {
    public String url;
    public String body;
    public StateListener listener;

    public ReportSender(String url, String body, StateListener listener) {
        this.url = url;
        this.body = body;
        this.listener = listener;
    }

    @Override
    public void run() {
        int status;
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            // Both limits are 15,000 ms, so an unreachable host or a silent server ends as -1
            // instead of holding the thread without end.
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
            // An HTTP error such as 500 comes back here as its code and is not thrown.
            status = connection.getResponseCode();
            connection.disconnect();
        } catch (IOException e) {
            // A malformed URL, no network, a timeout or a failed write all end here as -1.
            status = -1;
        }
        // Copied into a final local so the anonymous Runnable can capture it.
        final int state = status;
        // Posting to the main looper lets the listener update views.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                listener.showState(state);
            }
        });
    }
}
