/*
 * Lets a user reset a password by phone. The activity builds a ForgetPwdPage over its window and
 * releases it in onDestroy. The page reuses LoginPage's phone and code fields and its click
 * handling, adds two password fields and a confirm button, checks the input in order and sends one
 * reset request at a time. The answer arrives on the network thread; the server's message is
 * toasted, and on code 200 finish is posted to run later.
 */
package com.dordevio.android.lib.mine;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.common.android.utils.http.BaseHttpHelper;
import com.common.android.utils.util.ToastUtil;
import com.dordevio.android.lib.R;
import com.dordevio.android.lib.base.activity.TopTitleBarActivity;
import com.dordevio.android.lib.base.entity.ReqResult;
import com.dordevio.android.lib.base.entity.ServerResult;
import com.dordevio.android.lib.user.request.UserHttpHelper;
import com.dordevio.android.lib.user.ui.LoginPage;
import com.dordevio.android.lib.user.util.Tool;

/**
 * 找回密码: phone, code (sent with the 60-second countdown), new password twice, then the password
 * is reset on the server and the screen closes.
 */
public class ForgetPwdActivity extends TopTitleBarActivity {

    private ForgetPwdPage mPage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPage = new ForgetPwdPage();
        // The decor view holds the whole window, so the page finds its views in the activity's
        // layout.
        mPage.onCreateView((ViewGroup) getWindow().getDecorView());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mPage != null) {
            // Gives the page the end that matches onCreateView.
            mPage.onDestroyView();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_base_forget_pwd;
    }

    @Override
    protected String getTitleContent() {
        return getString(R.string.usr_forget_pwd);
    }

    /**
     * The phone, code and [发送验证码] views and the sending of the code are LoginPage's; this page
     * adds the new password fields and the confirm button.
     */
    private class ForgetPwdPage extends LoginPage {

        private EditText mEtPwd;
        private EditText mEtPwdAgain;
        private View mViewConfirm;
        /** True while a reset request is in flight */
        private boolean isResetting = false;

        @Override
        protected void initView(View view) {
            super.initView(view);
            mEtPwd = view.findViewById(R.id.forget_pwd_new_pwd);
            mEtPwdAgain = view.findViewById(R.id.forget_pwd_new_pwd_again);
            mViewConfirm = view.findViewById(R.id.forget_pwd_confirm);
            // The page is the click listener, so confirm clicks reach onClick below.
            mViewConfirm.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (v == mViewConfirm) {
                handleClickConfirm();
            } else {
                // Every other view, such as the send-code button, is handled by LoginPage.
                super.onClick(v);
            }
        }

        /**
         * Returns the phone. When it is empty or fails Tool.checkPhone, it focuses the field,
         * toasts the reason and returns null.
         */
        private String checkedPhone() {
            String phone = mEtPhone.getText().toString();
            if (TextUtils.isEmpty(phone)) {
                mEtPhone.requestFocus();
                ToastUtil.show(R.string.input_phone_tip);
                return null;
            }
            if (!Tool.checkPhone(phone)) {
                mEtPhone.requestFocus();
                ToastUtil.show(R.string.input_valid_phone_tip);
                return null;
            }
            return phone;
        }

        private void handleClickConfirm() {
            // Ignores taps while a reset is in flight, so one tap sends one request.
            if (isResetting) {
                return;
            }
            // The checks run in order and stop at the first failure; e.g. a valid phone with an
            // empty code focuses the code field and toasts input_checkcode_tip.
            String phone = checkedPhone();
            if (phone == null) {
                return;
            }
            String code = mEtCheckCode.getText().toString();
            if (TextUtils.isEmpty(code)) {
                mEtCheckCode.requestFocus();
                ToastUtil.show(R.string.input_checkcode_tip);
                return;
            }
            String pwd = mEtPwd.getText().toString();
            if (TextUtils.isEmpty(pwd)) {
                mEtPwd.requestFocus();
                ToastUtil.show(R.string.input_pwd_tip);
                return;
            }
            String pwdAgain = mEtPwdAgain.getText().toString();
            if (TextUtils.isEmpty(pwdAgain)) {
                mEtPwdAgain.requestFocus();
                ToastUtil.show(R.string.input_pwd_tip);
                return;
            }
            // Both fields filled but different, e.g. "abc1" and "abc2", only toasts pwd_same.
            if (!pwd.equals(pwdAgain)) {
                ToastUtil.show(R.string.pwd_same);
                return;
            }

            // Set before the request and cleared in the callback on every outcome.
            isResetting = true;
            UserHttpHelper.resetPassword(phone, code, pwd, new BaseHttpHelper.ICallback<ReqResult>() {
                @Override
                public void onResult(boolean success, ReqResult result) {
                    isResetting = false;
                    if (!success) {
                        handleReqFailure(result);
                        return;
                    }
                    ServerResult serverResult = result.getServerResult();
                    // The server's message is shown whatever its code; only 200 closes the screen.
                    ToastUtil.show(serverResult.getMsg());
                    if (serverResult.getCode() == 200) {
                        // finish is posted through mHandler rather than called on the network
                        // thread.
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                finish();
                            }
                        });
                    }
                }
            });
        }
    }
}
