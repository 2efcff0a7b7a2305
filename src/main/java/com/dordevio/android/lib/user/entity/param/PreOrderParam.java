/*
 * The body of the pre-order request; UserHttpHelper.preOrder turns its two fields into the JSON
 * keys goods_id and channel.
 */
package com.dordevio.android.lib.user.entity.param;

public class PreOrderParam {
    private int goods_id;
    /** 1 微信, 2 支付宝 */
    private int channel;

    public void setGoods_id(int goods_id) {
        this.goods_id = goods_id;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }
}
