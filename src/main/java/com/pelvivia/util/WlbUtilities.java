/*
 * Static helpers for an Android app: API-level flags, byte-size and time conversions, phone-number
 * checks, process-name lookup, launcher start, root detection, system properties and stack-trace
 * text. Process lookup is layered. isOnMainProcess caches a comparison of getCurProcessName with
 * getMainProcessName. getCurProcessName skips the lookup without the privacy grant, asks
 * ActivityManager first, and reads /proc only when that gives nothing. Many methods turn failures
 * into a default value ("", null, false or the supplied default) instead of throwing.
 */
package com.pelvivia.util;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Method;
import java.net.UnknownHostException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

@SuppressWarnings("WeakerAccess,unused")
public class WlbUtilities {

    /**
     * Evaluated once at class load against the running device's SDK level.
     */
    public static final boolean ATLEAST_API_16 = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
    public static final boolean ATLEAST_API_18 = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2;
    public static final boolean ATLEAST_API_21 = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    public static final boolean ATLEAST_API_23 = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    public static final boolean ATLEAST_API_24 = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
    public static final boolean ATLEAST_API_26 = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    public static final boolean ATLEAST_API_29 = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;

    private static final String TAG = WlbUtilities.class.getSimpleName();
    /**
     * Lazily filled by isOnMainProcess; volatile so a value written by one thread is seen by
     * others.
     */
    private static volatile Boolean sIsMainProcess;
    /**
     * Fixed offset of GMT+8 with no daylight rules; formatTime always uses it, whatever the
     * device's own zone.
     */
    private static final TimeZone TIME_ZONE_CHINA = TimeZone.getTimeZone("GMT+8");

    /**
     * Each step uses integer division and truncates. For example, 1,610,612,736 bytes gives
     * 1,572,864 KB, then 1536 MB, then 1 GB, so anything under 1024 MB gives 0.
     */
    public static long bytesToGbs(long sizeInBytes) {
        return bytesToMbs(sizeInBytes) / 1024;
    }

    public static long bytesToKbs(long sizeInBytes) {
        return sizeInBytes / 1024;
    }

    public static long bytesToMbs(long sizeInBytes) {
        return bytesToKbs(sizeInBytes) / 1024;
    }

    /**
     * Accepts any all-digit string of at least 11 characters: "12345678901" passes, a 10-digit
     * string fails, and so does any string containing a space or "+".
     */
    public static boolean checkPhoneValid(String mobile) {
        if (TextUtils.isEmpty(mobile)) {
            return false;
        }
        if (!WlbTextUtils.isAllDigit(mobile)) {
            return false;
        }
        return mobile.length() >= 11;
    }

    public static long currentTimeDays() {
        // Whole days since the epoch in UTC, truncated, so the value changes at UTC midnight
        // rather than at local midnight.
        long curMs = System.currentTimeMillis();
        return TimeUnit.MILLISECONDS.toDays(curMs);
    }

