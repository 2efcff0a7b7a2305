/*
 * One key and value pair from the console's function list; Gson fills the fields by their JSON
 * names.
 */
package com.dordevio.android.lib.console.entity;

/**
 * 中台的一项功能配置
 */
public class AppFuncInfo {
    private String app_func_key;
    private String app_func_val;

    public String getApp_func_key() {
        return app_func_key;
    }

    public String getApp_func_val() {
        return app_func_val;
    }

    @Override
    public String toString() {
        return "AppFuncInfo{app_func_key='" + app_func_key + "', app_func_val='" + app_func_val + "'}";
    }
}
