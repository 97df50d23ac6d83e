/*
 * ButterKnife binder for XiaoYuAC. The constructor fills the screen's three annotated view fields
 * from the inflated layout, and unbind clears them and releases the target.
 */
package com.example.dell.xiaoyu.ui.Activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.dell.xiaoyu.R;

public class XiaoYuAC_ViewBinding<T extends XiaoYuAC> implements Unbinder {
    protected T target;

    public XiaoYuAC_ViewBinding(T target, View source) {
        this.target = target;

        // findRequiredViewAsType throws when the id is missing or the view has the wrong type; the
        // quoted name goes into that error message.
        target.tv_version = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'tv_version'", TextView.class);
        target.img_app_update = Utils.findRequiredViewAsType(source, R.id.img_app_update, "field 'img_app_update'", ImageView.class);
        target.re_app_update = Utils.findRequiredViewAsType(source, R.id.re_app_update, "field 're_app_update'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind throws, because target was set to null the first time.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.tv_version = null;
        target.img_app_update = null;
        target.re_app_update = null;

        this.target = null;
    }
}
