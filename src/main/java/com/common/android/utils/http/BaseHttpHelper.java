/*
 * Sends an HTTP request asynchronously through one shared OkHttpClient and reports the outcome as
 * one of three status codes plus the response body as text. The caller passes the method, URL,
 * optional headers and an optional JSON body, and gets the answer later through IRespCallback, so
 * code that touches views must switch threads itself.
 */
package com.common.android.utils.http;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * OkHttp requests with JSON bodies. Callbacks run on OkHttp's network thread.
 */
public class BaseHttpHelper {

    public static final int STATUS_OK = 1;
    public static final int STATUS_NET_UNAVAILABLE = 2;
    public static final int STATUS_SERVER_ERROR = 3;

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    /**
     * One client serves every request, so its connection pool and threads are reused.
     */
    private static final OkHttpClient client = new OkHttpClient();

    public interface ICallback<T> {
        void onResult(boolean success, T data);
    }

    public interface IRespCallback {
        void onResp(int status, String body);
    }

    /**
     * jsonBody is null for a request without a body (GET).
     */
    public static void request(String method, String url, Map<String, String> headers, String jsonBody, final IRespCallback cb) {
        Request.Builder builder = new Request.Builder().url(url);
        if (headers != null) {
            for (Map.Entry<String, String> e : headers.entrySet()) {
                // OkHttp's addHeader rejects a null value, so a null value is sent as an empty
                // string.
                builder.addHeader(e.getKey(), e.getValue() == null ? "" : e.getValue());
            }
        }
        // OkHttp rejects a GET with a body and a POST or PUT without one, so the method and
        // jsonBody must agree.
        builder.method(method, jsonBody == null ? null : RequestBody.create(JSON, jsonBody));
        client.newCall(builder.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                cb.onResp(STATUS_NET_UNAVAILABLE, null);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String body = response.body() == null ? null : response.body().string();
                // Any HTTP answer has its body read. A 2xx code gives STATUS_OK; any other code,
                // e.g. 404, gives STATUS_SERVER_ERROR with the error body.
                cb.onResp(response.isSuccessful() ? STATUS_OK : STATUS_SERVER_ERROR, body);
            }
        });
    }
}
