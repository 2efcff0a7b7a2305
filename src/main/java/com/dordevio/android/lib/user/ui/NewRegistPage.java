/*
 * Validates a registration form in which the phone number and the password are each entered twice,
 * then sends a type 2 sign-up request that uses the number as both user name and phone.
 * isRegisting rejects repeat taps while a request is pending and is cleared as soon as the
 * callback runs. On server code 200 with a listener set, the phone is saved and the response data
 * is turned into a LoginInfo by a Gson round trip, then handed to the listener. The server message
 * is shown after every response that reaches the server.
 */
package com.dordevio.android.lib.user.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.common.android.utils.http.BaseHttpHelper;
import com.common.android.utils.util.ToastUtil;
import com.google.gson.Gson;
import com.dordevio.android.lib.R;
import com.dordevio.android.lib.app.BaseApp;
import com.dordevio.android.lib.base.entity.ReqResult;
import com.dordevio.android.lib.base.entity.ServerResult;
import com.dordevio.android.lib.mine.UserInfoUtil;
import com.dordevio.android.lib.user.entity.LoginInfo;
import com.dordevio.android.lib.user.entity.param.SignUpParam;
import com.dordevio.android.lib.user.request.UserHttpHelper;
import com.dordevio.android.lib.user.util.Tool;

public class NewRegistPage extends BaseSendCodePage implements View.OnClickListener {

    private EditText mEtUserName;
    private EditText mEtUserName_again;
   
    private EditText mEtPwd;
    private EditText mEtPwd_again;
    

    private View mViewRegist;
    private boolean isRegisting = false;
    private String savePhone;

    @Override
    protected void initView(View view) {


        mEtUserName = view.findViewById(R.id.new_regist_user_name);
        mEtUserName_again = view.findViewById(R.id.new_regist_user_name_again);
      

        mEtPwd = view.findViewById(R.id.new_regist_password);
        mEtPwd_again = view.findViewById(R.id.new_regist_password_again);
      

        mViewRegist = view.findViewById(R.id.new_regist);


        if (mViewRegist != null) {
            mViewRegist.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
    
        if (v == mViewRegist) {
            handleClickRegist();
        }
    }

 

    /**
     * 处理点击[注册]操作
     */
    private void handleClickRegist() {
        // A second tap during a pending request only shows a toast. The flag is set just before
        // signUp and cleared first in the callback, so a retry is possible after both success and
        // failure.
        if (isRegisting) {
            ToastUtil.show(R.string.regist_tip);
            return;
        }
     
        String userName = null;
        String phone = null;

        if (mEtUserName != null) {
            userName = mEtUserName.getText().toString();
            if (TextUtils.isEmpty(userName)) {
                ToastUtil.show(R.string.input_phone_tip);
                return;
            }
        }
        
        // savePhone is captured before the checks finish, but it is read only in the success
        // callback, which runs only after every check has passed.
        savePhone = userName;
        System.out.println("userName========" + userName);
        boolean isPhoneValid = Tool.checkPhone(userName);
        System.out.println("hefa========" + isPhoneValid);

        if (!isPhoneValid) {
            ToastUtil.show(R.string.input_valid_phone_tip);
            return;
        }

        // The second field confirms the first and goes through the same empty and format checks.
        if (mEtUserName_again != null) {
            phone = mEtUserName_again.getText().toString();
            if (TextUtils.isEmpty(phone)) {
                ToastUtil.show(R.string.input_phone_tip);
                return;
            }
        }

        if (!Tool.checkPhone(phone)) {
            ToastUtil.show(R.string.input_valid_phone_tip);
            return;
        }

      
        System.out.println("userName========" + userName + "   phone========" + phone);
        // The two entries must match exactly, so numbers that differ in one digit stop here.
        if (!userName.equals(phone)) {
            ToastUtil.show(R.string.phone_same);
            return;
        }

        // Focus moves only for the first password field, and the repeated entry must equal it
        // character for character.
        String pwd = mEtPwd.getText().toString();
        if (TextUtils.isEmpty(pwd)) {
            mEtPwd.requestFocus();
            ToastUtil.show(R.string.input_pwd_tip);
            return;
        }

        String pwdAgain = mEtPwd_again.getText().toString();
        if (TextUtils.isEmpty(pwdAgain)) {
            ToastUtil.show(R.string.input_pwd_tip);
            return;
        }

        if (!pwd.equals(pwdAgain)) {
            ToastUtil.show(R.string.pwd_same);
            return;
        }
        SignUpParam p = new SignUpParam();
        // Type 2 is sent with user_name and phone both set to the same confirmed number.
        p.setType(2);
        p.setUser_name(userName);
        p.setPhone(phone);
        p.setPassword(pwd);
      

        isRegisting = true;
        UserHttpHelper.signUp(p, new BaseHttpHelper.ICallback<ReqResult>() {

            @Override
            public void onResult(boolean success, ReqResult result) {
                // Cleared before any other check so that a failed request does not leave the
                // button blocked.
                isRegisting = false;
                if (!success) {
                    handleReqFailure(result);
                    return;
                }

                ServerResult serverResult = result.getServerResult();
                // Without a listener nothing is saved or parsed; only the message is shown.
                if (serverResult.getCode() == 200) {
                    if (listener != null) {
                        UserInfoUtil.setPhonenum(BaseApp.getmContext(), savePhone);
                        Gson gson = new Gson();
                        LoginInfo loginInfo = gson.fromJson(gson.toJson(serverResult.getData()), LoginInfo.class);
                        listener.onRegistSuccess(loginInfo);
                    }
                }

                ToastUtil.show(serverResult.getMsg());
            }
        });

    }

    private IRegistPageListener listener;

  

    public void setListener(IRegistPageListener listener) {
        this.listener = listener;
    }

    /**
     * onRegistSuccess receives the LoginInfo parsed from the sign-up response data.
     */
    public interface IRegistPageListener {
     

        void onRegistSuccess(LoginInfo loginInfo);

    }
}
