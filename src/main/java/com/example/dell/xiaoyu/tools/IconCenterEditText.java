package com.example.dell.xiaoyu.tools;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * Search bar: one-line search field with a search icon. The hint sits in the middle while the
 * field is idle and moves to the left once it has focus or text.
 */
public class IconCenterEditText extends LinearLayout {
    private EditText editor;

    public IconCenterEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        editor = new EditText(context);
        editor.setSingleLine(true);
        editor.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        editor.setHint("搜索设备");
        editor.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        editor.setCompoundDrawablesWithIntrinsicBounds(android.R.drawable.ic_menu_search, 0, 0, 0);
        editor.setGravity(Gravity.CENTER);
        editor.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus || editor.length() > 0) {
                    editor.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                } else {
                    editor.setGravity(Gravity.CENTER);
                }
            }
        });
        addView(editor, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public EditText getEditor() {
        return editor;
    }
}
