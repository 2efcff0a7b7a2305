// Stand-in for Umeng's MobclickAgent (com.umeng.analytics): analytics, not served. Records nothing.
package com.umeng.analytics;

public class MobclickAgent {

    public enum PageMode {
        AUTO
    }

    public static void setPageCollectionMode(PageMode mode) {
    }
}
