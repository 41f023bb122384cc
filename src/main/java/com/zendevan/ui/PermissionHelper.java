/*
 * Checks and requests Android runtime permissions through the EPermission library, and overlays an
 * explanation banner on the activity while the system request is pending. requestStoragePermission
 * and requestPermissions each build a PermissionItem that shows no dialog and is not required, and
 * then call requestPermissionsWithType with a banner type. That method checks first and reports
 * success at once when nothing is missing. Otherwise it shows the banner, requests the
 * permissions, removes the banner when the result arrives and routes the outcome to the callback.
 */
package com.zendevan.ui;

import android.Manifest;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.galdetix.epermission.EPermission;
import com.galdetix.permissionsdk.callback.IPermissionCallback;
import com.galdetix.permissionsdk.callback.IPermissionCheckCallback;
import com.zendevan.R;
import com.zendevan.library1.util.ContextUtils;

import permission.PermissionItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PermissionHelper {

    /**
     * onPermissionsGranted fires when nothing was denied. onPermissionsResult fires when at least
     * one permission was denied, and it carries both the granted list and the denied list.
     */
    public interface PermissionCallback {
        void onPermissionsResult(List<String> grantedPer, List<String> deniedPer);

        void onPermissionsGranted(List<String> granted);
    }

    /**
     * Flattens the permission arrays of every item into one list, keeping any duplicates. A null
     * or empty input yields an empty list, never null.
     */
    private static List<String> collectPermissionNames(PermissionItem[] items) {
        if (items == null || items.length == 0) {
            return new ArrayList<>();
        }
        List<String> list = new ArrayList<>();
        for (PermissionItem item : items) {
            list.addAll(Arrays.asList(item.permissions));
        }
        return list;
    }

    /**
     * Returns false for a null context or an empty permission list without asking the library at
     * all.
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        if (context == null || permissions == null || permissions.length == 0) {
            return false;
        }
        return EPermission.runtime(context, permissions).isGranted();
    }

    public static void requestStoragePermission(final FragmentActivity activity, final PermissionCallback callback) {
        // Asks only for READ_EXTERNAL_STORAGE, and banner type 1 selects the storage icon and
        // text.
        String[] requestPermissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE};
        PermissionItem permissionItem = new PermissionItem();
        permissionItem.showDialog = false;
        permissionItem.permissions = requestPermissions;
        permissionItem.isRequired = false;
        requestPermissionsWithType(activity, callback, 1, requestPermissions, permissionItem);
    }

    /**
     * Inflates the banner and adds it full-size over the FrameLayout behind android.R.id.content.
     * Type 0, an invalid activity or an unexpected view tree each make it return without showing
     * anything.
     */
    private static void showPermissionTip(FragmentActivity activity, int type) {
        if (type == 0) {
            return;
        }
        if (!ContextUtils.checkContext(activity)) {
            return;
        }
        Window window = activity.getWindow();
        if (window == null) {
            return;
        }
        View parent = window.getDecorView();
        if (parent == null) {
            return;
        }
        parent = parent.findViewById(android.R.id.content);
        if (!(parent instanceof FrameLayout)) {
            return;
        }
        FrameLayout container = (FrameLayout) parent;
        parent = LayoutInflater.from(activity).inflate(R.layout.uc2345_layout_permission_add, container, false);
        ImageView icon = parent.findViewById(R.id.iv_add);
        TextView title = parent.findViewById(R.id.tv_title);
        TextView desc = parent.findViewById(R.id.tv_desc);
        int iconId = 0;
        String titleStr = null;
        String descStr = null;
        // For example, type 1 gives the storage icon, title and description, and type 2 gives the
        // camera ones.
        switch (type) {
            case 1:
                iconId = R.drawable.uc2345_ic_permission_storage;
                titleStr = "存储权限";
                descStr = "用于获取您的相册信息，以便您上传及更换头像";
                break;
            case 2:
                iconId = R.drawable.uc2345_ic_permission_camera;
                titleStr = "拍摄权限";
                descStr = "获取拍摄权限，以便您拍摄并上传头像";
                break;
            default:
                break;
        }
        // An unknown type leaves iconId at 0, so the banner that was inflated is discarded without
        // being added.
        if (iconId == 0 || titleStr == null || descStr == null) {
            return;
        }
        icon.setImageResource(iconId);
        title.setText(titleStr);
        desc.setText(descStr);

        // It is added last, so it draws on top of the existing content.
        container.addView(parent, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
    }

    private static void hidePermissionTip(FragmentActivity activity) {
        if (!ContextUtils.checkContext(activity)) {
            return;
        }
        Window window = activity.getWindow();
        if (window == null) {
            return;
        }
        View parent = window.getDecorView();
        if (parent == null) {
            return;
        }
        parent = parent.findViewById(android.R.id.content);
        if (!(parent instanceof FrameLayout)) {
            return;
        }
        FrameLayout container = (FrameLayout) parent;
        // The view is found by the fl_permission_add_view id. findViewById returns only the first
        // match, so if two banners were added, one of them stays.
        View child = parent.findViewById(R.id.fl_permission_add_view);
        if (child == null) {
            return;
        }
        container.removeView(child);
    }

    public static void requestPermissions(final FragmentActivity activity,
                                          final PermissionCallback callback,
                                          String[] requestPermissions) {
        PermissionItem permissionItem = new PermissionItem();
        permissionItem.showDialog = false;
        permissionItem.permissions = requestPermissions;
        permissionItem.isRequired = false;
        // Type 2 selects the camera banner text whatever permissions the caller passes in.
        requestPermissionsWithType(activity, callback, 2, requestPermissions, permissionItem);
    }

    public static void requestPermissionsWithType(final FragmentActivity activity,
                                                  final PermissionCallback callback,
                                                  final int type,
                                                  final String[] requestPermissions,
                                                  final  PermissionItem permissionItem) {
        // Both early returns skip the callback entirely, so the caller gets no result at all.
        if (!ContextUtils.checkContext(activity)) {
            return;
        }
        if (requestPermissions == null) {
            return;
        }
        EPermission.checkPermission(activity, new IPermissionCheckCallback() {
            @Override
            public void onCheckResult(String[] permissions, String[] missingPermissions) {
                // When nothing is missing, the full requested list is reported as granted, with no
                // banner and no system prompt.
                if (missingPermissions == null || missingPermissions.length <= 0) {
                    if (callback != null) {
                        callback.onPermissionsGranted(Arrays.asList(requestPermissions));
                    }
                    return;
                }
                // The banner is shown before the request and is removed at the start of the result
                // callback.
                showPermissionTip(activity, type);
                EPermission.requestPermission(activity, new IPermissionCallback() {
                    @Override
                    public void onRequestPermissionResult(PermissionItem[] items, PermissionItem[] deniedItems,
                                                          boolean allGranted) {
                        // The banner is removed whatever the outcome, and this happens before the
                        // caller's callback runs.
                        hidePermissionTip(activity);
                        if (null != callback) {
                            if (deniedItems == null || deniedItems.length <= 0) {
                                // The granted list here is built from the result items, not from
                                // the original request array.
                                callback.onPermissionsGranted(collectPermissionNames(items));
                            } else {
                                // items holds the granted permissions and deniedItems the denied.
                                List<String> grantedPer = collectPermissionNames(items);
                                List<String> deniedPer = collectPermissionNames(deniedItems);
                                callback.onPermissionsResult(grantedPer, deniedPer);
                            }
                        }
                    }
                }, permissionItem);
            }
        }, requestPermissions);
    }
}
