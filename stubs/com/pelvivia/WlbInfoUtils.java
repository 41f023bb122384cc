/* Stand-in for the statistics SDK (served by no registry): the install's ids, as made by WlbStatistic.init. */
package com.pelvivia;

import android.content.Context;
import android.content.SharedPreferences;

public final class WlbInfoUtils {
    static final String UID = "uid";
    static final String UUID = "uuid";

    private WlbInfoUtils() {
    }

    static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("wlb_statistic", Context.MODE_PRIVATE);
    }

    /** The install's uid, or defaultValue before init has made it. */
    public static String getWlbUid(Context context, String defaultValue) {
        return prefs(context).getString(UID, defaultValue);
    }

    /** The install's uuid, or defaultValue before init has made it. */
    public static String getWlbUUid(Context context, String defaultValue) {
        return prefs(context).getString(UUID, defaultValue);
    }
}
