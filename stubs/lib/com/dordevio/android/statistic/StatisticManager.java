// Stand-in for the maker's analytics module (com.dordevio.android.statistic.StatisticManager).
// Records nothing.
package com.dordevio.android.statistic;

import android.content.Context;

public class StatisticManager {

    public static void init(Context context, int channel, boolean debug) {
    }
}
