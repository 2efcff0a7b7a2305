/*
 * Sends user-system requests. Each public method takes a url from HttpInterfaceName on the base
 * url held by LoginManager, builds a JSON body from a param object or a small JsonObject, and goes
 * through request. request adds the token header when one is given and wraps the reply in a
 * ReqResult. getBaseUrl reads LoginManager.getUrl on every call, so LoginManager.initContext must
 * run first.
 */
package com.dordevio.android.lib.user.request;

import com.common.android.utils.http.BaseHttpHelper;
import com.dordevio.android.lib.base.entity.ReqResult;
import com.dordevio.android.lib.user.LoginManager;
import com.dordevio.android.lib.user.entity.param.PreOrderParam;
import com.dordevio.android.lib.user.entity.param.SignInParam;
import com.dordevio.android.lib.user.entity.param.SignUpParam;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 用户系统的请求. Every callback runs on the network thread; success means the request reached the
 * server (ReqResult status 1), and the ReqResult is handed over in every case.
 */
public class UserHttpHelper {

    /**
     * A single shared Gson instance, which can be used from several threads.
     */
    private static final Gson GSON = new Gson();

    public static String getBaseUrl() {
        return LoginManager.getUrl();
    }

    public static void sendCode(String phone, BaseHttpHelper.ICallback<ReqResult> cb) {
        // Built with JsonObject so the value is escaped as JSON rather than pasted into a string.
        JsonObject body = new JsonObject();
        body.addProperty("phone", phone);
        request("POST", HttpInterfaceName.generateSendCodeUrl(getBaseUrl()), null, body.toString(), cb);
    }

    public static void signIn(SignInParam param, BaseHttpHelper.ICallback<ReqResult> cb) {
        request("POST", HttpInterfaceName.generateSignInUrl(getBaseUrl()), null, GSON.toJson(param), cb);
    }

    public static void signUp(SignUpParam param, BaseHttpHelper.ICallback<ReqResult> cb) {
        request("POST", HttpInterfaceName.generateSignUpUrl(getBaseUrl()), null, GSON.toJson(param), cb);
    }

    public static void getUserInfo(String token, BaseHttpHelper.ICallback<ReqResult> cb) {
        request("GET", HttpInterfaceName.generateUserInfoUrl(getBaseUrl()), token, null, cb);
    }

    public static void getGoodsList(String token, int channel, BaseHttpHelper.ICallback<ReqResult> cb) {
        // The channel ends up in the query, so channel 1 gives ".../goods?channel=1".
        request("GET", HttpInterfaceName.generateGoodsListUrl(getBaseUrl(), channel), token, null, cb);
    }

    public static void preOrder(String token, PreOrderParam param, BaseHttpHelper.ICallback<ReqResult> cb) {
        request("POST", HttpInterfaceName.generatePreOrderUrl(getBaseUrl()), token, GSON.toJson(param), cb);
    }

    /**
     * @param content JSON {"phone":..,"code":..}
     */
    public static void phoneActive(String token, String content, BaseHttpHelper.ICallback<ReqResult> cb) {
        // content is sent unchanged, so the caller must pass valid JSON.
        request("POST", HttpInterfaceName.generatePhoneActiveUrl(getBaseUrl()), token, content, cb);
    }

    public static void modifyNickName(String token, String nickName, BaseHttpHelper.ICallback<ReqResult> cb) {
        JsonObject body = new JsonObject();
        body.addProperty("nick_name", nickName);
        request("PUT", HttpInterfaceName.generateNickNameUrl(getBaseUrl()), token, body.toString(), cb);
    }

    public static void resetPassword(String phone, String code, String newPwd, BaseHttpHelper.ICallback<ReqResult> cb) {
        JsonObject body = new JsonObject();
        body.addProperty("phone", phone);
        body.addProperty("code", code);
        body.addProperty("password", newPwd);
        // Sent without a token header, like sendCode, signIn and signUp.
        request("PUT", HttpInterfaceName.generateResetPwdUrl(getBaseUrl()), null, body.toString(), cb);
    }

    private static void request(String method, String url, String token, String jsonBody,
                                final BaseHttpHelper.ICallback<ReqResult> cb) {
        Map<String, String> headers = new HashMap<>();
        // A null token means no token header at all, whereas an empty string would still be sent
        // as an empty header.
        if (token != null) {
            headers.put("token", token);
        }
        BaseHttpHelper.request(method, url, headers, jsonBody, new BaseHttpHelper.IRespCallback() {
            @Override
            public void onResp(int status, String body) {
                ReqResult result = ReqResult.from(status, body);
                // The boolean mirrors ReqResult.isSuccess. Callers still read the server's own
                // code and data from the ReqResult when it is true.
                cb.onResult(result.isSuccess(), result);
            }
        });
    }
}
