/*
 * WeChat pay callback activity whose onPayResult only passes the result to the base class.
 */
package com.landera.learnjapanese.wxapi;

import com.dordevio.android.lib.third.wx.BaseWXPayEntryActivity;

/**
 * 微信支付处理
 */
public class WXPayEntryActivity extends BaseWXPayEntryActivity {

	@Override
	protected void onPayResult(boolean isSuccess) {
		super.onPayResult(isSuccess);
	}

}
