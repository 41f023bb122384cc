package com.galdetix.epermission.callback;

import android.app.Activity;

/**
 * One runtime-permission request hosted by PermissionActivity: it asks for the permissions from
 * the activity, and gets the results once (null results when the request never ran).
 */
public interface RequestListener {
    void requestPermission(Activity activity);

    void dispatchResult(String[] permissions, int[] grantResults);
}
