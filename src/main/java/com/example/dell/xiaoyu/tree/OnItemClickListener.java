/*
 * Callback for a click on one department node.
 */
package com.example.dell.xiaoyu.tree;

public interface OnItemClickListener {
    void onItemClick(DepartmentNode node);
}
