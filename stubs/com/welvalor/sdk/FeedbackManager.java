/* Stand-in for the feedback SDK (served by no registry; its screens and server are not rebuilt): only the members the app calls. */
package com.welvalor.sdk;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/** Keeps the SDK's switches and opens the feedback page once initFeedbackManager ran. */
public final class FeedbackManager {
    private static final String TAG = "FeedbackManager";
    public static boolean debugMode;
    public static boolean allowedGetDeviceInfo;
    public static Application application;
    public static boolean enabled;

    private FeedbackManager() {}

    public static void setDebugMode(boolean debugMode) {
        FeedbackManager.debugMode = debugMode;
    }

    public static void setAllowedGetDeviceInfo(boolean allowed) {
        allowedGetDeviceInfo = allowed;
    }

    public static void initFeedbackManager(Application application, boolean enabled) {
        FeedbackManager.application = application;
        FeedbackManager.enabled = enabled;
    }

    /** Opens the feedback page with content in its text field; refused before initFeedbackManager. */
    public static void enterFeedbackActivity(Context context, String title, String contact, String content,
            String extra) {
        if (application == null) {
            Log.w(TAG, "enterFeedbackActivity before initFeedbackManager: not opened");
            return;
        }
        if (debugMode) {
            Log.d(TAG, "enterFeedbackActivity content=" + content);
        }
        context.startActivity(new Intent(context, FeedbackActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra(FeedbackActivity.EXTRA_TITLE, title)
                .putExtra(FeedbackActivity.EXTRA_CONTENT, content));
    }
}
