/*
 * Connects the activity's annotated fields to views found in the given source view, and sends
 * clicks on the must, alternative and register views to lick. The constructor looks up each view
 * by id, casting it where the field has a specific type. It keeps the three clickable views so
 * that unbind can remove their listeners. unbind clears every field and listener and then the
 * target, so a second call throws IllegalStateException.
 */
package com.example.dell.xiaoyu.ui.Activity.enterprise;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.dell.xiaoyu.R;

/**
 * The type parameter lets the same binder serve subclasses of ManyPeopleLockAC.
 */
public class ManyPeopleLockAC_ViewBinding<T extends ManyPeopleLockAC> implements Unbinder {
    protected T target;

    private View mustView;
    private View alternativeView;
    private View registerView;

    public ManyPeopleLockAC_ViewBinding(final T target, View source) {
        this.target = target;

        // If the id is missing from the layout or the view has another type, the lookup fails with
        // the quoted description. The layout and the field types must therefore agree.
        target.et_num = Utils.findRequiredViewAsType(source, R.id.et_num, "field 'et_num'", EditText.class);
        View view = Utils.findRequiredView(source, R.id.re_must, "field 're_must' and method 'lick'");
        target.re_must = Utils.castView(view, R.id.re_must, "field 're_must'", RelativeLayout.class);
        mustView = view;
        // DebouncingOnClickListener ignores further taps until the current one has been handled,
        // so a quick double tap does not open two pickers or send two saves.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.lick(v);
            }
        });
        target.tv_must_num = Utils.findRequiredViewAsType(source, R.id.tv_must_num, "field 'tv_must_num'", TextView.class);
        target.tv_must_name = Utils.findRequiredViewAsType(source, R.id.tv_must_name, "field 'tv_must_name'", TextView.class);
        view = Utils.findRequiredView(source, R.id.re_alternative, "field 're_alternative' and method 'lick'");
        target.re_alternative = Utils.castView(view, R.id.re_alternative, "field 're_alternative'", RelativeLayout.class);
        alternativeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.lick(v);
            }
        });
        target.tv_alternative_num = Utils.findRequiredViewAsType(source, R.id.tv_alternative_num, "field 'tv_alternative_num'", TextView.class);
        target.tv_alternative_name = Utils.findRequiredViewAsType(source, R.id.tv_alternative_name, "field 'tv_alternative_name'", TextView.class);
        view = Utils.findRequiredView(source, R.id.btn_admin_register, "field 'btn_admin_register' and method 'lick'");
        target.btn_admin_register = Utils.castView(view, R.id.btn_admin_register, "field 'btn_admin_register'", Button.class);
        registerView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.lick(v);
            }
        });

    }

    @Override
    public void unbind() {
        T target = this.target;
        // A null target means unbind already ran; the check makes a repeat call fail loudly.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.et_num = null;
        target.re_must = null;
        target.tv_must_num = null;
        target.tv_must_name = null;
        target.re_alternative = null;
        target.tv_alternative_num = null;
        target.tv_alternative_name = null;
        target.btn_admin_register = null;

        // Removing the listeners keeps the views from holding the activity through the anonymous
        // classes after unbinding.
        mustView.setOnClickListener(null);
        mustView = null;
        alternativeView.setOnClickListener(null);
        alternativeView = null;
        registerView.setOnClickListener(null);
        registerView = null;

        this.target = null;
    }


}
