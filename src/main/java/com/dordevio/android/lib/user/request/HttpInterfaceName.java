package com.dordevio.android.lib.user.request;

/**
 * 用户系统的接口路径, relative to the base url (e.g. https://userapi.example/api/v1/).
 */
public class HttpInterfaceName {

    /** POST {"phone"} */
    public static String generateSendCodeUrl(String baseUrl) {
        return join(baseUrl, "sms/code");
    }

    /** POST SignInParam */
    public static String generateSignInUrl(String baseUrl) {
        return join(baseUrl, "users/sign_in");
    }

    /** POST SignUpParam */
    public static String generateSignUpUrl(String baseUrl) {
        return join(baseUrl, "users");
    }

    /** GET, token header */
    public static String generateUserInfoUrl(String baseUrl) {
        return join(baseUrl, "users/info");
    }

    /** GET, token header */
    public static String generateGoodsListUrl(String baseUrl, int channel) {
        return join(baseUrl, "goods?channel=" + channel);
    }

    /** POST PreOrderParam, token header */
    public static String generatePreOrderUrl(String baseUrl) {
        return join(baseUrl, "orders");
    }

    /** POST {"phone","code"}, token header */
    public static String generatePhoneActiveUrl(String baseUrl) {
        return join(baseUrl, "users/phone/active");
    }

    /** PUT {"nick_name"}, token header */
    public static String generateNickNameUrl(String baseUrl) {
        return join(baseUrl, "users/nick_name");
    }

    /** PUT {"phone","code","password"} */
    public static String generateResetPwdUrl(String baseUrl) {
        return join(baseUrl, "users/password");
    }

    private static String join(String baseUrl, String path) {
        if (baseUrl.endsWith("/")) {
            return baseUrl + path;
        }
        return baseUrl + "/" + path;
    }
}
