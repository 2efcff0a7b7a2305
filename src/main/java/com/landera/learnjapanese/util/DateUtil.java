/*
 * Builds a random date string as year-month-day: year 2018 or 2019, month 1 to 12, day 1 to 27.
 */
package com.landera.learnjapanese.util;

import java.util.Random;

public class DateUtil {
    public static String generateDate() {
        StringBuilder sb = new StringBuilder();
        Random r = new Random();
        int year = r.nextInt(2) + 2018;
        sb.append(year + "");
        sb.append("-");
        // nextInt(13) gives 0 to 12 and a 0 becomes 6; values under 10 are zero-padded, so 3 gives
        // "03".
        int month = r.nextInt(13);
        if (month == 0) {
            month = 6;
        }
        if (month < 10) {
            sb.append("0" + month);
        } else {
            sb.append(month + "");
        }
        sb.append("-");
        // nextInt(28) gives 0 to 27 and a 0 becomes 8, so day 28 and later never occur.
        int day = r.nextInt(28);
        if (day == 0) {
            day = 8;
        }
        if (day < 10) {
            sb.append("0" + day);
        } else {
            sb.append(day + "");
        }
        return sb.toString();
    }
}
