/*
 * Builds its view in code: the message above a row holding the negative button, then the positive
 * one. The message and button texts are set after create(). Both click handlers read the listener
 * field when clicked, so it can be set or replaced any time before a click.
 */
package com.zendevan.view;

import android.app.Activity;
import android.app.Dialog;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zendevan.ui.DensityUtils;

/**
 * A dialog with a message and two buttons. Confirm is left to the listener (which dismisses the
 * dialog if it wants); cancel dismisses the dialog, then tells the listener.
 */
public class ConfirmDialog extends Dialog {
    private final TextView messageView;
    private final Button positiveButton;
    private final Button negativeButton;
    /**
     * May be null; both buttons then just dismiss the dialog.
     */
    private ConfirmDialogListener listener;

    public interface ConfirmDialogListener {
        void onConfirm(ConfirmDialog dialog);

        void onCancel(ConfirmDialog dialog);
    }

    /**
     * Private, so create is the only way to get a dialog.
     */
    private ConfirmDialog(Activity activity) {
        super(activity);
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        int padding = DensityUtils.dpToPx(activity, 16);
        content.setPadding(padding, padding, padding, padding);
        messageView = new TextView(activity);
        content.addView(messageView);
        LinearLayout buttons = new LinearLayout(activity);
        negativeButton = new Button(activity);
        // Dismisses before calling onCancel, so the listener always sees the dialog already
        // closed.
        negativeButton.setOnClickListener(v -> {
            dismiss();
            if (listener != null) {
                listener.onCancel(this);
            }
        });
        buttons.addView(negativeButton);
        positiveButton = new Button(activity);
        // With a listener, confirm leaves the dialog open unless the listener dismisses it, so it
        // can stay up, for example while a request runs.
        positiveButton.setOnClickListener(v -> {
            if (listener != null) {
                listener.onConfirm(this);
            } else {
                dismiss();
            }
        });
        buttons.addView(positiveButton);
        content.addView(buttons);
        setContentView(content);
    }

    public static ConfirmDialog create(Activity activity) {
        return new ConfirmDialog(activity);
    }

    public void setMessage(String message) {
        messageView.setText(message);
    }

    public void setPositiveText(int resId) {
        positiveButton.setText(resId);
    }

    public void setNegativeText(int resId) {
        negativeButton.setText(resId);
    }

    public void setListener(ConfirmDialogListener listener) {
        this.listener = listener;
    }
}
