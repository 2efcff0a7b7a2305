package com.landera.learnjapanese;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.function.BooleanSupplier;

import com.sun.net.httpserver.HttpsServer;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.common.android.utils.storage.PrefHelper;
import com.dordevio.android.lib.common.ManifestHelper;
import com.dordevio.android.lib.console.CtrlManager;
import com.dordevio.android.lib.user.LoginManager;
import com.landera.learnjapanese.data.DataVideoProvider;
import com.landera.learnjapanese.data.db.DbLangHelper;
import com.landera.learnjapanese.data.db.DbYintuHelper;
import com.landera.learnjapanese.home.yintu.YintuManager;
import com.landera.learnjapanese.ljb.data.SPHelper;

import stubs.server.StubServers;
import stubs.server.UserServer;

/**
 * Base of the app's tests: the stand-in servers are up before the first application starts, and
 * the process-wide singletons that outlive one test's application are cleared after each test.
 * Also helpers for waiting on network callbacks and reading screens.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestSupport {

    @BeforeClass
    public static void startServers() {
        StubServers.startAll();
    }

    @After
    public void clearSingletons() {
        UserServer.reset();
        resetSingletons(CtrlManager.class, LoginManager.class, PrefHelper.class, ManifestHelper.class,
                SPHelper.class, DbLangHelper.class, DbYintuHelper.class, YintuManager.class,
                DataVideoProvider.class, EventBus.class);
    }

    /** Idles the main looper until the condition holds (network callbacks arrive on other threads). */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("condition not met in time");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Runs the step while the user system answers every request with HTTP 500 and a page that is no JSON. */
    public static void withUserServerError(Runnable step) throws IOException {
        UserServer.stop();
        HttpsServer failing = HttpsServer.create(new InetSocketAddress("127.0.0.1", UserServer.PORT), 0);
        try {
            failing.setHttpsConfigurator(StubServers.https());
            failing.createContext("/", ex -> {
                byte[] page = "<html>Internal Server Error</html>".getBytes(StandardCharsets.UTF_8);
                ex.sendResponseHeaders(500, page.length);
                ex.getResponseBody().write(page);
                ex.close();
            });
            failing.start();
            step.run();
        } finally {
            failing.stop(0);
            UserServer.start();
        }
    }

    /** Waits until MyApp's background copy has written both databases whole. */
    public static void waitForDatabases() {
        File dir = RuntimeEnvironment.getApplication().getDatabasePath("data.db").getParentFile();
        waitFor(() -> {
            try {
                return new File(dir, "yintu.db").length() == assetLength("yintu.db")
                        && new File(dir, "data.db").length() == assetLength("data.db");
            } catch (Exception e) {
                return false;
            }
        });
    }

    private static long assetLength(String name) throws Exception {
        try (java.io.InputStream in = RuntimeEnvironment.getApplication().getAssets().open(name)) {
            return in.transferTo(java.io.OutputStream.nullOutputStream());
        }
    }

    /** The next activity the given one started, or null. */
    public static Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** All texts shown in a view tree, joined by " | ". */
    public static String texts(View root) {
        StringBuilder sb = new StringBuilder();
        collect(root, sb);
        return sb.toString();
    }

    private static void collect(View v, StringBuilder sb) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            if (sb.length() > 0) sb.append(" | ");
            sb.append(((TextView) v).getText());
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), sb);
        }
    }

    /**
     * Nulls every static field of the given classes that holds an instance of the class itself
     * (their singletons), so that the next test's application builds them anew.
     */
    public static void resetSingletons(Class<?>... classes) {
        for (Class<?> cls : classes) {
            for (Field f : cls.getDeclaredFields()) {
                if (Modifier.isStatic(f.getModifiers()) && f.getType() == cls) {
                    try {
                        f.setAccessible(true);
                        f.set(null, null);
                    } catch (IllegalAccessException e) {
                        throw new AssertionError(e);
                    }
                }
            }
        }
    }
}
