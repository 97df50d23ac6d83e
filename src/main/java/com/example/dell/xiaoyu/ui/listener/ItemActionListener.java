/*
 * Callbacks for a tap and a long press, each given the view and its position.
 */
package com.example.dell.xiaoyu.ui.listener;

import android.view.View;

/**
 * @describe： ItemAction的监听接口
 */
public interface ItemActionListener {
    public void onItemClick(View view, int position);

    public void onItemLongClick(View view, int position);
}
