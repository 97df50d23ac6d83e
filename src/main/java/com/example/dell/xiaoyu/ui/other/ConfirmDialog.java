/*
 * The two-argument form uses built-in confirm and cancel labels. The three-argument form passes a
 * null cancel text, which hides the cancel button so only confirm remains. Subclasses change what
 * the buttons do by overriding onConfirm and onCancel.
 */
package com.example.dell.xiaoyu.ui.other;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.example.dell.xiaoyu.R;

/**
 * Dialog with a message and a confirm button, plus a cancel button when a cancel text is given.
 * Confirm calls onConfirm(), cancel calls onCancel(), which ends in cancel().
 */
public class ConfirmDialog extends Dialog {

    public ConfirmDialog(Context context, String message) {
        this(context, message, "确定", "取消");
    }

    public ConfirmDialog(Context context, String message, String confirmText) {
        this(context, message, confirmText, null);
    }

    public ConfirmDialog(Context context, String message, String confirmText, String cancelText) {
        super(context);
        // The no-title feature must be requested before setContentView, or the dialog throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_confirm);
        TextView messageText = (TextView) findViewById(R.id.confirm_message);
        TextView confirmButton = (TextView) findViewById(R.id.confirm_ok);
        TextView cancelButton = (TextView) findViewById(R.id.confirm_cancel);
        messageText.setText(message);
        confirmButton.setText(confirmText);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onConfirm();
            }
        });
        // A null cancelText hides the button completely (GONE, taking no space) and attaches no
        // listener to it.
        if (cancelText == null) {
            cancelButton.setVisibility(View.GONE);
        } else {
            cancelButton.setText(cancelText);
            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onCancel();
                }
            });
        }
    }

    /**
     * dismiss() closes without reporting a cancel.
     */
    public void onConfirm() {
        dismiss();
    }

    /**
     * cancel() also notifies any OnCancelListener before it dismisses.
     */
    public void onCancel() {
        cancel();
    }
}
