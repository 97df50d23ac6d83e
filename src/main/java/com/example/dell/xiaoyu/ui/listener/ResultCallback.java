/*
 * Generic callback that delivers a result of type T and signals completion separately.
 */
package com.example.dell.xiaoyu.ui.listener;

public interface ResultCallback<T> {
    public void onResult(T result);

    public void onComplete();
}
