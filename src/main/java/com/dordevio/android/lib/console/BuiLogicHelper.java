/*
 * Gates paid and ping-protected actions. A valid VIP runs the action at once; any other user is
 * sent to the login or VIP screen, shown a toast, or shown a ping dialog, depending on CtrlManager
 * switches. init must run first to supply the flag and the two activity classes; until then both
 * classes are null and no screen opens.
 */
package com.dordevio.android.lib.console;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.common.android.utils.util.ToastUtil;
import com.dordevio.android.lib.R;
import com.dordevio.android.lib.console.Interface.ILogicCallback;
import com.dordevio.android.lib.user.LoginManager;
import com.dordevio.android.lib.user.entity.UserInfo;

/**
 * 付费内容的入口检查: 只有有效会员才能执行业务
 */
public class BuiLogicHelper {

    private static boolean sIsHw;
    private static Class sLoginActivityClass;
    private static Class sVipActivityClass;

    public static void init(boolean isHw, Class loginActivityClass, Class vipActivityClass) {
        sIsHw = isHw;
        sLoginActivityClass = loginActivityClass;
        sVipActivityClass = vipActivityClass;
    }

    /**
     * 有效会员执行业务; 否则未登录去登录页, 已登录去会员页;
     * 用户系统被禁用时两者都不打开; 华为版且支付关闭时只提示内容不可用
     */
    public static void handlePay(Context context, ILogicCallback callback) {
        if (isValidVip()) {
            callback.doBusiness();
            return;
        }
        // Checked before the user-system switch, so with sIsHw set and pay closed the toast shows
        // even when the user system is off.
        if (sIsHw && !CtrlManager.getInstance().isPayOpen()) {
            ToastUtil.show(R.string.console_content_unavailable);
            return;
        }
        if (!CtrlManager.getInstance().isEnableUserSys()) {
            return;
        }
        // E.g. a logged-in user without a valid VIP gets the VIP page, and a logged-out user gets
        // the login page.
        if (LoginManager.getInstance().isLogin()) {
            startActivity(context, sVipActivityClass);
        } else {
            startActivity(context, sLoginActivityClass);
        }
    }

    /**
     * 有效会员或不需要 ping 时执行业务, 否则弹出 ping 弹窗
     */
    public static void handlePing(Context context, ILogicCallback callback) {
        if (isValidVip() || !CtrlManager.getInstance().isNeedPing()) {
            callback.doBusiness();
            return;
        }
        // The context must be an Activity here, as it is cast for the dialog.
        CtrlManager.getInstance().showDialog((Activity) context);
    }

    private static boolean isValidVip() {
        LoginManager loginManager = LoginManager.getInstance();
        if (!loginManager.isLogin()) {
            return false;
        }
        UserInfo userInfo = loginManager.getUserInfo();
        // Valid only when the user is logged in, the user info and its VIP info exist, and the VIP
        // info reports valid.
        return userInfo != null && userInfo.getVip_info() != null && userInfo.getVip_info().isValid();
    }

    private static void startActivity(Context context, Class cls) {
        if (context == null || cls == null) {
            return;
        }
        Intent intent = new Intent(context, cls);
        if (!(context instanceof Activity)) {
            // Starting an activity from a non-Activity context needs a new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
