/*
 * Callback for a tapped list row, given the row's view and its adapter position.
 */
package com.example.dell.xiaoyu.ui.listener;

import android.view.View;

public interface ItemClickListener {
    public void onItemClick(View view, int position);
}
