/*
 * Each notify method passes a fixed step text to report, which prefixes it with the simple class
 * name of the given context, so the log shows which activity reached which step. Output goes
 * through Logger, so it appears only while its debug flag is on.
 */
package support;

import android.content.Context;

/**
 * Reports the steps of a hosted permission request to the library's log.
 */
public final class ActivityUtils {
    private ActivityUtils() {
    }

    public static void notifyRequestStart(Context context) {
        report(context, "request start");
    }

    public static void notifyNoListener(Context context) {
        report(context, "no listener, finishing");
    }

    public static void notifyFinish(Context context) {
        report(context, "finished");
    }

    public static void notifyResult(Context context) {
        report(context, "activity result");
    }

    public static void notifyResume(Context context) {
        report(context, "resumed again");
    }

    public static void notifyStartFailed(Context context) {
        report(context, "could not start");
    }

    private static void report(Context context, String step) {
        Logger.debug(context.getClass().getSimpleName() + ": " + step);
    }
}
