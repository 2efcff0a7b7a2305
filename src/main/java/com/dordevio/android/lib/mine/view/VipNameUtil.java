/*
 * Maps a membership type and a flag to a Chinese display name for the member tier.
 */
package com.dordevio.android.lib.mine.view;

public class VipNameUtil {
    /**
     * 通过标记位和会员类型返回会员名称
     **/
    public static String getVipName(int vip_type, int sign) {
        // Types 1 to 6 give a tier name only when sign is 1. Any other sign, or a type outside 1
        // to 6, gives 普通用户. For example, (2, 1) gives 年度会员 and (2, 0) gives 普通用户.
        String vip_name = "";
        if (vip_type == 1) {
            if (sign == 1) {
                vip_name = "永久会员";
            } else {
                vip_name = "普通用户";
            }
        } else if (vip_type == 2) {
            if (sign == 1) {
                vip_name = "年度会员";
            } else {
                vip_name = "普通用户";
            }
        } else if (vip_type == 3) {
            if (sign == 1) {
                vip_name = "半年度会员";
            } else {
                vip_name = "普通用户";
            }
        } else if (vip_type == 4) {
            if (sign == 1) {
                vip_name = "季度会员";
            } else {
                vip_name = "普通用户";
            }
        } else if (vip_type == 5) {
            if (sign == 1) {
                vip_name = "月度会员";
            } else {
                vip_name = "普通用户";
            }
        } else if (vip_type == 6) {
            if (sign == 1) {
                vip_name = "一周会员";
            } else {
                vip_name = "普通用户";
            }
        } else {
            vip_name = "普通用户";
        }
        return vip_name;
    }
}
