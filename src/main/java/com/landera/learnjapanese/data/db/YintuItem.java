package com.landera.learnjapanese.data.db;

/**
 * A row of the YintuItem table of yintu.db. The field names are the column names. category is
 * 1 清音, 2 浊音, 3 拗音; type is 0 header, 1 item, 2 disabled.
 */
public class YintuItem {
    private int id;
    private int category;
    private int row;
    private int column;
    private String hiragana;
    private String rome;
    private int type;

    public int getRow() {
        return row;
    }

    public int getColumn() {
        return column;
    }

    public String getHiragana() {
        return hiragana;
    }

    public String getRome() {
        return rome;
    }

    public int getType() {
        return type;
    }
}
