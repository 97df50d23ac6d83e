/*
 * Callback for expanding a department node, with the node's position.
 */
package com.example.dell.xiaoyu.tree;

public interface OnItemExpandListener {
    void onItemExpand(DepartmentNode node, int position);
}
