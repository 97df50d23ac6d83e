/*
 * Binds the title bar, post button, list and empty-state layout of HelpFeedBackAC, and sends
 * post-button clicks to onViewClicked. unbind clears the four fields, removes the button's
 * listener, and throws if called a second time.
 */
package com.example.dell.xiaoyu.ui.Activity.personal;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.tools.Titlebar;

public class HelpFeedBackAC_ViewBinding<T extends HelpFeedBackAC> implements Unbinder {
    protected T target;
    /**
     * Kept only so unbind can remove the click listener from the button.
     */
    private View viewBtnFeedbackPost;

    public HelpFeedBackAC_ViewBinding(final T target, View source) {
        this.target = target;

        target.helpTitleBar = Utils.findRequiredViewAsType(source, R.id.help_titleBar, "field 'helpTitleBar'", Titlebar.class);
        View view;
        // The button is first fetched as a plain View, so the same reference can be cast into
        // btnPost and given the debounced listener.
        view = Utils.findRequiredView(source, R.id.btn_feedback_post, "field 'btnPost' and method 'onViewClicked'");
        target.btnPost = Utils.castView(view, R.id.btn_feedback_post, "field 'btnPost'", Button.class);
        viewBtnFeedbackPost = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.help_feedback_recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.lyNullHfb = Utils.findRequiredViewAsType(source, R.id.ly_null_hfb, "field 'lyNullHfb'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.helpTitleBar = null;
        target.btnPost = null;
        target.recyclerView = null;
        target.lyNullHfb = null;

        viewBtnFeedbackPost.setOnClickListener(null);
        viewBtnFeedbackPost = null;

        this.target = null;
    }
}
