/*
 * Callback that receives the view that was clicked.
 */
package com.example.dell.xiaoyu.ui.listener;

import android.view.View;

public interface ViewClickListener {
    public void onClick(View view);
}