    public static String formatTime(long time, String pattern) {
        // An empty or null pattern returns "" instead of letting SimpleDateFormat fail; a new
        // formatter is built per call, so no formatter is shared between threads.
        if (TextUtils.isEmpty(pattern)) {
            return "";
        }
        SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.SIMPLIFIED_CHINESE);
        sdf.setTimeZone(TIME_ZONE_CHINA);
        return sdf.format(new Date(time));
    }

    public static String getCurProcessName(Context context) {
        if (context == null) {
            return "";
        }
        // Without the privacy grant, no running-process query is made and the manifest's main
        // process name is returned instead.
        if (!PrivacyUtils.getUserPrivacyGrant()) {
            return getMainProcessName(context);
        }
        int pid = android.os.Process.myPid();
        String processName = getProcessNameFromRunningProcesses(context, pid);
        // The /proc file is read only when ActivityManager gave no match or an empty name.
        return TextUtils.isEmpty(processName) ? getProcessNameFromProcFile(pid) : processName;
    }

    public static ComponentName getLauncherComponent(Context context) {
        if (context == null) {
            return null;
        }
        PackageManager pm = context.getPackageManager();
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        //在获取 LAUNCHER 类型时，限制获取自身程序相关组件
        intent.setPackage(context.getPackageName());
        // Only the first resolved launcher activity is used; a null or empty result yields null.
        List<ResolveInfo> ret = pm.queryIntentActivities(intent, 0);
        if (WlbCollectionUtils.isNotValid(ret)) {
            return null;
        }

        ActivityInfo info = ret.get(0).activityInfo;
        return new ComponentName(info.packageName, info.name);
    }

    private static String getMainProcessName(Context context) {
        if (context == null) {
            return "";
        }
        try {
            // Reads the application's declared process name; if the package lookup throws, the
            // package name itself is used.
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SERVICES);
            ApplicationInfo appInfo = info.applicationInfo;
            return appInfo.processName;
        } catch (Exception e) {
            return context.getPackageName();
        }
    }

    private static String getProcessNameFromProcFile(int pid) {
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader("/proc/" + pid + "/cmdline"));
            // A null first line throws inside the try, which is logged and gives "". trim also
            // strips the trailing NUL characters, because they are below U+0020.
            return reader.readLine().trim();
        } catch (Exception e) {
            WlbLogger.t(TAG).e(e, "getProcessNameFromProcFile pid=% error", pid);
        } finally {
            WlbIoUtils.closeSilently(reader);
        }
        return "";
    }

    private static String getProcessNameFromRunningProcesses(Context context, int pid) {
        // A null context or a pid of 0 is treated as unknown and gives "" without a query.
        if (context == null || pid == 0) {
            return "";
        }

        List<ActivityManager.RunningAppProcessInfo> processes = null;
        try {
            // Any failure is swallowed here and leaves the list null, which the check below turns
            // into "".
            processes = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getRunningAppProcesses();
        } catch (Exception ignored) {
        }
        if (WlbCollectionUtils.isNotValid(processes)) {
            return "";
        }

        for (ActivityManager.RunningAppProcessInfo proc : processes) {
            if (proc.pid == pid) {
                return proc.processName;
            }
        }
        return "";
    }

    /**
     * 获取 Throwable 的堆栈字符串
     */
    public static String getStackTraceString(Throwable tr) {
        if (tr == null) {
            return "";
        }

        // No stack trace when any cause is an UnknownHostException
        Throwable occur = tr;
        boolean exception = true;
        while (occur != null) {
            if (occur instanceof UnknownHostException) {
                exception = false;
                break;
            }
            occur = occur.getCause();
        }
        if (!exception) {
            return "";
        }

        // Reached only when no cause in the chain is an UnknownHostException; the full trace,
        // causes included, is printed into a string.
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        tr.printStackTrace(pw);
        pw.flush();
        return sw.toString();
    }

    public static String getSystemProperty(String key, String defaultValue) {
        if (TextUtils.isEmpty(key)) {
            return defaultValue;
        }
        try {
            // android.os.SystemProperties is a hidden class reached through reflection. A missing
            // class or method, or a failed call, is logged and the default is returned.
            @SuppressLint("PrivateApi") Class systemPropertiesClazz = Class.forName("android.os.SystemProperties");
            Method get = systemPropertiesClazz.getMethod("get",
                    String.class, String.class);
            return (String) get.invoke(null, key, defaultValue);
        } catch (Exception e) {
            WlbLogger.t(TAG).e(e, "getSystemProperty error with key : %s", key);
        }

        return defaultValue;
    }

    private static boolean isCanExecute(String filePath) {
        Process process = null;
        InputStreamReader ir = null;
        BufferedReader input = null;
        try {
            // Runs "ls -l" on the path and reads only its first line.
            process = Runtime.getRuntime().exec("ls -l " + filePath);
            //获取返回值
            ir = new InputStreamReader(process.getInputStream());
            input = new BufferedReader(ir);
            String line = input.readLine();

            // The character at index 3 is the owner execute slot of the permission string. For
            // example, in "-rwsr-xr-x" it is 's' (setuid), which counts, while "-rw-r--r--" gives
            // '-', which does not.
            if (line != null && line.length() >= 4) {
                char flag = line.charAt(3);
                if (flag == 's' || flag == 'x') {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (process != null) {
                process.destroy();
            }
            WlbIoUtils.closeSilently(ir, input);
        }
        return false;
    }

    public static boolean isDeviceRoot() {
        // The device counts as rooted only if an su binary exists at one of these two paths and
        // its owner execute bit is set.
        if (new File("/system/bin/su").exists() && isCanExecute("/system/bin/su")) {
            return true;
        }

        return new File("/system/xbin/su").exists() && isCanExecute("/system/xbin/su");
    }

    @SuppressWarnings("BooleanMethodIsAlwaysInverted")
    public static boolean isOnMainProcess(Context context) {
        if (context == null) {
            return false;
        }

        // Computed once, on the first call with a non-null context, and reused afterwards even if
        // the privacy grant changes later.
        if (sIsMainProcess == null) {
            String process = getCurProcessName(context);
            String mainProcess = getMainProcessName(context);
            // False when either name is null or empty, so a failed lookup never counts as the main
            // process.
            sIsMainProcess = !WlbTextUtils.isAnyEmpty(process, mainProcess) && process.equals(mainProcess);
        }
        return sIsMainProcess;
    }

    public static boolean startActivitySafely(Context context, Intent targetIntent) {
        if (context == null || targetIntent == null) {
            return false;
        }
        try {
            // Any exception thrown by startActivity, such as a missing activity, is logged and
            // reported as false.
            context.startActivity(targetIntent);
            return true;
        } catch (Exception e) {
            WlbLogger.t(TAG).e("startActivitySafely occur error: %s", e.getMessage());
            return false;
        }
    }

    public static void startLauncherActivity(Context context) {
        if (context == null) {
            return;
        }

        ComponentName cnLauncher = getLauncherComponent(context);
        if (cnLauncher == null) {
            return;
        }

        Intent intent = new Intent();
        intent.setComponent(cnLauncher);
        // Needed because the context may not be an activity, and starting an activity from a
        // non-activity context needs a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivitySafely(context, intent);
    }

    /**
     * @return 获取系统启动时间的毫秒值
     */
    public static long systemBootTimeMillis() {
        // Wall-clock time minus time since boot. For example, now = 1,000,000 ms and elapsed =
        // 400,000 ms gives a boot time of 600,000 ms. The result moves whenever the wall clock is
        // adjusted.
        long curMillis = System.currentTimeMillis();
        return curMillis - SystemClock.elapsedRealtime();
    }

}
