/*
 * Checks the paywall and its ping dialog by opening real screens under Robolectric, tapping the
 * entries that call it and asserting which screen, if any, gets started. Each test waits until
 * CtrlManager reports the expected QQ value. Afterwards the saved console data file is written
 * back and ConsoleServer is started again. Login state comes from LoginManager with loginInfo(0)
 * or loginInfo(1), and serve sets console keys such as PING or DISABLE_USER_SYS for one test.
 */
package com.landera.learnjapanese;

import static com.landera.learnjapanese.ConsoleControlTest.PING;
import static com.landera.learnjapanese.ConsoleControlTest.loginInfo;
import static com.landera.learnjapanese.ConsoleControlTest.serve;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dordevio.android.lib.console.CtrlManager;
import com.dordevio.android.lib.user.LoginManager;
import com.landera.learnjapanese.home.DocListActivity;
import com.landera.learnjapanese.home.LearnYfActivity;
import com.landera.learnjapanese.home.ShowDocActivity;
import com.landera.learnjapanese.home.yintu.YintuActivity;
import com.landera.learnjapanese.main.MainActivity;
import com.landera.learnjapanese.mine.MyLoginActivity;
import com.landera.learnjapanese.mine.MyVipActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.nio.file.Files;

import stubs.server.ConsoleServer;

/** The paywall and the ping (BuiLogicHelper), through the screens that call it. */
public class PaywallTest extends AppTestSupport {

    /**
     * Console data file contents as they stood before the test, kept so restoreData can write them
     * back.
     */
    private byte[] original;

    @Before
    public void firstAnswerLanded() throws Exception {
        original = Files.readAllBytes(ConsoleControlTest.DATA.toPath());
        // Waits for the expected QQ value, so the console answer is in CtrlManager before any
        // screen reads it.
        waitFor(() -> "800012345".equals(CtrlManager.getInstance().getQQ()));
    }

    @After
    public void restoreData() throws Exception {
        // Writing the saved bytes back and restarting ConsoleServer lets each test start from the
        // same console data.
        Files.write(ConsoleControlTest.DATA.toPath(), original);
        ConsoleServer.start();
    }

    /** The one screen opened since the last call (null if none); fails if more were opened. */
    private static String opened() {
        // Idling first runs queued clicks and posts, so any screen they start is recorded before
        // it is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // A second started screen fails the test, so each call accounts for exactly one screen or
        // none.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        return i == null ? null : i.getComponent().getClassName();
    }

    private static void tapItem(Activity a, int position) {
        // The RecyclerView must be laid out before findViewHolderForAdapterPosition can return the
        // holder; without the idle it may be null and the click throws.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView rv = a.findViewById(R.id.rv_container);
        rv.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /** Taps the ping dialog's left or right button; returns the dialog's message. */
    private static String answerPing(boolean left) {
        Dialog d = ShadowDialog.getLatestDialog();
        // The dialog must be on screen before it is answered, and closed after either button.
        assertTrue(d.isShowing());
        String msg = ((TextView) d.findViewById(R.id.ping_dialog_msg)).getText().toString();
        d.findViewById(left ? R.id.ping_dialog_left_btn : R.id.ping_dialog_right_btn).performClick();
        assertFalse(d.isShowing());
        return msg;
    }

    @Test
    public void gatedItemsLeadToLoginThenVipAndOpenForAValidVipAndPingAsksFirst() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Drains the screen MainActivity starts during setup, if any, so the next opened() sees
        // only the click's result.
        opened();
        main.findViewById(R.id.home_wsyt).performClick();
        // Logged out, the gated entry leads to the login screen; with loginInfo(0) it leads to the
        // VIP screen, and with loginInfo(1) it goes straight to YintuActivity.
        assertEquals(MyLoginActivity.class.getName(), opened());
        LoginManager.getInstance().setLoginInfo(loginInfo(0));
        main.findViewById(R.id.home_wsyt).performClick();
        assertEquals(MyVipActivity.class.getName(), opened());
        LoginManager.getInstance().setLoginInfo(loginInfo(1));
        main.findViewById(R.id.home_wsyt).performClick();
        assertEquals(YintuActivity.class.getName(), opened());

        LoginManager.getInstance().logout();
        serve("PING", PING, "SPAREQQ", "11111");
        DocListActivity docs = Robolectric.buildActivity(DocListActivity.class).setup().get();
        tapItem(docs, 0);
        // With PING on, the tap shows the ping dialog instead of opening the item, and its left
        // button sends the logged-out user to the login screen.
        assertNull(opened());
        assertEquals("开通会员解锁全部内容", answerPing(true));
        assertEquals(MyLoginActivity.class.getName(), opened());
    }

    @Test
    public void pingOffOpensTheContentAndPingOnLetsOnlyAValidVipThrough() throws Exception {
        // the shipped console data has PING empty: a logged-out user reads the article
        LearnYfActivity yf = Robolectric.buildActivity(LearnYfActivity.class).setup().get();
        tapItem(yf, 0);
        assertEquals(ShowDocActivity.class.getName(), opened());

        serve("PING", PING, "SPAREQQ", "22222");
        LoginManager.getInstance().setLoginInfo(loginInfo(0));
        tapItem(yf, 0);
        assertNull(opened());
        // For loginInfo(0) the left button opens the VIP screen, while the right button only
        // closes the dialog.
        answerPing(true);
        assertEquals(MyVipActivity.class.getName(), opened());
        tapItem(yf, 0);
        answerPing(false);
        assertNull(opened());

        LoginManager.getInstance().setLoginInfo(loginInfo(1));
        // The latest dialog is kept so the next assertion proves that a tap with loginInfo(1)
        // shows no new dialog and opens the article directly.
        Dialog last = ShadowDialog.getLatestDialog();
        tapItem(yf, 0);
        assertSame(last, ShadowDialog.getLatestDialog());
        assertEquals(ShowDocActivity.class.getName(), opened());
    }

    @Test
    public void withTheUserSystemOffNothingOpensEvenForAVipLogin() throws Exception {
        serve("DISABLE_USER_SYS", "1", "PING", PING, "SPAREQQ", "33333");
        LoginManager.getInstance().setLoginInfo(loginInfo(1));
        LearnYfActivity yf = Robolectric.buildActivity(LearnYfActivity.class).setup().get();
        tapItem(yf, 1);
        // Item 1 opens nothing; item 0 still shows the ping dialog, but its left button opens
        // nothing either, though loginInfo(1) is set.
        assertNull(opened());
        tapItem(yf, 0);
        answerPing(true);
        assertNull(opened());
    }
}
