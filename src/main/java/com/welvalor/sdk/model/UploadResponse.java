/*
 * Parses an upload reply into the BaseResponse code and message plus an int image id from the
 * nested "data" object. This static parseBaseResponse hides the base method of the same name and
 * returns null on empty text or any exception.
 */
package com.welvalor.sdk.model;

import android.text.TextUtils;

import org.json.JSONObject;

import com.welvalor.sdk.utils.JsonUtils2;

public class UploadResponse extends BaseResponse {

    private UploadData data;

    public static UploadResponse parseBaseResponse(String jsonStr) {
        if (TextUtils.isEmpty(jsonStr))
            return null;
        try {
            JSONObject obj = new JSONObject(jsonStr);

            UploadResponse response = new UploadResponse();
            response.readFromJson(obj);

            JSONObject o = JsonUtils2.getJSONObject(obj, "data");
            if (o != null) {
                UploadData data = new UploadData();
                data.setImgId(JsonUtils2.getInt(o, "imgId"));
                response.setData(data);
            }

            return response;
        } catch (Exception e) {
        }
        return null;
    }

    public void setData(UploadData data) {
        this.data = data;
    }

    /**
     * Returns 0 when the reply had no "data" object, so 0 also stands for no id.
     */
    public int getImgId() {
        if (data != null)
            return data.imgId;
        return 0;
    }

    public static class UploadData {

        private int imgId;

        public void setImgId(int imgId) {
            this.imgId = imgId;
        }

    }

}
