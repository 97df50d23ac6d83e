/*
 * Connects FamilyListAC's view fields to the views in its layout and routes clicks on the back and
 * menu icons to onViewClicked; unbind later undoes all of it. Every view is looked up as required,
 * so a layout missing one of these ids makes the constructor fail instead of leaving a null field.
 */
package com.example.dell.xiaoyu.ui.Activity.family;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;

import com.example.dell.xiaoyu.R;

public class FamilyListAC_ViewBinding<T extends FamilyListAC> implements Unbinder {
    protected T target;

    /**
     * Kept so that unbind can detach the click listener after the target's own field has been
     * cleared.
     */
    private View viewFamilyBack;

    private View viewFamilyToolbarMenu;

    public FamilyListAC_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        view = butterknife.internal.Utils.findRequiredView(source, R.id.family_back, "field 'familyBack' and method 'onViewClicked'");
        target.familyBack = butterknife.internal.Utils.castView(view, R.id.family_back, "field 'familyBack'", ImageView.class);
        viewFamilyBack = view;
        // DebouncingOnClickListener swallows rapid repeat clicks, so a quick double tap on back or
        // menu reaches onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = butterknife.internal.Utils.findRequiredView(source, R.id.family_toolbar_menu, "field 'familyToolbarMenu' and method 'onViewClicked'");
        target.familyToolbarMenu = butterknife.internal.Utils.castView(view, R.id.family_toolbar_menu, "field 'familyToolbarMenu'", ImageView.class);
        viewFamilyToolbarMenu = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The list and the empty-state layout have no click handler, so each is looked up and cast
        // in a single step.
        target.recyclerView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.family_recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.lyNullFa = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.ly_null_fa, "field 'lyNullFa'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind finds target already null and throws instead of clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.familyBack = null;
        target.familyToolbarMenu = null;
        target.recyclerView = null;
        target.lyNullFa = null;

        // Removing the listeners stops these views from keeping the activity reachable through
        // target.
        viewFamilyBack.setOnClickListener(null);
        viewFamilyBack = null;
        viewFamilyToolbarMenu.setOnClickListener(null);
        viewFamilyToolbarMenu = null;

        this.target = null;
    }
}
