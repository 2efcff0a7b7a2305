/*
 * Drives the VIP purchase screens under Robolectric against UserServer. A user is signed up and
 * logged in through signUp, and withVip rewrites only the local vip_info. Screens are then built,
 * clicked and checked by their texts, badges and toasts. Payment results arrive either as the
 * Alipay call's answer or as a PayResp handed to WXPayEntryActivity.onResp. Requests answer
 * asynchronously, so checks go through waitFor or sleepIdle, and helpers idle the main looper
 * before reading.
 */
package com.landera.learnjapanese;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dordevio.android.lib.base.entity.ReqResult;
import com.dordevio.android.lib.console.CtrlManager;
import com.dordevio.android.lib.mine.BuyNeedKnownActivity;
import com.dordevio.android.lib.user.LoginManager;
import com.dordevio.android.lib.user.entity.LoginInfo;
import com.dordevio.android.lib.user.entity.param.SignUpParam;
import com.dordevio.android.lib.user.request.UserHttpHelper;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.landera.learnjapanese.main.MainActivity;
import com.landera.learnjapanese.mine.MyVipActivity;
import com.landera.learnjapanese.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;

import stubs.server.UserServer;

/** VIP purchase and the WeChat pay result. */
public class VipPurchaseTest extends AppTestSupport {

    /**
     * Converts sign-up data and edited JSON into LoginInfo objects.
     */
    private static final Gson GSON = new Gson();

    @Test
    public void vipRowAndPaywallOpenPurchaseWhichPreOrdersAndCallsAlipayOrWechat() {
        // The purchase notes screen checked at the end shows this QQ value, so the console answer
        // must be loaded first.
        waitFor(() -> "800012345".equals(CtrlManager.getInstance().getQQ()));
        // vip_type 2 with status 0 is what the VIP screen labels as an expired yearly membership
        // below.
        signUp("13800000001", "{\"vip_type\":2,\"status\":0,\"days\":0,\"expire_date\":\"\"}");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // the paywall (五十音图 on the home tab) sends a logged-in non-VIP to the VIP screen
        main.findViewById(R.id.home_wsyt).performClick();
        assertEquals(MyVipActivity.class.getName(), nextStarted(main).getComponent().getClassName());
        main.findViewById(R.id.main_mine).performClick();
        idle();
        // The mine tab is shown and idled before its row is searched by text.
        clickText(main.findViewById(android.R.id.content), "我的会员");
        Intent intent = nextStarted(main);
        assertEquals(MyVipActivity.class.getName(), intent.getComponent().getClassName());

        MyVipActivity vip = Robolectric.buildActivity(MyVipActivity.class, intent).setup().get();
        assertEquals("年度会员(已过期)", ((TextView) vip.findViewById(R.id.vip_level)).getText().toString());
        RecyclerView funcs = vip.findViewById(R.id.vip_func_list);
        assertEquals(4, ((GridLayoutManager) funcs.getLayoutManager()).getSpanCount());
        assertEquals(4, funcs.getAdapter().getItemCount());
        RecyclerView goods = vip.findViewById(R.id.vip_goods_list);
        // Six goods must be loaded and at least three rows laid out, since the first three
        // children's badges are checked by index.
        waitFor(() -> goods.getAdapter().getItemCount() == 6 && goods.getChildCount() > 2);
        int[] badges = {R.drawable.good_badge_yj, R.drawable.good_badge_nd, R.drawable.good_badge_other};
        for (int i = 0; i < 3; i++) {
            ImageView badge = goods.getChildAt(i).findViewById(R.id.vip_good_badge);
            assertEquals(badges[i], shadowOf(badge.getDrawable()).getCreatedFromResId());
        }
        // texts joins the row texts with " | ", so this pins the order and prices of the first two
        // goods.
        assertTrue(texts(goods).startsWith("永久会员 | ￥198.00 | 年度会员 | ￥98.00"));
        RecyclerView methods = vip.findViewById(R.id.vip_pay_method_list);
        assertEquals("微信支付 | 支付宝支付", texts(methods));

        goods.getChildAt(1).performClick();
        // Selecting the second good shows its price in the pay bar.
        assertEquals("￥98.00", ((TextView) vip.findViewById(R.id.vip_pay_price)).getText().toString());
        methods.getChildAt(1).performClick(); // Alipay: the stand-in answers unpaid
        vip.findViewById(R.id.vip_pay_confirm).performClick();
        // Confirming places an order and then reports the payment as failed; both toasts have to
        // appear.
        waitFor(() -> ShadowToast.showedToast("下单成功") && ShadowToast.showedToast("支付失败"));
        methods.getChildAt(0).performClick(); // WeChat: no WeChat app here
        // Counting toasts first lets the check require exactly two new ones for the WeChat
        // attempt, one of them asking to install WeChat.
        int shown = ShadowToast.shownToastCount();
        vip.findViewById(R.id.vip_pay_confirm).performClick();
        waitFor(() -> ShadowToast.showedToast("请先安装微信客户端") && ShadowToast.shownToastCount() == shown + 2);

        vip.findViewById(R.id.top_bar_buy_known).performClick();
        Intent known = nextStarted(vip);
        assertEquals(BuyNeedKnownActivity.class.getName(), known.getComponent().getClassName());
        Activity knownScreen = Robolectric.buildActivity(BuyNeedKnownActivity.class, known).setup().get();
        // The notes text includes the QQ value waited for at the start.
        assertTrue(texts(knownScreen.findViewById(android.R.id.content)).contains("7、客服QQ：800012345"));
    }

