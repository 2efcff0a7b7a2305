/*
 * Drives the account screens through Robolectric against UserServer, whose state the tests read
 * back through lastCode, userExists, nickName and isPhoneActive. The static helpers build an
 * activity, follow the intent a screen started, fill fields, click, and wait for a toast or for
 * the screen to finish; AccountValidationTest imports them. Logins and code requests answer from
 * other threads, so every step that depends on a reply waits through waitFor instead of asserting
 * at once. AppTestSupport resets UserServer and the app singletons after each test, so accounts
 * and logins do not carry over between tests.
 */
package com.landera.learnjapanese;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.dordevio.android.lib.app.BaseApp;
import com.dordevio.android.lib.mine.AboutUsActivity;
import com.dordevio.android.lib.mine.FeedbackActivity;
import com.dordevio.android.lib.mine.LoginActivity;
import com.dordevio.android.lib.mine.ModNickActivity;
import com.dordevio.android.lib.mine.PayKownActivity;
import com.dordevio.android.lib.mine.PersonalInfoActivity;
import com.dordevio.android.lib.mine.PhoneCheckActivity;
import com.dordevio.android.lib.mine.UserInfoUtil;
import com.dordevio.android.lib.mine.UserProtocolActivity;
import com.dordevio.android.lib.mine.ZhuxiaoActivity;
import com.dordevio.android.lib.user.LoginManager;
import com.dordevio.android.lib.user.entity.LoginInfo;
import com.landera.learnjapanese.main.MainActivity;
import com.landera.learnjapanese.mine.MyForgetPwdActivity;
import com.landera.learnjapanese.mine.MyLoginActivity;
import com.landera.learnjapanese.mine.MyRegistActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import stubs.server.UserServer;

/** The account screens against the user-system stand-in. */
public class AccountTest extends AppTestSupport {

    /**
     * Two distinct phones. Several cases depend on their differing, such as one account's password
     * tried on the other, or a typed phone that is not the logged-in account's.
     */
    static final String A = "13800000001", B = "13900000002";

    // ---- helpers ----

    static <T extends Activity> T build(Class<T> cls) {
        // setup() takes the activity through create, start, resume and visible, so its views and
        // click listeners exist before the test clicks anything.
        return Robolectric.buildActivity(cls).setup().get();
    }

    /** Builds the activity that {@code from} started last, asserting its class. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T open(Activity from, Class<T> cls) {
        // Takes the intent off the shadow's queue of started activities, so the next call sees the
        // next intent; it fails when the click started nothing.
        Intent i = nextStarted(from);
        assertNotNull("nothing started", i);
        assertEquals(cls.getName(), i.getComponent().getClassName());
        // The new activity is built from the very intent that was started, so it receives the
        // extras the app put there.
        return Robolectric.buildActivity(cls, i).setup().get();
    }

    static void type(Activity a, int id, String s) {
        ((EditText) a.findViewById(id)).setText(s);
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    static String str(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /** Waits for that toast, then forgets the toasts shown so far. */
    static void expectToast(String text) {
        // Only the latest toast is compared. Resetting afterwards keeps the same toast from
        // satisfying the next expectToast.
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
        ShadowToast.reset();
    }

    /** Sends a code and waits for the answer's toast, so it cannot stand in for a later one. */
    static void waitSent(Activity a, int sendId, String phone) {
        // Clearing first means the toast awaited below can only come from this send.
        ShadowToast.reset();
        click(a, sendId);
        // The wait needs the code stored on the server and some toast; the toast's text is not
        // checked.
        waitFor(() -> UserServer.lastCode(phone) != null && ShadowToast.getTextOfLatestToast() != null);
        // The send's toast is dropped so that a later expectToast cannot be met by it.
        ShadowToast.reset();
    }

    static LoginInfo info() {
        return LoginManager.getInstance().getLoginInfo();
    }

    /** Registers through the register screen (which logs in). */
    static void register(String phone, String pwd) {
        MyRegistActivity r = build(MyRegistActivity.class);
        type(r, R.id.new_regist_user_name, phone);
        type(r, R.id.new_regist_user_name_again, phone);
        type(r, R.id.new_regist_password, pwd);
        type(r, R.id.new_regist_password_again, pwd);
        click(r, R.id.new_regist);
        // Success shows as the user existing on the server and the screen finishing. Registration
        // also logs the new user in, so a second register call moves the login to the second
        // phone.
        waitFor(() -> UserServer.userExists(phone) && r.isFinishing());
    }

