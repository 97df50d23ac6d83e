package com.example.dell.xiaoyu.ui.other;

/**
 * A filter view shown in a drop-down of ExpandTabView; told when it opens and closes.
 */
public interface ViewBaseAction {

    void onShow();

    void onHide();
}
