/*
 * Gson fills the fields from the server JSON, and toString turns them back into JSON.
 */
package com.dordevio.android.lib.base.entity;

import com.google.gson.Gson;

/**
 * A server answer: {"code":200,"msg":"…","data":…}.
 */
public class ServerResult {
    private int code;
    private String msg;
    /**
     * Untyped, so Gson yields maps, lists, strings or doubles; e.g. "data":5 reads back as 5.0.
     */
    private Object data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public Object getData() {
        return data;
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