    /** Logs in through the password login screen. */
    static void login(String phone, String pwd) {
        MyLoginActivity l = build(MyLoginActivity.class);
        type(l, R.id.login_account, phone);
        type(l, R.id.login_password, pwd);
        click(l, R.id.login);
        // Finishing is the only success signal. A refused login leaves the screen open, and this
        // wait fails after ten seconds.
        waitFor(l::isFinishing);
    }

    /** MainActivity with the mine tab shown; returns the tab's view. */
    static View mineTab(Activity main) {
        click(main, R.id.main_mine);
        // The tab's views exist only after the click has been processed on the main looper, hence
        // the wait.
        waitFor(() -> main.findViewById(R.id.loginer_container) != null);
        // The root view covers the whole window, so the header, the rows and the items can all be
        // searched from it.
        return main.findViewById(R.id.loginer_container).getRootView();
    }

    // ---- tests ----

    @Test
    public void mineTabShowsLoginPromptVipRowAndItems() throws Exception {
        MainActivity main = build(MainActivity.class);
        View mine = mineTab(main);
        // With nobody logged in, the header shows the login prompt.
        assertTrue(texts(mine).contains(str(R.string.dianji_login)));
        LinearLayout vipRow = mine.findViewById(R.id.mine_info_item_container1);
        // The row holds exactly one child. Clicking it while logged out opens the password login
        // screen, and so does the header.
        assertEquals(1, vipRow.getChildCount());
        vipRow.getChildAt(0).performClick();
        open(main, MyLoginActivity.class);
        mine.findViewById(R.id.loginer_container).performClick();
        open(main, MyLoginActivity.class);
        mine.findViewById(R.id.mine_about_us).performClick();
        assertTrue(texts(open(main, AboutUsActivity.class).getWindow().getDecorView()).contains("版本："));

        // The file sits in a subfolder of the cache directory, so the check covers nested files
        // and not only the top level.
        File cached = new File(main.getCacheDir(), "img/x.jpg");
        cached.getParentFile().mkdirs();
        new FileOutputStream(cached).close();
        mine.findViewById(R.id.mine_clear_cache).performClick();
        expectToast(str(R.string.cleared_cache_tip));
        assertFalse(cached.exists());
        // An emptied directory lists zero entries, so this also proves the img folder itself was
        // removed.
        assertEquals(0, main.getCacheDir().list().length);
    }

    @Test
    public void logInFromMineHeaderByPasswordAndByCode() {
        // Two accounts exist so that one account's right password can be tried as the other's
        // wrong one.
        register(A, "pwA");
        register(B, "pwB");
        // Registration logged B in; logging out gives the logged-out start the header test needs.
        LoginManager.getInstance().logout();
        MainActivity main = build(MainActivity.class);
        View mine = mineTab(main);
        mine.findViewById(R.id.loginer_container).performClick();
        MyLoginActivity l = open(main, MyLoginActivity.class);
        type(l, R.id.login_account, A);
        // B's password on A's account is refused by the server. The screen stays open and nobody
        // is logged in.
        type(l, R.id.login_password, "pwB");
        click(l, R.id.login);
        expectToast("密码错误");
        assertFalse(LoginManager.getInstance().isLogin());
        assertFalse(l.isFinishing());

        type(l, R.id.login_password, "pwA");
        click(l, R.id.login);
        waitFor(l::isFinishing);
        assertEquals(A, info().getUserInfo().getPhone());
        // The login is mirrored into UserInfoUtil's stored values, read here with the activity as
        // context.
        assertEquals(info().getUserInfo().getUser_id(), UserInfoUtil.getUID(l));
        assertEquals(info().getToken(), UserInfoUtil.getToken(l));
        assertEquals(A, UserInfoUtil.getPhonenum(l));
        // The mine tab refreshes itself after the login screen closes, without being rebuilt, to
        // show the nickname the server holds for A.
        waitFor(() -> texts(mine).contains("用户0001") && texts(mine).contains(str(R.string.look_personal_info)));

        // the phone + code form
        LoginActivity c = build(LoginActivity.class);
        // The phone and code form, a separate screen, switches the login from A to B.
        type(c, R.id.login_phone, B);
        waitSent(c, R.id.login_send_check_code, B);
        // Appending a digit gives a code that cannot equal the one sent. The server refuses it and
        // A stays logged in.
        type(c, R.id.login_check_code, UserServer.lastCode(B) + "9");
        click(c, R.id.login);
        expectToast("验证码错误");
        assertEquals(A, info().getUserInfo().getPhone());
        type(c, R.id.login_check_code, UserServer.lastCode(B));
        click(c, R.id.login);
        waitFor(c::isFinishing);
        assertEquals(B, info().getUserInfo().getPhone());
        assertEquals(B, UserInfoUtil.getPhonenum(c));
        waitFor(() -> texts(mine).contains("用户0002"));

        // a restart reads the login back
        String token = info().getToken();
        // initContext reloads LoginManager from storage as a new start would; the token must come
        // back unchanged.
        LoginManager.initContext(RuntimeEnvironment.getApplication(), BaseApp.url);
        assertTrue(LoginManager.getInstance().isLogin());
        assertEquals(token, info().getToken());
    }

