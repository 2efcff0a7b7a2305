/*
 * Holds the four playlist tag strings that ClassesFragment sends to VideoPlayActivity, one per
 * course button.
 */
package com.landera.learnjapanese.classes;

public class ClassConst {

    public static final String TAG_LJCRM = "iqy_playlist445668002";
    public static final String TAG_CJKC = "iqy_a_19rrhax48l";
    public static final String TAG_GJKC = "iqy_a_19rrhc31k5";
    public static final String TAG_QHKC = "iqy_a_19rrhsmj4p";
}
