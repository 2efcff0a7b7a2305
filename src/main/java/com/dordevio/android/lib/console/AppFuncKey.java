package com.dordevio.android.lib.console;

public interface AppFuncKey {

    // 广告
    String AD = "AD";
    // ping
    String PING = "PING";

    // pay
    String PAY_SWITCH = "PAY";
    String PAY_SWITCH1 = "Pay";

    // disable user system; 禁用用户系统, 让用户处于非登录状态;
    String DISABLE_USER_SYS = "DISABLE_USER_SYS";

    String SPAREQQ = "SPAREQQ";
}