    @Test
    public void wechatPayResultPostsEventAndOpenVipScreenRereadsUserInfo() {
        LoginInfo info = signUp("13800000002", "{\"vip_type\":2,\"status\":0}");
        String serverNick = info.getUserInfo().getNick_name();
        JsonObject local = JsonParser.parseString(LoginManager.getInstance().getLoginInfo().toString()).getAsJsonObject();
        // A local nickname that differs from the server's makes a later re-read from the server
        // visible.
        local.getAsJsonObject("user_info").addProperty("nick_name", "旧昵称");
        LoginManager.getInstance().setLoginInfo(GSON.fromJson(local, LoginInfo.class));
        // The VIP screen must exist to receive the pay event and do the re-read.
        Robolectric.buildActivity(MyVipActivity.class).setup();

        // the WeChat API's part: onResp with a PayResp; cancelled posts event 5 false, no re-read
        WXPayEntryActivity cancelled = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
        cancelled.onResp(payResp(BaseResp.ErrCode.ERR_USER_CANCEL));
        assertTrue(cancelled.isFinishing());
        // Three seconds of looper time plus real waiting pass with the nickname untouched, so a
        // cancelled payment triggers no re-read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        sleepIdle();
        assertEquals("旧昵称", LoginManager.getInstance().getUserInfo().getNick_name());

        // paid: event 5 true, the VIP screen re-reads the user info from the server after 2 s
        WXPayEntryActivity paid = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
        paid.onResp(payResp(BaseResp.ErrCode.ERR_OK));
        assertTrue(paid.isFinishing());
        // At 1.9 s the local nickname is still there; the next 100 ms reach the 2 s delay, and the
        // server's user info replaces it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        sleepIdle();
        assertEquals("旧昵称", LoginManager.getInstance().getUserInfo().getNick_name());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        waitFor(() -> serverNick.equals(LoginManager.getInstance().getUserInfo().getNick_name()));
        sleepIdle(); // the label update it posts next
        // The re-read also replaces the locally set vip_type 2 with the server's 0.
        assertEquals(0, LoginManager.getInstance().getUserInfo().getVip_info().getVip_type());
    }

