/*
 * Fetches video lists and play urls with HTTP GET. Each public call appends the URL-encoded id to
 * its endpoint and goes through get, which reduces the reply to the server's data object or an
 * error code. The public call then checks that data against the type it expects and reports a
 * server error when it does not match.
 */
package com.dordevio.android.lib.newvideo;

import android.content.Context;

import com.common.android.utils.http.BaseHttpHelper;
import com.dordevio.android.lib.base.entity.ReqResult;
import com.dordevio.android.lib.base.entity.ServerResult;
import com.dordevio.android.lib.newvideo.entity.NewVideoInfo;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

/**
 * Video lists by pid and play urls by vid from the video server. Callbacks run on the network
 * thread; data is null on failure, with errCode 2 (no network) or 3 (server error).
 */
public class NewVideoGetter {

    private static final String BASE_URL = "https://video.example:18890/";
    private static final String LIST_URL = BASE_URL + "api/video/list?pid=";
    private static final String PLAY_URL = BASE_URL + "api/video/play?vid=";

    /**
     * These codes are handed to ICallback.onResult, and 0 is only ever paired with non-null data.
     */
    private static final int ERR_OK = 0;
    private static final int ERR_NO_NET = 2;
    private static final int ERR_SERVER = 3;

    private static Context sContext;

    public interface ICallback {
        void onResult(int errCode, Object data);
    }

    public static void init(Context context) {
        sContext = context.getApplicationContext();
    }

    /**
     * data is a List<NewVideoInfo> in the server's order.
     */
    public static void getVideoListByPid(String pid, final ICallback callback) {
        get(LIST_URL + encode(pid), new ICallback() {
            @Override
            public void onResult(int errCode, Object data) {
                if (data == null) {
                    callback.onResult(errCode, null);
                    return;
                }
                List<NewVideoInfo> list = null;
                try {
                    Gson gson = new Gson();
                    // The data arrives as a generic Object, so a round trip through JSON converts
                    // it into typed NewVideoInfo items.
                    list = gson.fromJson(gson.toJson(data), new TypeToken<List<NewVideoInfo>>() {}.getType());
                } catch (RuntimeException e) {
                    // A data that is not a list counts as a server error.
                    e.printStackTrace();
                }
                callback.onResult(list == null ? ERR_SERVER : ERR_OK, list);
            }
        });
    }

    /**
     * data is the play url (a String).
     */
    public static void getVideoPlayUrl(String vid, final ICallback callback) {
        get(PLAY_URL + encode(vid), new ICallback() {
            @Override
            public void onResult(int errCode, Object data) {
                if (data instanceof String) {
                    callback.onResult(ERR_OK, data);
                } else {
                    // Data that is not a String, such as a JSON object, counts as a server error.
                    // A null data keeps the code that get chose (2 or 3).
                    callback.onResult(data == null ? errCode : ERR_SERVER, null);
                }
            }
        });
    }

    /**
     * Answers the data of a code-200 reply, or null with the error code.
     */
    private static void get(String url, final ICallback callback) {
        BaseHttpHelper.request("GET", url, null, null, new BaseHttpHelper.IRespCallback() {
            @Override
            public void onResp(int status, String body) {
                // ReqResult.from folds the HTTP status and body into one result. A missing network
                // is checked first because then there is no server reply to inspect.
                ReqResult reqResult = ReqResult.from(status, body);
                if (reqResult.getStatusCode() == BaseHttpHelper.STATUS_NET_UNAVAILABLE) {
                    callback.onResult(ERR_NO_NET, null);
                    return;
                }
                ServerResult result = reqResult.getServerResult();
                // Three cases are treated alike: the request failed, the server answered with a
                // code other than 200, or it sent no data. isSuccess is tested first, so result is
                // only read once the request got through.
                if (!reqResult.isSuccess() || result.getCode() != 200 || result.getData() == null) {
                    callback.onResult(ERR_SERVER, null);
                    return;
                }
                callback.onResult(ERR_OK, result.getData());
            }
        });
    }

    private static String encode(String value) {
        try {
            // A null id becomes an empty query value, giving "pid=". Spaces become "+", and other
            // reserved characters become %XX escapes.
            return URLEncoder.encode(value == null ? "" : value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return "";
        }
    }
}
