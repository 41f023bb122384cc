/* Stand-in for the user-center sign-in SDK (a sign-in service, served by no registry): only the members the app calls. */
package com.zendevan.library1.util;

import android.app.Activity;

public final class ContextUtils {
    private ContextUtils() {}

    /** True when the activity can still show a window. */
    public static boolean checkContext(Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }
}
