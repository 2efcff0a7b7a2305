/*
 * Sets the app's market channel on start and publishes itself as a static singleton. It then
 * starts a background copy of the bundled data.db and yintu.db assets into the app's database
 * directory, and sets up the video provider, statistics and MMKV. The positive button of the base
 * class's dialog leads a logged-in user to the VIP screen and anyone else to the login screen. The
 * remaining overrides give the base class fixed answers about which features to enable.
 */
package com.landera.learnjapanese.app;

import android.app.Activity;
import android.content.res.AssetManager;
import android.util.Log;

import com.common.android.utils.util.FileUtil;
import com.landera.learnjapanese.data.DataVideoProvider;
import com.landera.learnjapanese.mine.MyLoginActivity;
import com.landera.learnjapanese.mine.MyVipActivity;
import com.dordevio.android.base.constant.MarcketChannel;
import com.dordevio.android.lib.app.BaseApp;
import com.dordevio.android.lib.console.CtrlManager;
import com.dordevio.android.lib.user.LoginManager;
import com.dordevio.android.statistic.StatisticManager;
import com.tencent.mmkv.MMKV;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class MyApp extends BaseApp {
    /**
     * Assigned in onCreate, so getInstance returns null until the platform has created the
     * application object.
     */
    private static MyApp instance;
    private static final String TAG = MyApp.class.getSimpleName();

    public static MyApp getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        CtrlManager.getInstance().setMarketId(MarcketChannel.OTHERS);
        MyApp.instance = this;
        // The copy runs on its own thread and is not awaited, so onCreate goes on to the provider
        // and library setup straight away.
        copyDb();
        DataVideoProvider.getInstance();
        StatisticManager.init(this, MarcketChannel.OTHERS, false);
        MMKV.initialize(this);
    }

    @Override
    protected void onPingDialogBtnClick(boolean isPositiveBut) {
        // Only the positive button acts, and only while the user system is enabled; any other
        // click does nothing.
        if (isPositiveBut && CtrlManager.getInstance().isEnableUserSys()) {
            if (LoginManager.getInstance().isLogin()) {
                startActivity(getVipActivityClass());
            } else {
                startActivity(getLoginActivityClass());
            }
        }
    }

    @Override
    protected Class<? extends Activity> getLoginActivityClass() {
        return MyLoginActivity.class;
    }

    @Override
    protected Class getVipActivityClass() {
        return MyVipActivity.class;
    }

    /**
     * Both copies run one after the other on the same worker thread, data.db first.
     */
    private void copyDb() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                copyDataDb();
                copyYintuDb();
            }
        }).start();
    }

    /**
     * Copies the data.db asset at most once: any existing file at the destination is kept as it
     * is, which is why the catch below deletes a half-written one.
     */
    private void copyDataDb() {
        String databaseDir = FileUtil.getDatabasePath(this);
        String destPath = databaseDir + "/data.db";
        File destFile = new File(destPath);
        if (destFile.exists()) {
            Log.i(TAG, "copyDataDb : the " + destPath + " has exist.");
            return;
        }
        File dir = new File(databaseDir);
        AssetManager assetManager = getAssets();
        InputStream is = null;
        FileOutputStream fos = null;
        try {
            is = assetManager.open("data.db");
            // mkdir creates only the last directory level; if it fails nothing is written and no
            // destination file exists, so the next start tries again.
            if (dir.exists() || dir.mkdir()) {
                if (!destFile.exists()) {
                    destFile.createNewFile();
                }
                fos = new FileOutputStream(destFile);
                byte[] buffer = new byte[1024];
                // read returns -1 at the end of the asset, which ends the loop; a 2500-byte asset,
                // for example, is written as 1024, 1024 and 452 bytes.
                int count = is.read(buffer);
                while (count > 0) {
                    fos.write(buffer, 0, count);
                    count = is.read(buffer);
                }
                fos.flush();
            } else {
                Log.e(TAG, "copyDataDb: mkdir " + databaseDir + " failure.");
            }
        } catch (IOException e) {
            // Failures are logged and the partial file is removed, so the next start copies again.
            e.printStackTrace();
            destFile.delete();
        } finally {
            // Both streams are closed here whether the copy succeeded or not; an error while
            // closing is only printed.
            try {
                if (null != is) {
                    is.close();
                }
                if (null != fos) {
                    fos.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Same steps as copyDataDb for the yintu.db asset, so a change to one copy routine usually
     * belongs in the other as well.
     */
    private void copyYintuDb() {
        String databaseDir = FileUtil.getDatabasePath(this);
        String destPath = databaseDir + "/yintu.db";
        File destFile = new File(destPath);
        if (destFile.exists()) {
            Log.i(TAG, "copyYintuDb : the " + destPath + " has exist.");
            return;
        }
        File dir = new File(databaseDir);
        AssetManager assetManager = getAssets();
        InputStream is = null;
        FileOutputStream fos = null;
        try {
            is = assetManager.open("yintu.db");
            if (dir.exists() || dir.mkdir()) {
                if (!destFile.exists()) {
                    destFile.createNewFile();
                }
                fos = new FileOutputStream(destFile);
                byte[] buffer = new byte[1024];
                int count = is.read(buffer);
                while (count > 0) {
                    fos.write(buffer, 0, count);
                    count = is.read(buffer);
                }
                fos.flush();
            } else {
                Log.e(TAG, "copyYintuDb: mkdir " + databaseDir + " failure.");
            }
        } catch (IOException e) {
            e.printStackTrace();
            destFile.delete();
        } finally {
            try {
                if (null != is) {
                    is.close();
                }
                if (null != fos) {
                    fos.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Constant answers the base class asks for; these settings are fixed in code and not read from
     * any configuration.
     */
    @Override
    protected boolean addUmeng() {
        return true;
    }

    @Override
    protected boolean addUserSystem() {
        return true;
    }

    @Override
    protected boolean isDebug() {
        return false;
    }

    @Override
    protected boolean addConsoleCtrl() {
        return true;
    }

    @Override
    protected boolean isHw() {
        return false;
    }

    @Override
    protected String getUserSystemUrl() {
        return "https://userapi.example/api/v1/";
    }
}
