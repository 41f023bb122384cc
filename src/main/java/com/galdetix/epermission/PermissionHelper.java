/*
 * Requests runtime permissions for a list of PermissionItem one item at a time, shows the
 * privacy-agreement dialog under stored and install-time conditions, and checks single permissions
 * against a per-scene counter. requestPermissions (type 0) and requestRetry (type 1) each build a
 * mutable list of items and hand it to requestNormal or requestRetryList. Those methods work only
 * on the list's head. Each outcome either removes the head or keeps it to prompt again, then calls
 * requestNext, which continues with the new head or, once the list is empty, reports from the two
 * static result lists. Because those lists are static and cleared when a chain starts, results
 * from two chains running at once would mix. Persistent flags kept in SpUtils (per-permission
 * guide flags, a guide key, a version key, scene counters and a privacy key) decide what gets
 * prompted across launches.
 */
package com.galdetix.epermission;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.galdetix.permissionsdk.bean.PrivacyConfig;
import com.galdetix.permissionsdk.callback.IPermissionCallback;
import com.galdetix.permissionsdk.callback.IPermissionCheckCallback;
import com.galdetix.permissionsdk.callback.IPermissionSingleCheckCallback;
import com.galdetix.permissionsdk.listener.OnConfirmClickListener;
import com.galdetix.permissionsdk.listener.OnPrivacyCallback;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import bean.PermissionItem;
import callback.PermissionRequestCallback;
import util.PermissionLogger;
import util.PrivacyChecker;
import util.SpUtils;

/**
 * All state and methods are static, so every caller shares the same in-progress results, and a
 * chain's callbacks write into whichever lists are current when they fire.
 */
class PermissionHelper {
    /**
     * Read only by needShowPrivacy, where true makes it ignore forceShow and fall back to the
     * install-time check; starts false.
     */
    private static boolean overrideFlag = false;
    /**
     * Items that ended the current chain granted, including null items and items with no
     * permissions, which are counted here without a prompt. requestRetry clears it, and
     * requestPermissions clears it only when something needs requesting.
     */
    static List<PermissionItem> grantedPermissions = new ArrayList<>();
    /**
     * Items that ended the current chain denied, plus, for requestPermissions, the optional items
     * that were never prompted.
     */
    static List<PermissionItem> deniedPermissions = new ArrayList<>();
    
