/*
 * Orders video items by the number or date in their titles, so that episodes sort in sequence.
 * When both titles have the form 第N集 they compare by N. Otherwise, when both have the form
 * yyyy-MM-dd期, they compare by that day. Any other pair, such as one numbered and one dated title,
 * counts as equal, and so does any parse failure.
 */
package com.landera.learnjapanese.classes;

import com.dordevio.android.lib.newvideo.entity.NewVideoInfo;

import java.util.Comparator;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class VideoInfoComparator implements Comparator<NewVideoInfo> {
    private static final String TAG = VideoInfoComparator.class.getSimpleName();

    private Pattern patternNum = Pattern.compile("^第[0-9]*集$");
    private Pattern patternDate = Pattern.compile("^[0-9]{4}-[0-9]{2}-[0-9]{2}期$");

    @Override
    public int compare(NewVideoInfo vi0, NewVideoInfo vi1) {
        String title0 = vi0.getTitle();
        String title1 = vi1.getTitle();
        try {
            Matcher matcherNum0 = patternNum.matcher(title0);
            Matcher matcherNum1 = patternNum.matcher(title1);
            if (matcherNum0.find() && matcherNum1.find()) {
                // The substring drops the leading 第 and trailing 集, so 第12集 yields 12 and 第2集
                // sorts before it, unlike in plain string order; 第集 with no digits makes parseInt
                // throw, and the catch turns that into 0.
                int n0 = Integer.parseInt(title0.substring(matcherNum0.start() + 1, matcherNum0.end() - 1));
                int n1 = Integer.parseInt(title1.substring(matcherNum1.start() + 1, matcherNum1.end() - 1));
                return Integer.compare(n0, n1);
            } else {
                Matcher matcherDate0 = patternDate.matcher(title0);
                Matcher matcherDate1 = patternDate.matcher(title1);
                if (matcherDate0.find() && matcherDate1.find()) {
                    // end() - 1 cuts off the trailing 期, leaving only the yyyy-MM-dd part for
                    // getDate to split on the dashes.
                    Date d0 = getDate(title0.substring(matcherDate0.start(), matcherDate0.end() - 1));
                    Date d1 = getDate(title1.substring(matcherDate1.start(), matcherDate1.end() - 1));
                    return Long.compare(d0.getTime(), d1.getTime());
                } else {
                    return 0;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    private Date getDate(String dateStr) throws Exception {
        String[] split = dateStr.split("-");
        // Date counts years from 1900 and months from 0.
        return new Date(Integer.parseInt(split[0]) - 1900, Integer.parseInt(split[1]) - 1, Integer.parseInt(split[2]));
    }
}
