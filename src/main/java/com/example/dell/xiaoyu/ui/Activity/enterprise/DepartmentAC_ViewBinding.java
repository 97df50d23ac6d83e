/*
 * Binds DepartmentAC's back button, add button, list and title views by id, and sends clicks on
 * the two buttons to its UserPermissions method through debouncing listeners. The constructor runs
 * once after the layout is set, and unbind runs once to null the four fields, detach both
 * listeners and drop the target. A second unbind throws IllegalStateException.
 */
package com.example.dell.xiaoyu.ui.Activity.enterprise;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.dell.xiaoyu.R;

public class DepartmentAC_ViewBinding<T extends DepartmentAC> implements Unbinder {
    protected T target;
    /**
     * Both button views are kept so unbind can remove their listeners after the target fields are
     * cleared.
     */
    private View viewImgBack;
    private View viewTvOk;

    public DepartmentAC_ViewBinding(final T target, View source) {
        this.target = target;
        // The description string names both the field and the click method, so a missing id
        // reports what depends on it.
        View view = Utils.findRequiredView(source, R.id.img_back, "field 'img_back' and method 'UserPermissions'");
        target.img_back = Utils.castView(view, R.id.img_back, "field 'img_back'", ImageButton.class);
        this.viewImgBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View doClick) {
                // Both buttons call the same method, which tells them apart with view.getId().
                target.UserPermissions(doClick);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_ok, "field 'tv_ok' and method 'UserPermissions'");
        target.tv_ok = Utils.castView(view, R.id.tv_ok, "field 'tv_ok'", ImageView.class);
        this.viewTvOk = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View doClick) {
                target.UserPermissions(doClick);
            }
        });
        target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", ListView.class);
        target.titlebar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'titlebar'", TextView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A cleared target means unbind already ran, so a repeated call fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.img_back = null;
        target.tv_ok = null;
        target.listView = null;
        target.titlebar = null;

        viewImgBack.setOnClickListener(null);
        viewImgBack = null;
        viewTvOk.setOnClickListener(null);
        viewTvOk = null;

        this.target = null;
    }
}
