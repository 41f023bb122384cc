/* Stand-in for the user-center sign-in SDK (a sign-in service, served by no registry): only the members the app calls. */
package com.zendevan.library1.util;

import android.util.Log;

public final class UcLog {
    private UcLog() {}

    public static void d(String tag, String message) {
        Log.d(tag, message);
    }
}
