/*
 * Adds no behaviour to SwipeRefreshLayout; the two constructors cover creating it in code and
 * inflating it from XML.
 */
package com.example.dell.xiaoyu.tools;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;

/**
 * Pull-to-refresh container used in the layouts.
 */
public class SwipeRefreshView extends SwipeRefreshLayout {

    public SwipeRefreshView(Context context) {
        super(context);
    }

    public SwipeRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
