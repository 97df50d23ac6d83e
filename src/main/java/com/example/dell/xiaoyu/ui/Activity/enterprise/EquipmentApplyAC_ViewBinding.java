/*
 * Binds EquipmentApplyAC's view fields from a layout and routes taps on the three tab rows to its
 * lick method. The constructor looks up each view by id, failing if a required one is missing or
 * of the wrong type, and keeps the three clickable rows so unbind can detach their listeners.
 * unbind clears every bound field and listener and may run only once.
 */
package com.example.dell.xiaoyu.ui.Activity.enterprise;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;

import com.example.dell.xiaoyu.R;

public class EquipmentApplyAC_ViewBinding<T extends EquipmentApplyAC> implements Unbinder {
    /**
     * Activity whose fields are filled; set to null by unbind, which is how a second unbind is
     * detected.
     */
    protected T target;

    /**
     * Clickable tab rows kept only so unbind can remove their click listeners.
     */
    private View processedView;
    private View refusedView;
    private View allView;

    public EquipmentApplyAC_ViewBinding(T target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws with the given description if the id is not found under source.
        view = butterknife.internal.Utils.findRequiredView(source, R.id.re_processed, "field 're_processed' and method 'lick'");
        target.re_processed = butterknife.internal.Utils.castView(view, R.id.re_processed, "field 're_processed'", RelativeLayout.class);
        processedView = view;
        // DebouncingOnClickListener drops rapid repeat clicks, so a quick double tap on a tab
        // starts one load, not two.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.lick(p0);
            }
        });
        target.tv_processed = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_processed, "field 'tv_processed'", TextView.class);
        target.img_processed = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.img_processed, "field 'img_processed'", ImageView.class);
        target.img_point = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.img_point, "field 'img_point'", ImageView.class);
        view = butterknife.internal.Utils.findRequiredView(source, R.id.re_refused, "field 're_refused' and method 'lick'");
        target.re_refused = butterknife.internal.Utils.castView(view, R.id.re_refused, "field 're_refused'", RelativeLayout.class);
        refusedView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.lick(p0);
            }
        });
        target.tv_refused = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_refused, "field 'tv_refused'", TextView.class);
        target.img_refused = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.img_refused, "field 'img_refused'", ImageView.class);
        view = butterknife.internal.Utils.findRequiredView(source, R.id.re_all, "field 're_all' and method 'lick'");
        target.re_all = butterknife.internal.Utils.castView(view, R.id.re_all, "field 're_all'", RelativeLayout.class);
        allView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.lick(p0);
            }
        });
        target.tv_all = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_all, "field 'tv_all'", TextView.class);
        target.img_all = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.img_all, "field 'img_all'", ImageView.class);
        target.apply_list = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.apply_list, "field 'apply_list'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // Unbinding twice throws instead of touching views that were already released.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.re_processed = null;
        target.tv_processed = null;
        target.img_processed = null;
        target.img_point = null;
        target.re_refused = null;
        target.tv_refused = null;
        target.img_refused = null;
        target.re_all = null;
        target.tv_all = null;
        target.img_all = null;
        target.apply_list = null;

        // Listeners are removed so the views no longer reach the activity through their click
        // handlers.
        processedView.setOnClickListener(null);
        processedView = null;
        refusedView.setOnClickListener(null);
        refusedView = null;
        allView.setOnClickListener(null);
        allView = null;

        this.target = null;
    }
}
