/*
 * Binds the login form and turns its clicks into a verification-code request or a sign-in request
 * sent through UserHttpHelper. Which sign-in mode runs depends on the layout. When there is no
 * check-code field it signs in with account and password as type 1. Otherwise it signs in with
 * phone and code as type 2. On server code 200 the response data becomes a LoginInfo, which is
 * stored in LoginManager, and its uid and token are saved through UserInfoUtil before the listener
 * is called. savePhone carries the entered number from validation into the asynchronous callback.
 */
package com.dordevio.android.lib.user.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.common.android.utils.http.BaseHttpHelper;
import com.common.android.utils.util.ToastUtil;
import com.google.gson.Gson;
import com.dordevio.android.lib.R;
import com.dordevio.android.lib.app.BaseApp;
import com.dordevio.android.lib.base.entity.ReqResult;
import com.dordevio.android.lib.base.entity.ServerResult;
import com.dordevio.android.lib.mine.UserInfoUtil;
import com.dordevio.android.lib.user.LoginManager;
import com.dordevio.android.lib.user.entity.LoginInfo;
import com.dordevio.android.lib.user.entity.param.SignInParam;
import com.dordevio.android.lib.user.request.UserHttpHelper;
import com.dordevio.android.lib.user.util.Tool;

public class LoginPage extends BaseSendCodePage implements View.OnClickListener {

    private EditText mEtAccount;
    private EditText mEtPwd;
    private View mViewLogin;
    private String savePhone;

