/* Stand-in for the statistics SDK (served by no registry): the settings the app gives it before init. */
package com.pelvivia;

import com.pelvivia.internal.bean.BeanPrivacy;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Settings read by init, the client and the log; those for monitoring this stand-in does not do are only kept and shown. */
public final class WlbConfigure {
    static final Map<String, Object> settings = new ConcurrentHashMap<>();
    static volatile boolean policyGranted;
    static volatile boolean checkPermissionBeforeCreateUid;
    static volatile String mainChannel;
    static volatile boolean debug;

    private WlbConfigure() {
    }

    /** Nothing is made or sent until the user has granted the privacy policy. */
    public static void submitPolicyGrantResult(boolean granted) {
        policyGranted = granted;
    }

    public static void setMainChannel(String channel) {
        mainChannel = channel;
    }

    public static void setAppActiveEnable(boolean enable) {
        settings.put("appActive", enable);
    }

    public static void setProcessMonitorEnable(boolean enable) {
        settings.put("processMonitor", enable);
    }

    public static void setThirdAppsTrafficDataEnable(boolean enable) {
        settings.put("thirdAppsTrafficData", enable);
    }

    public static void setCheckVirtualApkEnable(boolean enable) {
        settings.put("checkVirtualApk", enable);
    }

    public static void setCheatInstallApkDataEnable(boolean enable) {
        settings.put("cheatInstallApkData", enable);
    }

    public static void setAppArriveIntervalHours(int hours) {
        settings.put("appArriveIntervalHours", hours);
    }

    public static void setPrivacyConfig(BeanPrivacy privacy) {
        settings.put("privacy", privacy);
    }

    /** When on, the uid is made only once the app holds READ_PHONE_STATE. */
    public static void setCheckPermissionBeforeCreateUid(boolean check) {
        checkPermissionBeforeCreateUid = check;
    }

    /** When on, the SDK also logs its settings and queued events; sent events are always logged. */
    public static void setDebugEnable(boolean enable) {
        debug = enable;
    }
}