    static void requestPermissions(FragmentActivity activity, IPermissionCallback callback, PermissionItem... permissionItems) {
        // The logger is reset and started before any early return, so every call has a start
        // marker that notifyResult can close with markFinish when a type-0 result completes.
        PermissionLogger.reset();
        PermissionLogger.markStart(activity);
        if (isDisabled()) {
            notifyResult(activity, callback, permissionItems, null, true, 0);
            return;
        }
        // With no activity, every passed item is reported as denied and completed is false, so the
        // guide key is not cleared and markFinish does not run.
        if (activity == null) {
            notifyResult(activity, callback, null, permissionItems, false, 0);
            return;
        }
        
        // A null or empty request counts as completed, and the same (possibly null) array is
        // passed back as the granted list.
        if (permissionItems == null || permissionItems.length == 0) {
            notifyResult(activity, callback, permissionItems, null, true, 0);
            return;
        }
        
        List<PermissionItem> requestList = new ArrayList<>();
        List<PermissionItem> grantedList = new ArrayList<>();
        List<PermissionItem> deniedList = new ArrayList<>();
        // Null entries are skipped, so they appear in no list and are not reported.
        for (PermissionItem item : permissionItems) {
            if (item == null) {
                continue;
            }
            // Required items are always requested when missing, while optional ones are requested
            // only if shouldShowGuide allows it. Otherwise they are reported as denied without any
            // prompt.
            if (!hasPermissions(activity, item.getPermissions())) {
                if (item.required) {
                    requestList.add(item);
                } else {
                    if (shouldShowGuide(item.getPermissions())) {
                        requestList.add(item);
                    }
                }
                // Every item that is not granted goes here, requested or not. When something needs
                // requesting, the requested items are taken out and the rest start the static
                // denied list that the chain fills.
                deniedList.add(item);
            } else {
                grantedList.add(item);
            }
        }
        // The stored version is raised to 20002 only after the loop has classified the items, so
        // shouldShowGuide in this call still saw the old value. For example, a first call reads 0
        // and uses the global guide-key branch, and later calls read 20002 and use the
        // per-permission branch.
        int versionCode = SpUtils.getInt("sp_sdk_version_key", 0);
        if (versionCode < 20002) {
            SpUtils.putInt("sp_sdk_version_key", 20002);
        }
        // When nothing needs a prompt, the result is reported at once from the local lists, and
        // the static lists are left as they were.
        if (requestList.size() == 0) {
            try {
                notifyResult(
                    activity,
                    callback,
                    grantedList.toArray(new PermissionItem[0]),
                    deniedList.toArray(new PermissionItem[0]),
                    true, 0);
            } catch (Throwable t) {
                // If building the arrays throws, the callback still receives a completed result,
                // with null for both arrays.
                t.printStackTrace();
                notifyResult(
                    activity,
                    callback,
                    null,
                    null,
                    true, 0);
            }
            return;
        }
        grantedPermissions.clear();
        deniedPermissions.clear();
        // The chain reports from the static lists, so what needs no prompt goes in first.
        grantedPermissions.addAll(grantedList);
        // removeAll matches by equals. Example: A granted, B required and missing, C optional and
        // missing with its guide off gives grantedList [A], requestList [B], deniedList [B, C],
        // which becomes [C] here, so only C is pre-denied.
        deniedList.removeAll(requestList);
        deniedPermissions.addAll(deniedList);
        // requestList is handed over to the chain and changed in place, one head removed per
        // finished item, until requestNext finds it empty.
        requestNormal(activity, "", callback, requestList);
    }
    
    /**
     * Only a completed type-0 result clears the guide key and marks the finish. After that,
     * shouldShowGuide's branch for stored versions below 20000 returns false. Retry results (type
     * 1) and incomplete results leave both untouched.
     */
    private static void notifyResult(Context context, IPermissionCallback callback, PermissionItem[] items, PermissionItem[] denies, boolean isRequestCompleted, int requestType) {
        if (isRequestCompleted && requestType == 0) {
            SpUtils.putBoolean("show_permission_guide_key", false);
            PermissionLogger.markFinish(context);
        }
        
        // With a null callback, the result is dropped, but the side effects above still apply.
        if (callback != null) {
            callback.onRequestPermissionResult(items, denies, isRequestCompleted);
        }
    }
    
    /**
     * For stored versions of 20000 or higher, returns true if any of the permissions has a stored
     * flag that is true or has never been written, since the default is true. Example: p1 stored
     * false and p2 never written gives true at p2, while both stored false gives false. Older
     * versions use the single global guide key instead.
     */
    private static boolean shouldShowGuide(String[] permissions) {
        int versionCode = SpUtils.getInt("sp_sdk_version_key", 0);
        // An item with no permissions never gets the guide.
        if (permissions == null || permissions.length == 0) {
            return false;
        }
        if (versionCode >= 20000) {
            boolean shouldShow = false;
            for (String permission : permissions) {
                // 循环遍历所有权限
                shouldShow = SpUtils.getBoolean(permission, true);
                if (shouldShow) {
                    break;
                }
            }
            return shouldShow;
        } else {
            // When the global key is false, false is copied into each permission's own flag, so
            // the per-permission branch agrees once the version has been raised.
            boolean shouldShow = SpUtils.getBoolean("show_permission_guide_key", true);
            if (!shouldShow) {
                for (String permission : permissions) {
                    SpUtils.putBoolean(permission, false);
                }
            }
            return shouldShow;
        }
    }
    
