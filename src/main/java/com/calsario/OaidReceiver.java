/*
 * Broadcast receiver that acts only on intents whose action matches
 * WlbOAIDUtils.getOaidNotifyAction. For those it reads the "EXTRA_KEY_OAID" string extra and pairs
 * it with a uid from WlbInfoUtils. It passes both to the callback given to the constructor, as a
 * new map with the keys "oaid" and "uid". Other actions are ignored, and if the callback is null
 * the lookup and logging still run but nothing is delivered.
 */
package com.calsario;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.pelvivia.WlbInfoUtils;
import com.pelvivia.util.WlbOAIDUtils;

import java.util.HashMap;
import java.util.Map;

import kotlin.jvm.functions.Function1;

public class OaidReceiver extends BroadcastReceiver {

    /**
     * Static, so a uid found once is reused by every receiver instance; it is looked up again only
     * while it is still null or empty.
     */
    private static String uid;
    private final Function1<Map<String, String>, Void> listener;

    public OaidReceiver(Function1<Map<String, String>, Void> listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (TextUtils.equals(intent.getAction(), WlbOAIDUtils.getOaidNotifyAction(context))) {
            String oaid = intent.getStringExtra("EXTRA_KEY_OAID");
            if (TextUtils.isEmpty(uid)) {
                uid = WlbInfoUtils.getWlbUid(context, "");
            }
            Log.d(StatisticsBridge.LOG_TAG, "OAID:" + oaid);
            Log.d(StatisticsBridge.LOG_TAG, "uid:" + uid);
            Map<String, String> map = new HashMap<>();
            map.put("oaid", oaid);
            map.put("uid", uid);
            if (listener != null) {
                listener.invoke(map);
            }
        }
    }
}
