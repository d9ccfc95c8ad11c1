// Stand-in for the servers the app talks to and that can't be had here, as one small program:
//  - the config server (https://cdn.config-host.example): /api.php answers the config document,
//    any other path answers the file of that name from the data folder (the DNS lists);
//  - the public-IP lookup (https://checkip.justwatch.com): answers {"ip": <caller's address>};
//  - the private DNS server's subscription API (http://<server_ip>:8000): /subscribe and
//    /unsubscribe keep the subscriptions and answer {"Status":"Successfully"};
//  - the feedback endpoint (https://feedback-host.example/api/feedback): see handleFeedback.
// Runs and tests point those host names at 127.0.0.1 (-Djdk.net.hosts.file) and trust the
// certificate that this program makes with keytool (-Djavax.net.ssl.trustStore=<dir>/trust.p12).
// Admin paths on port 8000 for tests: POST /admin/config (next config answers, once), GET
// /admin/subscriptions, GET /admin/feedback, POST /admin/feedback-status (next feedback answers it, once).
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.InetSocketAddress;
import java.nio.channels.FileLock;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class StandInServer {

    public static final String PASSWORD = "changeit";
    public static final int HTTP_PORT = 8000;
    public static final int HTTPS_PORT = 443;

    final File dataDir;
    /** Config document set by POST /admin/config; answered once (within a minute), then the file. */
    String nextConfig;
    long nextConfigSet;
    /** Subscription bodies, in arrival order; unsubscribe removes those with its IP. */
    final List<String> subscriptions = new ArrayList<>();
    /** Feedback reports received, in arrival order. */
    final List<String> feedbacks = new ArrayList<>();
    /** Status the next feedback report answers (set by POST /admin/feedback-status); 0: 201. */
    int nextFeedbackStatus;
    volatile long lastRequest = System.currentTimeMillis();

    StandInServer(File dataDir) {
        this.dataDir = dataDir;
    }

    /** The folder the key store and trust store live in (shared by every run on this machine). */
    public static File keyDir() {
        return new File(System.getProperty("java.io.tmpdir"), "ads-blocker-standin");
    }

    /**
     * Makes server.p12 (a self-signed key for the https host names) and trust.p12 (its
     * certificate) with keytool, unless they are there already.
     */
    public static void ensureKeystore(File dir) throws Exception {
        dir.mkdirs();
        try (RandomAccessFile lockFile = new RandomAccessFile(new File(dir, "lock"), "rw");
             FileLock lock = lockFile.getChannel().lock()) {
            File trust = new File(dir, "trust.p12");
            if (trust.exists()) {
                return;
            }
            String keytool = new File(System.getProperty("java.home"), "bin/keytool").getPath();
            File server = new File(dir, "server.p12");
            File cert = new File(dir, "server.crt");
            server.delete();
            cert.delete();
            run(keytool, "-genkeypair", "-alias", "standin", "-keyalg", "RSA", "-keysize", "2048",
                    "-validity", "3650", "-dname", "CN=standin", "-storetype", "PKCS12",
                    "-ext", "SAN=dns:cdn.config-host.example,dns:checkip.justwatch.com,"
                            + "dns:feedback-host.example,dns:localhost,ip:127.0.0.1",
                    "-keystore", server.getPath(), "-storepass", PASSWORD, "-keypass", PASSWORD);
            run(keytool, "-exportcert", "-alias", "standin", "-keystore", server.getPath(),
                    "-storepass", PASSWORD, "-file", cert.getPath());
            File tmp = new File(dir, "trust.tmp");
            tmp.delete();
            run(keytool, "-importcert", "-noprompt", "-alias", "standin", "-file", cert.getPath(),
                    "-storetype", "PKCS12", "-keystore", tmp.getPath(), "-storepass", PASSWORD);
            Files.move(tmp.toPath(), trust.toPath());
        }
    }

    static void run(String... command) throws Exception {
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        String out = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        if (process.waitFor() != 0) {
            throw new IOException("keytool failed: " + out);
        }
    }

    /** Usage: StandInServer [dataDir] [idleExitSeconds]; 0 or none keeps it running. */
    public static void main(String[] args) throws Exception {
        File data = new File(args.length > 0 ? args[0] : "stubs/server/data");
        long idleExit = args.length > 1 ? Long.parseLong(args[1]) * 1000 : 0;
        File keys = keyDir();
        ensureKeystore(keys);
        StandInServer standIn = new StandInServer(data);

        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(new File(keys, "server.p12"))) {
            keyStore.load(in, PASSWORD.toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, PASSWORD.toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);

        HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", HTTPS_PORT), 50);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        https.createContext("/", standIn::handleHttps);
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", HTTP_PORT), 50);
        http.createContext("/", standIn::handleHttp);
        https.start();
        http.start();
        System.out.println("stand-in servers up: https 127.0.0.1:" + HTTPS_PORT + ", http 127.0.0.1:" + HTTP_PORT
                + ", data " + data.getAbsolutePath() + ", trust store " + new File(keys, "trust.p12"));
        while (idleExit == 0 || System.currentTimeMillis() - standIn.lastRequest < idleExit) {
            Thread.sleep(1000);
        }
        https.stop(0);
        http.stop(0);
        System.exit(0);
    }

    void handleHttps(HttpExchange exchange) throws IOException {
        lastRequest = System.currentTimeMillis();
        String host = String.valueOf(exchange.getRequestHeaders().getFirst("Host")).replaceAll(":\\d+$", "");
        String path = exchange.getRequestURI().getPath();
        String body = read(exchange);
        log(exchange, body);
        if (host.equals("checkip.justwatch.com")) {
            answer(exchange, 200, "{\"ip\": \"" + exchange.getRemoteAddress().getAddress().getHostAddress() + "\"}");
        } else if (host.equals("feedback-host.example")) {
            handleFeedback(exchange, path, body);
        } else if (path.equals("/api.php")) {
            String config;
            synchronized (this) {
                config = System.currentTimeMillis() - nextConfigSet < 60000 ? nextConfig : null;
                nextConfig = null;
            }
            answer(exchange, 200, config != null ? config : file("config.json"));
        } else {
            String text = file(path.substring(path.lastIndexOf('/') + 1));
            answer(exchange, text != null ? 200 : 404, text != null ? text : "");
        }
    }

    /**
     * The feedback endpoint: POST /api/feedback stores the report and answers 201, or answers
     * the status set by POST /admin/feedback-status (once) without storing it.
     */
    void handleFeedback(HttpExchange exchange, String path, String body) throws IOException {
        synchronized (this) {
            if (!path.equals("/api/feedback") || !exchange.getRequestMethod().equals("POST")) {
                answer(exchange, 404, "");
            } else if (nextFeedbackStatus != 0) {
                answer(exchange, nextFeedbackStatus, "{}");
                nextFeedbackStatus = 0;
            } else {
                feedbacks.add(body);
                answer(exchange, 201, "{}");
            }
        }
    }

    void handleHttp(HttpExchange exchange) throws IOException {
        lastRequest = System.currentTimeMillis();
        String path = exchange.getRequestURI().getPath();
        String body = read(exchange);
        log(exchange, body);
        synchronized (this) {
            if (path.equals("/subscribe")) {
                subscriptions.add(body);
                answer(exchange, 200, "{\"Status\":\"Successfully\"}");
            } else if (path.equals("/unsubscribe")) {
                String ip = field(body, "IP");
                subscriptions.removeIf(s -> ip != null && ip.equals(field(s, "IP")));
                answer(exchange, 200, "{\"Status\":\"Successfully\"}");
            } else if (path.equals("/admin/config") && exchange.getRequestMethod().equals("POST")) {
                nextConfig = body;
                nextConfigSet = System.currentTimeMillis();
                answer(exchange, 200, "{}");
            } else if (path.equals("/admin/subscriptions")) {
                answer(exchange, 200, "[" + String.join(",", subscriptions) + "]");
            } else if (path.equals("/admin/feedback-status") && exchange.getRequestMethod().equals("POST")) {
                nextFeedbackStatus = Integer.parseInt(body.trim());
                answer(exchange, 200, "{}");
            } else if (path.equals("/admin/feedback")) {
                answer(exchange, 200, "[" + String.join(",", feedbacks) + "]");
            } else {
                answer(exchange, 404, "");
            }
        }
    }

    /** The text value of "name" in a flat JSON object, or null. */
    static String field(String json, String name) {
        java.util.regex.Matcher m = java.util.regex.Pattern
                .compile("\"" + name + "\"\\s*:\\s*\"([^\"]*)\"").matcher(json);
        return m.find() ? m.group(1) : null;
    }

    String file(String name) throws IOException {
        File f = new File(dataDir, name);
        return f.isFile() ? new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8) : null;
    }

    static String read(HttpExchange exchange) throws IOException {
        return new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
    }

    static void log(HttpExchange exchange, String body) {
        System.out.println(exchange.getRequestMethod() + " " + exchange.getRequestHeaders().getFirst("Host")
                + exchange.getRequestURI() + (body.isEmpty() ? "" : " " + body));
    }

    static void answer(HttpExchange exchange, int status, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        }
        exchange.close();
    }
}
