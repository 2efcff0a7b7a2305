/*
 * The field names match the JSON keys, so Gson fills id and msg1.
 */
package com.dordevio.android.lib.console.entity;

/**
 * 某个渠道(id 为渠道号)的 ping 提示文字
 */
public class PingDataItem {
    private int id;
    private String msg1;

    public int getId() {
        return id;
    }

    public String getMsg1() {
        return msg1;
    }
}
