/*
 * toString gives the Gson JSON that LoginManager encodes, stores and later parses back with Gson,
 * so changing it would break restoring a saved login.
 */
package com.dordevio.android.lib.user.entity;

import com.google.gson.Gson;

/**
 * 登录信息: {"token":..,"user_info":{...}}
 */
public class LoginInfo {
    private String token;
    private UserInfo user_info;

    public String getToken() {
        return token;
    }

    public UserInfo getUserInfo() {
        return user_info;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.user_info = userInfo;
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
