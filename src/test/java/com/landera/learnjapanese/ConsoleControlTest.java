/*
 * Drives CtrlManager through the app's start. Each test rewrites the JSON file that ConsoleServer
 * answers from, calls the application's onCreate again and polls until the new answer is stored,
 * then reads CtrlManager's switches and the Mine screen that depends on them. The data file is
 * shared state, so its shipped bytes are read once and written back after every test. The server
 * is started again afterwards because one test stops it.
 */
package com.landera.learnjapanese;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;

import com.dordevio.android.lib.console.CtrlManager;
import com.dordevio.android.lib.user.LoginManager;
import com.dordevio.android.lib.user.entity.LoginInfo;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.landera.learnjapanese.main.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

import stubs.server.ConsoleServer;

/** Console control, from MyApp's start against the console stand-in; CtrlManager's parsing. */
public class ConsoleControlTest extends AppTestSupport {

    static final File DATA = new File("stubs/data/console/com.landera.learnjapanese.json");
    /**
     * Holds entries with ids 3 and 0; the first test expects the msg1 of the id 0 entry as the
     * market item, while the second test shows that an id 3 entry alone yields none.
     */
    static final String PING = "{\"data\":[{\"id\":3,\"msg1\":\"别的渠道\"},{\"id\":0,\"msg1\":\"开通会员解锁全部内容\"}]}";
    private static byte[] original;

    /** The start's own request (the stand-in's data file as shipped) has landed. */
    @Before
    public void firstAnswerLanded() throws Exception {
        if (original == null) original = Files.readAllBytes(DATA.toPath());
        // Waits for the QQ value of the shipped file, so each test begins after that answer has
        // landed rather than while it is still in flight.
        waitFor(() -> "800012345".equals(CtrlManager.getInstance().getQQ()));
    }

    @After
    public void restoreData() throws Exception {
        Files.write(DATA.toPath(), original);
        // Restarted here because the second test stops ConsoleServer partway through.
        ConsoleServer.start();
    }

    /**
     * The console serves the given key/value pairs (SPAREQQ last), then MyApp's start runs again
     * until its answer has been taken in whole.
     */
    static void serve(String... kv) throws Exception {
        // Each pair becomes one entry whose key is the package name joined directly to the short
        // key: serve("AD", "1") writes
        // [{"app_func_key":"com.landera.learnjapaneseAD","app_func_val":"1"}]. An odd number of
        // arguments fails at kv[i + 1].
        JsonArray entries = new JsonArray();
        for (int i = 0; i < kv.length; i += 2) {
            JsonObject e = new JsonObject();
            e.addProperty("app_func_key", "com.landera.learnjapanese" + kv[i]);
            e.addProperty("app_func_val", kv[i + 1]);
            entries.add(e);
        }
        Files.write(DATA.toPath(), entries.toString().getBytes(UTF_8));
        RuntimeEnvironment.getApplication().onCreate();
        // The wait keys on the last value, so SPAREQQ must come last: an empty value waits for the
        // fallback "123456789", and any other value waits for itself.
        String qq = kv[kv.length - 1].isEmpty() ? "123456789" : kv[kv.length - 1];
        waitFor(() -> qq.equals(CtrlManager.getInstance().getQQ()));
    }

    static LoginInfo loginInfo(int vipStatus) {
        return new Gson().fromJson("{\"token\":\"tk\",\"user_info\":{\"user_id\":7,\"nick_name\":\"Aki\","
                + "\"vip_info\":{\"vip_type\":1,\"status\":" + vipStatus + ",\"days\":30,"
                + "\"expire_date\":\"2099-12-31\"}}}", LoginInfo.class);
    }

    @Test
    public void consoleSwitchesAreStoredAndUserSysOffKeepsUsersOutAndHidesTheMineHeader() throws Exception {
        serve("AD", "1", "PING", PING, "PAY", "0", "DISABLE_USER_SYS", "1", "SPAREQQ", "24680");
        CtrlManager ctrl = CtrlManager.getInstance();
        assertTrue(ctrl.isAdOpen());
        assertTrue(ctrl.isNeedPing());
        assertEquals("开通会员解锁全部内容", ctrl.getMarketDataItem().getMsg1());
        assertFalse(ctrl.isPayOpen());
        assertFalse(ctrl.isEnableUserSys());
        assertEquals("24680", ctrl.getQQ());

        // Even with a VIP login set, isLogin stays false, because DISABLE_USER_SYS was served as
        // 1.
        LoginManager.getInstance().setLoginInfo(loginInfo(1));
        assertFalse(LoginManager.getInstance().isLogin());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_mine).performClick();
        // Runs the click's posted work so the Mine fragment is in place before its views are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, main.findViewById(R.id.loginer_head).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.loginer_name).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.loginer_tip).getVisibility());
    }

    @Test
    public void badValuesAreSkippedAndAConsoleDownLeavesTheDefaults() throws Exception {
        // a bad PAY keeps the last good one (1), an empty DISABLE_USER_SYS disables, a PING value
        // without data for this market still asks but has no message, an empty QQ falls back
        serve("PAY", "abc", "DISABLE_USER_SYS", "", "PING", "{\"data\":[{\"id\":3,\"msg1\":\"x\"}]}",
                "SPAREQQ", "");
        CtrlManager ctrl = CtrlManager.getInstance();
        // Stays true although "abc" was served, because the value stored from the shipped answer
        // is kept.
        assertTrue(ctrl.isPayOpen());
        assertFalse(ctrl.isEnableUserSys());
        assertTrue(ctrl.isNeedPing());
        assertNull(ctrl.getMarketDataItem());

        // The second half stops the server and wipes both the stored preferences and the
        // CtrlManager instance, so the values read next cannot come from the earlier serve.
        ConsoleServer.stop();
        RuntimeEnvironment.getApplication().getSharedPreferences("default_pref", Context.MODE_PRIVATE).edit().clear().commit();
        resetSingletons(CtrlManager.class);
        RuntimeEnvironment.getApplication().onCreate();
        // A real sleep gives the request to the stopped server time to fail; the idle then runs
        // any work queued on the main looper.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        ctrl = CtrlManager.getInstance();
        assertFalse(ctrl.isAdOpen());
        assertFalse(ctrl.isPayOpen());
        assertTrue(ctrl.isEnableUserSys());
        assertEquals("123456789", ctrl.getQQ());
        assertFalse(ctrl.isNeedPing());
        assertNull(ctrl.getMarketDataItem());
    }
}
