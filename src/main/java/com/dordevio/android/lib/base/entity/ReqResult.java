package com.dordevio.android.lib.base.entity;

import com.common.android.utils.http.BaseHttpHelper;
import com.google.gson.Gson;

/**
 * Outcome of a request: a status (1 ok, 2 network unavailable, 3 server error) and, when ok, the
 * server's answer.
 */
public class ReqResult {
    private final int statusCode;
    private final ServerResult serverResult;

    public ReqResult(int statusCode, ServerResult serverResult) {
        this.statusCode = statusCode;
        this.serverResult = serverResult;
    }

    /**
     * A body that is not a server answer counts as a server error.
     */
    public static ReqResult from(int status, String body) {
        if (status != BaseHttpHelper.STATUS_OK) {
            return new ReqResult(status, null);
        }
        try {
            ServerResult result = new Gson().fromJson(body, ServerResult.class);
            if (result != null) {
                return new ReqResult(status, result);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        return new ReqResult(BaseHttpHelper.STATUS_SERVER_ERROR, null);
    }

    public boolean isSuccess() {
        return statusCode == BaseHttpHelper.STATUS_OK;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public ServerResult getServerResult() {
        return serverResult;
    }
}
