/*
 * Login screen built on LoginActivity: it supplies this app's layout, turns on the top bar, and
 * returns this package's activities for the forgot-password and registration screens.
 */
package com.landera.learnjapanese.mine;

import android.app.Activity;

import com.landera.learnjapanese.R;
import com.dordevio.android.lib.mine.LoginActivity;

/**
 * 登录
 */
public class MyLoginActivity extends LoginActivity {
    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected boolean showTopBar() {
        return true;
    }

    @Override
    protected Class<? extends Activity> getForgetPwdActivity() {
        return MyForgetPwdActivity.class;
    }

    @Override
    protected Class<? extends Activity> getRegistActivity() {
        return MyRegistActivity.class;
    }

}
