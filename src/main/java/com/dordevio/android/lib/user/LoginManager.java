package com.dordevio.android.lib.user;

import android.content.Context;
import android.text.TextUtils;

import com.common.android.utils.storage.PrefHelper;
import com.dordevio.android.lib.console.CtrlManager;
import com.dordevio.android.lib.user.entity.LoginInfo;
import com.dordevio.android.lib.user.entity.UserInfo;
import com.dordevio.android.lib.util.EncodeUtil;
import com.google.gson.Gson;

/**
 * 登录状态的管理类, 单例. The login info persists in the default PrefHelper under "login_info" as
 * EncodeUtil-encoded JSON (the form ZhuxiaoActivity.saveLoginInfo writes), so a login survives
 * restarts.
 */
public class LoginManager {

    private static final String KEY_LOGIN_INFO = "login_info";

    private static LoginManager instance;
    private static String mUrl;

    private final PrefHelper mPrefHelper;
    private volatile LoginInfo mLoginInfo;

    private LoginManager() {
        mPrefHelper = PrefHelper.getDefault();
        mLoginInfo = loadLoginInfo();
    }

    /**
     * Called by BaseApp.initUserSystem; reloads the stored login info.
     */
    public static synchronized void initContext(Context context, String url) {
        mUrl = url;
        PrefHelper.initDefault(context);
        instance = new LoginManager();
    }

    public static synchronized LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    /** 用户系统的 base url */
    public static String getUrl() {
        return mUrl;
    }

    /**
     * 已登录: the console does not disable the user system and a token with user info is held.
     */
    public boolean isLogin() {
        if (!CtrlManager.getInstance().isEnableUserSys()) {
            return false;
        }
        LoginInfo info = mLoginInfo;
        return info != null && !TextUtils.isEmpty(info.getToken()) && info.getUserInfo() != null;
    }

    public LoginInfo getLoginInfo() {
        return mLoginInfo;
    }

    public UserInfo getUserInfo() {
        LoginInfo info = mLoginInfo;
        return info == null ? null : info.getUserInfo();
    }

    public void setLoginInfo(LoginInfo loginInfo) {
        mLoginInfo = loginInfo;
        saveLoginInfo();
    }

    /**
     * Replaces the user info inside the held login info and saves it.
     */
    public void setUserInfo(UserInfo userInfo) {
        LoginInfo info = mLoginInfo;
        if (info == null) {
            info = new LoginInfo();
        }
        info.setUserInfo(userInfo);
        mLoginInfo = info;
        saveLoginInfo();
    }

    public void logout() {
        mLoginInfo = null;
        saveLoginInfo();
    }

    private LoginInfo loadLoginInfo() {
        if (mPrefHelper == null) {
            return null;
        }
        String json = EncodeUtil.decode(mPrefHelper.getString(KEY_LOGIN_INFO, ""));
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return new Gson().fromJson(json, LoginInfo.class);
        } catch (RuntimeException e) {
            e.printStackTrace();
            return null;
        }
    }

    private void saveLoginInfo() {
        if (mPrefHelper == null) {
            return;
        }
        LoginInfo info = mLoginInfo;
        String string = "";
        if (info != null) {
            string = EncodeUtil.encode(info.toString());
        }
        mPrefHelper.saveString(KEY_LOGIN_INFO, string);
    }
}
