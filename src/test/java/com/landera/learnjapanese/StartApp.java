/*
 * Walks the app from SplashActivity through the guide pager to the screen after it, building each
 * started screen from its intent and printing its class name and texts. Servers start once before
 * the test. Each screen is reached by reading the intent the previous one started.
 */
package com.landera.learnjapanese;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.landera.learnjapanese.launch.SplashActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import stubs.server.StubServers;

/**
 * The start: does the host's part under Robolectric (stand-in servers, permissions, the launcher)
 * and prints the screens the app reaches. Run: mvn -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @BeforeClass
    public static void startServers() {
        StubServers.startAll();
    }

    @Test
    public void start() {
        // Granted before the splash is built, so its permission checks see them as granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Advances the main looper three seconds so anything the splash posted with a delay up to
        // that long runs and starts the next screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Activity guide = show(AppTestSupport.nextStarted(splash));
        lastGuideButton(guide).performClick();
        show(AppTestSupport.nextStarted(guide));
    }

    private static Activity show(Intent intent) {
        // Passing the intent along keeps its extras for the new screen.
        Activity activity = Robolectric.buildActivity(intentClass(intent), intent).setup().get();
        AppTestSupport.waitFor(() -> true);
        System.out.println("reached: " + activity.getClass().getSimpleName());
        System.out.println("texts:   " + AppTestSupport.texts(activity.getWindow().getDecorView()));
        return activity;
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> intentClass(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            // An unknown class name fails the run.
            throw new AssertionError(e);
        }
    }

    private static android.view.View lastGuideButton(Activity guide) {
        androidx.viewpager.widget.ViewPager pager = guide.findViewById(R.id.vp);
        // Jumps to the last page without animation; idling afterwards creates its page views.
        pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
        shadowOf(Looper.getMainLooper()).idle();
        android.view.View found = null;
        // The pager also holds neighbouring pages, so the button is chosen by an Integer tag equal
        // to the last index, e.g. 3 when the adapter has 4 pages; null comes back if none matches.
        for (int i = 0; i < pager.getChildCount(); i++) {
            android.view.View b = pager.getChildAt(i).findViewById(R.id.iv_bottom);
            if (b != null && Integer.valueOf(pager.getAdapter().getCount() - 1).equals(b.getTag())) found = b;
        }
        return found;
    }
}
