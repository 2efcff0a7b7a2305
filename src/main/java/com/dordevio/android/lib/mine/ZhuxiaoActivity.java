/*
 * Screen that cancels the signed-in user's account after checking a phone number, an SMS code and
 * a password. Tapping the send-code view validates the phone, starts a 60-second countdown thread
 * and POSTs the phone to the code endpoint. Tapping the check view validates all three fields,
 * requires the phone to match the stored one and sends a DELETE to the user's resource. Both HTTP
 * calls go through sendRequest, whose OkHttp callbacks parse the reply and post message codes to
 * mHandler, which makes the view and dialog changes for those replies. The shared fields messages
 * and recLen carry text and remaining seconds from background threads to the handler.
 */
package com.dordevio.android.lib.mine;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.common.android.utils.storage.PrefHelper;
import com.common.android.utils.util.ToastUtil;
import com.dordevio.android.lib.R;
import com.dordevio.android.lib.app.BaseApp;
import com.dordevio.android.lib.event.EventDispatcher;
import com.dordevio.android.lib.user.LoginManager;
import com.dordevio.android.lib.user.entity.LoginInfo;
import com.dordevio.android.lib.user.request.HttpInterfaceName;
import com.dordevio.android.lib.user.util.ScreenUtil;
import com.dordevio.android.lib.util.EncodeUtil;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class ZhuxiaoActivity extends Activity implements View.OnClickListener {

    /**
     * Read from BaseApp.url once when the class loads. Only the code request uses it; checkPhone
     * reads BaseApp.url directly.
     */
    private static String baseUrl = BaseApp.url; //网址
    private LinearLayout back;
    private EditText phoneEditText;
    private EditText codeEditText;
    private EditText passEditText;
    private String phone;
    private String password;
    private String code;
    private String yanzheng = "123456";//验证码
    private TextView tv_getcode;
    private ProgressDialog promptDialog;
    private TextView tv_check;
    private TextView tv_register;
    private TextView tv_title;   //标题
    private TextView tv_gaozhi;   //注销告知

    //====登录信息==
    private PrefHelper mPrefHelper;
    private LoginInfo mLoginInfo;
    private static final String KEY_LOGIN_INFO = "login_info";
    /**
     * Seconds left in the send-code countdown: getCode resets it to 60, the countdown thread
     * lowers it once per second, and off() shows it on the button.
     */
    private int recLen = 60;
    /**
     * Text for the GET_CODE_FAILED toast. parseCode or a failed request sets it before posting
     * that message.
     */
    private String messages;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ScreenUtil.setFullscreen(this);
        setContentView(R.layout.activity_zhuxiao);
        initView();
    }

    /**
     * Binds views and click listeners. It must run after setContentView, because each lookup
     * searches that layout.
     */
    private void initView() {
        back = findViewById(R.id.back);
        back.setOnClickListener(this);

        phoneEditText = findViewById(R.id.phone_et);
        codeEditText = findViewById(R.id.code_et);
        passEditText = findViewById(R.id.phone_pwd);

        tv_getcode = findViewById(R.id.send_code);
        tv_getcode.setOnClickListener(this);

        promptDialog = new ProgressDialog(this);

        tv_check = findViewById(R.id.over_check);
        tv_check.setOnClickListener(this);

        tv_gaozhi = findViewById(R.id.tv_gaozhi);
        tv_gaozhi.setOnClickListener(this);

        mPrefHelper = PrefHelper.getDefault();
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id; clicks on any other view are ignored.
        int id = v.getId();
        if (id == R.id.back) {
            finish();
        } else if (id == R.id.send_code) {
            getCode();
        } else if (id == R.id.over_check) {
            checkPhone();
        } else if (id == R.id.tv_gaozhi) {
            //跳到注销告知
            goXieyiActivity();
        }
    }

    /**
     * Starts the given activity and finishes this one, so pressing back does not return here.
     */
    public void enterActivity(Class activity) {
        Intent intent = new Intent(ZhuxiaoActivity.this, activity);
        startActivity(intent);
        finish();
    }

    //跳到注销告知
    private void goXieyiActivity() {
        Intent intent = new Intent(this, PayKownActivity.class);
        intent.putExtra("flag", 3);   //注销须知
        startActivity(intent);
    }

    //获取验证码
    private void getCode() {
        System.out.println("getCode==========1");
        // Reset before the countdown thread starts, so the first tick shows 60s even after an
        // earlier countdown.
        recLen = 60;//初始化时间
        phone = phoneEditText.getText().toString();
        // Checks run in order: empty phone, then an "@" in the input, then a length of 1 to 11.
        // Only input passing all three sends a request; for example, 11 digits pass, while 12
        // digits get phone_length_err.
        if (TextUtils.isEmpty(phone)) {
            Toast.makeText(ZhuxiaoActivity.this, getResources().getString(R.string.phoneandemailweikong), Toast.LENGTH_SHORT).show();
        } else {
            phone = phoneEditText.getText().toString();
            if (phone.contains("@")) {
                ToastUtil.showToast(this, getString(R.string.shoujihao));
            } else {
                if (phone.length() < 1 || phone.length() > 11) {
                    ToastUtil.showToast(this, getString(R.string.phone_length_err));
                } else {
                    // The countdown starts before the request is sent, so the button stays
                    // disabled for the full minute even if the request fails.
                    fasong();
                    mHandler.sendEmptyMessage(GET_CODE_START);//正在获取验证码
                    String url = HttpInterfaceName.generateSendCodeUrl(baseUrl);
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("phone", phone);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Type 1 selects the POST branch in sendRequest.
                    sendRequest(url, jsonObject.toString(), 1);
                }
            }
        }
    }

    /**
     * Counts down off the UI thread in 60 iterations, each posting GET_CODE_ON, sleeping one
     * second and then lowering recLen, followed by one GET_CODE_OFF. Tracing it, the tick for i
     * shows recLen equal to i, so the button reads 60s down to 1s and is enabled again about a
     * minute after the tap.
     */
    private void fasong() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (int i = 60; i > 0; i--) {
                    mHandler.sendEmptyMessage(GET_CODE_ON);
                    if (i <= 0) {
                        break;
                    }
                    try {
                        Thread.sleep(1000);
                        recLen--;
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                mHandler.sendEmptyMessage(GET_CODE_OFF);
            }
        }).start();
    }

    /**
     * Runs on the OkHttp callback thread. "msg" is read before "code", so a reply without "msg"
     * falls into the catch and toasts analysis_exception even when its code is 200. A reply
     * without "code" fails the same way.
     */
    private void parseCode(String string) {
        try {
            JSONObject jsonObject = new JSONObject(string);
            messages = jsonObject.getString("msg");
            int code = jsonObject.getInt("code");
            if (code == 200) {
                //发送验证码成功
                mHandler.sendEmptyMessage(GET_CODE_SUCCESS);
            } else {
                //发送验证码失败
                mHandler.sendEmptyMessage(GET_CODE_FAILED);
            }
        } catch (JSONException e) {
            messages = getString(R.string.analysis_exception);
            mHandler.sendEmptyMessage(GET_CODE_FAILED);
            e.printStackTrace();
        }
    }

    /**
     * 验证  注销
     */
    private void checkPhone() {
        // Fields are required in the order phone, code, password. The first empty one gets a toast
        // and ends the call.
        phone = phoneEditText.getText().toString();
        password = passEditText.getText().toString();
        yanzheng = codeEditText.getText().toString();
        System.out.println("yanzheng==============" + yanzheng);
        if (phone.isEmpty()) {
            Toast.makeText(ZhuxiaoActivity.this, getResources().getString(R.string.shuruphoneoremail), Toast.LENGTH_SHORT).show();
            return;
        }
        if (yanzheng.isEmpty()) {
            Toast.makeText(ZhuxiaoActivity.this, getResources().getString(R.string.shuruyanzhengma), Toast.LENGTH_SHORT).show();
            return;
        }
        if (password.isEmpty()) {
            Toast.makeText(ZhuxiaoActivity.this, getResources().getString(R.string.shurumima), Toast.LENGTH_SHORT).show();
            return;
        }
        if (phone.isEmpty() && phone.length() < 11 && yanzheng.isEmpty()) {
            Toast.makeText(ZhuxiaoActivity.this, getResources().getString(R.string.shuruphoneoremail), Toast.LENGTH_SHORT).show();
            return;
        }
        // A phone containing "@" only shows a toast, and no request is made.
        if (phone.contains("@")) {
            ToastUtil.showToast(this, getString(R.string.shoujihao));
        } else {
            if (phone.length() < 1 || phone.length() > 11) {
                ToastUtil.showToast(this, getString(R.string.phone_length_err));
                return;
            } else {
                // The typed phone must equal the stored account phone under equals, so any
                // difference, even whitespace, rejects it.
                String oldphone = UserInfoUtil.getPhonenum(this);
                System.out.println("oldphone==========" + oldphone + "  phone======" + phone);
                if (!phone.equals(oldphone)) {
                    ToastUtil.showToast(this, "手机号和登录账号不一致，重新输入！");
                    return;
                }
                // The dialog shown here is dismissed by ZHUXIAO_SUCCESS or ZHUXIAO_FAILED.
                mHandler.sendEmptyMessage(ZHUXIAO_START);
                // The account resource is addressed by uid; for example, uid 42 gives BaseApp.url
                // + "/users/42".
                int uid = UserInfoUtil.getUID(this);
                String url = BaseApp.url + "/users/" + uid;
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("phone", phone);
                    jsonObject.put("password", password);
                    jsonObject.put("code", yanzheng);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Type 2 makes sendRequest send a DELETE with this JSON as the body and the stored
                // token in a header.
                sendRequest(url, jsonObject.toString(), 2);
            }
        }
    }

    /**
     * Code 200 means the account was cancelled. Any other code posts ZHUXIAO_FAILED, whose toast
     * is fixed text, so the "msg" stored here is not displayed.
     */
    private void parseZhuxiao(String body) {
        // Here "code" is read before "msg". Any JSON error, including a code-200 reply that lacks
        // "msg", reaches the catch and posts ZHUXIAO_FAILED, so the screen stays open.
        try {
            JSONObject jsonObject = new JSONObject(body);
            int code = jsonObject.getInt("code");
            messages = jsonObject.getString("msg");
            if (code == 200) {
                //注销成功
                mHandler.sendEmptyMessage(ZHUXIAO_SUCCESS);
            } else {
                mHandler.sendEmptyMessage(ZHUXIAO_FAILED);
            }
        } catch (JSONException e) {
            Message msgs = mHandler.obtainMessage();
            msgs.what = ZHUXIAO_FAILED;
            msgs.obj = getString(R.string.regist_exception);//解析异常
            mHandler.sendMessage(msgs);
            e.printStackTrace();
        }
    }

    /**
     * Message codes shared by the countdown thread, the OkHttp callbacks and mHandler. Each must
     * stay distinct, because the switch dispatches on them.
     */
    private static final int GET_CODE_FAILED = 10013;
    private static final int GET_CODE_SUCCESS = 10014;
    private static final int GET_CODE_ON = 10016;
    private static final int GET_CODE_OFF = 10017;
    private static final int GET_CODE_START = 10015;
    private static final int ZHUXIAO_SUCCESS = 10011;
    private static final int ZHUXIAO_START = 10010;
    private static final int ZHUXIAO_FAILED = 10012;
    //Handler
    Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case ZHUXIAO_START:   //正在注销
                    promptDialog.setTitle("注销中...");
                    promptDialog.show();
                    break;
                case ZHUXIAO_SUCCESS:  //注销成功
                    promptDialog.dismiss();
                    ToastUtil.showToast(ZhuxiaoActivity.this, "注销成功！");
                    //===========注销后的处理===========
                    UserInfoUtil.setLoginState(ZhuxiaoActivity.this, false);
                    UserInfoUtil.setToken(ZhuxiaoActivity.this, null);
                    LoginManager.getInstance().logout();
                    EventDispatcher.notifyLogout();
                    finish();
                    //===========注销后的处理===========
                    break;
                case ZHUXIAO_FAILED:  //注销失败
                    promptDialog.dismiss();
                    ToastUtil.showToast(ZhuxiaoActivity.this, "账号注销失败，请重试！");
                    break;
                case GET_CODE_START:   //正在发验证码
                    // No visible change here; the countdown display comes from the thread started
                    // in fasong.
                    break;
                case GET_CODE_SUCCESS:  //获取验证码成功
                    ToastUtil.showToast(ZhuxiaoActivity.this, " 验证码发送成功！");
                    break;
                case GET_CODE_FAILED:  //获取验证码失败
                    // Shows whatever messages holds: the server's "msg", the parse-error text or
                    // the network-failure text.
                    ToastUtil.showToast(ZhuxiaoActivity.this, messages);
                    break;
                case GET_CODE_ON:  //倒计时中
                    off();
                    break;
                case GET_CODE_OFF:  //倒计时结束
                    on();
                    break;
            }
        }
    };

    /**
     * Request type 1 POSTs the JSON to request a code. Type 2 sends it as a DELETE body with a
     * "token" header. Any other value leaves request null. The JSON body is labelled
     * text/x-markdown.
     */
    public void sendRequest(final String url, final String params, final int requestType) {
        System.out.println("uurl========" + url);
        // Both request types use this same media type for their JSON body.
        MediaType mediaType = MediaType.parse("text/x-markdown; charset=utf-8");
        Request request = null;
        if (requestType == 1) {   //获取验证码
            request = new Request.Builder()
                    .url(url)
                    .post(RequestBody.create(mediaType, params))
                    .build();
        } else if (requestType == 2) {  //注销的时候
            // A null token becomes the string "null" through the + "" concatenation below.
            String authorization = UserInfoUtil.getToken(this);
            request = new Request.Builder()
                    .url(url)
                    .addHeader("token", authorization + "")  //传递token
                    .delete(RequestBody.create(mediaType, params))
                    .build();
        }
        // A new client is built for each call. enqueue runs the request asynchronously and calls
        // back on an OkHttp worker thread, never the UI thread.
        OkHttpClient client = new OkHttpClient();
        client.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Network errors set fixed text. For type 1 the toast shows that text; for type 2
                // the failure toast is fixed and ignores it.
                String s = e.getMessage();
                System.out.println("onResponse========" + s);
                if (requestType == 1) { //获取验证码
                    messages = "获取验证码失败";
                    mHandler.sendEmptyMessage(GET_CODE_FAILED);
                } else if (requestType == 2) {  //注销
                    messages = "验证失败";
                    mHandler.sendEmptyMessage(ZHUXIAO_FAILED);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Every HTTP status arrives here, so success is decided by the JSON "code" field
                // and not by the status. The whole body is read into one string.
                String string = response.body().string();
                System.out.println("onResponse========" + string);
                if (requestType == 1) {//发送验证码
                    parseCode(string);
                } else if (requestType == 2) {  //注销
                    parseZhuxiao(string);
                }
            }
        });
    }

    /**
     * Runs on each countdown tick. It disables the button so no second code can be requested and
     * shows the seconds left, e.g. "42s".
     */
    private void off() {
        tv_getcode.setEnabled(false);
        tv_getcode.setText(recLen + "s");
    }

    /**
     * Runs when the countdown ends, enabling the button again with its default label.
     */
    private void on() {
        tv_getcode.setEnabled(true);
        tv_getcode.setText("发送验证码");
    }

    /**
     * Writes the encoded login info under KEY_LOGIN_INFO. When mLoginInfo is null it writes an
     * empty string, which overwrites any earlier entry.
     */
    private void saveLoginInfo() {
        String string = "";
        if (mLoginInfo != null) {
            string = EncodeUtil.encode(mLoginInfo.toString());
        }

        mPrefHelper.saveString(KEY_LOGIN_INFO, string);
    }
}