    @Test
    public void registerFromLoginScreenLogsIn() {
        MyLoginActivity l = build(MyLoginActivity.class);
        click(l, R.id.login_regist_account);
        MyRegistActivity r = open(l, MyRegistActivity.class);
        type(r, R.id.new_regist_user_name, A);
        type(r, R.id.new_regist_user_name_again, A);
        type(r, R.id.new_regist_password, "pw");
        type(r, R.id.new_regist_password_again, "pw");
        click(r, R.id.new_regist);
        // The register screen finishes and also closes the login screen that opened it.
        waitFor(() -> r.isFinishing() && l.isFinishing());
        assertTrue(UserServer.userExists(A));
        assertTrue(LoginManager.getInstance().isLogin());
        assertEquals(A, info().getUserInfo().getPhone());
        assertEquals(A, UserInfoUtil.getPhonenum(r));
    }

    @Test
    public void forgotPasswordResetsAndTheNewOneLogsIn() {
        register(A, "old");
        // Registration logged A in, so logout is needed to test the reset from a logged-out state.
        LoginManager.getInstance().logout();
        MyLoginActivity l = build(MyLoginActivity.class);
        click(l, R.id.login_forget_pwd);
        MyForgetPwdActivity f = open(l, MyForgetPwdActivity.class);
        type(f, R.id.login_phone, A);
        // A code has to be sent and stored before the reset form can use it.
        waitSent(f, R.id.login_send_check_code, A);
        type(f, R.id.login_check_code, UserServer.lastCode(A));
        type(f, R.id.forget_pwd_new_pwd, "new");
        type(f, R.id.forget_pwd_new_pwd_again, "new");
        click(f, R.id.forget_pwd_confirm);
        // The reset form closes, and the login screen l, still open beneath it, is reused for the
        // logins below.
        waitFor(f::isFinishing);

        type(l, R.id.login_account, A);
        // After the reset, the old password is refused.
        type(l, R.id.login_password, "old");
        click(l, R.id.login);
        expectToast("密码错误");
        type(l, R.id.login_password, "new");
        click(l, R.id.login);
        waitFor(l::isFinishing);
        assertEquals(A, info().getUserInfo().getPhone());
    }

    @Test
    public void personalInfoChangesNicknameOnBothScreensAndLogsOut() {
        register(A, "pw");
        // register already logged A in; this repeats the login through the password screen.
        login(A, "pw");
        MainActivity main = build(MainActivity.class);
        View mine = mineTab(main);
        mine.findViewById(R.id.loginer_container).performClick();
        PersonalInfoActivity p = open(main, PersonalInfoActivity.class);
        String shown = texts(p.getWindow().getDecorView());
        // The first argument prints everything on the screen when one of the expected texts is
        // missing.
        assertTrue(shown, shown.contains("用户0001") && shown.contains("普通用户") && shown.contains("0天"));

        click(p, R.id.per_info_nick_container);
        ModNickActivity m = open(p, ModNickActivity.class);
        type(m, R.id.mod_nick_edit, "小樱");
        click(m, R.id.mod_nick_save);
        waitFor(m::isFinishing);
        // The new nickname reaches the server before the edit screen closes. Both the info screen
        // and the mine tab then show it without being rebuilt.
        assertEquals("小樱", UserServer.nickName(A));
        waitFor(() -> texts(p.getWindow().getDecorView()).contains("小樱") && texts(mine).contains("小樱"));

        click(p, R.id.per_info_exit_account);
        // Logging out finishes the info screen at once, with no network wait.
        assertTrue(p.isFinishing());
        assertFalse(LoginManager.getInstance().isLogin());
        waitFor(() -> texts(mine).contains(str(R.string.dianji_login)));
        // A reload after logout must not restore the login, so logout also clears what is stored.
        LoginManager.initContext(RuntimeEnvironment.getApplication(), BaseApp.url);
        assertFalse(LoginManager.getInstance().isLogin());
    }

