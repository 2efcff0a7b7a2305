package com.dordevio.android.lib.console;

/**
 * 中台的环境: TEST 使用测试 app_id, RELEASE 使用应用的包名
 */
public enum Enviroment {
    TEST,
    RELEASE
}
