/*
 * Both toasts show the message the same way for a short time. The loading dialog is a spinner
 * beside a text in a horizontal LinearLayout, returned unshown, so the caller calls show() and
 * later hands it to dismissDialog.
 */
package com.zendevan.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Toasts for results and a loading dialog for requests under way.
 */
public class DialogUtils {

    public static void showFailToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void showSuccessToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /** A dialog that the user can't cancel, showing a spinner and text; not shown yet. */
    public static Dialog createLoadingDialog(Activity activity, String text) {
        LinearLayout content = new LinearLayout(activity);
        // 16 dp of padding on every side, converted with rounding by DensityUtils.
        int padding = DensityUtils.dpToPx(activity, 16);
        content.setPadding(padding, padding, padding, padding);
        content.addView(new ProgressBar(activity));
        TextView message = new TextView(activity);
        message.setText(text);
        content.addView(message);
        Dialog dialog = new Dialog(activity);
        dialog.setContentView(content);
        // Back presses and outside touches don't close it; it stays until dismissed in code.
        dialog.setCancelable(false);
        return dialog;
    }

    public static void dismissDialog(Dialog dialog) {
        // Accepts null or an already closed dialog, so any result path can call it without checks.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
