/*
 * Reads the application's meta-data values as strings through the package manager, using one
 * lazily made instance.
 */
package com.dordevio.android.lib.common;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.dordevio.android.lib.app.BaseApp;

/**
 * 读取 AndroidManifest.xml 中 application 的 meta-data
 */
public class ManifestHelper {

    private static final String KEY_WX_APPID = "WX_APPID";

    private static ManifestHelper instance;
    private Context mContext;

    private ManifestHelper(Context context) {
        mContext = context;
    }

    /**
     * Synchronized so two threads cannot each create an instance. The context from
     * BaseApp.getmContext() is stored for every later lookup.
     */
    public static synchronized ManifestHelper getInstance() {
        if (instance == null) {
            instance = new ManifestHelper(BaseApp.getmContext());
        }
        return instance;
    }

    public String getWxAppid() {
        return getMetaData(KEY_WX_APPID);
    }

    private String getMetaData(String key) {
        try {
            ApplicationInfo info = mContext.getPackageManager()
                    .getApplicationInfo(mContext.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            // A missing meta-data bundle or missing key gives null, as does an unknown package
            // below.
            if (metaData == null || metaData.get(key) == null) {
                return null;
            }
            // String.valueOf turns a non-string value, such as an Integer 123, into "123".
            return String.valueOf(metaData.get(key));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }
}
