/*
 * The ping dialog as it is, created for an Activity.
 */
package com.dordevio.android.lib.console.dialog;

import android.app.Activity;

/**
 * 默认的 ping 弹窗
 */
public class DefPingDialog extends BasePingDialog {

    public DefPingDialog(Activity activity) {
        super(activity);
    }
}
