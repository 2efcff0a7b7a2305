/*
 * Singleton that fetches per-app feature switches from a remote console and keeps them in default
 * preferences for later queries. initContext must be called before the first getInstance, or the
 * constructor throws; init then sets up the preference helper and, in the release environment,
 * uses the package name as the app id. getCtrlInfo requests the function list for the current URL
 * and matches each entry's key, the app id followed by a suffix from AppFuncKey, to a parser that
 * either writes a flag to preferences or keeps an in-memory value. Query methods such as isAdOpen,
 * isPayOpen, isEnableUserSys and getQQ read those stored flags.
 */
package com.dordevio.android.lib.console;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.common.android.utils.http.BaseHttpHelper;
import com.common.android.utils.storage.PrefHelper;
import com.google.gson.Gson;
import com.dordevio.android.lib.console.dialog.DefPingDialog;
import com.dordevio.android.lib.console.entity.AppFuncInfo;
import com.dordevio.android.lib.console.entity.AppFuncList;
import com.dordevio.android.lib.console.entity.PingData;
import com.dordevio.android.lib.console.entity.PingDataItem;

import java.util.List;

/**
 * 功能控制的管理类, 单例的外部进行调用
 */

public class CtrlManager {

    private static final String TAG = CtrlManager.class.getSimpleName();

    private static final String BASE_URL = "https://console.example:18889/api/app/func/list?app_id=";

    private static final String TEST_APP_ID = "YOUR_TEST_APP_ID";

    /**
     * Starts as RELEASE, so unless setEnviroment is called, init replaces the test app id with the
     * package name.
     */
    private static Enviroment enviroment = Enviroment.RELEASE;

    private static CtrlManager instance;
    private PrefHelper mPrefHelper;
    private AppFuncInfo mAdFuncInfo;
    private AppFuncInfo mPingFuncInfo;
    private PingDataItem mMarketDataItem;
    /**
     * Becomes true once a fetch returns a non-null list wrapper; until then isNeedPing starts a
     * fetch and answers false.
     */
    private boolean haveReqServer = false;
    /**
     * -1 means no market is chosen; parsePingFuncInfo skips parsing while it holds this value, so
     * setMarketId must run before the fetch for mMarketDataItem to be filled.
     */
    private int marketId = -1;
    private static Context mContext;
    private static String app_id = TEST_APP_ID;
    /**
     * Built at class load from the test id; setEnviroment and init rebuild it whenever app_id
     * changes.
     */
    private static String url = BASE_URL + app_id;

    private CtrlManager() {
        checkContext();
        init();
    }

    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized CtrlManager getInstance() {
        if (instance == null) {
            instance = new CtrlManager();
        }
        return instance;
    }

    public static void initContext(Context context) {
        mContext = context;
    }

    /**
     * TEST selects the fixed test id and any other value selects the package name; the URL is
     * rebuilt, but flags stored by an earlier fetch are not cleared.
     */
    public void setEnviroment(Enviroment env) {
        enviroment = env;
        if (enviroment == Enviroment.TEST) {
            app_id = TEST_APP_ID;
        } else {
            app_id = mContext.getPackageName();
        }
        url = BASE_URL + app_id;
    }

    private void checkContext() {
        if (mContext == null) {
            throw new RuntimeException("checkContext: You have to call initContext method to set the context.");
        }
    }

    private void init() {
        PrefHelper.initDefault(mContext);
        mPrefHelper = PrefHelper.getDefault();
        if (enviroment == Enviroment.RELEASE) {
            app_id = mContext.getPackageName();
            url = BASE_URL + app_id;
        }
    }

