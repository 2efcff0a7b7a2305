/*
 * Password-reset screen built on ForgetPwdActivity that supplies this app's layout and turns on
 * the title after the base onCreate has run.
 */
package com.landera.learnjapanese.mine;

import android.os.Bundle;

import com.landera.learnjapanese.R;
import com.dordevio.android.lib.mine.ForgetPwdActivity;

public class MyForgetPwdActivity extends ForgetPwdActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_forget_pwd;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showTitle(true);
    }
}
