/*
 * Registration screen that puts a NewRegistPage into the decor view with no title shown. On
 * success it can log the new user in: it stores the login info in LoginManager, saves the user id
 * and token through UserInfoUtil, and notifies a login. It then calls the registeSucess hook and
 * finishes. enterNewRegistActivity and registeSucess are empty hooks for subclasses.
 */
package com.dordevio.android.lib.mine;

import android.os.Bundle;
import android.view.ViewGroup;

import com.dordevio.android.lib.R;
import com.dordevio.android.lib.base.activity.TopTitleBarActivity;
import com.dordevio.android.lib.event.EventDispatcher;
import com.dordevio.android.lib.user.LoginManager;
import com.dordevio.android.lib.user.entity.LoginInfo;
import com.dordevio.android.lib.user.ui.NewRegistPage;

public class NewRegistActivity extends TopTitleBarActivity implements NewRegistPage.IRegistPageListener{
    private NewRegistPage mRegistPage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        showTitle(false);
        // Called after the page is built and the title hidden, so an override sees a ready view.
        enterNewRegistActivity();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(mRegistPage!=null){
            mRegistPage.onDestroyView();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_new_register;
    }

    @Override
    protected String getTitleContent() {
        return getString(R.string.regist_account);
    }

    private void initView() {
        mRegistPage = new NewRegistPage();
        mRegistPage.onCreateView((ViewGroup) getWindow().getDecorView());
        mRegistPage.setListener(this);
    }

    @Override
    public void onRegistSuccess(LoginInfo loginInfo) {
        // Auto-login after registration is on by default; a subclass can return false to only
        // register.
        if (registForLogin()) {
            LoginManager.getInstance().setLoginInfo(loginInfo);
            UserInfoUtil.setUID(this, loginInfo.getUserInfo().getUser_id());
            UserInfoUtil.setToken(this, loginInfo.getToken());
            EventDispatcher.notifyLogin();
        }
        // Runs whether or not the auto-login happened, just before the screen closes.
        registeSucess();
        finish();
    }

    protected boolean registForLogin() {
        return true;
    }

    protected void registeSucess() {
    }

    protected void enterNewRegistActivity() {
    }
}
