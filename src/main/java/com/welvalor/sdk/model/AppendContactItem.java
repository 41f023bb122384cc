/*
 * Wraps a single contact string taken from a JSON object's "contact" value; parseAppendContactItem
 * returns null for a null object or if reading throws.
 */
package com.welvalor.sdk.model;

import java.io.Serializable;

import org.json.JSONObject;

import com.welvalor.sdk.utils.JsonUtils2;

public class AppendContactItem implements Serializable {

    private String contact;

    public static AppendContactItem parseAppendContactItem(JSONObject obj) {
        if (obj == null)
            return null;

        try {
            AppendContactItem item = new AppendContactItem();
            item.setContact(JsonUtils2.getString(obj, "contact"));
            return item;
        } catch (Exception e) {
        }
        return null;
    }

    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

}
