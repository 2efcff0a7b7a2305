/*
 * The action BuiLogicHelper runs once the pay or ping check passes.
 */
package com.dordevio.android.lib.console.Interface;

/**
 * 通过付费/ping 检查后要执行的业务
 */
public interface ILogicCallback {
    void doBusiness();
}