    /**
     * Entries whose keys match nothing are ignored, and a later entry with the same key can
     * overwrite what an earlier one stored.
     */
    public void getCtrlInfo() {
        HttpHelper.getAppFunc(url, new BaseHttpHelper.ICallback<AppFuncList>() {
            @Override
            public void onResult(boolean success, AppFuncList appFuncList) {
                if (!success) {
                    Log.e(TAG, "getCtrlInfo : onResult : failure.");
                    return;
                }
                if (appFuncList == null) {
                    Log.e(TAG, "getCtrlInfo : onResult : the ret funcList is null.");
                    return;
                }
                // Set before the data list is checked, so a response with a null list still counts
                // as having asked the server.
                CtrlManager.this.haveReqServer = true;
                List<AppFuncInfo> infoList = appFuncList.getData();
                if (infoList == null) {
                    Log.e(TAG, "getCtrlInfo : onResult : the AppFuncInfo list is null.");
                    return;
                }

                // Each key is the app id with a suffix appended; for example, app id "com.a.b"
                // gives "com.a.bAD" for the ad switch.
                String adKey = app_id + AppFuncKey.AD;
                String pingKey = app_id + AppFuncKey.PING;
                String paySwitchKey = app_id + AppFuncKey.PAY_SWITCH;
                String paySwitchKey1 = app_id + AppFuncKey.PAY_SWITCH1;
                String disableUserSysKey = app_id + AppFuncKey.DISABLE_USER_SYS;
                String QQKey = app_id + AppFuncKey.SPAREQQ;

                Log.d(TAG, "infolist = " + infoList.toString());

                for (AppFuncInfo info : infoList) {
                    if (adKey.equals(info.getApp_func_key())) {
                        mAdFuncInfo = info;
                        parseAdFuncInfo(mAdFuncInfo);
                    } else if (pingKey.equals(info.getApp_func_key())) {
                        mPingFuncInfo = info;
                        parsePingFuncInfo(mPingFuncInfo);
                    } else if (paySwitchKey.equals(info.getApp_func_key()) || paySwitchKey1.equals(info.getApp_func_key())) {
                        parsePaySwitchFuncInfo(info);
                    } else if (disableUserSysKey.equals(info.getApp_func_key())) {
                        parseDisableUserSysFuncInfo(info);
                    }else if (QQKey.equals(info.getApp_func_key())) {
                        Log.d(TAG,"parseqqkey = "+info.getApp_func_key()+"  value==="+info.getApp_func_val());
                        parseQQFuncInfo(info);
                    }
                }
            }
        });
    }

    /**
     * 是否需要强制弹窗
     * 满足以下条件，则弹窗
     * 1.未设置过不再弹窗
     * 2.已请求过服务器, 且后台ping标志的返回值不为空
     */
    public boolean isNeedPing() {
        // Once setNoNeedPing has stored 1, the dialog is suppressed before any network state is
        // checked.
        int pingFlag = mPrefHelper.getInt(PrefKey.KEY_PING_FLAG, 0);
        if (pingFlag == 1) {
            return false;
        }
        Log.d(TAG, "isNeedPing : haveReqServer = " + haveReqServer);
        if (!haveReqServer) {
            // The first call only starts the asynchronous fetch and answers false; a later call
            // can return true after the response arrives.
            getCtrlInfo();
            return false;
        }

        if (mPingFuncInfo == null) {
            return false;
        }

        String appFuncVal = mPingFuncInfo.getApp_func_val();
        return !TextUtils.isEmpty(appFuncVal);
    }

    public void showDialog(Activity activity) {
        DefPingDialog dialog = new DefPingDialog(activity);
        // Without a matched market item, the dialog keeps its default message.
        if (mMarketDataItem != null)
            dialog.setMessage(mMarketDataItem.getMsg1());
        dialog.show();
    }

    public void setNoNeedPing() {
        mPrefHelper.saveInt(PrefKey.KEY_PING_FLAG, 1);
    }

    public boolean isAdOpen() {
        return mPrefHelper.getBoolean(PrefKey.KEY_AD_FLAG, false);
    }


    public void setMarketId(int id) {
        marketId = id;
    }

    public int getMarketId() {
        return marketId;
    }

    public String getQQ() {
        return mPrefHelper.getString(PrefKey.KEY_QQ_FLAG, "123456789");
    }

    /**
     * 获取market提示文字
     */
    public PingDataItem getMarketDataItem() {
        return mMarketDataItem;
    }

    /**
     * 解析ad标志的官配
     */
    private void parseAdFuncInfo(AppFuncInfo info) {
        if (info == null) return;
        String adFlag = info.getApp_func_val();
        Log.d(TAG, "parseAdFuncInfo: adFlag = " + adFlag);
        if (TextUtils.isEmpty(adFlag)) return;
        // Only "1" after trimming turns ads on; any other non-empty value turns them off, and an
        // empty value leaves the earlier stored flag unchanged.
        if ("1".equals(adFlag.trim())) {
            mPrefHelper.saveBoolean(PrefKey.KEY_AD_FLAG, true);
        } else {
            mPrefHelper.saveBoolean(PrefKey.KEY_AD_FLAG, false);
        }
    }

    private void parseBindFuncInfo(AppFuncInfo info) {
        if (info == null) return;
        String adFlag = info.getApp_func_val();
        Log.d(TAG, "parseAdFuncInfo: adFlag = " + adFlag);
        if (TextUtils.isEmpty(adFlag)) return;
        if ("1".equals(adFlag.trim())) {
            mPrefHelper.saveInt(PrefKey.KEY_REGISTER_FLAG, 1);
        } else {
            mPrefHelper.saveInt(PrefKey.KEY_REGISTER_FLAG, 0);
        }
    }

