/*
 * Binds the views of MembersListAC for Butter Knife: the constructor finds each required view in
 * source, casts it into the target's field, and routes clicks on img_back and tv_ok to
 * UserPermissions through debouncing listeners. unbind reverses this by clearing the fields and
 * detaching both listeners, and may be called only once.
 */
package com.example.dell.xiaoyu.ui.Activity.enterprise;

import android.support.annotation.CallSuper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;

import com.example.dell.xiaoyu.R;

/**
 * @ClassName: MembersListAC_ViewBinding
 */
public class MembersListAC_ViewBinding<T extends MembersListAC> implements Unbinder {

    protected T target;
    /**
     * Kept so unbind can detach the click listeners after the target's fields are cleared.
     */
    private View imgBackView;
    private View tvOkView;

    public MembersListAC_ViewBinding(final T target, View source) {
        this.target = target;

        // findRequiredViewAsType throws an exception naming the field when the view is absent or
        // of another type.
        target.ly_searchView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.ly_searchView, "field 'ly_searchView'", LinearLayout.class);
        target.searchView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.searchView1, "field 'searchView'", SearchView.class);

        target.recylerview = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.recylerview, "field 'recylerview'", RecyclerView.class);

        View view3 = butterknife.internal.Utils.findRequiredView(source, R.id.img_back, "field 'img_back' and method 'UserPermissions'");
        target.img_back = butterknife.internal.Utils.castView(view3, R.id.img_back, "field 'img_back'", ImageButton.class);
        imgBackView = view3;
        // DebouncingOnClickListener drops a click that arrives right after one it has just
        // handled.
        view3.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.UserPermissions(p0);
            }
        });
        View view99 = butterknife.internal.Utils.findRequiredView(source, R.id.tv_ok, "field 'tv_ok' and method 'UserPermissions'");
        target.tv_ok = butterknife.internal.Utils.castView(view99, R.id.tv_ok, "field 'tv_ok'", ImageView.class);
        tvOkView = view99;
        view99.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.UserPermissions(p0);
            }
        });


    }

    @CallSuper
    public void unbind() {
        MembersListAC target = this.target;
        // target doubles as the bound flag, so a second unbind throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.ly_searchView = null;
        target.searchView = null;


        target.recylerview = null;
        target.img_back = null;
        target.tv_ok = null;

        imgBackView.setOnClickListener(null);
        imgBackView = null;

        tvOkView.setOnClickListener(null);
        tvOkView = null;


        this.target = null;
    }

}
