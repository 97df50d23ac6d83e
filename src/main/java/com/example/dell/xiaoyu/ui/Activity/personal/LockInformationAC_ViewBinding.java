/*
 * Connects LockInformationAC's view fields to the views inside source by id and sends clicks on
 * seven of them to LockInformation(View). That method receives the clicked view and can tell the
 * seven apart by it. Each click goes through DebouncingOnClickListener, so rapid repeat taps are
 * dropped. Six of the click views are also kept in private fields so that unbind can remove their
 * listeners. unbind nulls every bound field and then the target, and a second call throws
 * IllegalStateException.
 */
package com.example.dell.xiaoyu.ui.Activity.personal;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.dell.xiaoyu.R;

public class LockInformationAC_ViewBinding<T extends LockInformationAC> implements Unbinder {
    protected T target;

    /**
     * References to click views, read only by unbind, because the target's fields are nulled
     * before the listeners are removed.
     */
    private View toolbarMenuView;
    private View recordView;
    private View setItemView;
    private View newUserTextView;
    private View newUserImageView;
    private View backView;

    public LockInformationAC_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // The same four steps repeat for each click view: find it (failing if absent), cast it
        // into the field, save it, and attach a debounced listener that calls LockInformation.
        view = Utils.findRequiredView(source, R.id.toolbar_menu, "field 'toolbar_menu' and method 'LockInformation'");
        target.toolbar_menu = Utils.castView(view, R.id.toolbar_menu, "field 'toolbar_menu'", ImageView.class);
        this.toolbarMenuView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.LockInformation(v);
            }
        });
        // lock is bound with findRequiredViewAsType and gets its listener through the target
        // field; no private reference is kept for it.
        target.lock = Utils.findRequiredViewAsType(source, R.id.lock, "field 'lock'", ImageView.class);
        target.lock.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.LockInformation(v);
            }
        });
        // These views only display state and get no listener, so unbind has only their fields to
        // null.
        target.deviceEquipment = Utils.findRequiredViewAsType(source, R.id.deviceEquipment, "field 'deviceEquipment'", ImageView.class);
        target.tv_lock_state = Utils.findRequiredViewAsType(source, R.id.tv_lock_state, "field 'tv_lock_state'", TextView.class);
        target.img_lock_net = Utils.findRequiredViewAsType(source, R.id.img_lock_net, "field 'img_lock_net'", ImageView.class);
        target.tv_lock_net = Utils.findRequiredViewAsType(source, R.id.tv_lock_net, "field 'tv_lock_net'", TextView.class);
        target.img_lock_electricity = Utils.findRequiredViewAsType(source, R.id.img_lock_electricity, "field 'img_lock_electricity'", ImageView.class);
        target.tv_lock_electricity = Utils.findRequiredViewAsType(source, R.id.tv_lock_electricity, "field 'tv_lock_electricity'", TextView.class);
        target.img_lock_fingerprint = Utils.findRequiredViewAsType(source, R.id.img_lock_fingerprint, "field 'img_lock_fingerprint'", ImageView.class);
        target.tv_lock_fingerprint = Utils.findRequiredViewAsType(source, R.id.tv_lock_fingerprint, "field 'tv_lock_fingerprint'", TextView.class);
        view = Utils.findRequiredView(source, R.id.record, "field 'record' and method 'LockInformation'");
        target.record = Utils.castView(view, R.id.record, "field 'record'", LinearLayout.class);
        this.recordView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.LockInformation(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.set, "field 'set' and method 'LockInformation'");
        target.set = Utils.castView(view, R.id.set, "field 'set'", LinearLayout.class);
        this.setItemView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.LockInformation(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_new_user, "field 'tv_new_user' and method 'LockInformation'");
        target.tv_new_user = Utils.castView(view, R.id.tv_new_user, "field 'tv_new_user'", TextView.class);
        this.newUserTextView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.LockInformation(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.img_new_user, "field 'img_new_user' and method 'LockInformation'");
        target.img_new_user = Utils.castView(view, R.id.img_new_user, "field 'img_new_user'", ImageView.class);
        this.newUserImageView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.LockInformation(v);
            }
        });
        // The field named toolbar is bound from the view with id toolbar1.
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar1, "field 'toolbar'", Toolbar.class);
        view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'LockInformation'");
        target.back = Utils.castView(view, R.id.back, "field 'back'", ImageView.class);
        this.backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.LockInformation(v);
            }
        });
        target.toolbar_title = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbar_title'", TextView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // Throws if bindings were already cleared, because target becomes null at the end of
        // unbind.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.toolbar_menu = null;
        target.lock = null;
        target.deviceEquipment = null;
        target.tv_lock_state = null;
        target.img_lock_net = null;
        target.tv_lock_net = null;
        target.img_lock_electricity = null;
        target.tv_lock_electricity = null;
        target.img_lock_fingerprint = null;
        target.tv_lock_fingerprint = null;
        target.record = null;
        target.set = null;
        target.tv_new_user = null;
        target.img_new_user = null;
        target.toolbar = null;
        target.back = null;
        target.toolbar_title = null;

        // The listeners are removed through the saved references, since the matching target fields
        // were set to null just above.
        toolbarMenuView.setOnClickListener(null);
        toolbarMenuView = null;
        recordView.setOnClickListener(null);
        recordView = null;
        setItemView.setOnClickListener(null);
        setItemView = null;
        newUserTextView.setOnClickListener(null);
        newUserTextView = null;
        newUserImageView.setOnClickListener(null);
        newUserImageView = null;
        backView.setOnClickListener(null);
        backView = null;

        this.target = null;
    }
}
