/*
 * Feedback form with a content field, QQ and WeChat fields, and a live character counter. Typing
 * in the content field updates the counter through MyTextWatcher. The submit button goes through
 * checkLogin and then submit, which requires non-empty content before it shows a success toast and
 * closes the screen.
 */
package com.dordevio.android.lib.mine;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.common.android.utils.util.ToastUtil;
import com.dordevio.android.lib.R;
import com.dordevio.android.lib.base.activity.TopTitleBarActivity;

public class FeedbackActivity extends TopTitleBarActivity implements View.OnClickListener {

    private EditText mEtFeedbackContent;
    private EditText mEtQQ;
    private EditText mEtWechat;
    private TextView mTvContentCount;
    private Button mBtSubmit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_base_feedback;
    }

    @Override
    protected String getTitleContent() {
        return getString(R.string.feedback);
    }

    @Override
    public void onClick(View v) {
        if (v == mBtSubmit) {
            // A false result stops the submission before any validation runs.
            if (!checkLogin()) {
                return;
            }
            submit();
        }
    }

    private void initView() {
        mEtFeedbackContent = findViewById(R.id.fback_content);
        mEtQQ = findViewById(R.id.fback_qq);
        mEtWechat = findViewById(R.id.fback_wechat);
        mTvContentCount = findViewById(R.id.fback_text_count);
        mBtSubmit = findViewById(R.id.fback_submit);
        mBtSubmit.setOnClickListener(this);

        // The watcher is handed the content field so it can tell which field changed.
        mEtFeedbackContent.addTextChangedListener(new MyTextWatcher(mEtFeedbackContent));

        // Sets the counter to 0 at start, because the watcher only fires once the text changes.
        updateContentCount(0);
    }

    private void updateContentCount(int count) {
        // Formats the fback_text_count resource with the count as its argument.
        String countContent = getString(R.string.fback_text_count, count);
        mTvContentCount.setText(countContent);
    }

    private void submit() {
        String content = mEtFeedbackContent.getText().toString();
        // Empty content keeps the screen open and moves focus back to the field. Whitespace-only
        // text has a nonzero length and passes this check.
        if (TextUtils.isEmpty(content)) {
            ToastUtil.show(R.string.input_feedback_content_tip);
            mEtFeedbackContent.requestFocus();
            return;
        }
        String qq = mEtQQ.getText().toString();
        String wechat = mEtWechat.getText().toString();

        ToastUtil.show(R.string.submit_success);

        finish();
    }

    private boolean checkLogin() {
        return true;
    }

    /**
     * Remembers the field it watches and updates the counter only when that field is the content
     * field.
     */
    private class MyTextWatcher implements TextWatcher {

        private EditText mEtView;

        public MyTextWatcher (EditText view) {
            mEtView = view;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (mEtView == mEtFeedbackContent) {
                String content = s.toString();
                // Counts the whole current text after each edit, not the size of the change;
                // typing "abc" and then deleting one letter shows 3, then 2.
                updateContentCount(content.length());
            }
        }
    }
}
