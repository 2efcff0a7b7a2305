package com.common.android.utils.util;

import android.content.Context;

import java.io.File;

public class FileUtil {

    /**
     * The app's databases folder, the one Context.getDatabasePath resolves names in.
     */
    public static String getDatabasePath(Context context) {
        return context.getDatabasePath("data.db").getParent();
    }

    /**
     * Empties the internal and external cache folders.
     */
    public static void deleteCache(Context context) {
        deleteChildren(context.getCacheDir());
        deleteChildren(context.getExternalCacheDir());
    }

    private static void deleteChildren(File dir) {
        if (dir == null || !dir.isDirectory()) return;
        File[] files = dir.listFiles();
        if (files == null) return;
        for (File f : files) {
            deleteChildren(f);
            f.delete();
        }
    }
}