    @Override
    protected void initView(View view) {

        // findViewById returns null when the layout lacks an id, and the fields left null here
        // decide later which phone field and which login mode are used.
        mEtAccount = view.findViewById(R.id.login_account);

        mEtPhone = view.findViewById(R.id.login_phone);
        mEtCheckCode = view.findViewById(R.id.login_check_code);
       


        mEtPwd = view.findViewById(R.id.login_password);

        mTvSendCode = view.findViewById(R.id.login_send_check_code);

        mViewLogin = view.findViewById(R.id.login);

        // The original send-code label is kept so it can be restored when the server rejects the
        // request.
        if (mTvSendCode != null) {
            mTvSendCode.setOnClickListener(this);
            mOriSendCodeText = mTvSendCode.getText().toString();
        }
        if (mViewLogin != null) {
            mViewLogin.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks are matched by view identity, and clicks from any other view are ignored.
        if (v == mTvSendCode) {
            handleClickSendCode();
        } else if (v == mViewLogin) {
            handleClickLogin();
        }
    }

    /**
     * 处理点击[发送验证码]操作
     */
    private void handleClickSendCode() {
        // With no separate phone field the account field is validated instead, so both layouts can
        // request a code.
        EditText etPhone = mEtPhone;
        if (etPhone == null) {
            etPhone = mEtAccount;
        }

        String phone = etPhone.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            etPhone.requestFocus();
            ToastUtil.show(R.string.input_phone_tip);
            return;
        }
        if (!Tool.checkPhone(phone)) {
            etPhone.requestFocus();
            ToastUtil.show(R.string.input_valid_phone_tip);
            return;
        }
            /*
            开始验证码倒计时 1分钟
             */
        mCount = 60;
        // The countdown starts before the request is sent, with mCount at 60 and the first tick
        // posted one second later. The button stays disabled unless the non-200 branch below
        // restores it.
        mTvSendCode.setEnabled(false);
        mHandler.postDelayed(taskShowTime, 1000);

        UserHttpHelper.sendCode(phone, new BaseHttpHelper.ICallback<ReqResult>() {

            @Override
            public void onResult(boolean success, ReqResult result) {
                // A failed request goes to handleReqFailure and returns before the server result
                // is read.
                if (!success) {
                    handleReqFailure(result);
                    return;
                }

                // A non-200 code undoes the countdown by restoring the label, re-enabling the
                // button and removing the pending tick. These changes are posted through mHandler
                // so they run on the handler's thread.
                if (result.getServerResult().getCode() != 200) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            mTvSendCode.setText(mOriSendCodeText);
                            mTvSendCode.setEnabled(true);
                            mHandler.removeCallbacks(taskShowTime);
                        }
                    });
                }
                // The server message is shown for both accepted and rejected requests.
                ToastUtil.show(result.getServerResult().getMsg());


            }
        });

    }

    /**
     * 处理点击[登录]操作
     */
    private void handleClickLogin() {
        // Password login is chosen only when the layout has no check-code field.
        if (mEtCheckCode == null) {
            loginByAccount();
        } else {
            loginByCode();
        }
    }

    /**
     * 通过账号登录
     */
    private void loginByAccount() {
        String account = mEtAccount.getText().toString();
        if (TextUtils.isEmpty(account)) {
            mEtAccount.requestFocus();
            ToastUtil.show(R.string.input_account_tip);
            return;
        }

        String pwd = mEtPwd.getText().toString();
        if (TextUtils.isEmpty(pwd)) {
            mEtPwd.requestFocus();
            ToastUtil.show(R.string.input_pwd_tip);
            return;
        }
       // savePhone holds the account text whether or not it is a phone number, and the success
       // callback stores it as the phone number.
       savePhone = account;
        SignInParam p = new SignInParam();
        p.setAccount(account);
        p.setPassword(pwd);
        // Type 1 is sent with account and password, while loginByCode sends type 2 with a code
        // instead.
        p.setType(1);
        login(p);
    }

    /**
     * 通过验证码登录
     */
    private void loginByCode() {
        // Uses the same phone-field fallback and the same checks as handleClickSendCode.
        EditText etPhone = mEtPhone;
        if (etPhone == null) {
            etPhone = mEtAccount;
        }

        String phone = etPhone.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            etPhone.requestFocus();
            ToastUtil.show(R.string.input_phone_tip);
            return;
        }
        if (!Tool.checkPhone(phone)) {
            etPhone.requestFocus();
            ToastUtil.show(R.string.input_valid_phone_tip);
            return;
        }

        String code = mEtCheckCode.getText().toString();
        if (TextUtils.isEmpty(code)) {
            mEtCheckCode.requestFocus();
            ToastUtil.show(R.string.input_checkcode_tip);
            return;
        }

        savePhone = phone;
        SignInParam p = new SignInParam();
        p.setAccount(phone);
        p.setCode(code);
        p.setType(2);
        login(p);
    }

    /**
     * 登录
     *
     */
    private void login(SignInParam p) {
        UserHttpHelper.signIn(p, new BaseHttpHelper.ICallback<ReqResult>() {

            @Override
            public void onResult(boolean success, ReqResult result) {
                if (!success) {
                    handleReqFailure(result);
                    return;
                }

                ServerResult serverResult = result.getServerResult();
                if (serverResult.getCode() == 200) {
                    // The data arrives as a generic object, so it is serialized back to JSON and
                    // parsed again to get a typed LoginInfo.
                    Object data = result.getServerResult().getData();
                    Gson gson = new Gson();
                    LoginInfo loginInfo = gson.fromJson(gson.toJson(data), LoginInfo.class);
                    // Login info, uid and token are all stored before the listener is consulted,
                    // so they are saved even when no listener is set.
                    LoginManager.getInstance().setLoginInfo(loginInfo);
                    String token = loginInfo.getToken();//登陆成功返回的token
                    int uid = loginInfo.getUserInfo().getUser_id();//用户的id
                    UserInfoUtil.setUID(BaseApp.getmContext(), uid);
                    UserInfoUtil.setToken(BaseApp.getmContext(), token);

                    // The phone number is saved only when a listener is present.
                    if (listener != null) {
                        listener.setToken(token);
                        UserInfoUtil.setPhonenum(BaseApp.getmContext(), savePhone);
                        listener.onLoginSuccess();
                    }
                }
                // The server message is shown whether or not the code was 200.
                ToastUtil.show(serverResult.getMsg());
            }
        });
    }

    /**
     * Set by the hosting screen; while it is null, a successful login stores data but notifies no
     * one.
     */
    private ILoginPageListener listener;

  
    public void setListener(ILoginPageListener listener) {
        this.listener = listener;
    }

    /**
     * After a successful login setToken receives the token first, and onLoginSuccess is called
     * after it.
     */
    public interface ILoginPageListener {
       

        void onLoginSuccess();

        void setToken(String token);
    }

}
