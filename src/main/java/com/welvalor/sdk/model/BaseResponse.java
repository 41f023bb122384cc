/*
 * Holds the status code and message shared by the response classes, read from the "ret" and "msg"
 * keys. Subclasses call readFromJson before parsing their own fields, and isSuccess treats only a
 * code of 200 as success.
 */
package com.welvalor.sdk.model;

import android.text.TextUtils;

import java.io.Serializable;

import org.json.JSONObject;

import com.welvalor.sdk.utils.JsonUtils2;

public class BaseResponse implements Serializable {
    private int code;
    private String message;

    public void setCode(int code) {
        this.code = code;
    }


    public boolean isSuccess() {
        return code == 200;
    }

    /**
     * Returns null for empty text or any parse failure, so a null result is distinct from a parsed
     * reply that carries a failure code.
     */
    public static BaseResponse parseBaseResponse(String jsonStr) {
        if (TextUtils.isEmpty(jsonStr))
            return null;
        try {
            JSONObject obj = new JSONObject(jsonStr);

            BaseResponse response = new BaseResponse();
            response.readFromJson(obj);
            return response;
        } catch (Exception e) {
        }
        return null;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }


    public void readFromJson(JSONObject obj) {
        if (obj == null)
            return;

        setCode(JsonUtils2.getInt(obj, "ret"));
        setMessage(JsonUtils2.getString(obj, "msg"));
    }



}