    /**
     * Central step of both chains. A null list ends with completed false and no arrays. A
     * non-empty list continues with its current head: requestType 0 goes to requestNormal, and any
     * other value goes to requestRetryList. An empty list reports the static lists.
     */
    static void requestNext(FragmentActivity activity, String fromWhat, IPermissionCallback callback, List<PermissionItem> items, int requestType) {
        if (items == null) {
            notifyResult(activity, callback, null, null, false, requestType);
            return;
        }
        if (items.size() > 0) {
            if (requestType == 0) {
                requestNormal(activity, fromWhat, callback, items);
            } else {
                requestRetryList(activity, fromWhat, callback, items);
            }
        } else {
            try {
                boolean isRequestCompleted = true;
                // Type 0 always reports completed. Type 1 reports incomplete if any denied item is
                // required. Example: denied [optional X, required Y] gives false at Y.
                if (requestType == 1 && (deniedPermissions != null)) {
                    for (PermissionItem item : deniedPermissions) {
                        if (item == null) {
                            continue;
                        }
                        if (item.required) {
                            isRequestCompleted = false;
                            break;
                        }
                    }
                }
                notifyResult(
                    activity,
                    callback,
                    grantedPermissions.toArray(new PermissionItem[0]),
                    deniedPermissions.toArray(new PermissionItem[0]),
                    isRequestCompleted,
                    requestType
                );
            } catch (Exception e) {
                // If building the arrays fails, a completed result with null arrays is reported,
                // so the caller is still answered.
                e.printStackTrace();
                notifyResult(
                    activity,
                    callback,
                    null,
                    null,
                    true, requestType);
            }
        }
    }
    
