/*
 * Builds one child view per adapter item and places them in rows; onMeasure and onLayout walk the
 * visible children with the same spacing and wrap rule, so the measured height matches the rows
 * that get placed. A DataSetObserver on the current adapter rebuilds all children on any change,
 * and each child's click listener reports its adapter position.
 */
package com.example.dell.xiaoyu.ui.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

import com.example.dell.xiaoyu.ui.listener.TagClickListener;

/**
 * Lays the views of its adapter out as tags flowing from left to right, wrapping into new rows.
 * It follows the adapter's changes; a tap on a tag is reported to the TagClickListener.
 */
public class FlowTagLayout extends ViewGroup {

    private ListAdapter adapter;
    private DataSetObserver observer;
    private TagClickListener tagClickListener;
    /**
     * Gap in pixels between tags in a row and between rows, 10dp.
     */
    private int spacing;

    public FlowTagLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        spacing = (int) (10 * getResources().getDisplayMetrics().density);
    }

    public void setAdapter(ListAdapter adapter) {
        // Detaches the observer from the previous adapter so that adapter no longer rebuilds this
        // layout.
        if (this.adapter != null && observer != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            observer = new DataSetObserver() {
                @Override
                public void onChanged() {
                    reloadTags();
                }

                @Override
                public void onInvalidated() {
                    reloadTags();
                }
            };
            adapter.registerDataSetObserver(observer);
        }
        // Also runs for a null adapter, which just clears the tags.
        reloadTags();
    }

    public void setOnTagClickListener(TagClickListener listener) {
        tagClickListener = listener;
    }

    private void reloadTags() {
        // Every change rebuilds all tags from scratch; getView is given no view to reuse.
        removeAllViews();
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            // Copied into a final local so each listener keeps its own position.
            final int position = i;
            View tag = adapter.getView(i, null, this);
            tag.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (tagClickListener != null) {
                        tagClickListener.onTagClick(FlowTagLayout.this, v, position);
                    }
                }
            });
            addView(tag);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int available = widthSize - getPaddingLeft() - getPaddingRight();
        int lineWidth = 0;
        int lineHeight = 0;
        int maxWidth = 0;
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();
            // Wraps before a tag that would overflow the row, but never before the first tag of a
            // row, so a tag wider than the space still gets a row of its own; with UNSPECIFIED
            // width all tags stay on one row. With 300 available, spacing 30 and tags 120, 120,
            // 100, the row reaches 270, then 270 + 30 + 100 = 400 > 300 starts a new row.
            if (lineWidth > 0 && widthMode != MeasureSpec.UNSPECIFIED && lineWidth + spacing + childWidth > available) {
                maxWidth = Math.max(maxWidth, lineWidth);
                height += lineHeight + spacing;
                lineWidth = childWidth;
                lineHeight = childHeight;
            } else {
                lineWidth += (lineWidth > 0 ? spacing : 0) + childWidth;
                lineHeight = Math.max(lineHeight, childHeight);
            }
        }
        maxWidth = Math.max(maxWidth, lineWidth);
        height += lineHeight;
        // EXACTLY takes the given width; otherwise the widest row plus padding, capped by the
        // limit under AT_MOST.
        int width = widthMode == MeasureSpec.EXACTLY ? widthSize : maxWidth + getPaddingLeft() + getPaddingRight();
        if (widthMode == MeasureSpec.AT_MOST) {
            width = Math.min(width, widthSize);
        }
        setMeasuredDimension(width, resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int right = r - l - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();
            // Since x already includes the spacing after the previous tag, this test equals the
            // one in onMeasure, so tags wrap at the same places.
            if (x > getPaddingLeft() && x + childWidth > right) {
                x = getPaddingLeft();
                y += lineHeight + spacing;
                lineHeight = 0;
            }
            child.layout(x, y, x + childWidth, y + childHeight);
            x += childWidth + spacing;
            lineHeight = Math.max(lineHeight, childHeight);
        }
    }
}
