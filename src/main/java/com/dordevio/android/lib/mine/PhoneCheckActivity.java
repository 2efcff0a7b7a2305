/*
 * Lets the user ask for a verification code for a phone number and then send the number and code
 * to the phoneActive call. getCode checks the input, starts a 60-second countdown thread and posts
 * the number with OkHttp, and parseCode handles the reply. checkPhone checks the input, shows a
 * progress dialog and sends number plus code through UserHttpHelper with the login token, and
 * parsePhoneCheck handles the reply. Background threads never touch views. They store text in the
 * shared messages field and post what-codes to mHandler, which runs on the main thread and updates
 * the dialog, toasts and send-code button. A successful check closes the activity.
 */
package com.dordevio.android.lib.mine;

import static android.content.ContentValues.TAG;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.common.android.utils.http.BaseHttpHelper;
import com.common.android.utils.util.ToastUtil;
import com.dordevio.android.lib.R;
import com.dordevio.android.lib.base.entity.ReqResult;
import com.dordevio.android.lib.base.entity.ServerResult;
import com.dordevio.android.lib.user.LoginManager;
import com.dordevio.android.lib.user.request.HttpInterfaceName;
import com.dordevio.android.lib.user.request.UserHttpHelper;
import com.dordevio.android.lib.user.util.ScreenUtil;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class PhoneCheckActivity extends Activity implements View.OnClickListener{

    private LinearLayout back;
    private TextView tv_register;
    private TextView tv_check;
    private TextView tv_title;
    private EditText phoneEditText;
    private EditText codeEditText;
    private TextView tv_getcode;
    /**
     * Last number read from the input; getCode and checkPhone each overwrite it before use.
     */
    private String phone;
    /**
     * checkPhone replaces this with the typed code before anything is sent.
     */
    private String yanzheng = "123456";
    private ProgressDialog promptDialog;

    /**
     * Text for the next toast. Network threads write it, the handler reads it, and the latest
     * write wins.
     */
    private String messages;
    /**
     * Seconds shown on the send-code button. getCode resets it to 60 and the countdown thread
     * lowers it by one each second.
     */
    private int recLen = 60;

    /**
     * Message what-codes for mHandler: PHONE_CHECK_* drive the progress dialog,
     * GET_CODE_SUCCESS/FAILED show toasts, and GET_CODE_ON/OFF disable and re-enable the send-code
     * button.
     */
    private static final int PHONE_CHECK_START = 10010;
    private static final int PHONE_CHECK_SUCCESS = 10011;
    private static final int PHONE_CHECK_FAILED = 10012;
    private static final int GET_CODE_FAILED = 10013;
    private static final int GET_CODE_SUCCESS = 10014;
    private static final int GET_CODE_START = 10015;
    private static final int GET_CODE_ON = 10016;
    private static final int GET_CODE_OFF = 10017;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fullscreen is applied before setContentView inflates the layout.
        ScreenUtil.setFullscreen(this);
        setContentView(R.layout.activity_phone_check);
        this.initView();
    }
    /**
     * Each clickable view sends its taps to onClick, which tells them apart by id; the progress
     * dialog is built once here and reused for every check.
     */
    private void initView() {
        back = findViewById(R.id.pass_back);
        back.setOnClickListener(this);
        tv_register = findViewById(R.id.register);
        tv_register.setOnClickListener(this);
        phoneEditText = findViewById(R.id.phone_et);
        codeEditText = findViewById(R.id.code_et);
        tv_getcode = findViewById(R.id.send_code);
        tv_getcode.setOnClickListener(this);
        promptDialog = new ProgressDialog(this);
        tv_check = findViewById(R.id.over_check);
        tv_check.setOnClickListener(this);


    }
    public void onClick(View v){
        if (v.getId()==R.id.pass_back) {
            this.finish();
        }else if (v.getId() == R.id.send_code) {
            getCode();
        }else if (v.getId()==R.id.over_check) {
            checkPhone();
        }
    }
    /**
     * Opens cls and finishes this activity, so Back does not return here.
     */
    public void enterActivity(Class<?> cls) {
        startActivity(new Intent(this, cls));
        finish();
    }

    /**
     * 获取验证码
     */
    private void getCode() {

        System.out.println("getCode==========1");

        // Reset so each new request's countdown starts again from 60.
        recLen = 60;
        phone = phoneEditText.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            Toast.makeText(this, getResources().getString(R.string.phoneandemailweikong), Toast.LENGTH_SHORT)
                    .show();
        } else {

            phone = phoneEditText.getText().toString();

            // Input containing "@" is treated as an email address and refused with a toast.
            if (phone.contains("@")) {
                ToastUtil.show(getString(R.string.shoujihao));
                return;
            }
            // Only 1 to 11 characters pass, so a 12-digit entry is rejected before any request.
            if (phone.length() < 1 || phone.length() > 11) {
                ToastUtil.show(getString(R.string.phone_length_err));
                return;
            }

            // The countdown starts before the request is sent, so the button stays disabled for 60
            // seconds even if sending then fails.
            fasong();

            mHandler.sendEmptyMessage(GET_CODE_START);

            String url = HttpInterfaceName.generateSendCodeUrl(UserHttpHelper.getBaseUrl());
            JSONObject object = new JSONObject();
            try {
                object.put("phone", phone);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            String content = object.toString();
            // Type 1 takes the OkHttp path, and its reply goes to parseCode.
            sendRequest(url, content, 1);
        }

    }
    /**
     * A background thread posts GET_CODE_ON, sleeps a second and lowers recLen, 60 times over,
     * then posts GET_CODE_OFF. The button therefore reads 60s, 59s, and so on down to 1s, then
     * shows its label again. An interrupted sleep skips that second's decrement.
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
     * Created in a field initializer while the activity is built on the main thread, so
     * handleMessage runs on the UI thread; it is the only place background work changes views.
     */
    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case PHONE_CHECK_START:
                    promptDialog.setTitle("验证中...");
                    promptDialog.show();
                    break;
                // Shows the server's msg text, then closes the screen.
                case PHONE_CHECK_SUCCESS:
                    promptDialog.dismiss();
                    ToastUtil.show(messages);
                    PhoneCheckActivity.this.finish();
                    break;

                case PHONE_CHECK_FAILED:
                    promptDialog.dismiss();
                    ToastUtil.show("手机验证失败，请重试！");
                    break;
                case GET_CODE_FAILED:
                    ToastUtil.show(messages);
                    break;

                case GET_CODE_SUCCESS:
                    ToastUtil.show(" 验证码发送成功！");
                    break;
                // ON disables the button and shows the remaining seconds; OFF re-enables it with
                // its label.
                case GET_CODE_ON: {
                    off();
                }
                break;
                case GET_CODE_OFF: {
                    on();
                }
                break;

            }
        }
    };

    /**
     * 处理已获取验证码的数据
     */
    private void parseCode(final String res){
        try {
            JSONObject object = new JSONObject(res);
            messages = object.getString("msg");
            int code = object.getInt("code");
            if (code == 200) {
                mHandler.sendEmptyMessage(GET_CODE_SUCCESS);
            }else {
                mHandler.sendEmptyMessage(GET_CODE_FAILED);
            }
        } catch (JSONException e) {
            messages = getString(R.string.analysis_exception);
            mHandler.sendEmptyMessage(GET_CODE_FAILED);
            e.printStackTrace();
        }
    }

    /**
     * Checks run in order: empty number, empty code, "@" in the number, then length 1 to 11. The
     * first failure shows a toast and stops the request.
     */
    private void checkPhone() {
        phone = phoneEditText.getText().toString();
        yanzheng = codeEditText.getText().toString();
        System.out.println("yanzheng==============" + yanzheng);
        if (phone.isEmpty()) {
            Toast.makeText(this, getResources().getString(R.string.shuruphoneoremail), Toast.LENGTH_SHORT).show();
            return;
        } else if (yanzheng.isEmpty()) {
            Toast.makeText(this, getResources().getString(R.string.shuruyanzhengma), Toast.LENGTH_SHORT).show();
            return;
        }else if (phone.isEmpty() && (phone.length()<11) && yanzheng.isEmpty()) {
            Toast.makeText(this, getResources().getString(R.string.shuruphoneoremail), Toast.LENGTH_SHORT).show();
            return;
        }

        if (phone.contains("@")) {
            ToastUtil.show(getString(R.string.shoujihao));
            return;
        }
        if (phone.length() < 1 || phone.length() > 11) {
            ToastUtil.show(getString(R.string.phone_length_err));
            return;
        }
        // The dialog is shown before sending; PHONE_CHECK_SUCCESS and PHONE_CHECK_FAILED both
        // dismiss it.
        mHandler.sendEmptyMessage(PHONE_CHECK_START);


        JSONObject object = new JSONObject();
        try {
            object.put("phone", phone);
            object.put("code", yanzheng);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String content = object.toString();

        Log.d("TAG","content========" + content);

        // The url is left empty because request type 2 never reads it. That path sends through
        // UserHttpHelper instead.
        sendRequest("", content, 2);
    }

    /**
     * "code" is read before "msg"; 200 posts PHONE_CHECK_SUCCESS, which shows msg and closes the
     * screen, and any other code posts PHONE_CHECK_FAILED.
     */
    private void parsePhoneCheck(String res) {
        try {
            JSONObject object = new JSONObject(res);
            int code = object.getInt("code");
            messages = object.getString("msg");
            if (code == 200) {

                mHandler.sendEmptyMessage(PHONE_CHECK_SUCCESS);
            } else {

                mHandler.sendEmptyMessage(PHONE_CHECK_FAILED);
            }

        } catch (JSONException e) {

            Message message = mHandler.obtainMessage();
            message.what = GET_CODE_FAILED;
            message.obj = getString(R.string.regist_exception);
            mHandler.sendMessage(message);
            e.printStackTrace();
        }
    }
    /**
     * Request type 1 posts the raw JSON with OkHttp to the given url. Type 2 calls phoneActive
     * with the login token. Both callbacks run off the UI thread, so results are handed to
     * mHandler.
     */
    public void  sendRequest(final String url, String content, int requestType){
        System.out.println("uurl========" + url);
        final MediaType MEDIA_TYPE_MARKDOWN = MediaType
                .parse("text/x-markdown; charset=utf-8");
        if (requestType == 1) {
            Request request = new Request.Builder().url(url).post(RequestBody.create(MEDIA_TYPE_MARKDOWN, content)).build();
            // A new OkHttpClient is built for each request.
            OkHttpClient client = new OkHttpClient();
            client.newCall(request).enqueue(new okhttp3.Callback() {
                // On a network error, a fixed failure message is stored and the matching failure
                // code is posted, so the handler shows it on the UI thread.
                @Override public void onFailure(Call call, IOException e) {
                    System.out.println("onResponse========" +  e.getMessage());
                    switch (requestType) {
                        case 1:
                            messages = "获取验证码失败";
                            mHandler.sendEmptyMessage(GET_CODE_FAILED);

                            break;
                        case 2:

                            messages = "验证失败";
                            mHandler.sendEmptyMessage(PHONE_CHECK_FAILED);

                            break;
                    }
                }

                @Override public void onResponse(Call call, Response response) throws IOException {
                    // The body can be read as a string only once. A non-2xx HTTP status still
                    // lands here and goes to parseCode, which judges the reply by its JSON "code".
                    String res = response.body().string();
                    System.out.println("onResponse========" +  res);
                    Log.d("TAG","onResponse========" + res);
                    if (requestType == 1) {
                        parseCode(res);
                    }
                }
            });
        }else if(requestType == 2){

                // With no login info the token stays an empty string and is sent that way.
                String mtoken = "";
                if(null != LoginManager.getInstance().getLoginInfo()){
                    mtoken = LoginManager.getInstance().getLoginInfo().getToken();
                }

                // The log shows only whether a token is present, never its value.
                Log.d(TAG,"mtoken==========" + (TextUtils.isEmpty(mtoken) ? "empty" : "***"));

                UserHttpHelper.phoneActive(mtoken,content,new BaseHttpHelper.ICallback<ReqResult>() {
                    @Override
                    public void onResult(boolean success, ReqResult reqResult) {

                        Log.d(TAG,"msucess==========" + success);

                        // Only a successful call whose server code is 200 reaches parsePhoneCheck.
                        // A failed call or any other code sends PHONE_CHECK_FAILED.
                        if (!success) {
                            mHandler.sendEmptyMessage(PHONE_CHECK_FAILED);
                            return;
                        }
                        ServerResult serverResult = reqResult.getServerResult();
                        int code = serverResult.getCode();
                        Log.d(TAG,"mcode==========" + code);
                        if (code == 200) {

                            // parsePhoneCheck parses this string as JSON with "code" and "msg".
                            // Anything else takes its JSONException path.
                            String str = serverResult.toString();
                            Log.d(TAG,"mres==========" + str);
                            parsePhoneCheck(str);
                        } else {
                            mHandler.sendEmptyMessage(PHONE_CHECK_FAILED);
                        }
                    }
                });
        }
    }
    /**
     * Shows the seconds left, such as "45s", and blocks further taps until on() runs.
     */
    private void off() {
        tv_getcode.setEnabled(false);
        tv_getcode.setText(recLen + "s");
    }

    private void on() {
        tv_getcode.setEnabled(true);
        tv_getcode.setText("发送验证码");
    }

}
