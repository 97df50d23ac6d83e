/*
 * The builder collects a message and two cancel flags, then create() inflates the layout, hides
 * the message view when the message is null or empty, and clears the window background. Showing
 * the dialog also passes it to the shared instance of the LoadingDialog class in the ui.other
 * package.
 */
package com.example.dell.xiaoyu.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.example.dell.xiaoyu.R;

/**
 * Spinner with a message, shown while a request runs. Made with LoadingDialogBuilder.
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context) {
        super(context);
    }

    @Override
    public void show() {
        super.show();
        // Runs after super.show(), so the dialog is already showing when it is handed over.
        com.example.dell.xiaoyu.ui.other.LoadingDialog.getInstance().setDialog(this);
    }

    public static class LoadingDialogBuilder {
        private Context context;
        private String message;
        /**
         * Defaults: a back press cancels, a touch outside does not.
         */
        private boolean cancelable = true;
        private boolean cancelOutside = false;

        public LoadingDialogBuilder(Context context) {
            this.context = context;
        }

        public LoadingDialogBuilder setMessage(String message) {
            this.message = message;
            return this;
        }

        public LoadingDialogBuilder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public LoadingDialogBuilder setCancelOutside(boolean cancelOutside) {
            this.cancelOutside = cancelOutside;
            return this;
        }

        public LoadingDialog create() {
            LoadingDialog dialog = new LoadingDialog(context);
            // Must precede setContentView, because window features cannot be requested once
            // content is set.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_loading);
            TextView messageText = (TextView) dialog.findViewById(R.id.loading_message);
            if (message == null || message.length() == 0) {
                messageText.setVisibility(View.GONE);
            } else {
                messageText.setText(message);
            }
            // A transparent window background leaves only the layout's own content visible.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setCancelable(cancelable);
            dialog.setCanceledOnTouchOutside(cancelOutside);
            return dialog;
        }
    }
}
