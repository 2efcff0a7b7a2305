/*
 * Opens data.db through an xUtils DbUtils instance created once by a synchronized lazy singleton,
 * and reads LangItem rows from it. One query returns the chapter-title rows ordered by id. The
 * other returns the sentence rows that belong to a given chapter. Both queries catch any
 * exception, print it, and return an empty list.
 */
package com.landera.learnjapanese.data.db;

import com.landera.learnjapanese.app.MyApp;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;

import java.util.ArrayList;
import java.util.List;

public class DbLangHelper implements DbUtils.DbUpgradeListener {

    private static final String TAG = DbLangHelper.class.getSimpleName();

    private static DbLangHelper instance;

    private static final String DB_NAME = "data.db";
    private static final int DB_VERSION = 1;

    private DbUtils mDbUtils;

    private DbLangHelper() {
        super();

        initDbUtils();
    }

    public static synchronized DbLangHelper getInstance() {
        if (instance == null) {
            instance = new DbLangHelper();
        }

        return instance;
    }

    /**
     * The application context from MyApp is used, so the database handle does not depend on any
     * Activity.
     */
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
     * Selects rows whose type equals "chapter_title", ordered by id ascending. If the query
     * throws, the empty list created first is returned.
     */
    public List<LangItem> getChapters() {
        List<LangItem> itemList = new ArrayList<>();
        try {
            Selector selector = Selector.from(LangItem.class);
            selector.where("type", "=", "chapter_title");
            selector.orderBy("id");

            itemList = mDbUtils.findAll(selector);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return itemList;
    }

    /**
     * Matches rows whose type is "sentence" and whose chapter equals the argument exactly. No
     * orderBy is set, so the rows come back in whatever order the database returns them.
     */
    public List<LangItem> getSentenceByChapter(String chapter) {
        List<LangItem> itemList = new ArrayList<>();
        try {
            Selector selector = Selector.from(LangItem.class);
            selector.where("type", "=", "sentence");
            selector.and("chapter", "=", chapter);

            itemList = mDbUtils.findAll(selector);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return itemList;
    }

}
