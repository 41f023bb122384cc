/*
 * Parses a server reply into the code and message fields inherited from BaseResponse plus a list
 * of AppItem entries from the "list" array. parseFromJsonString turns raw text into a JSONObject
 * and hands it to parseFromJson, which fills the base fields first and then the items. Both entry
 * points return null on empty input, malformed text or any exception, so callers must check for
 * null.
 */
package com.welvalor.sdk.model;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.welvalor.sdk.utils.JsonUtils2;

public class AppListResponse extends BaseResponse {

    private List<AppItem> apps;

    public static AppListResponse parseFromJson(JSONObject obj) {
        if (obj == null)
            return null;
        try {
            AppListResponse response = new AppListResponse();
            response.readFromJson(obj);

            // Without a "list" array, apps stays null rather than empty; entries that parse to
            // null are dropped, so a three-element array with one such entry yields two items.
            JSONArray arr = JsonUtils2.getJSONArray(obj, "list");
            if (arr != null) {
                List<AppItem> items = new ArrayList<AppItem>();
                for (int index = 0; index < arr.length(); index++) {
                    JSONObject o = JsonUtils2.getArrayObject(arr, index);
                    AppItem item = AppItem.parseAppItem(o);
                    if (item != null) {
                        items.add(item);
                    }
                }
                response.setApps(items);
            }
            return response;
        } catch (Exception e) {
        }
        return null;
    }

    public void setApps(List<AppItem> apps) {
        this.apps = apps;
    }

    public List<AppItem> getApps() {
        return apps;
    }

    public static AppListResponse parseFromJsonString(String jsonStr) {
        if (TextUtils.isEmpty(jsonStr))
            return null;
        try {
            JSONObject obj = new JSONObject(jsonStr);
            return AppListResponse.parseFromJson(obj);
        } catch (JSONException e) {
        }
        return null;
    }

}