    @Test
    public void cancelAccountChecksThePhoneDeletesTheUserAndLogsOut() throws Exception {
        register(A, "pwA");
        register(B, "pwB"); // registration logged B in
        PersonalInfoActivity p = build(PersonalInfoActivity.class);
        // Opening ZhuxiaoActivity finishes the personal info screen straight away.
        click(p, R.id.per_info_zhuxiao);
        assertTrue(p.isFinishing());
        ZhuxiaoActivity z = open(p, ZhuxiaoActivity.class);
        click(z, R.id.tv_gaozhi);
        // The notice link starts PayKownActivity with flag 3. peek reads the intent without
        // removing it, so open can still consume it.
        assertEquals(3, shadowOf(z).peekNextStartedActivity().getIntExtra("flag", 0));
        assertTrue(texts(open(z, PayKownActivity.class).getWindow().getDecorView()).contains("注销告知"));

        // The code is sent for B, the logged-in account, and the phone is then changed to A. The
        // check refuses the mismatch locally, and B survives.
        type(z, R.id.phone_et, B);
        waitSent(z, R.id.send_code, B);
        type(z, R.id.phone_et, A);
        type(z, R.id.code_et, UserServer.lastCode(B));
        type(z, R.id.phone_pwd, "pwB");
        click(z, R.id.over_check);
        expectToast("手机号和登录账号不一致，重新输入！");
        assertTrue(UserServer.userExists(B));

        type(z, R.id.phone_et, B);
        // While every request gets HTTP 500 with a page that is not JSON, the deletion fails with
        // its own toast.
        withUserServerError(() -> {
            click(z, R.id.over_check);
            expectToast("账号注销失败，请重试！");
        });
        // After the failure the progress dialog is closed and the screen stays open for a retry.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(z.isFinishing());
        // With UserServer back up, the same filled form succeeds, using the code that was sent
        // earlier.
        click(z, R.id.over_check);
        waitFor(z::isFinishing);
        assertFalse(UserServer.userExists(B));
        // Only the logged-in account B is deleted; A remains.
        assertTrue(UserServer.userExists(A));
        assertFalse(LoginManager.getInstance().isLogin());
    }

    @Test
    public void phoneCheckActivatesThePhone() {
        register(A, "pw");
        login(A, "pw");
        PhoneCheckActivity c = build(PhoneCheckActivity.class);
        type(c, R.id.phone_et, A);
        waitSent(c, R.id.send_code, A);
        // A wrong code gives the failure toast, closes the dialog, keeps the screen open and
        // leaves the phone inactive.
        type(c, R.id.code_et, UserServer.lastCode(A) + "9");
        click(c, R.id.over_check);
        expectToast("手机验证失败，请重试！");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(c.isFinishing() || UserServer.isPhoneActive(A));
        type(c, R.id.code_et, UserServer.lastCode(A));
        click(c, R.id.over_check);
        waitFor(c::isFinishing);
        assertTrue(UserServer.isPhoneActive(A));
    }

    @Test
    public void feedbackCountsAndRefusesEmptyContent() {
        MainActivity main = build(MainActivity.class);
        mineTab(main).findViewById(R.id.mine_help_submit).performClick();
        FeedbackActivity f = open(main, FeedbackActivity.class);
        click(f, R.id.fback_submit);
        expectToast(str(R.string.input_feedback_content_tip));
        assertFalse(f.isFinishing());
        // Three Chinese characters plus "abc" count as 6, so the counter reads 6 against a limit
        // of 200.
        type(f, R.id.fback_content, "很好用abc");
        assertTrue(texts(f.getWindow().getDecorView()).contains("6/200"));
        click(f, R.id.fback_submit);
        expectToast(str(R.string.submit_success));
        assertTrue(f.isFinishing());
    }

    @Test
    public void loginScreenLinksTheUserProtocol() {
        MyLoginActivity l = build(MyLoginActivity.class);
        click(l, R.id.login_user_protocol);
        UserProtocolActivity u = open(l, UserProtocolActivity.class);
        // The protocol screen shows the protocol text from the app's resources.
        assertTrue(texts(u.getWindow().getDecorView()).contains(str(R.string.user_xieyi)));
    }
}
