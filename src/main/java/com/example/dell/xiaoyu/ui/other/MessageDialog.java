/*
 * Shows a title-less dialog with the given message; a tap on its ok button goes through
 * onConfirm(), which by default only dismisses, so a subclass can override it to act on the
 * confirmation.
 */
package com.example.dell.xiaoyu.ui.other;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.example.dell.xiaoyu.R;

/**
 * Dialog with a message and a single confirm button, which calls onConfirm().
 */
public class MessageDialog extends Dialog {

    public MessageDialog(Context context, String message) {
        super(context);
        // Must come before setContentView, because Android rejects window feature requests once
        // content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_message);
        TextView messageText = (TextView) findViewById(R.id.message_text);
        messageText.setText(message);
        findViewById(R.id.message_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onConfirm();
            }
        });
    }

    public void onConfirm() {
        dismiss();
    }
}
