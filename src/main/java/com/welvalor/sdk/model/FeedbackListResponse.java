/*
 * Parses a page of feedback: the BaseResponse code and message, an int read from "nextindex", and
 * FeedbackItem entries from the "list" array. parseFromJsonString converts text to a JSONObject
 * and hands off to parseFromJson; both return null on empty input, malformed JSON or any
 * exception, so callers must check for null.
 */
package com.welvalor.sdk.model;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.welvalor.sdk.utils.JsonUtils2;

public class FeedbackListResponse extends BaseResponse {

    private List<FeedbackItem> items;
    private int nextIndex;

    public void setItems(List<FeedbackItem> items) {
        this.items = items;
    }

    public void setNextIndex(int nextIndex) {
        this.nextIndex = nextIndex;
    }

    public List<FeedbackItem> getItems() {
        return items;
    }

    public int getNextIndex() {
        return nextIndex;
    }

    public static FeedbackListResponse parseFromJson(JSONObject obj) {
        if (obj == null) {
            return null;
        }
        try {
            FeedbackListResponse response = new FeedbackListResponse();
            response.readFromJson(obj);
            // nextIndex is set whether or not a "list" array is present; a missing list leaves
            // items null rather than an empty list.
            response.setNextIndex(JsonUtils2.getInt(obj, "nextindex"));

            JSONArray arr = JsonUtils2.getJSONArray(obj, "list");
            if (arr != null) {
                List<FeedbackItem> items = new ArrayList<FeedbackItem>();
                for (int index = 0; index < arr.length(); index++) {
                    JSONObject o = JsonUtils2.getArrayObject(arr, index);
                    FeedbackItem item = FeedbackItem.parseFeedbackItem(o);
                    // Entries that fail to parse are skipped, so items may be shorter than the
                    // JSON array, for example two items from a three-entry array with one bad
                    // entry.
                    if (item != null) {
                        items.add(item);
                    }
                }
                response.setItems(items);
            }
            return response;
        } catch (Exception e) {
        }
        return null;
    }

    public static FeedbackListResponse parseFromJsonString(String jsonStr) {
        if (TextUtils.isEmpty(jsonStr)) {
            return null;
        }
        try {
            JSONObject obj = new JSONObject(jsonStr);
            return FeedbackListResponse.parseFromJson(obj);
        } catch (JSONException e) {
        }
        return null;
    }

}
