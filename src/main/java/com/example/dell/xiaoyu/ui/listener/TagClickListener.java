/*
 * Callback for a tap on a tag view inside a FlowTagLayout, given the tag's position.
 */
package com.example.dell.xiaoyu.ui.listener;

import android.view.View;

import com.example.dell.xiaoyu.ui.view.FlowTagLayout;

public interface TagClickListener {
    void onTagClick(FlowTagLayout parent, View view, int position);
}