    @Test
    public void confirmPayRefusesWithoutGoodOrMethodAndForValidSvip() {
        LoginInfo info = signUp("13800000003", null);
        MyVipActivity vip = Robolectric.buildActivity(MyVipActivity.class).setup().get();
        RecyclerView goods = vip.findViewById(R.id.vip_goods_list);
        RecyclerView methods = vip.findViewById(R.id.vip_pay_method_list);
        View confirm = vip.findViewById(R.id.vip_pay_confirm);
        waitFor(() -> goods.getChildCount() > 0);

        // With no good selected, and then with no pay method, confirm only shows a toast.
        confirm.performClick();
        assertEquals("请选择会员套餐", latestToast());
        goods.getChildAt(0).performClick();
        confirm.performClick();
        assertEquals("请选择支付方式", latestToast());

        methods.getChildAt(1).performClick();
        // A valid vip_type 1 blocks a new purchase, while the same type with status 0 lets the
        // order go through.
        withVip(info, "{\"vip_type\":1,\"status\":1,\"days\":9999,\"expire_date\":\"2099-12-31\"}");
        confirm.performClick();
        assertEquals("您已是永久会员，无需重复购买", latestToast());
        // an expired SVIP may buy again
        withVip(info, "{\"vip_type\":1,\"status\":0,\"days\":0,\"expire_date\":\"2020-01-01\"}");
        confirm.performClick();
        waitFor(() -> ShadowToast.showedToast("下单成功") && ShadowToast.showedToast("支付失败"));
    }

    @Test
    public void requestFailuresShowNetworkOrServerErrorToast() throws Exception {
        signUp("13800000004", null);
        // With UserServer stopped, loading the VIP screen reports the network as unavailable;
        // finally restarts the server even when the wait fails, so later tests can reach it.
        UserServer.stop();
        try {
            Robolectric.buildActivity(MyVipActivity.class).setup();
            waitFor(() -> "网络不可用，请检查网络设置".equals(latestToast()));
        } finally {
            UserServer.start();
        }
        // A server error answer gives a different toast from a missing server.
        withUserServerError(() -> {
            Robolectric.buildActivity(MyVipActivity.class).setup();
            waitFor(() -> "服务器异常，请稍后再试".equals(latestToast()));
        });
    }

    /** Signs up on UserServer and logs in with the answer, the user info's vip_info replaced if given. */
    private static LoginInfo signUp(String phone, String vipJson) {
        SignUpParam p = new SignUpParam();
        // Username and phone are both the given number; each test passes a different one.
        p.setType(2);
        p.setUser_name(phone);
        p.setPhone(phone);
        p.setPassword("secret1");
        AtomicReference<ReqResult> res = new AtomicReference<>();
        UserHttpHelper.signUp(p, (ok, r) -> res.set(r));
        waitFor(() -> res.get() != null);
        // Only a 200 answer is accepted; its data is turned into LoginInfo by a JSON round trip
        // through Gson.
        assertEquals(200, res.get().getServerResult().getCode());
        LoginInfo info = GSON.fromJson(GSON.toJson(res.get().getServerResult().getData()), LoginInfo.class);
        LoginManager.getInstance().setLoginInfo(info);
        if (vipJson != null) withVip(info, vipJson);
        return info;
    }

    /** A VIP state the stand-in never grants, made here in test code. */
    private static void withVip(LoginInfo info, String vipJson) {
        // Works on info's JSON text and leaves info itself unchanged, so a second call starts
        // again from the sign-up answer rather than from the earlier replacement.
        JsonObject o = JsonParser.parseString(info.toString()).getAsJsonObject();
        o.getAsJsonObject("user_info").add("vip_info", JsonParser.parseString(vipJson));
        LoginManager.getInstance().setLoginInfo(GSON.fromJson(o, LoginInfo.class));
    }

    private static PayResp payResp(int errCode) {
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        return resp;
    }

    private static String latestToast() {
        // Idles first so toasts from the last click are shown before the latest one is read.
        idle();
        return ShadowToast.getTextOfLatestToast();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Gives a request time to answer and idles what it posts. */
    private static void sleepIdle() {
        // Ten rounds of a 30 ms sleep and an idle, about 300 ms of real time, during which answers
        // posted to the main looper are run.
        for (int i = 0; i < 10; i++) {
            try {
                Thread.sleep(30);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            idle();
        }
    }

    /** Clicks the nearest clickable ancestor of the view showing that text. */
    private static void clickText(View root, String text) {
        View v = find(root, text);
        assertNotNull(text, v);
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        v.performClick();
    }

    private static View find(View v, String text) {
        // contentEquals compares the characters, so a styled CharSequence still matches a plain
        // string; the search is depth-first and returns the first match in child order.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }
}
