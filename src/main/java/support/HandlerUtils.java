/*
 * Wraps one Handler on the main looper, made when the class loads; posting and removal use that
 * same Handler, so anything posted here can be cancelled here.
 */
package support;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs work on the main thread.
 */
public final class HandlerUtils {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private HandlerUtils() {
    }

    public static void postDelayed(Runnable runnable, long delayMillis) {
        MAIN.postDelayed(runnable, delayMillis);
    }

    public static void removeCallbacks(Runnable runnable) {
        // A null runnable is ignored.
        if (runnable != null) {
            MAIN.removeCallbacks(runnable);
        }
    }
}
