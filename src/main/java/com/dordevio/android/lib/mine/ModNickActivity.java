/*
 * Lets a logged-in user change the nickname. The field starts with the current nickname, and save
 * sends the trimmed text with the login token. On code 200 the stored user info gets the new
 * nickname, the nickname event is posted and finish is posted to the main thread; the server's
 * message is toasted for every answered request. Network and server failures get their own toasts,
 * and one request runs at a time.
 */
package com.dordevio.android.lib.mine;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.common.android.utils.http.BaseHttpHelper;
import com.common.android.utils.util.ToastUtil;
import com.dordevio.android.lib.R;
import com.dordevio.android.lib.base.activity.TopTitleBarActivity;
import com.dordevio.android.lib.base.entity.ReqResult;
import com.dordevio.android.lib.base.entity.ServerResult;
import com.dordevio.android.lib.event.EventDispatcher;
import com.dordevio.android.lib.user.LoginManager;
import com.dordevio.android.lib.user.entity.UserInfo;
import com.dordevio.android.lib.user.request.UserHttpHelper;

/**
 * 修改昵称: the new nickname goes to the server; on success LoginManager's user info is updated,
 * the nickname event (3) is sent and the screen closes.
 */
public class ModNickActivity extends TopTitleBarActivity implements View.OnClickListener {

    private EditText mEtNick;
    private View mViewSave;
    private boolean isSaving = false;
    /**
     * Main-looper handler; the request callback uses it to finish on the UI thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mEtNick = findViewById(R.id.mod_nick_edit);
        mViewSave = findViewById(R.id.mod_nick_save);
        mViewSave.setOnClickListener(this);
        UserInfo userInfo = LoginManager.getInstance().getUserInfo();
        if (userInfo != null && userInfo.getNick_name() != null) {
            mEtNick.setText(userInfo.getNick_name());
            // Puts the cursor after the prefilled text.
            mEtNick.setSelection(mEtNick.getText().length());
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mod_nick;
    }

    @Override
    protected String getTitleContent() {
        return getString(R.string.usr_mod_nick);
    }

    @Override
    public void onClick(View v) {
        if (v == mViewSave) {
            saveNickName();
        }
    }

    private void saveNickName() {
        if (isSaving) {
            return;
        }
        // Trimmed first, so "  " counts as empty and is not sent.
        final String nickName = mEtNick.getText().toString().trim();
        if (TextUtils.isEmpty(nickName)) {
            mEtNick.requestFocus();
            ToastUtil.show(R.string.usr_input_nick_tip);
            return;
        }
        // Without login info there is no token, so nothing is sent and no toast is shown.
        if (LoginManager.getInstance().getLoginInfo() == null) {
            return;
        }
        String token = LoginManager.getInstance().getLoginInfo().getToken();
        // Set just before the request and cleared first in its callback, so taps in between are
        // ignored.
        isSaving = true;
        UserHttpHelper.modifyNickName(token, nickName, new BaseHttpHelper.ICallback<ReqResult>() {
            @Override
            public void onResult(boolean success, ReqResult result) {
                isSaving = false;
                if (!success) {
                    // Status 2 means the network was unreachable; any other failure is shown as a
                    // server error.
                    if (result.getStatusCode() == BaseHttpHelper.STATUS_NET_UNAVAILABLE) {
                        ToastUtil.show(R.string.net_unused);
                    } else {
                        ToastUtil.show(R.string.net_server_error);
                    }
                    return;
                }
                ServerResult serverResult = result.getServerResult();
                if (serverResult.getCode() == 200) {
                    UserInfo userInfo = LoginManager.getInstance().getUserInfo();
                    if (userInfo != null) {
                        userInfo.setNick_name(nickName);
                        // The changed user info object is handed back to LoginManager.
                        LoginManager.getInstance().setUserInfo(userInfo);
                    }
                    EventDispatcher.notifyNickChange();
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            finish();
                        }
                    });
                }
                // Shown for every answered request, so a code other than 200 shows the server's
                // reason and the screen stays open.
                ToastUtil.show(serverResult.getMsg());
            }
        });
    }
}
