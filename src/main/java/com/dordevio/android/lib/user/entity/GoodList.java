/*
 * Holds the goods in one list field, null until filled.
 */
package com.dordevio.android.lib.user.entity;

import java.util.List;

public class GoodList {
    private List<GoodInfo> list;

    public List<GoodInfo> getList() {
        return list;
    }
}
