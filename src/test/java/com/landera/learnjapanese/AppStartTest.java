/*
 * Checks app start: MyApp is the application instance, the user API base URL is set, MMKV and
 * CtrlManager are ready and both asset databases are copied. SplashActivity then moves on after
 * its delay, to GuideActivity the first time and to MainActivity once the guide is marked seen.
 * When both permissions are denied, it closes. The splash timer is driven by advancing the main
 * looper's clock rather than by waiting in real time.
 */
package com.landera.learnjapanese;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.dordevio.android.lib.app.BaseApp;
import com.dordevio.android.lib.console.CtrlManager;
import com.landera.learnjapanese.app.MyApp;
import com.landera.learnjapanese.launch.SplashActivity;
import com.landera.learnjapanese.ljb.GuideActivity;
import com.landera.learnjapanese.ljb.data.SPHelper;
import com.landera.learnjapanese.main.MainActivity;
import com.tencent.mmkv.MMKV;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** App start. */
public class AppStartTest extends AppTestSupport {

    /**
     * The two permissions the splash checks; granting or denying both decides whether it
     * continues.
     */
    private static final String[] PERMISSIONS =
            {Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    @Test
    public void startInitialisesTheAppAndSplashLeadsToGuideThenMain() {
        MyApp app = (MyApp) RuntimeEnvironment.getApplication();
        assertEquals(app, MyApp.getInstance());
        assertEquals("https://userapi.example/api/v1/", BaseApp.url);
        assertNotNull(MMKV.defaultMMKV());
        // the console's answer (stubs/data/console) reached CtrlManager
        waitFor(() -> "800012345".equals(CtrlManager.getInstance().getQQ()));
        // The databases are copied in the background, so the test waits until both files match
        // their assets' sizes.
        waitForDatabases();

        shadowOf(app).grantPermissions(PERMISSIONS);
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // At 2900 ms nothing has started yet. 200 ms more, 3100 ms in all, starts the guide.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertEquals(null, nextStarted(splash));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        Intent first = nextStarted(splash);
        assertEquals(GuideActivity.class.getName(), first.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // With the guide marked seen, the second splash goes to MainActivity.
        SPHelper.getInstance(app).setAlreadyGuide(true);
        Activity splash2 = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(MainActivity.class.getName(), nextStarted(splash2).getComponent().getClassName());
    }

    @Test
    public void splashClosesWhenPermissionsAreDenied() {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(PERMISSIONS);
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // With both permissions denied, the splash asks for them; Robolectric records the request
        // as a started intent with this action.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, nextStarted(splash).getAction());
        // the system's answer to that request: both denied
        Intent answer = new Intent().putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, PERMISSIONS)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS,
                        new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        // Delivers the denial as the result of the permission request, with request code 1.
        shadowOf(splash).internalCallDispatchActivityResult("@android:requestPermissions:", 1, Activity.RESULT_OK, answer);
        assertTrue(splash.isFinishing());
        // Even after the delay has passed, the denied splash starts nothing further.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(null, nextStarted(splash)); // no second request, no screen
    }
}
