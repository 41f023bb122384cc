/* Stand-in for the statistics SDK (served by no registry): the device's advertising id (OAID); with no device to ask, one is made per install. */
package com.pelvivia.util;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

public final class WlbOAIDUtils {
    private static volatile String oaid;

    private WlbOAIDUtils() {
    }

    /** The OAID, or null until it has been fetched. */
    public static String getOaid() {
        return oaid;
    }

    /** The broadcast action that announces the OAID, in extra "EXTRA_KEY_OAID". */
    public static String getOaidNotifyAction(Context context) {
        return context.getPackageName() + ".wlb.OAID_READY";
    }

    /** Called by init: the id arrives later, on the main thread, as a device's would; then it is announced. */
    public static void fetch(Context context) {
        Context app = context.getApplicationContext();
        new Handler(Looper.getMainLooper()).post(() -> {
            SharedPreferences prefs = app.getSharedPreferences("wlb_oaid", Context.MODE_PRIVATE);
            String id = prefs.getString("oaid", null);
            if (id == null) {
                id = UUID.randomUUID().toString();
                prefs.edit().putString("oaid", id).apply();
            }
            oaid = id;
            app.sendBroadcast(new Intent(getOaidNotifyAction(app)).setPackage(app.getPackageName())
                    .putExtra("EXTRA_KEY_OAID", id));
        });
    }
}
