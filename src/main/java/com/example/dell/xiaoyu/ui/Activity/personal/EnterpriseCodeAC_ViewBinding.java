/*
 * Butter Knife binding for EnterpriseCodeAC. The constructor looks up the EditText and Button in
 * source, throwing when an id is missing or has the wrong type, and wires the button to
 * target.lick. unbind reverses this by clearing both fields and the click listener, and it may be
 * called only once.
 */
package com.example.dell.xiaoyu.ui.Activity.personal;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.dell.xiaoyu.R;

public class EnterpriseCodeAC_ViewBinding<T extends EnterpriseCodeAC> implements Unbinder {
    protected T target;

    private View buttonView;

    public EnterpriseCodeAC_ViewBinding(final T target, View source) {
        this.target = target;

        target.ed_enterprise_code = Utils.findRequiredViewAsType(source, R.id.ed_enterprise_code, "field 'ed_enterprise_code'", EditText.class);
        View view;
        view = Utils.findRequiredView(source, R.id.btn_next, "field 'btn_next' and method 'lick'");
        target.btn_next = Utils.castView(view, R.id.btn_next, "field 'btn_next'", Button.class);
        buttonView = view;
        // The debouncing listener suppresses rapid repeat clicks, so a double tap triggers lick
        // only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.lick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind finds target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.ed_enterprise_code = null;
        target.btn_next = null;

        buttonView.setOnClickListener(null);
        buttonView = null;

        this.target = null;
    }
}
