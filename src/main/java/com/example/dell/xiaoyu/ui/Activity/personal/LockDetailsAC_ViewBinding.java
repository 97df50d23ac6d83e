/*
 * Connects LockDetailsAC's bound view fields to the views inside source by id, and sends clicks on
 * re_lock_name to LockSet. The constructor looks up each required view and casts it to the field's
 * type. unbind reverses this by nulling the fields and removing the click listener. unbind may run
 * only once, because a second call finds target null and throws IllegalStateException.
 */
package com.example.dell.xiaoyu.ui.Activity.personal;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.dell.xiaoyu.R;

public class LockDetailsAC_ViewBinding<T extends LockDetailsAC> implements Unbinder {
    protected T target;

    private View reLockNameView;

    /**
     * findRequiredView, castView and findRequiredViewAsType throw when an id is missing from
     * source or the view has the wrong type; the description string names the field in that error.
     */
    public LockDetailsAC_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.re_lock_name, "field 're_lock_name' and method 'LockSet'");
        target.re_lock_name = Utils.castView(view, R.id.re_lock_name, "field 're_lock_name'", RelativeLayout.class);
        // The view is kept in its own field because unbind nulls target.re_lock_name before it
        // removes the listener.
        this.reLockNameView = view;
        // DebouncingOnClickListener drops repeated clicks that arrive in quick succession, so a
        // fast double tap opens one rename dialog.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.LockSet(v);
            }
        });
        target.tv_lock_name = Utils.findRequiredViewAsType(source, R.id.tv_lock_name, "field 'tv_lock_name'", TextView.class);
        target.tv_lock_electricity = Utils.findRequiredViewAsType(source, R.id.tv_lock_electricity, "field 'tv_lock_electricity'", TextView.class);
        target.tv_lock_time = Utils.findRequiredViewAsType(source, R.id.tv_lock_time, "field 'tv_lock_time'", TextView.class);
        target.tv_lock_type = Utils.findRequiredViewAsType(source, R.id.tv_lock_type, "field 'tv_lock_type'", TextView.class);
        target.tv_lock_number = Utils.findRequiredViewAsType(source, R.id.tv_lock_number, "field 'tv_lock_number'", TextView.class);
        target.tv_ingerprint_number = Utils.findRequiredViewAsType(source, R.id.tv_ingerprint_number, "field 'tv_ingerprint_number'", TextView.class);
        target.tv_ingerprint_number_max = Utils.findRequiredViewAsType(source, R.id.tv_ingerprint_number_max, "field 'tv_ingerprint_number_max'", TextView.class);
        target.tv_lock_version = Utils.findRequiredViewAsType(source, R.id.tv_lock_version, "field 'tv_lock_version'", TextView.class);
        target.re_firmware_version = Utils.findRequiredViewAsType(source, R.id.re_firmware_version, "field 're_firmware_version'", RelativeLayout.class);
        target.new_update = Utils.findRequiredViewAsType(source, R.id.new_update, "field 'new_update'", ImageView.class);
        target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // Guards against a second unbind, since target is set to null at the end.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.re_lock_name = null;
        target.tv_lock_name = null;
        target.tv_lock_electricity = null;
        target.tv_lock_time = null;
        target.tv_lock_type = null;
        target.tv_lock_number = null;
        target.tv_ingerprint_number = null;
        target.tv_ingerprint_number_max = null;
        target.tv_lock_version = null;
        target.re_firmware_version = null;
        target.new_update = null;
        target.back = null;

        // The saved reference is used here because the target's field was already cleared above.
        reLockNameView.setOnClickListener(null);
        reLockNameView = null;

        this.target = null;
    }
}
