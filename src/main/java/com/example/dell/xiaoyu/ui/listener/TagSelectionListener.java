/*
 * Callback that reports the positions of the tags currently selected in a FlowTagLayout.
 */
package com.example.dell.xiaoyu.ui.listener;

import com.example.dell.xiaoyu.ui.view.FlowTagLayout;

import java.util.List;

public interface TagSelectionListener {
    void onTagsSelected(FlowTagLayout parent, List<Integer> selectedPosList);
}
