/* Stand-in for the user-center sign-in SDK (a sign-in service, served by no registry): only the members the app calls. */
package com.zendevan.library1.util;

import android.content.Context;
import android.content.SharedPreferences;

/** The credentials the app keeps, in shared preferences ("Cookie", "syncCodeV4", "fpV4", "ticketV4"). */
public final class DataUtil {
    private DataUtil() {}

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("user_center", Context.MODE_PRIVATE);
    }

    /** The value kept under key, or "" when there is none. */
    public static String getSharePreData(Context context, String key) {
        return prefs(context).getString(key, "");
    }

    public static void setSharePreData(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }
}
