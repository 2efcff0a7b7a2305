/*
 * Defines market channel numbers; OTHERS, 0, is the only one defined.
 */
package com.dordevio.android.base.constant;

/**
 * 应用市场渠道号
 */
public class MarcketChannel {
    public static final int OTHERS = 0;
}
