/*
 * Keeps app settings in a private SharedPreferences file named ljb_config, reached through one
 * process-wide instance. Each key has a typed setter and getter. Every setter writes through one
 * shared editor and commits right away, returning whether the write succeeded. The ex-methods
 * parse the stored ping JSON and the stored pay string. The is- and get- wrappers at the end call
 * them with a fixed id of 7 or apply a simple test to a stored value. SplashActivity reads the
 * guide flag and GuideActivity writes it.
 */
package com.landera.learnjapanese.ljb.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public class SPHelper {

    private static final String TAG = SPHelper.class.getSimpleName();
    /**
     * volatile makes the double-checked creation in getInstance safe to publish across threads.
     */
    private static volatile SPHelper instance;
    private static final String NAME = "ljb_config";

    private static final String KEY_ALREADY_GUIDE = "already_guide";

    private static final String KEY_ALREADY_PING = "already_ping";

    private static final String KEY_TOKEN = "token";
    private static final String KEY_PHONE = "phone";
    private static final String KEY_VIP_DAYS = "vip_days";
    private static final String KEY_VIP_PER = "vip_per";

    private static final String KEY_PING = "ping";
    private static final String KEY_PAY = "pay";

    private SharedPreferences sharedPreferences;
    /**
     * A single editor is reused by all setters; each one puts its value and commits, and the
     * commit also writes any other pending puts on this editor.
     */
    private SharedPreferences.Editor editor;

    public static SPHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (SPHelper.class) {
                if (instance == null) {
                    // The application context is stored so the singleton doesn't keep the calling
                    // Activity alive.
                    instance = new SPHelper(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    private SPHelper(Context context) {
        sharedPreferences = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
    }

    public boolean setAlreadyGuide(boolean alreadyGuide) {
        editor.putBoolean(KEY_ALREADY_GUIDE, alreadyGuide);
        // commit writes synchronously on the calling thread and returns true only if the write
        // reached storage.
        return editor.commit();
    }

    public boolean getAlreadyGuide() {
        return sharedPreferences.getBoolean(KEY_ALREADY_GUIDE, false);
    }

    public boolean setAlreadyPing(boolean alreadyPing) {
        editor.putBoolean(KEY_ALREADY_PING, alreadyPing);
        return editor.commit();
    }

    public boolean getAlreadyPing() {
        return sharedPreferences.getBoolean(KEY_ALREADY_PING, false);
    }

    public boolean setToken(String token) {
        editor.putString(KEY_TOKEN, token);
        return editor.commit();
    }

    public String getToken() {
        // The default is the empty string, so isSignIn is false until a token has been saved.
        return sharedPreferences.getString(KEY_TOKEN, "");
    }

    public boolean setPhone(String phone) {
        editor.putString(KEY_PHONE, phone);
        return editor.commit();
    }

    public String getPhone() {
        return sharedPreferences.getString(KEY_PHONE, "");
    }

    public boolean setVipDays(int vipDays) {
        editor.putInt(KEY_VIP_DAYS, vipDays);
        return editor.commit();
    }

    public int getVipDays() {
        // The default is 0, so isVip is false until a positive day count has been stored.
        return sharedPreferences.getInt(KEY_VIP_DAYS, 0);
    }

    public boolean setVipPer(boolean vipPer) {
        editor.putBoolean(KEY_VIP_PER, vipPer);
        return editor.commit();
    }

    public boolean getVipPer() {
        return sharedPreferences.getBoolean(KEY_VIP_PER, false);
    }

    public boolean setPing(String ping) {
        editor.putString(KEY_PING, ping);
        return editor.commit();
    }

    public String getPing() {
        return sharedPreferences.getString(KEY_PING, null);
    }

    public boolean setPay(String pay) {
        editor.putString(KEY_PAY, pay);
        return editor.commit();
    }

    public String getPay() {
        return sharedPreferences.getString(KEY_PAY, null);
    }

    /**
     * Only the exact string "1" means open. For example, "1" gives true and "0" gives false. When
     * nothing has been stored, getPay returns null; equals then throws, the catch handles it and
     * the result stays false.
     */
    public boolean exIsPayOpen() {
        boolean pay = false;
        try {
            pay = getPay().equals("1");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return pay;
    }

    /**
     * Expects a shape like {"data":[{"id":7,"open":1}]}, and the first entry whose id matches
     * decides the result. With that data and id_v 7 the result is true; an open value of 0 gives
     * false. Each entry's "open" is read before its id is compared, so an earlier entry without
     * one throws and ends the scan with false. Any parse failure ends the same way.
     */
    public boolean exIsPingOpen(int id_v) {
        boolean open = false;
        try {
            JSONObject jsonObject = new JSONObject(getPing());
            JSONArray jsonArray = jsonObject.getJSONArray("data");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object = jsonArray.getJSONObject(i);
                int id = object.getInt("id");
                int o = object.getInt("open");
                if (id == id_v) {
                    return o == 1;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return open;
    }

    /**
     * Matches entries by id in the same way as exIsPingOpen and maps msg1 to msg4 onto title, msg,
     * left and right. It never returns null: if there is no match or parsing fails, it returns a
     * Ping with the default texts.
     */
    public Ping exGetPingContent(int id_v) {
        try {
            JSONObject jsonObject = new JSONObject(getPing());
            JSONArray jsonArray = jsonObject.getJSONArray("data");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object = jsonArray.getJSONObject(i);
                int id = object.getInt("id");
                if (id == id_v) {
                    Ping ping = new Ping();
                    ping.title = object.getString("msg1");
                    ping.msg = object.getString("msg2");
                    ping.left = object.getString("msg3");
                    ping.right = object.getString("msg4");
                    return ping;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new Ping();
    }


    /**
     * The field defaults are what callers get whenever no matching ping entry can be read.
     */
    public static class Ping {
        public String title = "标题";
        public String msg = "内容";
        public String left = "左";
        public String right = "右";
    }


    /**
     * Any non-empty stored token counts as signed in.
     */
    public boolean isSignIn() {
        return !TextUtils.isEmpty(getToken());
    }

    /**
     * Ping entry 7 is the only one these wrapper methods query.
     */
    public boolean isPingOpen() {
        return exIsPingOpen(7);
    }

    public boolean isAlreadyPing() {
        return getAlreadyPing();
    }

    public boolean isPayOpen() {
        return exIsPayOpen();
    }

    /**
     * Only a positive stored day count counts as VIP, and the permanent flag is not checked here.
     */
    public boolean isVip() {
        return getVipDays() > 0;
    }

    public Ping getPingContent() {
        return exGetPingContent(7);
    }

    public void setAlreadyPing() {
        setAlreadyPing(true);
    }

    public boolean isYongjiuVip(){
        return getVipPer();
    }


}
