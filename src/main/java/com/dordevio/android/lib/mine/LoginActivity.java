/*
 * Login screen that puts a LoginPage into the window's decor view and forwards its callbacks here.
 * Close, forget-password, register and user-protocol links are optional views; any that exist are
 * wired to onClick, which finishes the screen or starts the activity from an overridable class
 * hook. When the page reports success, the activity marks the success as its own, notifies a login
 * and finishes. While registered on EventBus, it also finishes on a type-1 event it did not cause
 * itself, for example a login finished on another screen. The page's token is stored via setToken
 * and handed to subclasses through getToken.
 */
package com.dordevio.android.lib.mine;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.dordevio.android.lib.R;
import com.dordevio.android.lib.base.activity.TopTitleBarActivity;
import com.dordevio.android.lib.event.Event;
import com.dordevio.android.lib.event.EventDispatcher;
import com.dordevio.android.lib.user.ui.LoginPage;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LoginActivity extends TopTitleBarActivity implements View.OnClickListener, LoginPage.ILoginPageListener {

    private View mViewClose;
    private View mViewForgetPwd;
    private View mViewRegist;
    private View mViewUserProtocol;
    private View mViewTopBar;

    private LoginPage mLoginPage;

    /**
     * Tells this screen's own login apart from a type-1 event posted elsewhere; reset in onCreate.
     */
    private boolean isSelfLoginSuccess = false;
    private String mtoken="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        // Registered after initView, and unregistered in onDestroy together with destroying the
        // page's view.
        EventBus.getDefault().register(this);
        isSelfLoginSuccess = false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_base_login;
    }

    @Override
    protected String getTitleContent() {
        return getString(R.string.user_login);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (mLoginPage != null) {
            mLoginPage.onDestroyView();
        }
    }

    @Override
    public void onClick(View v) {
        if (v == mViewClose) {
            finish();
        } else if (v == mViewForgetPwd) {
            startActivity(getForgetPwdActivity());
        } else if (v == mViewRegist) {
            startActivity(getRegistActivity());
        } else if (v == mViewUserProtocol) {
            startActivity(getUserProtocolActivity());
        }
    }

    /**
     * The flag is set before notifying, so a type-1 event received from then on is not treated as
     * an outside login.
     */
    @Override
    public void onLoginSuccess() {
        isSelfLoginSuccess = true;
        EventDispatcher.notifyLogin();
        finish();
    }

    @Override
    public void setToken(String token) {
        mtoken=token;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleBusEvent(Event event) {
        switch (event.getType()) {
            case 1:
                if (!isSelfLoginSuccess) {
                    finish();
                }
                break;
        }
    }

    private void initView() {
        mLoginPage = new LoginPage();
        // The page builds its views inside the decor view, so the ids looked up below may belong
        // to the page's layout.
        mLoginPage.onCreateView((ViewGroup) getWindow().getDecorView());
        mLoginPage.setListener(this);

        mViewTopBar = findViewById(R.id.loginer_top_bar);
        if (mViewTopBar != null) {
            // The top bar is hidden unless a subclass overrides showTopBar.
            int visible = showTopBar() ? View.VISIBLE : View.GONE;
            mViewTopBar.setVisibility(visible);
        }

        mViewClose = findViewById(R.id.login_close);
        if (mViewClose != null) {
            mViewClose.setOnClickListener(this);
        }

        mViewForgetPwd = findViewById(R.id.login_forget_pwd);
        if (mViewForgetPwd != null) {
            mViewForgetPwd.setOnClickListener(this);
        }

        mViewRegist = findViewById(R.id.login_regist_account);
        if (mViewRegist != null) {
            mViewRegist.setOnClickListener(this);
        }

        mViewUserProtocol = findViewById(R.id.login_user_protocol);
        if (mViewUserProtocol != null) {
            mViewUserProtocol.setOnClickListener(this);
        }
    }

    protected boolean showTopBar() {
        return false;
    }

    /**
     * Class hooks for the link targets; subclasses override them to use their own screens.
     */
    protected Class<? extends Activity> getForgetPwdActivity() {
        return ForgetPwdActivity.class;
    }

    protected Class<? extends Activity> getRegistActivity() {
        return NewRegistActivity.class;
    }

    protected Class<? extends Activity> getUserProtocolActivity() {
        return UserProtocolActivity.class;
    }

    /**
     * Returns the token last passed to setToken, or an empty string if none has been set yet.
     */
    protected String getToken(){
        return mtoken;
    }
}
