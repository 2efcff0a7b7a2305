/*
 * Gson maps the response's code, msg and data onto these fields; msg has no getter.
 */
package com.dordevio.android.lib.console.entity;

import java.util.List;

/**
 * 中台返回的功能列表: {"code":200,"msg":"ok","data":[{"app_func_key":..,"app_func_val":..}]}
 */
public class AppFuncList {
    private int code;
    private String msg;
    private List<AppFuncInfo> data;

    public int getCode() {
        return code;
    }

    public List<AppFuncInfo> getData() {
        return data;
    }
}
