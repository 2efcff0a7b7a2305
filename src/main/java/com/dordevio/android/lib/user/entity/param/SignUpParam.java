/*
 * The body of the sign-up request, serialized by UserHttpHelper.signUp with Gson. Unset strings
 * are left out of the JSON, while type is always sent, as 0 if never set.
 */
package com.dordevio.android.lib.user.entity.param;

/**
 * type 2: user_name = phone, password.
 */
public class SignUpParam {
    private int type;
    private String user_name;
    private String phone;
    private String password;

    public void setType(int type) {
        this.type = type;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
