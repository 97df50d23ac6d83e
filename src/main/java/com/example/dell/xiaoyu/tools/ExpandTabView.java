/*
 * setValue builds one tab, one popup panel and one stored filter view for each position, kept in
 * three parallel lists. Tapping a tab goes through toggle, which first closes any open drop-down
 * via onPressBack and then shows the chosen one. Every close path ends in onPopupClosed, whether
 * it comes from the popup's dismiss listener or from onPressBack. selectedPosition is the single
 * piece of shared state that all of these read and reset.
 */
package com.example.dell.xiaoyu.tools;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.dell.xiaoyu.ui.other.ViewBaseAction;

import java.util.ArrayList;

/**
 * Bar of tabs, each opening its filter view in a drop-down below the bar. Tapping the open tab,
 * the dimmed area below the view, or onPressBack() closes the drop-down. Filter views that are
 * ViewBaseActions are told when they open and close.
 */
public class ExpandTabView extends LinearLayout {

    /**
     * COLOR_SELECTED marks the tab whose drop-down is open; every other tab uses COLOR_TEXT.
     */
    private static final int COLOR_TEXT = Color.parseColor("#333333");
    private static final int COLOR_SELECTED = Color.parseColor("#1E88E5");

    /**
     * Index i of tabs, views and popups always refers to the same position, because setValue
     * clears all three and fills them together.
     */
    private ArrayList<TextView> tabs = new ArrayList<>();
    private ArrayList<View> views = new ArrayList<>();
    private ArrayList<PopupWindow> popups = new ArrayList<>();
    /**
     * Holds -1 while no drop-down is open; otherwise it is the index of the open tab.
     */
    private int selectedPosition = -1;

    public ExpandTabView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    public ExpandTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setValue(ArrayList<String> textArray, ArrayList<View> viewArray) {
        // Closes the current drop-down while the old lists can still index it, before they are
        // cleared.
        onPressBack();
        removeAllViews();
        tabs.clear();
        views.clear();
        popups.clear();
        // Each filter view gets half the screen height, for example 960 px on a screen 1920 px
        // tall. The dimmed mask below it fills the rest.
        int panelHeight = getResources().getDisplayMetrics().heightPixels / 2;
        for (int i = 0; i < viewArray.size(); i++) {
            final int position = i;
            View view = viewArray.get(i);
            // A view can have only one parent, so a view reused by a repeated setValue is detached
            // from its old panel first. Adding it while attached would throw.
            if (view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            LinearLayout panel = new LinearLayout(getContext());
            panel.setOrientation(VERTICAL);
            panel.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, panelHeight));
            View mask = new View(getContext());
            mask.setBackgroundColor(Color.parseColor("#80000000"));
            mask.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onPressBack();
                }
            });
            // Height 0 with weight 1 makes the mask take all the panel space left below the filter
            // view.
            panel.addView(mask, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));

            // A focusable, full-size popup with a transparent background and outside touches
            // enabled can be closed by the back key or by touching outside it.
            PopupWindow popup = new PopupWindow(panel, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT, true);
            popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            popup.setOutsideTouchable(true);
            // Routes every dismissal of this popup to onPopupClosed for its own position.
            popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    onPopupClosed(position);
                }
            });

            TextView tab = new TextView(getContext());
            // When textArray is shorter than viewArray, the remaining tabs get an empty title.
            tab.setText(i < textArray.size() ? textArray.get(i) : "");
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            tab.setTextColor(COLOR_TEXT);
            tab.setSingleLine(true);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggle(position);
                }
            });
            // Width 0 with weight 1 splits the bar equally among the tabs.
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));

            tabs.add(tab);
            views.add(view);
            popups.add(popup);
        }
    }

    private void toggle(int position) {
        // This must be read before onPressBack, which resets selectedPosition. For example, with
        // tab 1 open, tapping tab 1 just closes it, while tapping tab 2 closes tab 1 and opens tab
        // 2.
        boolean wasOpen = position == selectedPosition;
        onPressBack();
        if (wasOpen) {
            return;
        }
        selectedPosition = position;
        tabs.get(position).setTextColor(COLOR_SELECTED);
        View view = views.get(position);
        if (view instanceof ViewBaseAction) {
            ((ViewBaseAction) view).onShow();
        }
        // Anchors the drop-down directly below the tab bar.
        popups.get(position).showAsDropDown(this);
    }

    private void onPopupClosed(int position) {
        // Ignores a position that is no longer selected, so the close handling and onHide run once
        // per opening even if both dismiss paths fire.
        if (position != selectedPosition) {
            return;
        }
        selectedPosition = -1;
        tabs.get(position).setTextColor(COLOR_TEXT);
        View view = views.get(position);
        if (view instanceof ViewBaseAction) {
            ((ViewBaseAction) view).onHide();
        }
    }

    /**
     * Returns true only when it closed an open drop-down, so a caller can tell whether the back
     * press was used.
     */
    public boolean onPressBack() {
        if (selectedPosition >= 0 && selectedPosition < popups.size()) {
            // Copied first because dismissing can reach onPopupClosed and reset selectedPosition
            // before the explicit call below.
            int position = selectedPosition;
            if (popups.get(position).isShowing()) {
                popups.get(position).dismiss();
            }
            onPopupClosed(position);
            return true;
        }
        return false;
    }

    /**
     * An out-of-range position gives an empty string rather than throwing.
     */
    public String getTitle(int position) {
        if (position >= 0 && position < tabs.size()) {
            return tabs.get(position).getText().toString();
        }
        return "";
    }

    /**
     * An out-of-range position is ignored.
     */
    public void setTitle(String title, int position) {
        if (position >= 0 && position < tabs.size()) {
            tabs.get(position).setText(title);
        }
    }
}
