/*
 * Parses raw JSON text into the BaseResponse code and message plus a list of AppendContactItem
 * values from the "data" array. Unlike the other list responses, it parses the string itself and
 * catches only JSONException, printing its stack trace; any other exception propagates to the
 * caller, while empty text or malformed JSON returns null.
 */
package com.welvalor.sdk.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.welvalor.sdk.utils.JsonUtils2;

public class AppendContactResponse extends BaseResponse {

    private List<AppendContactItem> contacts;

    public void setContacts(List<AppendContactItem> contacts) {
        this.contacts = contacts;
    }

    public List<AppendContactItem> getContacts() {
        return contacts;
    }

    public static AppendContactResponse parseAppendContacts(String jsonStr) {
        if (android.text.TextUtils.isEmpty(jsonStr)) {
            return null;
        }
        try {
            JSONObject obj = new JSONObject(jsonStr);
            AppendContactResponse response = new AppendContactResponse();
            response.readFromJson(obj);
            JSONArray arr = JsonUtils2.getJSONArray(obj, "data");
            if (arr != null) {
                List<AppendContactItem> items = new ArrayList<AppendContactItem>();
                for (int index = 0; index < arr.length(); index++) {
                    JSONObject o = JsonUtils2.getArrayObject(arr, index);
                    AppendContactItem item = AppendContactItem.parseAppendContactItem(o);
                    // Entries that are null, or whose contact is null or empty, are skipped, so
                    // the list holds only usable contacts; if "data" is missing, contacts stays
                    // null.
                    if (item != null && !android.text.TextUtils.isEmpty(item.getContact())) {
                        items.add(item);
                    }
                }
                response.setContacts(items);
            }
            return response;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

}
