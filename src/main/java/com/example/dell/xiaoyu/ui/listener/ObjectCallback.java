/*
 * Callback that receives a single object of any type from its caller.
 */
package com.example.dell.xiaoyu.ui.listener;

public interface ObjectCallback {
    public void onObject(Object o);
}
