package com.example.dell.xiaoyu.ui.other;

import android.app.Dialog;

import java.lang.ref.WeakReference;

/**
 * Holds the loading dialog shown last (each ui.view.LoadingDialog hands itself in when shown),
 * so that a screen can close it without a reference of its own.
 */
public class LoadingDialog {

    private static LoadingDialog instance;
    private WeakReference<Dialog> dialog;

    public static synchronized LoadingDialog getInstance() {
        if (instance == null) {
            instance = new LoadingDialog();
        }
        return instance;
    }

    public void setDialog(Dialog dialog) {
        this.dialog = new WeakReference<>(dialog);
    }

    public void dismiss() {
        Dialog shown = dialog == null ? null : dialog.get();
        if (shown != null && shown.isShowing()) {
            shown.dismiss();
        }
        dialog = null;
    }
}
