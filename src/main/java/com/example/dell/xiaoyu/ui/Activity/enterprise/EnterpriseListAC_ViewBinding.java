/*
 * Binds EnterpriseListAC's recycler view, back button and toolbar menu button from the source
 * view. Clicks on both buttons go to the activity's OnClick, which tells them apart by view id.
 * unbind clears the three fields and both listeners, and it throws if the binding was already
 * cleared.
 */
package com.example.dell.xiaoyu.ui.Activity.enterprise;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.dell.xiaoyu.R;

public class EnterpriseListAC_ViewBinding<T extends EnterpriseListAC> implements Unbinder {
    protected T target;

    private View backView;

    private View toolbarMenuView;

    public EnterpriseListAC_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // recyclerView has no listener, so unlike the buttons its view is not stored for unbind.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'OnClick'");
        target.back = Utils.castView(view, R.id.back, "field 'back'", ImageView.class);
        backView = view;
        // DebouncingOnClickListener ignores repeated clicks that come in quick succession, so a
        // fast double tap reaches OnClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.toolbar_menu, "field 'toolbar_menu' and method 'OnClick'");
        target.toolbar_menu = Utils.castView(view, R.id.toolbar_menu, "field 'toolbar_menu'", ImageView.class);
        toolbarMenuView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        // Guards against a second unbind after the first one has set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.recyclerView = null;
        target.back = null;
        target.toolbar_menu = null;

        backView.setOnClickListener(null);
        backView = null;
        toolbarMenuView.setOnClickListener(null);
        toolbarMenuView = null;

        this.target = null;
    }

}
