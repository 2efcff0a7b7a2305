package com.dordevio.android.lib.user.ui;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.common.android.utils.http.BaseHttpHelper;
import com.common.android.utils.util.ToastUtil;
import com.dordevio.android.lib.R;
import com.dordevio.android.lib.base.entity.ReqResult;

/**
 * A page with a phone field, a code field and a [发送验证码] button counting down 60 seconds. It is
 * built on views of a window (onCreateView) and torn down by its host (onDestroyView).
 */
public abstract class BaseSendCodePage {

    protected EditText mEtPhone;
    protected EditText mEtCheckCode;
    protected TextView mTvSendCode;
    /** The send button's label, restored when the countdown ends */
    protected String mOriSendCodeText;
    /** Seconds left on the countdown */
    protected int mCount;
    protected Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * One tick per second: shows the seconds left ("59s"), and at 0 restores the label and
     * enables the button.
     */
    protected Runnable taskShowTime = new Runnable() {
        @Override
        public void run() {
            mCount--;
            if (mTvSendCode == null) {
                return;
            }
            if (mCount <= 0) {
                mTvSendCode.setText(mOriSendCodeText);
                mTvSendCode.setEnabled(true);
            } else {
                mTvSendCode.setText(mCount + "s");
                mHandler.postDelayed(this, 1000);
            }
        }
    };

    public void onCreateView(ViewGroup container) {
        initView(container);
    }

    public void onDestroyView() {
        mHandler.removeCallbacks(taskShowTime);
    }

    /**
     * Status 2: network unavailable; 3: server error. Callable from any thread.
     */
    protected void handleReqFailure(ReqResult reqResult) {
        int statusCode = reqResult.getStatusCode();
        if (statusCode == BaseHttpHelper.STATUS_NET_UNAVAILABLE) {
            ToastUtil.show(R.string.net_unused);
        } else if (statusCode == BaseHttpHelper.STATUS_SERVER_ERROR) {
            ToastUtil.show(R.string.net_server_error);
        }
    }

    protected abstract void initView(View view);
}
