package com.dordevio.android.lib.mine;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.common.android.utils.http.BaseHttpHelper;
import com.common.android.utils.util.ToastUtil;
import com.dordevio.android.lib.R;
import com.dordevio.android.lib.base.activity.TopTitleBarActivity;
import com.dordevio.android.lib.base.entity.ReqResult;
import com.dordevio.android.lib.base.entity.ServerResult;
import com.dordevio.android.lib.user.request.UserHttpHelper;
import com.dordevio.android.lib.user.ui.BaseSendCodePage;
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
        mPage.onCreateView((ViewGroup) getWindow().getDecorView());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mPage != null) {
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

    private class ForgetPwdPage extends BaseSendCodePage implements View.OnClickListener {

        private EditText mEtPwd;
        private EditText mEtPwdAgain;
        private View mViewConfirm;
        /** True while a reset request is in flight */
        private boolean isResetting = false;

        @Override
        protected void initView(View view) {
            mEtPhone = (EditText) view.findViewById(R.id.forget_pwd_phone);
            mEtCheckCode = (EditText) view.findViewById(R.id.forget_pwd_check_code);
            mTvSendCode = (TextView) view.findViewById(R.id.forget_pwd_send_code);
            mEtPwd = (EditText) view.findViewById(R.id.forget_pwd_new_pwd);
            mEtPwdAgain = (EditText) view.findViewById(R.id.forget_pwd_new_pwd_again);
            mViewConfirm = view.findViewById(R.id.forget_pwd_confirm);

            mOriSendCodeText = mTvSendCode.getText().toString();
            mTvSendCode.setOnClickListener(this);
            mViewConfirm.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (v == mTvSendCode) {
                handleClickSendCode();
            } else if (v == mViewConfirm) {
                handleClickConfirm();
            }
        }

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

        private void handleClickSendCode() {
            String phone = checkedPhone();
            if (phone == null) {
                return;
            }
            mCount = 60;
            mTvSendCode.setEnabled(false);
            mHandler.postDelayed(taskShowTime, 1000);

            UserHttpHelper.sendCode(phone, new BaseHttpHelper.ICallback<ReqResult>() {
                @Override
                public void onResult(boolean success, ReqResult result) {
                    if (!success) {
                        handleReqFailure(result);
                        return;
                    }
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
                    ToastUtil.show(result.getServerResult().getMsg());
                }
            });
        }

        private void handleClickConfirm() {
            if (isResetting) {
                return;
            }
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
            if (!pwd.equals(pwdAgain)) {
                ToastUtil.show(R.string.pwd_same);
                return;
            }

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
                    ToastUtil.show(serverResult.getMsg());
                    if (serverResult.getCode() == 200) {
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
