/*
 * Connects EnterpriseIntroductionAC to its layout. The constructor looks up four views under the
 * source view and casts each into the target's field. Clicks on the toolbar button, the right
 * button and the introduction text box go to the target's lick method through debouncing
 * listeners. unbind reverses all of this, nulling the fields and detaching the listeners, and it
 * may run only once per binding.
 */
package com.example.dell.xiaoyu.ui.Activity.enterprise;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.dell.xiaoyu.R;

public class EnterpriseIntroductionAC_ViewBinding<T extends EnterpriseIntroductionAC> implements Unbinder {
    protected T target;

    /**
     * Views that carry a click listener are kept in fields so unbind can detach the listener;
     * text_length has no listener and is not kept.
     */
    private View toolbarBtnView;

    private View btnRightView;

    private View introductionView;

    public EnterpriseIntroductionAC_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // If the layout lacks this id, findRequiredView throws an exception naming the field and
        // method, so a missing view fails at bind time instead of as a null later.
        view = Utils.findRequiredView(source, R.id.toolbar_btn, "field 'toolbar_btn' and method 'lick'");
        target.toolbar_btn = Utils.castView(view, R.id.toolbar_btn, "field 'toolbar_btn'", ImageView.class);
        toolbarBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.lick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_right, "field 'btn_right' and method 'lick'");
        target.btn_right = Utils.castView(view, R.id.btn_right, "field 'btn_right'", TextView.class);
        btnRightView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.lick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.et_Introduction, "field 'et_Introduction' and method 'lick'");
        target.et_Introduction = Utils.castView(view, R.id.et_Introduction, "field 'et_Introduction'", EditText.class);
        introductionView = view;
        // The edit text also sends its clicks to lick, so lick receives three different view ids.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.lick(p0);
            }
        });
        target.text_length = Utils.findRequiredViewAsType(source, R.id.text_length, "field 'text_length'", TextView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind finds target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.toolbar_btn = null;
        target.btn_right = null;
        target.et_Introduction = null;
        target.text_length = null;

        // Detaching the listeners drops the anonymous classes' references to target, so the views
        // no longer keep the activity reachable.
        toolbarBtnView.setOnClickListener(null);
        toolbarBtnView = null;
        btnRightView.setOnClickListener(null);
        btnRightView = null;
        introductionView.setOnClickListener(null);
        introductionView = null;

        this.target = null;
    }
}
