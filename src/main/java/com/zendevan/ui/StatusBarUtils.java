/*
 * Sets status bar tint and font color through ImmersionBar, and toggles fitsSystemWindows on the
 * activity's root content view.
 */
package com.zendevan.ui;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.gyf.barlibrary.ImmersionBar;
import com.zendevan.library1.util.ContextUtils;

public class StatusBarUtils {

    public static void setStatusBarTint(Activity activity, boolean darkFont) {
        if (activity == null) {
            return;
        }
        // Uses a fixed alpha of 0.2.
        setStatusBarTintAlpha(activity, darkFont, 0.2f);
    }

    /**
     * Acts on the first child of android.R.id.content, which is the layout the activity set.
     * Before any content is set, the method does nothing.
     */
    public static void setContentFitsSystemWindows(Activity activity, boolean enable) {
        if (!ContextUtils.checkContext(activity)) {
            return;
        }
        ViewGroup content = activity.findViewById(android.R.id.content);
        if (content == null) {
            return;
        }
        View root = content.getChildAt(0);
        if (root == null) {
            return;
        }
        root.setFitsSystemWindows(enable);
    }

    public static void setStatusBarTintAlpha(Activity activity, boolean darkFont, float alpha) {
        // Only a null activity is rejected here, unlike setContentFitsSystemWindows, which uses
        // ContextUtils.checkContext.
        if (activity == null) {
            return;
        }
        ImmersionBar.with(activity)
                .D1(darkFont, alpha)
                .W0(false)
                .x0();
    }

    public static void resetStatusBar(Activity activity) {
        if (activity == null) {
            return;
        }
        // A null activity is ignored, and otherwise the call is delegated to ImmersionBar.
        ImmersionBar.with(activity).P();
    }
}
