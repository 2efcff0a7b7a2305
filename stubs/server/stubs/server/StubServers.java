// Stand-in servers of this project (console, user system, video source), started together by the
// tests and by the start. Each runs in this JVM on 127.0.0.1; stubs/hosts points the names at it.
package stubs.server;

public class StubServers {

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
        System.out.println("stand-in servers up: console :18889, user :80, video :18890");
        Thread.currentThread().join();
    }
}
