/*
 * Supplies the item list for each of the three sound groups through one shared instance. On first
 * request, each list is read from DbYintuHelper, passed through filter, sorted by row and then
 * column, and cached in a field. Later calls return the same list object without reading it again.
 */
package com.landera.learnjapanese.home.yintu;

import com.landera.learnjapanese.data.db.DbYintuHelper;
import com.landera.learnjapanese.data.db.YintuItem;

import java.util.Collections;
import java.util.List;

/**
 * @ClassName: YintuManager
 */
public class YintuManager {
    private static YintuManager instance;
    private List<YintuItem> mQingyinList;
    private List<YintuItem> mZhuoyinList;
    private List<YintuItem> mAoyinList;

    private YintuManager(){

    }

    public static synchronized YintuManager getInstance(){
        if(instance == null){
            instance = new YintuManager();
        }

        return instance;
    }

    public List<YintuItem> getQingyin(){
        if(mQingyinList != null){
            return mQingyinList;
        }
        // The sort reorders the list that DbYintuHelper returned in place, because filter hands
        // back that same list.
        mQingyinList = DbYintuHelper.getInstance().getQingyin();
        mQingyinList = filter(mQingyinList);
        Collections.sort(mQingyinList, new YintuItemComparator());
        return mQingyinList;
    }

    public List<YintuItem> getZhuoyin(){
        if(mZhuoyinList != null){
            return mZhuoyinList;
        }
        mZhuoyinList = DbYintuHelper.getInstance().getZhuoyin();
        mZhuoyinList = filter(mZhuoyinList);
        Collections.sort(mZhuoyinList, new YintuItemComparator());
        return mZhuoyinList;
    }

    public List<YintuItem> getAoyin(){
        if(mAoyinList != null){
            return mAoyinList;
        }
        mAoyinList = DbYintuHelper.getInstance().getAoyin();
        mAoyinList = filter(mAoyinList);
        Collections.sort(mAoyinList, new YintuItemComparator());
        return mAoyinList;
    }

    /**
     * Returns its argument unchanged, so every loaded item is kept.
     */
    private List<YintuItem> filter(List<YintuItem> list){
        return list;
    }

    /**
     * Dispatches on the YintuConst type. Any value other than the three group types returns null.
     */
    public List<YintuItem> getYintuItems(int type) {
        switch (type){
            case YintuConst.TYPE_QING:
                return getQingyin();
            case YintuConst.TYPE_ZHUO:
                return getZhuoyin();
            case YintuConst.TYPE_AO:
                return getAoyin();
        }

        return null;
    }
}
