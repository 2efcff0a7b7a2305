/*
 * Shows short toasts from any thread by posting them to the main looper. init must run before
 * either show method, since both use the stored application context.
 */
package com.common.android.utils.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Toasts from any thread: each one is posted to the main looper.
 */
public class ToastUtil {

    private static Context sContext;
    /**
     * Created at class load on the main looper, so every post runs on the UI thread.
     */
    private static final Handler sHandler = new Handler(Looper.getMainLooper());

    public static void init(Context context) {
        sContext = context.getApplicationContext();
    }

    public static void show(int resId) {
        show(sContext.getString(resId));
    }

    public static void show(String msg) {
        showToast(sContext, msg);
    }

    /**
     * Returns at once; the toast appears when the main thread runs the post.
     */
    public static void showToast(final Context context, final String msg) {
        sHandler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
