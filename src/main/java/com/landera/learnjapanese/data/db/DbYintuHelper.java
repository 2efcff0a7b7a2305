/*
 * Opens yintu.db the same way, through a DbUtils instance created by a synchronized lazy
 * singleton, and reads YintuItem rows filtered by a numeric category. Three accessors pass fixed
 * categories 1, 2 and 3 to one shared query. That query catches any exception, prints it, and
 * returns an empty list.
 */
package com.landera.learnjapanese.data.db;

import com.landera.learnjapanese.app.MyApp;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;

import java.util.ArrayList;
import java.util.List;

public class DbYintuHelper implements DbUtils.DbUpgradeListener {

    private static final String TAG = DbYintuHelper.class.getSimpleName();

    private static DbYintuHelper instance;

    private static final String DB_NAME = "yintu.db";
    private static final int DB_VERSION = 1;

    private DbUtils mDbUtils;

    private DbYintuHelper() {
        super();

        initDbUtils();
    }

    public static synchronized DbYintuHelper getInstance() {
        if (instance == null) {
            instance = new DbYintuHelper();
        }

        return instance;
    }

    private void initDbUtils() {
        DbUtils.DaoConfig daoConfig = new DbUtils.DaoConfig(MyApp.getInstance());
        daoConfig.setDbName(DB_NAME);
        daoConfig.setDbVersion(DB_VERSION);
        daoConfig.setDbUpgradeListener(this);
        mDbUtils = DbUtils.create(daoConfig);
    }

    @Override
    public void onUpgrade(DbUtils dbUtils, int oldVersion, int newVersion) {

    }

    /**
     * The category is turned into a string for the where clause. For example, category 2 is
     * compared as "2".
     */
    public List<YintuItem> getYintuItems(int category) {
        List<YintuItem> itemList = new ArrayList<>();
        try {
            Selector selector = Selector.from(YintuItem.class);
            selector.where("category", "=", category + "");

            itemList = mDbUtils.findAll(selector);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return itemList;
    }

    public List<YintuItem> getQingyin() {
        // Category 1.
        return getYintuItems(1);
    }

    public List<YintuItem> getZhuoyin() {
        // Category 2.
        return getYintuItems(2);
    }

    public List<YintuItem> getAoyin() {
        // Category 3.
        return getYintuItems(3);
    }

}
