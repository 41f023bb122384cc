/* Stand-in for the statistics SDK (served by no registry): one event, built field by field, then sent. */
package com.pelvivia;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/** Keeps every field set on it; a field set to null stays unset. */
public final class WlbPropEvent {
    private final WlbClient client;
    private final JSONObject fields = new JSONObject();

    WlbPropEvent(WlbClient client, String actionId) {
        this.client = client;
        put("actionId", actionId);
    }

    public WlbPropEvent pageName(String pageName) {
        return put("pageName", pageName);
    }

    public WlbPropEvent position(String position) {
        return put("position", position);
    }

    public WlbPropEvent type(String type) {
        return put("type", type);
    }

    public WlbPropEvent adsource(String adSource) {
        return put("adSource", adSource);
    }

    public WlbPropEvent clickRelativeCoordinate(String left, String top) {
        return put("left", left).put("top", top);
    }

    public WlbPropEvent presentLink(String link) {
        return put("presentLink", link);
    }

    public WlbPropEvent lastLink(String link) {
        return put("lastLink", link);
    }

    public WlbPropEvent picId(String picId) {
        return put("picId", picId);
    }

    public WlbPropEvent status(String status) {
        return put("status", status);
    }

    public WlbPropEvent requestType(String requestType) {
        return put("requestType", requestType);
    }

    public WlbPropEvent htmlVersion(String htmlVersion) {
        return put("htmlVersion", htmlVersion);
    }

    public WlbPropEvent taskid(String taskId) {
        return put("taskId", taskId);
    }

    public WlbPropEvent column1(String value) {
        return put("column1", value);
    }

    public WlbPropEvent column2(String value) {
        return put("column2", value);
    }

    public WlbPropEvent column3(String value) {
        return put("column3", value);
    }

    public WlbPropEvent column4(String value) {
        return put("column4", value);
    }

    public WlbPropEvent column5(String value) {
        return put("column5", value);
    }

    public WlbPropEvent addExtendProps(Map<String, String> props) {
        if (props != null) {
            JSONObject extend = fields.optJSONObject("extend");
            if (extend == null) {
                put("extend", extend = new JSONObject());
            }
            for (Map.Entry<String, String> e : props.entrySet()) {
                put(e.getKey(), e.getValue(), extend);
            }
        }
        return this;
    }

    /** Queued until an event is sent now. */
    public void send() {
        client.send(fields, false);
    }

    /** Sent at once, with every queued event before it. */
    public void sendNow() {
        client.send(fields, true);
    }

    private WlbPropEvent put(String key, Object value) {
        return put(key, value, fields);
    }

    private WlbPropEvent put(String key, Object value, JSONObject into) {
        try {
            into.put(key, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return this;
    }
}