    /**
     * Handles only items.get(0). Every branch either removes that head and moves on, or keeps it
     * and shows a dialog whose positive button continues the chain.
     */
    private static void requestNormal(final FragmentActivity activity, final String fromWhat, final IPermissionCallback callback, final List<PermissionItem> items) {
        if (activity == null) {
            notifyResult(activity, callback, null, null, false, 0);
            return;
        }
        // requestNext never passes an empty list here, so this only covers direct calls.
        if (items == null || items.size() == 0) {
            notifyResult(activity, callback, null, null, false, 0);
            return;
        }
        
        final PermissionItem item = items.get(0);
        // A null item or an item without permissions is counted as granted (a null entry may land
        // in the list) and skipped without a prompt.
        if (item == null || item.getPermissions() == null || item.getPermissions().length == 0) {
            grantedPermissions.add(item);
            items.remove(item);
            requestNext(activity, "", callback, items, 0);
            return;
        }
        for (String i : item.getPermissions()) {
            // Clearing each permission flag of an optional item means shouldShowGuide returns
            // false for it afterwards, so requestPermissions prompts an optional item only once
            // while those flags stay false.
            if (!item.required) {
                SpUtils.putBoolean(i, false);
            }
            
            PermissionLogger.logRequest(activity, fromWhat, i, 0, null);
        }
        requestRuntime(activity, new PermissionRequestCallback() {
            @Override
            public void onGranted(List<String> granted) {
                if (granted != null) {
                    for (String i : granted) {
                        PermissionLogger.logGranted(activity, fromWhat, i, 0, null);
                    }
                }
                
                // 允许了
                grantedPermissions.add(item);
                // remove(Object) drops the first equal entry, which is the head taken above, so
                // requestNext moves to the following item.
                items.remove(item);
                requestNext(activity, "", callback, items, 0);
            }
            
            @Override
            public void onDenied(List<String> denies, List<String> granted) {
                try {
                    boolean shouldShow = false;
                    // 有拒绝的
                    if (denies != null) {
                        // One rationale check over all denied permissions decides both how each
                        // denial is logged and which dialog a required item gets.
                        shouldShow = shouldShowRationale(activity, denies.toArray(new String[0]));
                        for (String i : denies) {
                            if (shouldShow) {
                                PermissionLogger.logRationale(activity, fromWhat, i, 0, null);
                            } else {
                                PermissionLogger.logDenied(activity, fromWhat, i, 0, null);
                            }
                        }
                    }
                    
                    // A required item is never added to the denied list here. It stays at the
                    // head, and each dialog's positive button continues the chain. The negative
                    // buttons do nothing, so the chain waits on the positive one.
                    if (item.required) { // 必要权限
                        if (shouldShow) {
                            // 弹出去设置dialog
                            PrivacyDialogHelper.showSettingDialog(activity, 0, item, new OnConfirmClickListener() {
                                @Override
                                public void onPositiveClick(View view) {
                                    // denies is non-null here, because shouldShow can only be true
                                    // after the denies check above passed.
                                    for (String i : denies) {
                                        PermissionLogger.logDialogClick(activity, i, "setting_dialog", "#go_setting", 0, item.scene);
                                    }
                                    // Goes to the system settings flow with type 0. On return, the
                                    // item is either counted granted or left at the head to be
                                    // requested again.
                                    requestAfterSettings(activity, 0, item, items, callback);
                                }
                                
                                @Override
                                public void onNegativeClick(View view) {
                                }
                            });
                            
                        } else {
                            // 弹出警告Dialog
                            PrivacyDialogHelper.showWarningDialog(activity, 0, item, new OnConfirmClickListener() {
                                @Override
                                public void onPositiveClick(View view) {
                                    if (denies != null) {
                                        for (String i : denies) {
                                            PermissionLogger.logDialogClick(activity, i, "warning_dialog", "#known", 0, item.scene);
                                        }
                                    }
                                    PrivacyDialogHelper.dismissDialog(activity, "PmsWarningDialog");
                                    // The item was not removed, so requestNext hands the same
                                    // required item back to requestNormal and it is prompted
                                    // again. This repeats until it is granted or the rationale
                                    // branch is taken.
                                    requestNext(activity, "#warning_dialog", callback, items, 0);
                                }
                                
                                @Override
                                public void onNegativeClick(View view) {
                                }
                            });
                        }
                    } else {
                        // An optional item that is denied is recorded and skipped with no dialog.
                        deniedPermissions.add(item);
                        items.remove(item);
                        requestNext(activity, "", callback, items, 0);
                    }
                } catch (Exception e) {
                    // Any failure while handling a denial counts the item as denied and continues,
                    // so the chain does not stall on an exception.
                    e.printStackTrace();
                    deniedPermissions.add(item);
                    items.remove(item);
                    requestNext(activity, "", callback, items, 0);
                }
            }
        }, item.getPermissions());
    }
    
