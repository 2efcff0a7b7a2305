/*
 * Shows the purchase notice text: two string resources joined around a customer-service QQ line
 * taken from CtrlManager, under the buy_known title.
 */
package com.dordevio.android.lib.mine;

import android.os.Bundle;
import android.widget.TextView;

import com.dordevio.android.lib.R;
import com.dordevio.android.lib.base.activity.TopTitleBarActivity;
import com.dordevio.android.lib.console.CtrlManager;

public class BuyNeedKnownActivity extends TopTitleBarActivity {

    private static final String TAG = BuyNeedKnownActivity.class.getSimpleName();

    private TextView mTvProtocolContent;
    /**
     * Built when the activity is constructed, before onCreate, so the QQ value is read once per
     * instance.
     */
    private String paykown = "\n\n7、客服QQ："+ CtrlManager.getInstance().getQQ();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_base_buy_need_known;
    }

    @Override
    protected String getTitleContent() {
        return getString(R.string.buy_known);
    }

    private void initView() {
        mTvProtocolContent = findViewById(R.id.protocol_content);
        updateProtocolContent();
    }

    private void updateProtocolContent() {
        String c1 = getResources().getString(R.string.pay_kown1);
        String c2 = getResources().getString(R.string.pay_kown2);
        // The order is first resource, then the QQ line, then second resource; the text is set
        // only if the view exists.
        String content = c1+paykown+c2;
        if (mTvProtocolContent != null) {
            mTvProtocolContent.setText(content);
        }
    }

}
