/* Stand-in for the statistics SDK (served by no registry): the client, keeping what it is configured with and sending its events. */
package com.pelvivia;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

final class WlbClient implements IWlbClient {
    private final Context context;
    private final List<JSONObject> queue = new ArrayList<>();
    private volatile String passId;
    private volatile boolean tourist;
    private volatile int versionCode;
    private volatile String versionName;

    WlbClient(Context context) {
        this.context = context;
    }

    @Override
    public JSONObject getCommonMsg() {
        try {
            return new JSONObject()
                    .put("channel", WlbConfigure.mainChannel)
                    .put("versionCode", versionCode)
                    .put("versionName", versionName)
                    .put("tourist", tourist)
                    .put("passId", passId)
                    .put("uid", WlbInfoUtils.getWlbUid(context, ""));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void onEvent(String actionId) {
        newPropEvent(actionId).send();
    }

    @Override
    public WlbPropEvent newPropEvent(String actionId) {
        return new WlbPropEvent(this, actionId);
    }

    @Override
    public void setPassId(String passId) {
        this.passId = passId;
    }

    @Override
    public void setTourist(boolean tourist) {
        this.tourist = tourist;
    }

    @Override
    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    @Override
    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    /** Stamps the event with the common values; queues it, or sends it with every queued one. */
    synchronized void send(JSONObject fields, boolean now) {
        JSONObject event = getCommonMsg();
        try {
            for (Iterator<String> keys = fields.keys(); keys.hasNext(); ) {
                String key = keys.next();
                event.put(key, fields.get(key));
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        queue.add(event);
        if (!now) {
            if (WlbConfigure.debug) {
                Log.d(WlbStatistic.TAG, "queued " + event);
            }
            return;
        }
        for (JSONObject e : queue) {
            WlbStatistic.SENT.add(e);
            Log.i(WlbStatistic.TAG, "sent " + e);
            // No server can be had: the upload goes to standard output.
            System.out.println(WlbStatistic.TAG + " upload " + e);
        }
        queue.clear();
    }
}
