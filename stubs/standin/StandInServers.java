// Stand-in for the servers the app names (its API hosts and Aliyun OSS): one HTTPS server on port 443, reached through the run's host mapping and trust store.
package standin;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Run settings (pom surefire argLine): {@code jdk.net.hosts.file} maps the host names the app and
 * the STS answer name to one loopback address ({@code -Dstandin.ip}, default 127.0.0.1), {@code javax.net.ssl.trustStore} trusts the certificate in
 * {@code standin.keystore} (both made at build time). The server binds port 443 of the address the
 * mapping gives the API host. Everything tests read or set lives in one map in the system
 * properties, so every Robolectric sandbox of the JVM sees the one running server's state.
 */
public final class StandInServers {
    /** Region and bucket the STS stand-in hands out; the hosts file maps the bucket's OSS host. */
    public static final String REGION = "oss-cn-standin";
    public static final String BUCKET = "standin-bucket";
    static final String API_HOST = "api.primary.example";
    private static final String STATE = "standin.servers.state";

    private StandInServers() {
    }

    /** Starts the server once per JVM; later calls (from any sandbox) do nothing. */
    public static void ensureStarted() {
        Map<String, Object> state = state();
        if (state.putIfAbsent("started", Boolean.TRUE) != null) {
            return;
        }
        // The platform default hostname check Android has (the JVM's default rejects every host);
        // the OSS SDK checks server certificates with it.
        HttpsURLConnection.setDefaultHostnameVerifier(okhttp3.internal.tls.OkHostnameVerifier.INSTANCE);
        String keyStore = System.getProperty("standin.keystore");
        if (keyStore == null) {
            System.err.println("[standin] no -Dstandin.keystore: servers not started");
            return;
        }
        try {
            KeyStore ks = KeyStore.getInstance("PKCS12");
            char[] password = "standin".toCharArray();
            try (InputStream in = new FileInputStream(keyStore)) {
                ks.load(in, password);
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(ks, password);
            // The first provider's TLS: under Robolectric that is Conscrypt, with which the JDK's own
            // TLS can't start.
            SSLContext ssl = SSLContext.getInstance("TLS");
            ssl.init(kmf.getKeyManagers(), null, null);
            InetAddress address = InetAddress.getByName(API_HOST);
            ServerSocket server = ssl.getServerSocketFactory().createServerSocket(443, 50, address);
            ExecutorService workers = Executors.newCachedThreadPool(StandInServers::daemon);
            daemon(() -> {
                while (!server.isClosed()) {
                    try {
                        Socket socket = server.accept();
                        workers.execute(() -> serve(socket));
                    } catch (IOException e) {
                        System.err.println("[standin] " + e);
                    }
                }
            }).start();
        } catch (Exception e) {
            System.err.println("[standin] servers not started: " + e);
        }
    }

    private static Thread daemon(Runnable task) {
        Thread thread = new Thread(task, "standin-server");
        thread.setDaemon(true);
        return thread;
    }

    private static void serve(Socket socket) {
        try (socket) {
            // Only one request is read per connection, and try-with-resources then closes the
            // socket, where HTTP/1.1 servers such as OSS keep a connection open for later
            // requests.
            Exchange exchange = Exchange.read(new BufferedInputStream(socket.getInputStream()), new BufferedOutputStream(socket.getOutputStream()));
            if (exchange == null) {
                return;
            }
            String host = exchange.header("Host");
            host = host == null ? "" : host.replaceFirst(":\\d+$", "");
            try {
                if (host.endsWith(".aliyuncs.com")) {
                    OssStandIn.handle(exchange, host);
                } else {
                    ApiStandIn.handle(exchange, host);
                }
            } catch (RuntimeException e) {
                e.printStackTrace();
                // A handler's RuntimeException becomes a plain-text 500 carrying the exception
                // text, where OSS answers with an XML InternalError.
                exchange.send(500, "text/plain", String.valueOf(e));
            }
        } catch (IOException e) {
            System.err.println("[standin] " + e);
        }
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> state() {
        Map<Object, Object> props = System.getProperties();
        props.putIfAbsent(STATE, new ConcurrentHashMap<String, Object>());
        return (Map<String, Object>) props.get(STATE);
    }

    @SuppressWarnings("unchecked")
    static <T> T shared(String name, T initial) {
        Map<String, Object> state = state();
        state.putIfAbsent(name, initial);
        return (T) state.get(name);
    }

    /** Every submit_client_log request so far: host, authorization, userAgent and body (JSON). */
    public static List<Map<String, String>> clientLogs() {
        return shared("logs", Collections.synchronizedList(new ArrayList<Map<String, String>>()));
    }

    /** Every cancel_task_video request so far, kept as {@link #clientLogs()} keeps its requests. */
    public static List<Map<String, String>> cancelledTasks() {
        return shared("cancels", Collections.synchronizedList(new ArrayList<Map<String, String>>()));
    }

    /** Objects OSS stores, by "bucket/key". */
    public static Map<String, byte[]> objects() {
        return shared("objects", new ConcurrentHashMap<String, byte[]>());
    }

    /** Keys ("bucket/key") of multipart uploads aborted so far. */
    public static List<String> abortedUploads() {
        return shared("aborted", Collections.synchronizedList(new ArrayList<String>()));
    }

    /** Makes part uploads wait (up to 30 s) until {@link #releaseParts()}. */
    public static void holdParts() {
        state().put("hold", new CountDownLatch(1));
    }

    public static void releaseParts() {
        Object hold = state().remove("hold");
        if (hold != null) {
            ((CountDownLatch) hold).countDown();
        }
    }

    /** Part uploads that have arrived while held. */
    public static int heldParts() {
        return shared("held", new AtomicInteger()).get();
    }
}
