package support;

import android.util.Log;

/**
 * The permission library's log: writes only while debugEnabled is set.
 */
public final class Logger {
    private static final String TAG = "EPermission";

    public static boolean debugEnabled;

    private Logger() {
    }

    public static void info(String message) {
        if (debugEnabled) {
            Log.i(TAG, message);
        }
    }

    public static void debug(String message) {
        if (debugEnabled) {
            Log.d(TAG, message);
        }
    }
}