    /**
     * Shared by both chains, and requestType picks which one requestNext resumes. Granted removes
     * the head. Denied leaves the head in place, so the same item is prompted again by
     * requestNormal or requestRetryList.
     */
    static void requestAfterSettings(FragmentActivity activity, int requestType, PermissionItem item, List<PermissionItem> items, IPermissionCallback callback) {
        // With missing input, a non-null item is counted as denied and removed before continuing.
        // A null item leaves the list unchanged.
        if (activity == null || item == null || item.getPermissions() == null) {
            if (item != null) {
                deniedPermissions.add(item);
                items.remove(item);
            }
            requestNext(activity, "", callback, items, requestType);
            return;
        }
        // The setting dialog is dismissed before the settings request starts, so it is not shown
        // over the result.
        PrivacyDialogHelper.dismissDialog(activity, "PmsSettingDialog");
        EPermission.runtime(activity, item.getPermissions()).requestFromSetting(new PermissionRequestCallback() {
            @Override
            public void onGranted(List<String> granted) {
                if (granted != null) {
                    for (String i : granted) {
                        PermissionLogger.logSettingGranted(activity, i, requestType, item.scene);
                    }
                }
                
                // 权限申请通过
                grantedPermissions.add(item);
                items.remove(item);
                requestNext(activity, "", callback, items, requestType);
            }
            
            @Override
            public void onDenied(List<String> denies, List<String> granted) {
                if (denies != null) {
                    for (String i : denies) {
                        PermissionLogger.logSettingDenied(activity, i, requestType, item.scene);
                    }
                }
                // 没获取到权限
                try {
                    // The exception is only printed. If requestNext throws here, the chain stops
                    // with no callback.
                    requestNext(activity, "", callback, items, requestType);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
    
    /**
     * 检查某一个权限
     */
    static void checkWithScene(final Context context, final String permission, final String sceneTag, final int count, final IPermissionSingleCheckCallback checkCallback) {
        // String concatenation turns a null sceneTag into the text "null", so null and the literal
        // string share one counter.
        final String key = permission + sceneTag + "scene";
        final int startCount = SpUtils.getInt(key, -1);
        // The counter is neither read for a decision nor written here. The caller gets the stored
        // value and a granted result.
        if (isDisabled()) {
            if (checkCallback != null) {
                // 不处理结果
                checkCallback.onCheckResult(permission, startCount, true);
            }
            return;
        }
        if (context == null) {
            if (checkCallback != null) {
                checkCallback.onCheckResult(permission, startCount, false);
            }
            return;
        }
        if (TextUtils.isEmpty(permission)) {
            if (checkCallback != null) {
                checkCallback.onCheckResult(permission, startCount, true);
            }
            return;
        }
        
        boolean granted = hasPermissions(context, permission);
        final int newCount = startCount + 1;
        if (!granted) {
            // 未通过权限，先加1
            SpUtils.putInt(key, newCount);
            // Skips the prompt unless count is positive and either this is the first check ever
            // (startCount -1) or the new count has reached count. The value reported back is the
            // incremented one.
            if (count <= 0 || !(startCount == -1 || newCount >= count)) {
                if (checkCallback != null) {
                    // 次数未到，不处理结果
                    checkCallback.onCheckResult(permission, newCount, false);
                }
                return;
            }
            // The counter is reset before prompting, so the counting for the next prompt starts
            // again whatever the user answers.
            SpUtils.putInt(key, 0);
            PermissionLogger.logRequest(context, "", permission, 1, sceneTag);
            requestRuntime(context, new PermissionRequestCallback() {
                @Override
                public void onGranted(List<String> granted) {
                    PermissionLogger.logGranted(context, "", permission, 1, sceneTag);
                    if (checkCallback != null) {
                        checkCallback.onCheckResult(permission, newCount, true);
                    }
                }
                
                @Override
                public void onDenied(List<String> denies, List<String> granted) {
                    // The rationale check only chooses which log entry to write. The caller gets
                    // false in both cases.
                    boolean shouldShow = shouldShowRationale(context, permission);
                    if (shouldShow) {
                        PermissionLogger.logRationale(context, "", permission, 1, sceneTag);
                    } else {
                        PermissionLogger.logDenied(context, "", permission, 1, sceneTag);
                    }
                    if (checkCallback != null) {
                        checkCallback.onCheckResult(permission, newCount, false);
                    }
                }
            }, permission);
        } else {
            // A granted permission resets the counter, yet newCount, not zero, is reported to the
            // caller.
            SpUtils.putInt(key, 0);
            if (checkCallback != null) {
                checkCallback.onCheckResult(permission, newCount, true);
            }
        }
    }
    
    /**
     * 申请权限，返回未获得权限详情
     */
    static void checkPermissions(final Context context, final IPermissionCheckCallback checkCallback, String... permission) {
        if (isDisabled()) {
            if (checkCallback != null) {
                // 不处理结果
                checkCallback.onCheckResult(permission, null);
            }
            return;
        }
        if (context == null) {
            if (checkCallback != null) {
                checkCallback.onCheckResult(null, permission);
            }
            return;
        }
        if (permission == null || permission.length == 0) {
            if (checkCallback != null) {
                checkCallback.onCheckResult(permission, null);
            }
            return;
        }
        EPermission.runtime(context, permission).check(new PermissionRequestCallback() {
            @Override
            public void onGranted(List<String> granted) {
                try {
                    // 权限申请都通过
                    if (checkCallback != null) {
                        checkCallback.onCheckResult(granted.toArray(new String[0]), null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            
            @Override
            public void onDenied(List<String> denies, List<String> granted) {
                try {
                    // 权限没获取到
                    if (checkCallback != null) {
                        checkCallback.onCheckResult(granted.toArray(new String[0]), denies.toArray(new String[0]));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
    
    /**
     * Every prompt in this class goes through this call, which builds a runtime request for the
     * given permissions and hands it the callback.
     */
    private static void requestRuntime(Context context, PermissionRequestCallback callback, String... permission) {
        EPermission.runtime(context, permission).request(callback);
    }
    
    /**
     * Shows the default dialog whenever the activity is valid and config is present, without
     * asking needShowPrivacy. Invalid input returns without calling the callback.
     */
    static void showPrivacyDefault(FragmentActivity activity, PrivacyConfig config, OnPrivacyCallback callback) {
        if (!PrivacyChecker.isActivityValid(activity)) {
            return;
        }
        
        if (config == null) {
            return;
        }
        
        PrivacyDialogHelper.showPrivacyDialog(activity, config, callback);
    }
    
    static void showPrivacyWithUiConfig(FragmentActivity activity, PrivacyConfig config, OnPrivacyCallback callback) {
        if (!PrivacyChecker.isActivityValid(activity)) {
            return;
        }
        if (config == null) {
            return;
        }
        
        // When the dialog is not needed, agreement is reported at once. A custom dialog is used
        // only when a UI config is given.
        if (needShowPrivacy(activity, config)) {
            if (config.privacyUIConfig != null) {
                PrivacyDialogHelper.showCustomPrivacyDialog(activity, config, callback);
            } else {
                PrivacyDialogHelper.showPrivacyDialog(activity, config, callback);
            }
        } else {
            if (callback != null) {
                callback.onPrivacyAndProtocolAgreed();
            }
        }
    }
    
    /**
     * Like showPrivacyWithUiConfig but with no needShowPrivacy gate, so the dialog always appears
     * for valid input.
     */
    static void showPrivacyByConfig(FragmentActivity activity, PrivacyConfig config, OnPrivacyCallback callback) {
        if (!PrivacyChecker.isActivityValid(activity)) {
            return;
        }
        if (config == null) {
            return;
        }
        
        if (config.privacyUIConfig != null) {
            PrivacyDialogHelper.showCustomPrivacyDialog(activity, config, callback);
        } else {
            PrivacyDialogHelper.showPrivacyDialog(activity, config, callback);
        }
    }
    
    /**
     * Gated by needShowPrivacy like showPrivacyWithUiConfig, but always uses the default dialog
     * and ignores privacyUIConfig.
     */
    static void showPrivacyIfNeeded(FragmentActivity activity, PrivacyConfig config, OnPrivacyCallback callback) {
        if (!PrivacyChecker.isActivityValid(activity)) {
            return;
        }
        if (config == null) {
            return;
        }
        if (needShowPrivacy(activity, config)) {
            PrivacyDialogHelper.showPrivacyDialog(activity, config, callback);
        } else {
            if (callback != null) {
                callback.onPrivacyAndProtocolAgreed();
            }
        }
    }
    
    /**
     * forceShow wins unless overrideFlag is set. Otherwise the dialog is needed when the stored
     * agreement key is true (true when absent) and either this is a fresh install or
     * userFromUpdateShow is set.
     */
    static boolean needShowPrivacy(Context context, PrivacyConfig privacyConfig) {
        // 判断是否显示弹窗逻辑
        if (context == null || privacyConfig == null) {
            return false;
        }
        // 允许强制弹窗
        if (privacyConfig.forceShow && !getOverrideFlag()) {
            return true;
        }
        // 是否是第一次安装
        boolean isFirst = true;
        try {
            PackageInfo packageInfo = context.getPackageManager().
                getPackageInfo(context.getPackageName(), 0);
            long firTime = packageInfo.firstInstallTime;
            long secTime = packageInfo.lastUpdateTime;
            // An app that was updated after install has a lastUpdateTime later than its
            // firstInstallTime, which counts as not first. If the package lookup throws, isFirst
            // stays true.
            if (secTime > firTime) {
                // 非第一次安装
                isFirst = false;
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
        
        boolean showPrivacyAgree = SpUtils.getBoolean("show_privacy_agreement_key", true);
        return showPrivacyAgree && (isFirst || privacyConfig.userFromUpdateShow);
    }

    /**
     * Retry chain (type 1). Unlike requestPermissions, it does not pre-filter granted items, since
     * requestRetryList skips them, and it always clears the static lists. Results of type 1 never
     * clear the guide key or mark the logger finished.
     */
    static void requestRetry(FragmentActivity activity, IPermissionCallback callback, PermissionItem... items) {
        if (isDisabled()) {
            notifyResult(activity, callback, items, null, true, 1);
            return;
        }
        if (activity == null) {
            notifyResult(activity, callback, null, items, false, 1);
            return;
        }
        if (items == null || items.length == 0) {
            notifyResult(activity, callback, null, null, true, 1);
            return;
        }
        grantedPermissions.clear();
        deniedPermissions.clear();
        
        // The items are copied into an ArrayList because Arrays.asList is fixed-size and the chain
        // removes entries.
        requestRetryList(activity, "", callback, new ArrayList<PermissionItem>(Arrays.asList(items)));
    }
    
    /**
     * Like requestNormal but treats required and optional items alike. Granted items are skipped,
     * a rationale leads to the setting dialog with both buttons continuing, and otherwise retry
     * and warned decide whether the item gets one warning before it counts as denied.
     */
    private static void requestRetryList(final FragmentActivity activity, final String fromWhat, final IPermissionCallback callback, final List<PermissionItem> items) {
        if (activity == null) {
            notifyResult(activity, callback, null, null, false, 1);
            return;
        }
        
        if (items == null || items.size() == 0) {
            notifyResult(activity, callback, null, null, false, 1);
            return;
        }
        
        final PermissionItem item = items.get(0);
        if (item == null || item.getPermissions() == null || item.getPermissions().length == 0) {
            grantedPermissions.add(item);
            items.remove(item);
            requestNext(activity, "", callback, items, 1);
            return;
        }
        // An item already held is counted granted without a prompt.
        if (hasPermissions(activity, item.getPermissions())) {
            // 有权限，直接跳过
            grantedPermissions.add(item);
            items.remove(item);
            requestNext(activity, "", callback, items, 1);
            return;
        }
        
        for (String i : item.getPermissions()) {
            PermissionLogger.logRequest(activity, fromWhat, i, 1, item.scene);
        }
        
        requestRuntime(activity, new PermissionRequestCallback() {
            @Override
            public void onGranted(List<String> granted) {
                if (granted != null) {
                    for (String i : granted) {
                        PermissionLogger.logGranted(activity, fromWhat, i, 1, item.scene);
                    }
                }
                grantedPermissions.add(item);
                items.remove(item);
                requestNext(activity, "", callback, items, 1);
            }
            
            @Override
            public void onDenied(List<String> denies, List<String> granted) {
                boolean shouldShow = false;
                // 有拒绝的
                if (denies != null) {
                    shouldShow = shouldShowRationale(activity, denies.toArray(new String[0]));
                    for (String i : denies) {
                        if (shouldShow) {
                            PermissionLogger.logRationale(activity, fromWhat, i, 1, item.scene);
                        } else {
                            PermissionLogger.logDenied(activity, fromWhat, i, 1, item.scene);
                        }
                    }
                }
                
                if (shouldShow) {
                    // 弹出去设置dialog
                    PrivacyDialogHelper.showSettingDialog(activity, 1, item, new OnConfirmClickListener() {
                        @Override
                        public void onPositiveClick(View view) {
                            for (String i : denies) {
                                PermissionLogger.logDialogClick(activity, i, "setting_dialog", "#go_setting", 1, item.scene);
                            }
                            requestAfterSettings(activity, 1, item, items, callback);
                        }
                        
                        @Override
                        public void onNegativeClick(View view) {
                            // Declining settings counts the item as denied and moves on, unlike
                            // the type-0 setting dialog, whose negative button does nothing.
                            for (String i : denies) {
                                PermissionLogger.logDialogClick(activity, i, "setting_dialog", "#not_setting", 1, item.scene);
                            }
                            PrivacyDialogHelper.dismissDialog(activity, "PmsSettingDialog");
                            deniedPermissions.add(item);
                            items.remove(item);
                            requestNext(activity, "", callback, items, 1);
                        }
                    });
                    
                } else {
                    if (!item.retry) {
                        // 未选择重试
                        deniedPermissions.add(item);
                        items.remove(item);
                        requestNext(activity, "", callback, items, 1);
                    } else {
                        // Example with retry set: the first denial sets warned and shows the
                        // warning, and its positive button prompts the same head again. A second
                        // denial without a rationale clears warned and counts the item as denied,
                        // so a later retry with the same object warns again.
                        if (item.warned) {
                            // 已经提示过，下一步
                            item.warned = false;
                            deniedPermissions.add(item);
                            items.remove(item);
                            requestNext(activity, "", callback, items, 1);
                        } else {
                            // 没提示过权限失败，提示
                            item.warned = true;
                            // 弹出警告Dialog
                            PrivacyDialogHelper.showWarningDialog(activity, 1, item, new OnConfirmClickListener() {
                                @Override
                                public void onPositiveClick(View view) {
                                    if (denies != null) {
                                        for (String i : denies) {
                                            PermissionLogger.logDialogClick(activity, i, "warning_dialog", "#known", 1, item.scene);
                                        }
                                    }
                                    PrivacyDialogHelper.dismissDialog(activity, "PmsWarningDialog");
                                    // The item stays at the head, so requestNext prompts it again
                                    // through requestRetryList.
                                    requestNext(activity, "#warning_dialog", callback, items, 1);
                                }
                                
                                @Override
                                public void onNegativeClick(View view) {
                                }
                            });
                        }
                    }
                }
            }
        }, item.getPermissions());
    }

    static boolean hasPermissions(Context context, String... permission) {
        if (isDisabled()) {
            return true;
        }
        // A null context counts as not held. Otherwise the runtime check on the given permissions
        // decides.
        return context != null && EPermission.runtime(context, permission).hasPermission();
    }
    
    static boolean shouldShowRationale(Context context, String... permission) {
        // Unlike hasPermissions, this does not check the context for null before building the
        // request.
        return EPermission.runtime(context, permission).shouldShowRationale();
    }

    /**
     * 接口是否失效，统一管理
     */
    private static boolean isDisabled() {
        // If this returned true, hasPermissions would report every permission as held and each
        // entry point would report success without prompting.
        return false;
    }

    public static boolean getOverrideFlag() {
        return overrideFlag;
    }

    /**
     * Setting true makes needShowPrivacy ignore forceShow. The flag is a plain static field with
     * no synchronization.
     */
    public static void setOverrideFlag(boolean flag) {
        overrideFlag = flag;
    }
    
}
