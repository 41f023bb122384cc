/* Stand-in for the statistics SDK (served by no registry): init makes the install's ids; events go to the log and a list, as no server can be had. */
package com.pelvivia;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Process;
import android.util.Log;

import com.pelvivia.util.WlbOAIDUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import org.json.JSONObject;

public final class WlbStatistic {
    static final String TAG = "WlbStatistic";
    /** Every event sent, oldest first, as it would be uploaded. */
    public static final List<JSONObject> SENT = Collections.synchronizedList(new ArrayList<>());
    private static WlbClient client;

    private WlbStatistic() {
    }

    /** Once the privacy policy is granted: makes the uid and uuid the first time, then fetches the OAID. */
    public static void init(Application application) {
        if (!WlbConfigure.policyGranted) {
            Log.w(TAG, "privacy policy not granted: nothing is collected");
            return;
        }
        SharedPreferences prefs = WlbInfoUtils.prefs(application);
        boolean mayCreateUid = !WlbConfigure.checkPermissionBeforeCreateUid
                || application.checkPermission(Manifest.permission.READ_PHONE_STATE, Process.myPid(),
                Process.myUid()) == PackageManager.PERMISSION_GRANTED;
        if (mayCreateUid && !prefs.contains(WlbInfoUtils.UID)) {
            prefs.edit().putString(WlbInfoUtils.UID, UUID.randomUUID().toString().replace("-", ""))
                    .putString(WlbInfoUtils.UUID, UUID.randomUUID().toString()).apply();
        }
        if (WlbConfigure.debug) {
            Log.d(TAG, "init channel=" + WlbConfigure.mainChannel + " settings=" + WlbConfigure.settings);
        }
        WlbOAIDUtils.fetch(application);
    }

    /** The app's one client. */
    public static synchronized IWlbClient getAppClient(Context context) {
        if (client == null) {
            client = new WlbClient(context.getApplicationContext());
        }
        return client;
    }
}
