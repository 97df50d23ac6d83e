/*
 * Callback that receives a single int position from its caller.
 */
package com.example.dell.xiaoyu.ui.listener;

public interface PositionListener {
    public void onPosition(int pos);
}
