/*
 * Application base class that runs startup setup in onCreate and then keeps the application
 * context in a static field. Subclasses answer the abstract flags, and those answers decide which
 * subsystems init starts: toasts always, then analytics, console control and the user system when
 * their flags are true. Because init runs before mContext is assigned, getmContext returns null to
 * any code reached from init.
 */
package com.dordevio.android.lib.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.common.android.utils.util.ToastUtil;
import com.dordevio.android.lib.console.BuiLogicHelper;
import com.dordevio.android.lib.console.CtrlManager;
import com.dordevio.android.lib.console.Enviroment;
import com.dordevio.android.lib.console.dialog.BasePingDialog;
import com.dordevio.android.lib.mine.LoginActivity;
import com.dordevio.android.lib.user.LoginManager;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

public abstract class BaseApp extends Application {

    /**
     * Holds the user system URL; it is set only in initUserSystem, so it stays null when
     * addUserSystem returns false.
     */
    public static String url;

    @Override
    public void onCreate() {
        super.onCreate();
        init();

        mContext = getApplicationContext();
    }

    private static Context mContext;
    public static Context getmContext(){
        return mContext;
    }

    protected abstract boolean addUmeng();
    protected abstract boolean addConsoleCtrl();
    protected abstract boolean isHw(); //是否为华为版本。true:华为版；false:普通版
    protected abstract boolean isDebug();
    protected abstract boolean addUserSystem();

    protected Class<? extends Activity> getLoginActivityClass(){
        return LoginActivity.class;
    }
    protected abstract Class getVipActivityClass();

    protected abstract String getUserSystemUrl();

    /**
     * Steps run in this order and each optional one only when its flag returns true.
     */
    protected void init(){
        ToastUtil.init(this);
        if(addUmeng())
            initUmeng();
        if(addConsoleCtrl())
            initConsoleCtrl();
        if(addUserSystem())
            initUserSystem();
    }

    private void initUmeng(){
        UMConfigure.init(this, UMConfigure.DEVICE_TYPE_PHONE, null);
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
        UMConfigure.setLogEnabled(false);
    }

    private void initConsoleCtrl(){
        // The left button reports true and the right button reports false to onPingDialogBtnClick.
        BasePingDialog.configListener(new BasePingDialog.IPingDialogListener() {
            @Override
            public void onLeftBtnClick() {
                onPingDialogBtnClick(true);
            }

            @Override
            public void onRightBtnClick() {
                onPingDialogBtnClick(false);
            }
        });
        BuiLogicHelper.init(isHw(), getLoginActivityClass(), getVipActivityClass());
        CtrlManager.initContext(this);
        // The environment is switched before getCtrlInfo so that a debug build fetches its control
        // info from TEST.
        if(isDebug())
            CtrlManager.getInstance().setEnviroment(Enviroment.TEST);
        CtrlManager.getInstance().getCtrlInfo();
    }

    protected abstract void onPingDialogBtnClick(boolean isLeftBtnClick);

    public void initUserSystem() {
        LoginManager.initContext(this, getUserSystemUrl());
        // getUserSystemUrl is called twice, so it should return the same value each time.
        BaseApp.url = getUserSystemUrl();
    }

    protected void startActivity(Class<? extends Activity> cls){
        Intent intent = new Intent(this, cls);
        // The flag is needed because this starts an activity from the application context, not
        // from an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }
}
