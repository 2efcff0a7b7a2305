/*
 * Checks that each account screen refuses bad input with the expected toast and stays open, and
 * that LoginManager's stored login survives a reload but not an empty, malformed or logged-out
 * value. refused fills the given fields, clicks and expects one toast. Fields keep their text from
 * one call to the next, so each call changes only what differs from the previous case. Accounts
 * are set up through AccountTest's helpers.
 */
package com.landera.learnjapanese;

import static com.landera.learnjapanese.AccountTest.A;
import static com.landera.learnjapanese.AccountTest.B;
import static com.landera.learnjapanese.AccountTest.build;
import static com.landera.learnjapanese.AccountTest.click;
import static com.landera.learnjapanese.AccountTest.expectToast;
import static com.landera.learnjapanese.AccountTest.register;
import static com.landera.learnjapanese.AccountTest.str;
import static com.landera.learnjapanese.AccountTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.common.android.utils.storage.PrefHelper;
import com.dordevio.android.lib.app.BaseApp;
import com.dordevio.android.lib.mine.LoginActivity;
import com.dordevio.android.lib.mine.ZhuxiaoActivity;
import com.dordevio.android.lib.user.LoginManager;
import com.dordevio.android.lib.util.EncodeUtil;
import com.landera.learnjapanese.mine.MyForgetPwdActivity;
import com.landera.learnjapanese.mine.MyLoginActivity;
import com.landera.learnjapanese.mine.MyRegistActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import stubs.server.UserServer;

/** The input rules of the account screens and LoginManager's persistence. */
public class AccountValidationTest extends AppTestSupport {

    /** Fills the given ids with the given texts, clicks {@code button} and expects the toast. */
    private static void refused(Activity a, int button, String toast, Object... idsAndTexts) {
        // The arguments alternate view id and text. For example, (acc, "", pwd, "x") types "" into
        // acc and "x" into pwd.
        for (int i = 0; i < idsAndTexts.length; i += 2) {
            type(a, (Integer) idsAndTexts[i], (String) idsAndTexts[i + 1]);
        }
        click(a, button);
        expectToast(toast);
        // A refused input must leave the screen open.
        assertFalse(a.isFinishing());
    }

    @Test
    public void loginPageRefusesEmptyFieldsInvalidPhoneAndUnknownAccount() {
        MyLoginActivity l = build(MyLoginActivity.class);
        int acc = R.id.login_account, pwd = R.id.login_password;
        // Checks run in field order, so an empty account is reported even though a password is
        // filled in.
        refused(l, R.id.login, str(R.string.input_account_tip), acc, "", pwd, "x");
        refused(l, R.id.login, str(R.string.input_pwd_tip), acc, A, pwd, "");
        // A well-formed phone with no account gets past the local checks and is refused by the
        // server.
        refused(l, R.id.login, "账号不存在", acc, A, pwd, "x");

        LoginActivity c = build(LoginActivity.class);
        int phone = R.id.login_phone, code = R.id.login_check_code, send = R.id.login_send_check_code;
        refused(c, send, str(R.string.input_phone_tip), phone, "");
        // Eleven digits that fail the phone check. No code is sent, so the server stores none for
        // that number.
        refused(c, send, str(R.string.input_valid_phone_tip), phone, "12345678901");
        assertEquals(null, UserServer.lastCode("12345678901"));
        // Ten digits are refused on login as well, before the code is looked at.
        refused(c, R.id.login, str(R.string.input_valid_phone_tip), phone, "1380000000", code, "1");
        refused(c, R.id.login, str(R.string.input_checkcode_tip), phone, A, code, "");
        // A well-formed code that was never sent is refused by the server.
        refused(c, R.id.login, "验证码错误", phone, A, code, "123456");
        assertFalse(LoginManager.getInstance().isLogin());
    }

    @Test
    public void registPageRefusesEmptyInvalidMismatchAndTakenPhone() {
        register(A, "pw");
        LoginManager.getInstance().logout();
        MyRegistActivity r = build(MyRegistActivity.class);
        int u = R.id.new_regist_user_name, u2 = R.id.new_regist_user_name_again;
        int p = R.id.new_regist_password, p2 = R.id.new_regist_password_again, go = R.id.new_regist;
        // The first case fills all four fields; later cases set only the fields they name.
        refused(r, go, str(R.string.input_phone_tip), u, "", u2, B, p, "pw", p2, "pw");
        // A ten-digit phone is refused as invalid.
        refused(r, go, str(R.string.input_valid_phone_tip), u, "2390000000", u2, B);
        refused(r, go, str(R.string.input_phone_tip), u, B, u2, "");
        // Two valid but different phones are refused as not matching.
        refused(r, go, str(R.string.phone_same), u, B, u2, A);
        refused(r, go, str(R.string.input_pwd_tip), u, B, u2, B, p, "");
        // The passwords differ, so nothing is registered for B.
        refused(r, go, str(R.string.pwd_same), p, "pw", p2, "pw2");
        assertFalse(UserServer.userExists(B));
        // A's phone passes every local check, with the confirmation password reset to match, and
        // is refused by the server because it is taken.
        refused(r, go, "该手机号已注册", u, A, u2, A, p2, "pw");
        assertFalse(LoginManager.getInstance().isLogin());
    }

