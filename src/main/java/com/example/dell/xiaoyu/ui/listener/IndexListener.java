/*
 * Callback that receives a single int index from its caller.
 */
package com.example.dell.xiaoyu.ui.listener;

public interface IndexListener {
    void onIndex(int index);
}
