/*
 * Looks up the activity's views from a root view by resource id and stores them into the target's
 * fields. It also routes clicks on five of them (logo, enterprise name, enterprise id, back,
 * toolbar menu) to the target's lick method through ButterKnife debouncing listeners. The
 * constructor must run once after the layout is set, and unbind must run once afterwards. unbind
 * clears the target's twelve view fields, detaches the five listeners and drops the target, so a
 * second call throws IllegalStateException.
 */
package com.example.dell.xiaoyu.ui.Activity.enterprise;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.tools.SwipeRefreshView;

public class CompanyEquipmentAC_ViewBinding<T extends CompanyEquipmentAC> implements Unbinder {
    protected T target;
    /**
     * Kept for each view given a click listener, so unbind can detach it even after the target's
     * own field has been set to null.
     */
    private View viewImgEnterpriseLogo;
    private View viewTvEnterpriseName;
    private View viewTvEnterpriseId;
    private View viewBack;
    private View viewToolbarMenu;

    /**
     * Each required lookup fails with the quoted description, naming the field and any method, if
     * the id is absent from source. Every bound view must therefore exist in the layout.
     */
    public CompanyEquipmentAC_ViewBinding(final T target, View source) {
        this.target = target;
        target.ly_searchView = Utils.findRequiredViewAsType(source, R.id.ly_searchView, "field 'ly_searchView'", LinearLayout.class);
        target.searchView = Utils.findRequiredViewAsType(source, R.id.searchView1, "field 'searchView'", SearchView.class);
        // Found as a plain View first so the same reference can both be cast into the target field
        // and receive the click listener.
        View view = Utils.findRequiredView(source, R.id.img_enterprise_logo, "field 'img_enterprise_logo' and method 'lick'");
        target.img_enterprise_logo = Utils.castView(view, R.id.img_enterprise_logo, "field 'img_enterprise_logo'", ImageView.class);
        // Stored before the listener is attached so unbind has the exact view that holds it.
        this.viewImgEnterpriseLogo = view;
        // All five click listeners call the same lick method, so the target tells the clicks apart
        // by the view passed in.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View doClick) {
                target.lick(doClick);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_enterprise_name, "field 'tv_enterprise_name' and method 'lick'");
        target.tv_enterprise_name = Utils.castView(view, R.id.tv_enterprise_name, "field 'tv_enterprise_name'", TextView.class);
        this.viewTvEnterpriseName = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View doClick) {
                target.lick(doClick);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_enterprise_id, "field 'tv_enterprise_id' and method 'lick'");
        target.tv_enterprise_id = Utils.castView(view, R.id.tv_enterprise_id, "field 'tv_enterprise_id'", TextView.class);
        this.viewTvEnterpriseId = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View doClick) {
                target.lick(doClick);
            }
        });
        // These views are only assigned and get no listener, so unbind just nulls them.
        target.mSwipeRefreshView = Utils.findRequiredViewAsType(source, R.id.srl, "field 'mSwipeRefreshView'", SwipeRefreshView.class);
        target.my_recycler_view = Utils.findRequiredViewAsType(source, R.id.my_recycler_view, "field 'my_recycler_view'", RecyclerView.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar1, "field 'toolbar'", Toolbar.class);
        view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'lick'");
        target.back = Utils.castView(view, R.id.back, "field 'back'", ImageView.class);
        this.viewBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View doClick) {
                target.lick(doClick);
            }
        });
        target.toolbar_title = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbar_title'", TextView.class);
        view = Utils.findRequiredView(source, R.id.toolbar_menu, "field 'toolbar_menu' and method 'lick'");
        target.toolbar_menu = Utils.castView(view, R.id.toolbar_menu, "field 'toolbar_menu'", ImageView.class);
        this.viewToolbarMenu = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View doClick) {
                target.lick(doClick);
            }
        });
        target.img_point = Utils.findRequiredViewAsType(source, R.id.img_point, "field 'img_point'", ImageView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A null target means unbind already ran, so calling it twice fails here instead of
        // dereferencing cleared views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.ly_searchView = null;
        target.searchView = null;
        target.img_enterprise_logo = null;
        target.tv_enterprise_name = null;
        target.tv_enterprise_id = null;
        target.mSwipeRefreshView = null;
        target.my_recycler_view = null;
        target.toolbar = null;
        target.back = null;
        target.toolbar_title = null;
        target.toolbar_menu = null;
        target.img_point = null;

        // Listeners are removed from the stored views so the anonymous classes, which hold the
        // target, stop being referenced from the view tree.
        viewImgEnterpriseLogo.setOnClickListener(null);
        viewImgEnterpriseLogo = null;
        viewTvEnterpriseName.setOnClickListener(null);
        viewTvEnterpriseName = null;
        viewTvEnterpriseId.setOnClickListener(null);
        viewTvEnterpriseId = null;
        viewBack.setOnClickListener(null);
        viewBack = null;
        viewToolbarMenu.setOnClickListener(null);
        viewToolbarMenu = null;

        // Cleared last; this null value is what the guard above checks on a repeated call.
        this.target = null;
    }
}
