/*
 * Orders YintuItems by row, then by column within a row. For example, row 1 column 3 sorts before
 * row 2 column 0, and items with equal row and column compare as 0.
 */
package com.landera.learnjapanese.home.yintu;

import com.landera.learnjapanese.data.db.YintuItem;

import java.util.Comparator;

public class YintuItemComparator implements Comparator<YintuItem> {

    @Override
    public int compare(YintuItem l1, YintuItem l2) {
        if(l1.getRow() < l2.getRow()){
            return -1;
        }

        if(l1.getRow() == l2.getRow()){
            if(l1.getColumn() < l2.getColumn()){
                return -1;
            } else if(l1.getColumn() == l2.getColumn()){
                return 0;
            }
        }

        return 1;
    }
}
