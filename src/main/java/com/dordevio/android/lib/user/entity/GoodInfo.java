/*
 * Gson skips transient fields, so badgeImgId is neither read from nor written to JSON and stays 0
 * until setBadgeImgId is called.
 */
package com.dordevio.android.lib.user.entity;

/**
 * 商品. badgeImgId is chosen on the client (MyVipActivity.onGetGoodList); 0 means no badge.
 */
public class GoodInfo {
    private int id;
    private String name;
    /**
     * The price is kept as text and shown verbatim after the yuan sign by VipGoodAdapter.
     */
    private String goods_price;
    private int vip_type;
    private transient int badgeImgId;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getGoods_price() {
        return goods_price;
    }

    public int getVip_type() {
        return vip_type;
    }

    public int getBadgeImgId() {
        return badgeImgId;
    }

    public void setBadgeImgId(int badgeImgId) {
        this.badgeImgId = badgeImgId;
    }
}
