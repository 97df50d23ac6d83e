/*
 * Binds four views of a PermissionsTemporaryModifyAC to its fields and sends every click on them
 * to that activity's UserPermissions method, then reverses all of it in unbind. The constructor
 * resolves each id in the source hierarchy, casts the view to the widget type of the field, stores
 * it privately and installs a debouncing click listener. unbind clears the fields, removes the
 * listeners and drops the target, so a second call fails.
 */
package com.example.dell.xiaoyu.ui.Activity.personal;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.dell.xiaoyu.R;

public class PermissionsTemporaryModifyAC_ViewBinding<T extends PermissionsTemporaryModifyAC> implements Unbinder {
    /**
     * Set to null at the end of unbind, which is what makes a repeated unbind throw.
     */
    protected T target;

    /**
     * Private copies let unbind remove the listeners even after the target's fields have been
     * cleared.
     */
    private View imgBackView;
    private View okView;
    private View beginTimeView;
    private View endTimeView;

    public PermissionsTemporaryModifyAC_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // The description string is used in the failure that findRequiredView raises when the id
        // is missing, so all four ids must exist in the layout.
        view = Utils.findRequiredView(source, R.id.img_back, "field 'img_back' and method 'UserPermissions'");
        target.img_back = Utils.castView(view, R.id.img_back, "field 'img_back'", ImageButton.class);
        imgBackView = view;
        // Every view gets the same handler; UserPermissions tells them apart with view.getId().
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.UserPermissions(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_ok, "field 'tv_ok' and method 'UserPermissions'");
        target.tv_ok = Utils.castView(view, R.id.tv_ok, "field 'tv_ok'", TextView.class);
        okView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.UserPermissions(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_begin_time, "field 'tv_begin_time' and method 'UserPermissions'");
        target.tv_begin_time = Utils.castView(view, R.id.tv_begin_time, "field 'tv_begin_time'", TextView.class);
        beginTimeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.UserPermissions(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_end_time, "field 'tv_end_time' and method 'UserPermissions'");
        target.tv_end_time = Utils.castView(view, R.id.tv_end_time, "field 'tv_end_time'", TextView.class);
        endTimeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.UserPermissions(v);
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind throws instead of silently returning.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.img_back = null;
        target.tv_ok = null;
        target.tv_begin_time = null;
        target.tv_end_time = null;

        // Removing listeners that capture the target stops the views from keeping the activity
        // reachable after unbinding.
        imgBackView.setOnClickListener(null);
        imgBackView = null;
        okView.setOnClickListener(null);
        okView = null;
        beginTimeView.setOnClickListener(null);
        beginTimeView = null;
        endTimeView.setOnClickListener(null);
        endTimeView = null;

        this.target = null;
    }
}
