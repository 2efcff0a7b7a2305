/*
 * The body of the sign-in request. UserHttpHelper.signIn serializes it with Gson, which leaves out
 * fields that are still null, so only the strings set for the chosen type are sent.
 */
package com.dordevio.android.lib.user.entity.param;

/**
 * type 1: account + password; type 2: account (the phone) + code.
 */
public class SignInParam {
    private String account;
    private String password;
    private String code;
    private int type;

    public void setAccount(String account) {
        this.account = account;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setType(int type) {
        this.type = type;
    }
}
