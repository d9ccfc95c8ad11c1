package standin;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import server.StandInServer;

/**
 * Test side of the stand-in servers (stubs/server/StandInServer): starts the program as a
 * separate process when its ports are closed (it ends itself after 5 idle minutes) and reaches
 * its admin paths. The test JVM runs with -Djdk.net.hosts.file=src/test/resources/standin/hosts
 * and -Djavax.net.ssl.trustStore=${java.io.tmpdir}/ads-blocker-standin/trust.p12 (pom argLine).
 */
public final class StandIn {

    private StandIn() {
    }

    public static synchronized void ensureRunning() throws Exception {
        StandInServer.ensureKeystore(StandInServer.keyDir());
        if (open(StandInServer.HTTP_PORT) && open(StandInServer.HTTPS_PORT)) {
            return;
        }
        URL self = ClassLoader.getSystemClassLoader().getResource("server/StandInServer.class");
        File classes = new File(self.toURI()).getParentFile().getParentFile();
        String java = new File(System.getProperty("java.home"), "bin/java").getPath();
        new ProcessBuilder(java, "-cp", classes.getPath(), "server.StandInServer",
                new File("stubs/server/data").getAbsolutePath(), "300")
                .redirectErrorStream(true)
                .redirectOutput(new File(StandInServer.keyDir(), "server.log"))
                .start();
        for (int i = 0; i < 100; i++) {
            if (open(StandInServer.HTTP_PORT) && open(StandInServer.HTTPS_PORT)) {
                return;
            }
            Thread.sleep(200);
        }
        throw new IllegalStateException("stand-in servers did not start");
    }

    private static boolean open(int port) {
        try (Socket socket = new Socket()) {
            socket.connect(new InetSocketAddress("127.0.0.1", port), 500);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /** The next config request answers this document (once). */
    public static void setNextConfig(String json) throws Exception {
        admin("POST", "/admin/config", json);
    }

    /** The subscriptions the private DNS stand-in holds, as a JSON array of the posted bodies. */
    public static String subscriptions() throws Exception {
        return admin("GET", "/admin/subscriptions", null);
    }

    /** The feedback reports the stand-in received, as a JSON array. */
    public static String feedbacks() throws Exception {
        return admin("GET", "/admin/feedback", null);
    }

    /** The next feedback report answers this HTTP status (once) and is not stored. */
    public static void setNextFeedbackStatus(int status) throws Exception {
        admin("POST", "/admin/feedback-status", String.valueOf(status));
    }

    private static String admin(String method, String path, String body) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:"
                + StandInServer.HTTP_PORT + path).openConnection();
        connection.setRequestMethod(method);
        if (body != null) {
            connection.setDoOutput(true);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        try (InputStream in = connection.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
