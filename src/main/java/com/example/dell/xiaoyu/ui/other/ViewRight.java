/*
 * Fills a full-size ListView with the keys of BaseActivity.enterpriseParams, sorted, whenever
 * onShow runs; a tap highlights the row and reports its text to the listener set through
 * setOnSelectListener.
 */
package com.example.dell.xiaoyu.ui.other;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.ui.Activity.BaseActivity;
import com.example.dell.xiaoyu.ui.adapter.SingleChoiceAdapter;

import java.util.ArrayList;
import java.util.TreeSet;

/**
 * Single list of the enterprise types loaded so far (the names ViewMiddle puts into
 * BaseActivity.enterpriseParams), filled each time it is shown. A tap reports the chosen type.
 */
public class ViewRight extends LinearLayout implements ViewBaseAction {

    /**
     * Cleared and refilled by onShow; taps read the row text from here by position.
     */
    private ArrayList<String> items = new ArrayList<>();
    private SingleChoiceAdapter adapter;
    private RightSelectListener selectListener;

    public ViewRight(Context context) {
        super(context);
        ListView listView = new ListView(context);
        addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        adapter = new SingleChoiceAdapter(context, items, R.drawable.choose_item_right, R.drawable.choose_plate_item_selector);
        adapter.setTextSize(15.0F);
        listView.setAdapter(adapter);
        adapter.setChoiceListener(new SingleChoiceAdapter.OnChoiceSelectedListener() {
            @Override
            public void onChoiceSelected(View view, int position) {
                // The adapter highlights the tapped row before the listener is told.
                adapter.setSelectedIndex(position);
                if (selectListener != null) {
                    // The same row text goes in as both arguments, so a row "B" yields
                    // onSelect("B", "B"); without a listener the tap only changes the highlight.
                    selectListener.onSelect(items.get(position), items.get(position));
                }
            }
        });
    }

    public void setOnSelectListener(RightSelectListener listener) {
        selectListener = listener;
    }

    public interface RightSelectListener {
        void onSelect(String showText, String type);
    }

    @Override
    public void onShow() {
        items.clear();
        if (BaseActivity.enterpriseParams != null) {
            // The TreeSet orders the keys in natural String order, giving the same row order each
            // time; a null map leaves the list empty.
            items.addAll(new TreeSet<>(BaseActivity.enterpriseParams.keySet()));
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onHide() {

    }
}
