/*
 * The parsed ping value: a list of items, one per channel.
 */
package com.dordevio.android.lib.console.entity;

import java.util.List;

/**
 * ping 配置的值: {"data":[{"id":..,"msg1":".."}]}
 */
public class PingData {
    private List<PingDataItem> data;

    public List<PingDataItem> getData() {
        return data;
    }
}
