/* Stand-in for the statistics SDK (served by no registry): the app's statistics client. */
package com.pelvivia;

import org.json.JSONObject;

public interface IWlbClient {
    /** The values every event carries: channel, version code and name, visitor flag, pass id and uid. */
    JSONObject getCommonMsg();

    /** Queues an event that has only its action id. */
    void onEvent(String actionId);

    WlbPropEvent newPropEvent(String actionId);

    void setPassId(String passId);

    void setTourist(boolean tourist);

    void setVersionCode(int versionCode);

    void setVersionName(String versionName);
}
