/* Stand-in for the upgrade SDK and its server (served by no registry): only the members the app calls. */
package com.upgrade2345.upgradecore.manager;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.upgrade2345.commonlib.bean.UpgradeResponse;
import com.upgrade2345.commonlib.interfacz.ICheckUpdateCallback;
import com.upgrade2345.commonlib.interfacz.IUpgradeCallback;
import com.upgrade2345.commonlib.interfacz.IUpgradeDialogClickCallback;
import com.upgrade2345.upgradecore.config.UpgradeConfig;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * Checks for a newer release. The server is played by a JSON description of the newest release,
 * {"versionCode":2,"versionName":"1.1.0","notes":"...","downloadUrl":"..."}, in the file that the
 * system property upgrade.description names; it is compared with the app's own version code.
 * Answers come on the main thread, after the call returns.
 */
public final class UpgradeManager {
    public static final String DESCRIPTION_PROPERTY = "upgrade.description";
    public static final int ERROR_NOT_INITIALIZED = 1;
    public static final int ERROR_NO_DESCRIPTION = 2;
    public static final int ERROR_NO_NEWER_RELEASE = 3;
    public static final int ERROR_TOO_SOON = 4;
    private static final String TAG = "UpgradeManager";

    private static UpgradeConfig config;
    private static boolean logEnabled;
    private static long lastAutomaticCheck;

    private UpgradeManager() {}

    public static void init(Application application, boolean logEnabled, UpgradeConfig config) {
        UpgradeManager.logEnabled = logEnabled;
        UpgradeManager.config = config;
        log("init appkey=" + config.appkey + " channel=" + config.channel);
    }

    /** A manual check always asks; an automatic one at most once in the configured interval. */
    public static void checkUpdate(Context context, boolean isManual, IUpgradeCallback callback,
            IUpgradeDialogClickCallback dialogClickCallback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!isManual && config != null) {
                long now = System.currentTimeMillis();
                if (lastAutomaticCheck != 0 && now - lastAutomaticCheck < config.intervalRequestTime) {
                    callback.onErrorUpgrade(ERROR_TOO_SOON, "checked less than "
                            + config.intervalRequestTime + " ms ago");
                    return;
                }
                lastAutomaticCheck = now;
            }
            UpgradeResponse release;
            try {
                release = newerRelease(context);
            } catch (Failure f) {
                callback.onErrorUpgrade(f.code, f.getMessage());
                return;
            }
            callback.onResponseUpgrade(release);
        });
    }

    /** Checks without showing anything: onResponse then onSuccess(0) for a newer release, else onError. */
    public static void onlyCheckUpdate(Context context, ICheckUpdateCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            UpgradeResponse release;
            try {
                release = newerRelease(context);
            } catch (Failure f) {
                callback.onError(f.code, f.getMessage());
                return;
            }
            callback.onResponse(release);
            callback.onSuccess(0);
        });
    }

    /** The release the description tells, when it is newer than the app. */
    private static UpgradeResponse newerRelease(Context context) throws Failure {
        if (config == null) {
            throw new Failure(ERROR_NOT_INITIALIZED, "not initialised: call init first");
        }
        String path = System.getProperty(DESCRIPTION_PROPERTY);
        if (path == null || path.isEmpty()) {
            throw new Failure(ERROR_NO_DESCRIPTION, "no upgrade description: set " + DESCRIPTION_PROPERTY);
        }
        UpgradeResponse release;
        long installed;
        try {
            JSONObject json = new JSONObject(new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8));
            release = new UpgradeResponse(json.getInt("versionCode"), json.optString("versionName"),
                    json.optString("notes"), json.optString("downloadUrl"));
            installed = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            throw new Failure(ERROR_NO_DESCRIPTION, "no upgrade description: " + e);
        }
        if (release.versionCode <= installed) {
            throw new Failure(ERROR_NO_NEWER_RELEASE, "no newer release: " + release.versionCode
                    + " is not newer than the installed " + installed);
        }
        log("newer release " + release.versionName + " (" + release.versionCode + ") at " + release.downloadUrl);
        return release;
    }

    /** Why there is no newer release: a code and a message. */
    private static final class Failure extends Exception {
        final int code;

        Failure(int code, String message) {
            super(message);
            this.code = code;
            log("error " + code + ": " + message);
        }
    }

    private static void log(String message) {
        if (logEnabled) {
            Log.d(TAG, message);
        }
    }
}
