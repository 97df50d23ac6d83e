/*
 * Wires NewFamilyLabelAC's back button, save button and name label to their views in the layout,
 * and routes a click on any of them to onViewClicked; unbind reverses this. All three views are
 * required, so a layout missing any of these ids makes the constructor fail.
 */
package com.example.dell.xiaoyu.ui.Activity.family;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;

import com.example.dell.xiaoyu.R;

public class NewFamilyLabelAC_ViewBinding<T extends NewFamilyLabelAC> implements Unbinder {
    protected T target;

    /**
     * These view references are kept apart from target's fields so that unbind can still remove
     * the listeners after those fields are cleared.
     */
    private View viewBackBtn;

    private View viewBtnNewFamilyRight;

    private View viewFamilyName;

    public NewFamilyLabelAC_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        view = butterknife.internal.Utils.findRequiredView(source, R.id.new_family_back, "field 'backBtn' and method 'onViewClicked'");
        target.backBtn = butterknife.internal.Utils.castView(view, R.id.new_family_back, "field 'backBtn'", ImageButton.class);
        viewBackBtn = view;
        // DebouncingOnClickListener swallows rapid repeat clicks, so a double tap on save sends a
        // single save request.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = butterknife.internal.Utils.findRequiredView(source, R.id.btn_new_family_right, "field 'btnNewFamilyRight' and method 'onViewClicked'");
        target.btnNewFamilyRight = butterknife.internal.Utils.castView(view, R.id.btn_new_family_right, "field 'btnNewFamilyRight'", TextView.class);
        viewBtnNewFamilyRight = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = butterknife.internal.Utils.findRequiredView(source, R.id.family_name, "field 'familyName' and method 'onViewClicked'");
        // The name label is bound as a TextView and also receives clicks, because tapping it opens
        // the name dialog.
        target.familyName = butterknife.internal.Utils.castView(view, R.id.family_name, "field 'familyName'", TextView.class);
        viewFamilyName = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind finds target already null and throws instead of clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.backBtn = null;
        target.btnNewFamilyRight = null;
        target.familyName = null;

        // Detaching each listener stops these views from keeping the activity reachable through
        // target.
        viewBackBtn.setOnClickListener(null);
        viewBackBtn = null;
        viewBtnNewFamilyRight.setOnClickListener(null);
        viewBtnNewFamilyRight = null;
        viewFamilyName.setOnClickListener(null);
        viewFamilyName = null;

        // Clearing target last marks the binding as released, which the null check above relies
        // on.
        this.target = null;
    }
}
