/*
 * Predicate on an int position that returns true when it accepts that position.
 */
package com.example.dell.xiaoyu.ui.listener;

public interface PositionFilter {
    public boolean accept(int pos);
}
