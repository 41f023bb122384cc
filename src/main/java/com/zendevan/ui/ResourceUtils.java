package com.zendevan.ui;

import android.content.Context;

import com.zendevan.UserCenterSDK;

/**
 * Strings from resources; without a context, the sign-in SDK's context is used.
 */
public class ResourceUtils {

    public static String getString(int resId, Object... formatArgs) {
        return getString(UserCenterSDK.getInstance().getContext(), resId, formatArgs);
    }

    public static String getString(Context context, int resId, Object... formatArgs) {
        return context.getResources().getString(resId, formatArgs);
    }
}
