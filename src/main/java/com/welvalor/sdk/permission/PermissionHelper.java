/*
 * Checks and, when allowed, requests runtime permissions through EPermission and reports the
 * outcome to a PermissionResultListener. checkAndRequest first checks the given permissions; if
 * none are denied it reports them at once, otherwise it either reports the split without
 * prompting, when FeedbackSdk disables requests, or shows a rationale overlay, prompts, and
 * removes the overlay when the result arrives. requestStoragePermissions wraps this for the
 * storage read and write pair with request code 1, the only code addRationaleView has text for.
 */
package com.welvalor.sdk.permission;

import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.welvalor.sdk.FeedbackSdk;
import com.welvalor.sdk.R;
import com.galdetix.epermission.EPermission;
import com.galdetix.permissionsdk.callback.IPermissionCallback;
import com.galdetix.permissionsdk.callback.IPermissionCheckCallback;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import permission.PermissionItem;

public class PermissionHelper {

    /**
     * The item is marked not required and without a guide; code 1 selects the storage icon and
     * text in addRationaleView.
     */
    public static void requestStoragePermissions(final FragmentActivity fragmentActivity, final PermissionResultListener listener) {
        String[] permissionArray = new String[] {
            "android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE",
        };
        PermissionItem permissionItem = new PermissionItem();
        permissionItem.required = false;
        permissionItem.permissions = permissionArray;
        permissionItem.showGuide = false;
        checkAndRequest(fragmentActivity, listener, 1, permissionArray, permissionItem);
    }

    /**
     * Does nothing, and calls no listener, if activity or permissionArray is null. The listener
     * may be null, in which case results are dropped. The request code only chooses the overlay
     * and is not passed to EPermission.
     */
    public static void checkAndRequest(final FragmentActivity activity, final PermissionResultListener listener, final int requestCode, final String[] permissionArray, final PermissionItem permissionItem) {
        if (activity == null || permissionArray == null) {
            return;
        }
        EPermission.checkPermission(activity, new IPermissionCheckCallback() {
            @Override
            public void onCheckResult(String[] grantedPermissions, String[] deniedPermissions) {
                // A null or empty denied array counts as all granted, and the listener then gets
                // the full requested array rather than the checker's granted list.
                if (deniedPermissions != null && deniedPermissions.length > 0) {
                    // When FeedbackSdk disables requests, the caller learns which permissions are
                    // missing without any prompt or overlay.
                    if (!FeedbackSdk.getInstance().isRequestPermissionEnabled()) {
                        if (listener != null) {
                            listener.onPermissionsPartiallyGranted(
                                Arrays.asList(deniedPermissions),
                                Arrays.asList(grantedPermissions));
                        }
                        return;
                    }
                    // The overlay is added before the prompt and removed first thing in the
                    // callback, so it stays visible only while the request is pending.
                    addRationaleView(activity, requestCode);
                    EPermission.requestPermission(activity, new IPermissionCallback() {
                        @Override
                        public void onRequestPermissionResult(PermissionItem[] grantedPermissionItems, PermissionItem[] deniedPermissionItems, boolean shouldShowRationale) {
                            removeRationaleView(activity);
                            if (listener != null) {
                                // Any denied item makes the result partial; both lists are
                                // flattened from their items, each of which may hold several
                                // permission names.
                                if (deniedPermissionItems != null && deniedPermissionItems.length > 0) {
                                    listener.onPermissionsPartiallyGranted(flattenPermissions(
                                        deniedPermissionItems), flattenPermissions(grantedPermissionItems));
                                } else {
                                    listener.onPermissionsGranted(flattenPermissions(grantedPermissionItems));
                                }
                            }
                        }
                    }, permissionItem);
                } else {
                    if (listener != null) {
                        listener.onPermissionsGranted(Arrays.asList(permissionArray));
                    }
                }
            }
        }, permissionArray);
    }

    /**
     * Returns a new empty list for null or empty input, so listeners never receive null from this
     * path; otherwise it joins each item's permission names in order, for example items holding
     * [A, B] and [C] give [A, B, C].
     */
    private static List<String> flattenPermissions(PermissionItem[] items) {
        if (items == null || items.length == 0) {
            return new ArrayList<String>();
        }
        List<String> names = new ArrayList<String>();
        for (PermissionItem item : items) {
            names.addAll(Arrays.asList(item.permissions));
        }
        return names;
    }

    /**
     * Each step returns quietly if the window, decor view or content FrameLayout is missing, or if
     * no view with the container id is present, so calling it without a prior add has no effect.
     */
    private static void removeRationaleView(FragmentActivity fgActivity) {
        if (fgActivity == null) {
            return;
        }
        Window window = fgActivity.getWindow();
        if (window == null) {
            return;
        }
        View decorView = window.getDecorView();
        if (decorView == null) {
            return;
        }
        View contentView = decorView.findViewById(android.R.id.content);
        if (!(contentView instanceof FrameLayout)) {
            return;
        }
        View permissionContainer = contentView.findViewById(R.id.fl_permission_add_view);
        if (permissionContainer == null) {
            return;
        }
        ((FrameLayout) contentView).removeView(permissionContainer);
    }

    // Overlays the content view with a note explaining why the permission is requested
    private static void addRationaleView(FragmentActivity fgActivity, int requestCode) {
        // Code 0, and any code without a case below, adds nothing; the inflated view is attached
        // only after icon, title and description are all set.
        if (requestCode == 0) {
            return;
        }
        if (fgActivity == null) {
            return;
        }
        Window window = fgActivity.getWindow();
        if (window == null) {
            return;
        }
        View decorView = window.getDecorView();
        if (decorView == null) {
            return;
        }
        View contentView = decorView.findViewById(android.R.id.content);
        if (!(contentView instanceof FrameLayout)) {
            return;
        }
        // Inflated with attachToRoot false so it can be filled in before it is added at full size
        // over the content.
        View rationaleView = LayoutInflater.from(fgActivity).inflate(R.layout.feedback_layout_permission_add, (FrameLayout) contentView, false);
        ImageView ivIcon = rationaleView.findViewById(R.id.iv_add);
        TextView tvTitle = rationaleView.findViewById(R.id.tv_title);
        TextView tvDesc = rationaleView.findViewById(R.id.tv_desc);
        String title = null, desc = null;
        int iconResId = 0;
        switch (requestCode) {
            case 1:
                iconResId = R.drawable.feedback_ic_permission_storage;
                title = "存储权限";
                desc = "用于获取您的相册信息，以便您上传图片";
                break;
        }
        if (iconResId == 0 || title == null || desc == null) {
            return;
        }
        ivIcon.setImageResource(iconResId);
        tvTitle.setText(title);
        tvDesc.setText(desc);
        ((FrameLayout) contentView).addView(rationaleView, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
    }

    public interface PermissionResultListener {
        void onPermissionsGranted(List<String> permissions);

        void onPermissionsPartiallyGranted(List<String> deniedPermissions, List<String> grantedPermissions);
    }

}