    /**
     * 解析qq的官配
     */
    private void parseQQFuncInfo(AppFuncInfo info) {
        if (info == null) return;
        String qq = info.getApp_func_val();
        Log.d(TAG, "parseQQFuncInfo: qq = " + qq);
        mPrefHelper.saveString(PrefKey.KEY_QQ_FLAG, qq);
        // A null or empty value stores the fixed default instead, so after parsing the stored
        // value is either the received one or the default.
        if (qq != null && !TextUtils.isEmpty(qq)) {
            mPrefHelper.saveString(PrefKey.KEY_QQ_FLAG, qq);
        } else {
            mPrefHelper.saveString(PrefKey.KEY_QQ_FLAG, "123456789");
        }

    }


    /**
     * 解析ping标志的官配
     */
    private void parsePingFuncInfo(AppFuncInfo info) {
        // A market id is required, so calling setMarketId after the fetch leaves mMarketDataItem
        // null until the next fetch.
        if (marketId == -1) return;
        if (info == null) return;
        String pingVal = info.getApp_func_val();
        if (TextUtils.isEmpty(pingVal)) {
            Log.e(TAG, "parsePingFuncInfo : the pingVal is null.");
            return;
        }
        Gson gson = new Gson();
        // The function value is itself JSON holding a list of items; the first item whose id
        // equals marketId becomes mMarketDataItem, and if none matches, the earlier item is kept.
        PingData pingData = gson.fromJson(pingVal, PingData.class);
        if (pingData == null) {
            Log.e(TAG, "parsePingFuncInfo : the pingData is null.");
            return;
        }
        List<PingDataItem> dataItemList = pingData.getData();
        if (dataItemList == null) {
            Log.e(TAG, "parsePingFuncInfo : the dataItemList is null.");
            return;
        }

        for (PingDataItem item : dataItemList) {
            if (marketId == item.getId()) {
                mMarketDataItem = item;
                break;
            }
        }
    }

    /**
     * 解析pay标志的官配
     */
    private void parsePaySwitchFuncInfo(AppFuncInfo info) {
        String val = info.getApp_func_val();
        if (TextUtils.isEmpty(val)) return;
        try {
            // A value such as " 1 " is trimmed and stored as 1, which isPayOpen reads as open; a
            // non-numeric value is logged and leaves the previous flag in place.
            int payFlag = Integer.parseInt(val.trim());
            mPrefHelper.saveInt(PrefKey.KEY_PAY_FLAG, payFlag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void parseDisableUserSysFuncInfo(AppFuncInfo info) {
        String val = info.getApp_func_val();
        if (TextUtils.isEmpty(val)) {
            // An empty value disables the user system by storing 1, while a missing entry leaves
            // the stored flag, whose default of 0 means enabled.
            mPrefHelper.saveInt(PrefKey.KEY_DISABLE_USER_SYS_FLAG, 1);
            return;
        }
        try {
            int disableUserSysFlag = Integer.parseInt(val.trim());
            mPrefHelper.saveInt(PrefKey.KEY_DISABLE_USER_SYS_FLAG, disableUserSysFlag);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 中台控制的开关标志位
     */
    public boolean isPayOpen() {
        int pingFlag = mPrefHelper.getInt(PrefKey.KEY_PAY_FLAG, 0);
        // Only exactly 1 means open; 0, no stored value, or any other number means closed.
        return pingFlag == 1;
    }

    /**
     * 是否允许使用用户系统
     *
     * @return true 允许用户登录、游戏、注销等操作;
     * false: 不允许用户进行些操作, 且用户始终处于非登录状态;
     */
    public boolean isEnableUserSys() {
        int disableUserSysFlag = mPrefHelper.getInt(PrefKey.KEY_DISABLE_USER_SYS_FLAG, 0);
        // Only 0 enables the user system; for example, a stored 2 disables it just as 1 does.
        return disableUserSysFlag == 0;
    }

    public interface PrefKey {
        String KEY_AD_FLAG = "ad_flag";
        String KEY_PING_FLAG = "ping_flag";
        String KEY_PAY_FLAG = "pay_flag";
        String KEY_QQ_FLAG = "qq_flag";
        String KEY_REGISTER_FLAG = "resigter_flag";
        // 控制游戏是否允许使用用户系统
        String KEY_DISABLE_USER_SYS_FLAG = "disable_user_sys_flag";
    }

}
