/*
 * Shows a message and two buttons; each button dismisses the dialog and then calls the listener
 * set through configListener. The message may be set before or after the dialog is created.
 */
package com.dordevio.android.lib.console.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.dordevio.android.lib.R;

/**
 * ping 弹窗: 一段提示文字, 左按钮(去开通)和右按钮(取消); 按钮点击交给 configListener 配置的监听
 */
public class BasePingDialog extends Dialog {

    /**
     * Static, so one listener serves every ping dialog, and configListener replaces it for all of
     * them.
     */
    private static IPingDialogListener sListener;

    private TextView mTvMessage;
    /**
     * Kept so that a message set before onCreate is applied once the views exist.
     */
    private String mMessage;

    public interface IPingDialogListener {
        void onLeftBtnClick();

        void onRightBtnClick();
    }

    public static void configListener(IPingDialogListener listener) {
        sListener = listener;
    }

    public BasePingDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_ping);
        mTvMessage = findViewById(R.id.ping_dialog_msg);
        if (!TextUtils.isEmpty(mMessage)) {
            mTvMessage.setText(mMessage);
        }
        findViewById(R.id.ping_dialog_left_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the listener runs.
                dismiss();
                if (sListener != null) {
                    sListener.onLeftBtnClick();
                }
            }
        });
        findViewById(R.id.ping_dialog_right_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (sListener != null) {
                    sListener.onRightBtnClick();
                }
            }
        });
    }

    /**
     * 空文字保留布局里的默认提示
     */
    public void setMessage(String message) {
        mMessage = message;
        // Before onCreate the text view is null, so only mMessage is stored.
        if (mTvMessage != null && !TextUtils.isEmpty(message)) {
            mTvMessage.setText(message);
        }
    }
}
