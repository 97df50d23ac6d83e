/*
 * Binds the three choice rows of a PermissionsUserAC to its fields and sends clicks on any of them
 * to its UserPermissions method. The constructor resolves each id, casts the view to
 * RelativeLayout, keeps a private reference and installs a debouncing listener. unbind reverses
 * this in the same order and drops the target, so it can run only once.
 */
package com.example.dell.xiaoyu.ui.Activity.personal;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.dell.xiaoyu.R;

public class PermissionsUserAC_ViewBinding<T extends PermissionsUserAC> implements Unbinder {
    /**
     * Becomes null after unbind, which marks the bindings as cleared.
     */
    protected T target;

    /**
     * Kept so unbind can remove listeners after the target's fields are set to null.
     */
    private View unlimitedView;
    private View oftenView;
    private View temporaryView;

    public PermissionsUserAC_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // A missing id makes findRequiredView fail with this description, so the layout must
        // define all three rows.
        view = Utils.findRequiredView(source, R.id.re_unlimited, "field 're_unlimited' and method 'UserPermissions'");
        target.re_unlimited = Utils.castView(view, R.id.re_unlimited, "field 're_unlimited'", RelativeLayout.class);
        unlimitedView = view;
        // The shared handler uses the view id to decide which choice was clicked.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.UserPermissions(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.re_often, "field 're_often' and method 'UserPermissions'");
        target.re_often = Utils.castView(view, R.id.re_often, "field 're_often'", RelativeLayout.class);
        oftenView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.UserPermissions(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.re_temporary, "field 're_temporary' and method 'UserPermissions'");
        target.re_temporary = Utils.castView(view, R.id.re_temporary, "field 're_temporary'", RelativeLayout.class);
        temporaryView = view;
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
        // Calling unbind twice throws here, since target is nulled at the end.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.re_unlimited = null;
        target.re_often = null;
        target.re_temporary = null;

        // Removing the listeners, which capture the target, stops the rows from holding the
        // activity after unbinding.
        unlimitedView.setOnClickListener(null);
        unlimitedView = null;
        oftenView.setOnClickListener(null);
        oftenView = null;
        temporaryView.setOnClickListener(null);
        temporaryView = null;

        this.target = null;
    }
}
