/*
 * Holds the VIP state inside UserInfo. isValid looks only at status, so days and expire_date are
 * kept as given and never compared here.
 */
package com.dordevio.android.lib.user.entity.ret;

/**
 * vip_type: 1 永久, 2 年度, 3 半年, 4 季度, 5 月度, 6 一周; status 1 有效
 */
public class VipInfo {
    private int vip_type;
    private int status;
    private int days;
    private String expire_date;

    public int getVip_type() {
        return vip_type;
    }

    public int getStatus() {
        return status;
    }

    public int getDays() {
        return days;
    }

    public String getExpire_date() {
        return expire_date;
    }

    public boolean isValid() {
        return status == 1;
    }
}
