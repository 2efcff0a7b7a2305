/*
 * A LinearLayout that adds no behaviour. The two-argument constructor lets it be inflated from
 * XML, and the one-argument one serves code.
 */
package com.dordevio.android.lib.mine.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 登录信息栏的容器
 */
public class LoginerInfoContainer extends LinearLayout {

    public LoginerInfoContainer(Context context) {
        super(context);
    }

    public LoginerInfoContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