    @Test
    public void forgetPwdRefusesEmptyInvalidMismatchAndWrongCode() {
        register(A, "old");
        MyForgetPwdActivity f = build(MyForgetPwdActivity.class);
        int ph = R.id.login_phone, code = R.id.login_check_code, go = R.id.forget_pwd_confirm;
        int p = R.id.forget_pwd_new_pwd, p2 = R.id.forget_pwd_new_pwd_again;
        // Seven digits: sending a code is refused locally.
        refused(f, R.id.login_send_check_code, str(R.string.input_valid_phone_tip), ph, "1380000");
        refused(f, go, str(R.string.input_phone_tip), ph, "", code, "1", p, "n", p2, "n");
        refused(f, go, str(R.string.input_checkcode_tip), ph, A, code, "");
        refused(f, go, str(R.string.input_pwd_tip), code, "1", p, "");
        refused(f, go, str(R.string.pwd_same), p, "n", p2, "m");
        // With the passwords matching, every local check passes with code "1", and the server
        // refuses the code.
        refused(f, go, "验证码错误", p2, "n");
        // For B, which was never registered, the server reports the unknown account rather than
        // the wrong code.
        refused(f, go, "账号不存在", ph, B);
        LoginManager.getInstance().logout();
        AccountTest.login(A, "old"); // the password is unchanged
    }

    @Test
    public void zhuxiaoRefusesEmptyFieldsBadPhoneAndServerRefusal() {
        register(A, "pw");
        ZhuxiaoActivity z = build(ZhuxiaoActivity.class);
        int ph = R.id.phone_et, code = R.id.code_et, pwd = R.id.phone_pwd, go = R.id.over_check;
        // An empty phone is refused on send, before any request is made.
        refused(z, R.id.send_code, str(R.string.phoneandemailweikong), ph, "");
        refused(z, go, str(R.string.shuruphoneoremail), ph, "", code, "1", pwd, "pw");
        refused(z, go, str(R.string.shuruyanzhengma), ph, A, code, "");
        refused(z, go, str(R.string.shurumima), code, "1", pwd, "");
        // An email-like text passes the empty check but fails the phone check.
        refused(z, go, str(R.string.shoujihao), ph, "a@b.c", pwd, "pw");
        // Twelve digits, the eleven of A plus one, trigger the length error.
        refused(z, go, str(R.string.phone_length_err), ph, A + "0");
        // A well-formed phone with a wrong password reaches the server and fails; the account and
        // the login both survive.
        refused(z, go, "账号注销失败，请重试！", ph, A, pwd, "wrong");
        assertTrue(UserServer.userExists(A));
        assertTrue(LoginManager.getInstance().isLogin());
    }

    @Test
    public void loginManagerKeepsTheLoginAcrossRestarts() {
        register(A, "pw");
        String token = LoginManager.getInstance().getLoginInfo().getToken();
        // The raw stored value, kept here to be written back later.
        String stored = PrefHelper.getDefault().getString("login_info", "");
        LoginManager.initContext(RuntimeEnvironment.getApplication(), BaseApp.url);
        assertTrue(LoginManager.getInstance().isLogin());
        assertEquals(token, LoginManager.getInstance().getLoginInfo().getToken());
        assertEquals(A, LoginManager.getInstance().getUserInfo().getPhone());
        // The stored value is an encoding of JSON that holds the token; EncodeUtil.decode reverses
        // it.
        assertTrue(EncodeUtil.decode(stored).contains("\"token\":\"" + token + "\""));

        // ZhuxiaoActivity.saveLoginInfo's empty value, and a value that is not the encoded JSON
        PrefHelper.getDefault().saveString("login_info", "");
        // Neither an empty value nor one that cannot be decoded restores a login; each reload
        // comes up logged out instead of throwing.
        LoginManager.initContext(RuntimeEnvironment.getApplication(), BaseApp.url);
        assertFalse(LoginManager.getInstance().isLogin());
        PrefHelper.getDefault().saveString("login_info", "not base64 {");
        LoginManager.initContext(RuntimeEnvironment.getApplication(), BaseApp.url);
        assertFalse(LoginManager.getInstance().isLogin());

        // Writing the saved value back restores the login, so that value alone carries it.
        PrefHelper.getDefault().saveString("login_info", stored);
        LoginManager.initContext(RuntimeEnvironment.getApplication(), BaseApp.url);
        assertTrue(LoginManager.getInstance().isLogin());
        LoginManager.getInstance().logout();
        LoginManager.initContext(RuntimeEnvironment.getApplication(), BaseApp.url);
        assertFalse(LoginManager.getInstance().isLogin());
        // logout cleared the stored value, so after a reload there is no login info at all.
        assertEquals(null, LoginManager.getInstance().getLoginInfo());
    }
}
