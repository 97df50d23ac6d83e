/* Replacement for BottomNavigationBar (com.wakehao.bar), which no registry here serves: one item of the bar, an icon over a title with a small red dot. */
package com.wakehao.bar;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class BottomNavigationItemWithDot extends FrameLayout {
    private static final int COLOR_SELECTED = 0xFF2B7CE9;
    private static final int COLOR_NORMAL = 0xFF888888;

    private final TextView title;
    private final TextView dot;

    public BottomNavigationItemWithDot(Context context, CharSequence titleText, Drawable iconDrawable) {
        super(context);
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        column.setGravity(Gravity.CENTER);
        ImageView icon = new ImageView(context);
        icon.setImageDrawable(iconDrawable);
        icon.setDuplicateParentStateEnabled(true);
        column.addView(icon, new LinearLayout.LayoutParams(dp(24), dp(24)));
        title = new TextView(context);
        title.setText(titleText);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        title.setTextColor(COLOR_NORMAL);
        title.setGravity(Gravity.CENTER_HORIZONTAL);
        column.addView(title, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        column.setDuplicateParentStateEnabled(true);
        addView(column, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));

        dot = new TextView(context);
        dot.setTextColor(Color.WHITE);
        dot.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        dot.setGravity(Gravity.CENTER);
        GradientDrawable red = new GradientDrawable();
        red.setColor(Color.RED);
        red.setCornerRadius(dp(8));
        dot.setBackground(red);
        dot.setVisibility(GONE);
        LayoutParams dotParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        dotParams.leftMargin = dp(14);
        dotParams.topMargin = dp(2);
        addView(dot, dotParams);
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        title.setTextColor(selected ? COLOR_SELECTED : COLOR_NORMAL);
    }

    /** A number on the dot; a negative number shows a plain dot. */
    void showNum(int num) {
        if (num < 0) {
            dot.setText("");
            dot.setMinWidth(dp(8));
            dot.setMinHeight(dp(8));
            dot.setPadding(0, 0, 0, 0);
        } else {
            dot.setText(num > 99 ? "99+" : String.valueOf(num));
            dot.setMinWidth(dp(16));
            dot.setMinHeight(dp(16));
            dot.setPadding(dp(4), 0, dp(4), 0);
        }
        dot.setVisibility(VISIBLE);
    }

    void disMissNum() {
        dot.setVisibility(GONE);
    }

    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}
