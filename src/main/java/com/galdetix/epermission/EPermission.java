/*
 * Static entry point for the permission library: each permission and privacy call forwards
 * directly to a PermissionHelper method, while notification, notificationListener, window and
 * runtime build a new object on every call. init must run first, as it stores the Application that
 * getApplication returns and initializes SpUtils, which isFunctionOpen reads. setDebug and
 * setStatistic write global static flags that affect every caller at once.
 */
package com.galdetix.epermission;

import android.app.Application;
import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import com.galdetix.epermission.runtime.RuntimePermission;
import com.galdetix.permissionsdk.bean.PrivacyConfig;
import com.galdetix.permissionsdk.callback.IPermissionCallback;
import com.galdetix.permissionsdk.callback.IPermissionCheckCallback;
import com.galdetix.permissionsdk.callback.IPermissionSingleCheckCallback;
import com.galdetix.permissionsdk.listener.OnPrivacyCallback;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import config.FunctionKeys;
import config.SpUtils;
import notification.Notification;
import notification.NotificationListener;
import overlay.WindowPermission;
import request.PermissionItem;
import support.Logger;
import support.StatisticConfig;

public class EPermission {

    /**
     * Null until init is called; each call to init overwrites it.
     */
    private static Application sApplication;

    /**
     * Both this method and requestPermission take PermissionItem arrays; this one goes to
     * PermissionHelper.requestPermissions, the other to requestRetry.
     */
    public static void checkAndRequestEntryPermission(FragmentActivity activity, IPermissionCallback callback, PermissionItem... permissions) {
        PermissionHelper.requestPermissions(activity, callback, permissions);
    }

    public static void checkAndRequestPermission(Context context, String rationale, String scene, int library, IPermissionSingleCheckCallback callback) {
        PermissionHelper.checkWithScene(context, rationale, scene, library, callback);
    }

    public static void checkAndShowPrivacyDialogIfNeed(FragmentActivity activity, PrivacyConfig config, OnPrivacyCallback callback) {
        PermissionHelper.showPrivacyIfNeeded(activity, config, callback);
    }

    public static void checkAndShowPrivacyTabDialogIfNeed(FragmentActivity activity, PrivacyConfig config, OnPrivacyCallback callback) {
        PermissionHelper.showPrivacyWithUiConfig(activity, config, callback);
    }

    /**
     * Synchronous overload that returns the result directly; the overload below reports through
     * IPermissionCheckCallback instead.
     */
    public static boolean checkPermission(Context context, String... permissions) {
        return PermissionHelper.hasPermissions(context, permissions);
    }

    public static void checkPermission(Context context, IPermissionCheckCallback callback, String... permissions) {
        PermissionHelper.checkPermissions(context, callback, permissions);
    }

    public static boolean checkPrivacyDialogIfNeed(Context context, PrivacyConfig config) {
        return PermissionHelper.needShowPrivacy(context, config);
    }

    @Deprecated
    public static void forceShowPrivacyDialog(FragmentActivity activity, PrivacyConfig config, OnPrivacyCallback callback) {
        // Uses showPrivacyDefault, whereas forceShowPrivacyTabDialog uses showPrivacyByConfig.
        PermissionHelper.showPrivacyDefault(activity, config, callback);
    }

    public static void forceShowPrivacyTabDialog(FragmentActivity activity, PrivacyConfig config, OnPrivacyCallback callback) {
        PermissionHelper.showPrivacyByConfig(activity, config, callback);
    }

    public static Application getApplication() {
        return sApplication;
    }

    public static void init(Application application) {
        sApplication = application;
        // Runs after sApplication is assigned, so the Application is already available through
        // getApplication while SpUtils initializes.
        SpUtils.init();
    }

    public static boolean isFunctionOpen(String library, boolean needPrivacyPermission) {
        // FunctionKeys.forName maps the library name to a key, and needPrivacyPermission is passed
        // to SpUtils.getBoolean alongside it as the second argument.
        return SpUtils.getBoolean(FunctionKeys.forName(library), needPrivacyPermission);
    }

    public static Notification notification(Context context) {
        return new Notification(context);
    }

    public static NotificationListener notificationListener(Context context) {
        return new NotificationListener(context);
    }

    public static void requestPermission(FragmentActivity activity, IPermissionCallback callback, PermissionItem... permissions) {
        PermissionHelper.requestRetry(activity, callback, permissions);
    }

    /**
     * Flattens the arrays in order, skipping null ones and keeping duplicates: {A, B}, null, {C}
     * gives [A, B, C].
     */
    public static RuntimePermission runtime(Context context, String[]... permissions) {
        List<String> arrayList = new ArrayList<>();
        for (String[] permission : permissions) {
            if (permission != null) {
                arrayList.addAll(Arrays.asList(permission));
            }
        }
        return new RuntimePermission(context, arrayList.toArray(new String[0]));
    }

    public static void setDebug(boolean debug) {
        Logger.debugEnabled = debug;
    }

    public static void setStatistic(boolean enable) {
        StatisticConfig.enabled = enable;
    }

    public static WindowPermission window(Context context) {
        return new WindowPermission(context);
    }

    /**
     * A call with loose strings resolves to this overload, which passes the varargs array straight
     * through without the null filtering done above.
     */
    public static RuntimePermission runtime(Context context, String... permissions) {
        return new RuntimePermission(context, permissions);
    }
}
