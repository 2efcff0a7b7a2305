/*
 * Stores login flags and profile values in SharedPreferences, one private preferences file per
 * value, with a getter that reads back the key its setter writes. Several files reuse the key
 * names "type", "Username" and "oauth_token", and the separate file names keep those values apart.
 * A getter called before its setter returns its default: false for flags, null for strings, and 0
 * for ints except the login type, which defaults to 1. Every setter uses commit, so the value is
 * on disk when the call returns, and the calling thread waits for the write.
 */
package com.dordevio.android.lib.mine;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

public class UserInfoUtil {
    /**
     * Login flag, file "login", key "type"; it reads false until it is set.
     */
    public static void setLoginState(Context context, boolean login) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(
                "login", Context.MODE_PRIVATE);
        Editor editor = sharedPreferences.edit();
        editor.putBoolean("type", login);
        editor.commit();
    }

    public static boolean getLoginState(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(
                "login", Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean("type", false);
    }
    /**
     * Phone-active flag, file "PhoneActive", key "type"; it reads false until it is set.
     */
    public static void setPhoneActive(Context context, boolean login) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(
                "PhoneActive", Context.MODE_PRIVATE);
        Editor editor = sharedPreferences.edit();
        editor.putBoolean("type", login);
        editor.commit();
    }

    public static boolean getPhoneActive(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(
                "PhoneActive", Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean("type", false);
    }

    /**
     * Username, file "Username", key "Username"; it reads null until it is set.
     */
    public static void setUsername(Context context, String name ) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(
                "Username", Context.MODE_PRIVATE);
        Editor editor = sharedPreferences.edit();
        editor.putString("Username", name);
        editor.commit();
    }

    public static String getUsername(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(
                "Username", Context.MODE_PRIVATE);
        return sharedPreferences.getString("Username", null);
    }
    /**
     * The phone number is stored under key "Username" in its own file "Phone", so it does not
     * overwrite the value setUsername stores.
     */
    public static void setPhonenum(Context context, String name ) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(
                "Phone", Context.MODE_PRIVATE);
        Editor editor = sharedPreferences.edit();
        editor.putString("Username", name);
        editor.commit();
    }

    public static String getPhonenum(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(
                "Phone", Context.MODE_PRIVATE);
        return sharedPreferences.getString("Username", null);
    }



    /**
     * VIP type as an int, file "Viptype", key "oauth_token"; it reads 0 until it is set.
     */
    public static void setViptype(Context context, int value){
        SharedPreferences sharedPreferences = context.getSharedPreferences(
                "Viptype", Context.MODE_PRIVATE);
        Editor editor = sharedPreferences.edit();
        editor.putInt("oauth_token", value);
        editor.commit();
    }
    public static int getViptype(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(
                "Viptype", Context.MODE_PRIVATE);
        return sharedPreferences.getInt("oauth_token", 0);
    }
    /**
     * VIP days as an int, file "Vipdays", key "oauth_token"; it reads 0 until it is set.
     */
    public static void setVipdays(Context context, int value){
        SharedPreferences sharedPreferences = context.getSharedPreferences(
                "Vipdays", Context.MODE_PRIVATE);
        Editor editor = sharedPreferences.edit();
        editor.putInt("oauth_token", value);
        editor.commit();
    }
    public static int getVipdays(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(
                "Vipdays", Context.MODE_PRIVATE);
        return sharedPreferences.getInt("oauth_token", 0);
    }

    /**
     * VIP date as a string, file "Vipdate", key "oauth_token"; it reads null until it is set.
     */
    public static void setVipdate(Context context, String name ) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(
                "Vipdate", Context.MODE_PRIVATE);
        Editor editor = sharedPreferences.edit();
        editor.putString("oauth_token", name);
        editor.commit();
    }

    public static String getVipdate(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(
                "Vipdate", Context.MODE_PRIVATE);
        return sharedPreferences.getString("oauth_token", null);
    }


    /**
     * Login type as an int, file "type", key "type".
     */
    public static void setLoginType(Context context, int type) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(
                "type", Context.MODE_PRIVATE);
        Editor editor = sharedPreferences.edit();
        editor.putInt("type", type);
        editor.commit();
    }

    public static int getLoginType(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(
                "type", Context.MODE_PRIVATE);
        // Unlike the other int getters, this defaults to 1 rather than 0 when nothing has been
        // saved.
        return sharedPreferences.getInt("type", 1);
    }



    /**
     * Token string, file "Token", stored under key "Username"; it reads null until it is set.
     */
    public static void setToken(Context context, String name ) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(
                "Token", Context.MODE_PRIVATE);
        Editor editor = sharedPreferences.edit();
        editor.putString("Username", name);
        editor.commit();
    }

    public static String getToken(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(
                "Token", Context.MODE_PRIVATE);
        return sharedPreferences.getString("Username", null);
    }
    /**
     * UID as an int, file "UID", key "Username"; it reads 0 until it is set.
     */
    public static void setUID(Context context, int value ) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(
                "UID", Context.MODE_PRIVATE);
        Editor editor = sharedPreferences.edit();
        editor.putInt("Username", value);
        editor.commit();
    }

    public static int getUID(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(
                "UID", Context.MODE_PRIVATE);
        return sharedPreferences.getInt("Username", 0);
    }




    /**
     * Bind flag, file "Bind", key "type"; it reads false until it is set.
     */
    public static void setBind(Context context, boolean login) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(
                "Bind", Context.MODE_PRIVATE);
        Editor editor = sharedPreferences.edit();
        editor.putBoolean("type", login);
        editor.commit();
    }

    public static boolean getBind(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(
                "Bind", Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean("type", false);
    }
    /**
     * Status as an int, file "status", key "oauth_token"; it reads 0 until it is set.
     */
    public static void setStatus(Context context, int value){
        SharedPreferences sharedPreferences = context.getSharedPreferences(
                "status", Context.MODE_PRIVATE);
        Editor editor = sharedPreferences.edit();
        editor.putInt("oauth_token", value);
        editor.commit();
    }
    public static int getStatus(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(
                "status", Context.MODE_PRIVATE);
        return sharedPreferences.getInt("oauth_token", 0);
    }
    /**
     * Lock flag, file "getLock", key "type"; it reads false until it is set.
     */
    public static void setLock(Context context, boolean login) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(
                "getLock", Context.MODE_PRIVATE);
        Editor editor = sharedPreferences.edit();
        editor.putBoolean("type", login);
        editor.commit();
    }

    public static boolean getLock(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(
                "getLock", Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean("type", false);
    }

    /**
     * First-in flag, file "getFirstin", key "type"; on a fresh install it reads false until it is
     * set.
     */
    public static void setFirstin(Context context, boolean login) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(
                "getFirstin", Context.MODE_PRIVATE);
        Editor editor = sharedPreferences.edit();
        editor.putBoolean("type", login);
        editor.commit();
    }

    public static boolean getFirstin(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(
                "getFirstin", Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean("type", false);
    }



}
