/*
 * Parses JSON text into objects through one shared Gson instance, returning null rather than
 * throwing when the input is empty or malformed.
 */
package com.calsario.utils;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

public final class GsonUtils {
    
    public static <T> T fromJson(String json, Class<T> typeOf) {
        if(TextUtils.isEmpty(json)){
            return null;
        }
        T t = null;
        // Only JsonSyntaxException is caught, so t stays null after the stack trace is printed.
        try {
            t = GsonHolder.gson.fromJson(json, typeOf);
        } catch (JsonSyntaxException e){
            e.printStackTrace();
        }
        return t;
    }
    
    // Lazily holds the shared Gson instance
    public static final class GsonHolder {
        static final Gson gson = new Gson();
    }
    
}
