/*
 * Connects MembersAddAC's annotated fields to views found in the given source view, and sends
 * clicks on the back, ok, department and contact views to lick. The constructor looks up each view
 * by id and casts it to the field's type. It keeps the four clickable views so that unbind can
 * detach their listeners. unbind nulls every field and listener and finally the target, so calling
 * it twice throws IllegalStateException.
 */
package com.example.dell.xiaoyu.ui.Activity.enterprise;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.dell.xiaoyu.R;

/**
 * The type parameter lets the binder work for MembersAddAC and any of its subclasses.
 */
public class MembersAddAC_ViewBinding<T extends MembersAddAC> implements Unbinder {
    protected T target;
    private View backView;
    private View okView;
    private View bumenView;
    private View contactView;

    public MembersAddAC_ViewBinding(final T target, View source) {
        this.target = target;

        // A missing id or a wrong view type makes the lookup fail with the quoted description, so
        // the layout must contain every listed id.
        View view = Utils.findRequiredView(source, R.id.img_back, "field 'img_back' and method 'lick'");
        target.img_back = Utils.castView(view, R.id.img_back, "field 'img_back'", ImageButton.class);
        backView = view;
        // DebouncingOnClickListener ignores taps until the current one has been handled, so a
        // double tap on ok cannot post the member twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.lick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_ok, "field 'tv_ok' and method 'lick'");
        target.tv_ok = Utils.castView(view, R.id.tv_ok, "field 'tv_ok'", TextView.class);
        okView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.lick(v);
            }
        });
        // These fields have no click handling, so they are looked up and cast in one step and no
        // view reference is kept.
        target.tv_phone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tv_phone'", EditText.class);
        target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", EditText.class);
        target.tv_beizhu = Utils.findRequiredViewAsType(source, R.id.tv_beizhu, "field 'tv_beizhu'", EditText.class);
        view = Utils.findRequiredView(source, R.id.re_bumen, "field 're_bumen' and method 'lick'");
        target.re_bumen = Utils.castView(view, R.id.re_bumen, "field 're_bumen'", RelativeLayout.class);
        bumenView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.lick(v);
            }
        });
        target.tv_bumen_name = Utils.findRequiredViewAsType(source, R.id.tv_bumen_name, "field 'tv_bumen_name'", TextView.class);
        view = Utils.findRequiredView(source, R.id.img_contact, "field 'img_contact' and method 'lick'");
        target.img_contact = Utils.castView(view, R.id.img_contact, "field 'img_contact'", ImageView.class);
        contactView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.lick(v);
            }
        });

    }

    @Override
    public void unbind() {
        T target = this.target;
        // A null target means the bindings were already cleared; the check turns a repeat call
        // into an exception.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.img_back = null;
        target.tv_ok = null;
        target.tv_phone = null;
        target.tv_name = null;
        target.tv_beizhu = null;
        target.re_bumen = null;
        target.tv_bumen_name = null;
        target.img_contact = null;

        // Detaching the listeners stops the views from referring to the activity after unbinding.
        backView.setOnClickListener(null);
        backView = null;
        okView.setOnClickListener(null);
        okView = null;
        bumenView.setOnClickListener(null);
        bumenView = null;
        contactView.setOnClickListener(null);
        contactView = null;

        this.target = null;
    }


}
