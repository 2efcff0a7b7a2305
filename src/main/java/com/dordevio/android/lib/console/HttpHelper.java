/*
 * Fetches the console's function list with a GET and reports it through ICallback on the network
 * thread. Each failure gives false and null: a bad status or no body, a body Gson cannot parse, an
 * empty result, or a code other than 200.
 */
package com.dordevio.android.lib.console;

import android.util.Log;

import com.common.android.utils.http.BaseHttpHelper;
import com.dordevio.android.lib.console.entity.AppFuncList;
import com.google.gson.Gson;

/**
 * 中台的请求; 回调在网络线程
 */
public class HttpHelper {

    private static final String TAG = HttpHelper.class.getSimpleName();

    public static void getAppFunc(String url, final BaseHttpHelper.ICallback<AppFuncList> callback) {
        BaseHttpHelper.request("GET", url, null, null, new BaseHttpHelper.IRespCallback() {
            @Override
            public void onResp(int status, String body) {
                if (status != BaseHttpHelper.STATUS_OK || body == null) {
                    Log.e(TAG, "getAppFunc : status = " + status);
                    callback.onResult(false, null);
                    return;
                }
                AppFuncList appFuncList;
                try {
                    // An empty body parses to null, which the check below treats as a failure.
                    appFuncList = new Gson().fromJson(body, AppFuncList.class);
                } catch (Exception e) {
                    Log.e(TAG, "getAppFunc : bad body = " + body);
                    callback.onResult(false, null);
                    return;
                }
                // A body without "code" leaves it at 0, so it fails too.
                if (appFuncList == null || appFuncList.getCode() != 200) {
                    callback.onResult(false, null);
                    return;
                }
                callback.onResult(true, appFuncList);
            }
        });
    }
}
