/*
 * Shows the service-agreement text from R.string.user_xieyi under a title bar. The layout and
 * title come from the TopTitleBarActivity overrides, and the text is set once during onCreate.
 */
package com.dordevio.android.lib.mine;

import android.os.Bundle;
import android.widget.TextView;

import com.dordevio.android.lib.R;
import com.dordevio.android.lib.base.activity.TopTitleBarActivity;

public class UserProtocolActivity extends TopTitleBarActivity {

    private TextView mTvProtocolContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_base_user_protocol;
    }

    @Override
    protected String getTitleContent() {
        return getString(R.string.read_service_protocol);
    }

    private void initView() {
        mTvProtocolContent = findViewById(R.id.protocol_content);
        updateProtocolContent();
    }

    private void updateProtocolContent() {
        // If the layout lacks R.id.protocol_content, the text is skipped rather than throwing.
        if (mTvProtocolContent != null) {
            mTvProtocolContent.setText(R.string.user_xieyi);
        }
    }
}
