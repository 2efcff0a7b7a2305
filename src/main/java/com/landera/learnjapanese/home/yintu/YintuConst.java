/*
 * Holds shared integers for the yintu screens: view kinds, the three sound-group types whose
 * values match the pager positions, and the grid column count for each group.
 */
package com.landera.learnjapanese.home.yintu;

/**
 * @Package: com.landera.learnjapanese.home.yintu
 * @ClassName: YintuConst
 */
public class YintuConst {
    public final static int TYPE_HEADER = 0;
    public final static int TYPE_ITEM = 1;
    public final static int TYPE_ITEM_DISABLE = 2;

    public final static int TYPE_QING = 0;
    public final static int TYPE_ZHUO = 1;
    public final static int TYPE_AO = 2;

    public final static int QING_YIN_COLUMN = 6;
    public final static int ZHUO_YIN_COLUMN = 6;
    public final static int AO_YIN_COLUMN = 4;
}
