/*
 * Holds one app entry, an int id and a name, and builds it from a JSON object through the static
 * parseAppItem factory; a null object or any exception while reading gives null instead of a
 * partly filled item.
 */
package com.welvalor.sdk.model;

import java.io.Serializable;

import org.json.JSONObject;

import com.welvalor.sdk.utils.JsonUtils2;

public class AppItem implements Serializable {

    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setAppId(String appId) {
    }

    /**
     * Passes 0 as the default for the "id" lookup, while the name is read as a plain string.
     */
    public static AppItem parseAppItem(JSONObject json) {
        if (json == null)
            return null;
        try {
            AppItem appItem = new AppItem();
            int id = JsonUtils2.getIntOrDefault(json, "id", 0);
            appItem.setId(id);
            appItem.setAppId(JsonUtils2.getString(json, "appid"));
            appItem.setName(JsonUtils2.getString(json, "name"));
            return appItem;
        } catch (Exception e) {
        }
        return null;
    }

}
