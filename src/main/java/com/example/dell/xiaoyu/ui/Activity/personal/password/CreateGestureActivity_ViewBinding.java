/*
 * Binds CreateGestureActivity's indicator, pattern view, reset button, message text and title bar
 * from the given view, and sends reset-button clicks to resetLockPattern. Each lookup fails if the
 * id is missing or the view has a different type. The reset button view is kept so unbind can
 * remove its listener. unbind clears all five fields and that listener, and a second call throws
 * because target is already null.
 */
package com.example.dell.xiaoyu.ui.Activity.personal.password;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.tools.Titlebar;
import com.example.dell.xiaoyu.ui.other.LockPatternIndicator;
import com.example.dell.xiaoyu.ui.other.LockPatternView;

public class CreateGestureActivity_ViewBinding<T extends CreateGestureActivity> implements Unbinder {
    protected T target;

    private View resetBtnView;

    public CreateGestureActivity_ViewBinding(final T target, View view) {
        this.target = target;

        View resetButton;
        target.lockPatternIndicator = Utils.findRequiredViewAsType(view, R.id.lockPatterIndicator, "field 'lockPatternIndicator'", LockPatternIndicator.class);
        target.lockPatternView = Utils.findRequiredViewAsType(view, R.id.lockPatternView, "field 'lockPatternView'", LockPatternView.class);
        resetButton = Utils.findRequiredView(view, R.id.resetBtn, "field 'resetBtn' and method 'resetLockPattern'");
        target.resetBtn = Utils.castView(resetButton, R.id.resetBtn, "field 'resetBtn'", Button.class);
        resetBtnView = resetButton;
        // Debouncing drops repeated taps that arrive in quick succession, so a double tap resets
        // once.
        resetButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.resetLockPattern();
            }
        });
        target.messageTv = Utils.findRequiredViewAsType(view, R.id.messageTv, "field 'messageTv'", TextView.class);
        target.titlebar = Utils.findRequiredViewAsType(view, R.id.titlebar, "field 'titlebar'", Titlebar.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.lockPatternIndicator = null;
        target.lockPatternView = null;
        target.resetBtn = null;
        target.messageTv = null;
        target.titlebar = null;

        resetBtnView.setOnClickListener(null);
        resetBtnView = null;
        this.target = null;
    }
}
