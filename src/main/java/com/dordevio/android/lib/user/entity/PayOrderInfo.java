package com.dordevio.android.lib.user.entity;

/**
 * 预下单结果. order_string is for Alipay, the others for WeChat; "package" is a Java keyword,
 * so VipActivity reads it from the JSON into packageValue.
 */
public class PayOrderInfo {
    private String order_string;
    private String appid;
    private String partnerid;
    private String prepayid;
    private transient String packageValue;
    private String noncestr;
    private long timestamp;
    private String sign;

    public String getOrder_string() {
        return order_string;
    }

    public String getAppid() {
        return appid;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public String getPackageValue() {
        return packageValue;
    }

    public void setPackageValue(String packageValue) {
        this.packageValue = packageValue;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getSign() {
        return sign;
    }
}
