/*
 * Validates phone numbers with one precompiled regex: 11 digits, a leading 1, then 3 to 9, so a
 * number starting 12 fails.
 */
package com.dordevio.android.lib.user.util;

import java.util.regex.Pattern;

public class Tool {

    private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");

    /**
     * 是否为11位大陆手机号; null 为不合法
     */
    public static boolean checkPhone(String phone) {
        return phone != null && PHONE.matcher(phone).matches();
    }
}
