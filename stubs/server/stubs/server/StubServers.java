// Stand-in servers of this project (console, user system, video source), started together by the
// tests and by the start. Each runs in this JVM on 127.0.0.1; stubs/hosts points the names at it.
// They speak HTTPS with a self-signed key for the three names, made once by the JDK's keytool in
// java.io.tmpdir; this JVM trusts that key, as a device trusts the real servers' certificates.
package stubs.server;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import com.sun.net.httpserver.HttpsConfigurator;

public class StubServers {

    private static final String STORE_PASSWORD = "stubs-tls";
    private static HttpsConfigurator https;

    /** The servers' TLS setting; the first call makes the key and has this JVM trust it. */
    public static synchronized HttpsConfigurator https() {
        if (https != null) {
            return https;
        }
        Path store = Paths.get(System.getProperty("java.io.tmpdir"), "stubs-tls.p12");
        try {
            if (!store.toFile().exists()) {
                Process keytool = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "keytool").toString(),
                        "-genkeypair", "-keyalg", "RSA", "-alias", "stubs", "-dname", "CN=stubs", "-validity", "3650",
                        "-ext", "san=dns:console.example,dns:userapi.example,dns:video.example",
                        "-storetype", "PKCS12", "-keystore", store.toString(), "-storepass", STORE_PASSWORD)
                        .inheritIO().start();
                if (keytool.waitFor() != 0) {
                    throw new IOException("keytool failed");
                }
            }
            KeyStore keys = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(store.toFile())) {
                keys.load(in, STORE_PASSWORD.toCharArray());
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(keys, STORE_PASSWORD.toCharArray());
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(kmf.getKeyManagers(), null, null);
            // Sets up the engine's tables now, with the providers at hand before a test's sandbox
            // adds its own.
            context.createSSLEngine();
            System.setProperty("javax.net.ssl.trustStore", store.toString());
            System.setProperty("javax.net.ssl.trustStorePassword", STORE_PASSWORD);
            System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
            https = new HttpsConfigurator(context);
            return https;
        } catch (IOException | GeneralSecurityException | InterruptedException e) {
            throw new RuntimeException("stand-in TLS key cannot be made at " + store, e);
        }
    }

    public static synchronized void startAll() {
        ConsoleServer.start();
        UserServer.start();
        VideoServer.start();
    }

    public static synchronized void stopAll() {
        ConsoleServer.stop();
        UserServer.stop();
        VideoServer.stop();
    }

    /** Runs the three stand-ins until the process is stopped. */
    public static void main(String[] args) throws InterruptedException {
        startAll();
        System.out.println("stand-in servers up: console :18889, user :443, video :18890");
        Thread.currentThread().join();
    }
}
