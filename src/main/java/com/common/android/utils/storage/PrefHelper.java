/*
 * Reads and writes int, boolean and string values in one private SharedPreferences file named
 * "default_pref". initDefault must run first, because until then getDefault returns null.
 */
package com.common.android.utils.storage;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences wrapper; the default instance is shared by the whole app.
 */
public class PrefHelper {

    private static PrefHelper sDefault;
    private final SharedPreferences mPref;

    private PrefHelper(Context context, String name) {
        // The application context is kept so the helper does not hold an Activity alive.
        mPref = context.getApplicationContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static synchronized void initDefault(Context context) {
        // Each call replaces the default instance with a new one on the same file.
        sDefault = new PrefHelper(context, "default_pref");
    }

    public static PrefHelper getDefault() {
        return sDefault;
    }

    public int getInt(String key, int def) {
        return mPref.getInt(key, def);
    }

    public void saveInt(String key, int value) {
        // apply updates memory at once and writes the file in the background, as in each save
        // method.
        mPref.edit().putInt(key, value).apply();
    }

    public boolean getBoolean(String key, boolean def) {
        return mPref.getBoolean(key, def);
    }

    public void saveBoolean(String key, boolean value) {
        mPref.edit().putBoolean(key, value).apply();
    }

    public String getString(String key, String def) {
        return mPref.getString(key, def);
    }

    public void saveString(String key, String value) {
        mPref.edit().putString(key, value).apply();
    }
}
