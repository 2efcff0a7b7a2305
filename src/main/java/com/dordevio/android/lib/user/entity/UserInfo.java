/*
 * Holds the signed-in user's profile, with field names matching snake_case JSON keys. It lives
 * inside LoginInfo, so it is saved and restored along with the login. Only the nick name can be
 * changed in place.
 */
package com.dordevio.android.lib.user.entity;

import com.dordevio.android.lib.user.entity.ret.VipInfo;

public class UserInfo {
    private int user_id;
    private String nick_name;
    private String head_url;
    private String phone;
    private boolean phone_active;
    private VipInfo vip_info;

    public int getUser_id() {
        return user_id;
    }

    public String getNick_name() {
        return nick_name;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public String getHead_url() {
        return head_url;
    }

    public String getPhone() {
        return phone;
    }

    public boolean isPhone_active() {
        return phone_active;
    }

    public VipInfo getVip_info() {
        return vip_info;
    }
}
