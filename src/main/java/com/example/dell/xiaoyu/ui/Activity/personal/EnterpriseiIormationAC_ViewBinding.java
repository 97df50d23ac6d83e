/*
 * Butter Knife binding for EnterpriseiIormationAC. It assigns the five views by id in the
 * constructor, and each lookup throws when its id is absent or the view has another type. No
 * listeners are attached, so unbind only clears the fields and the target, throwing on a second
 * call.
 */
package com.example.dell.xiaoyu.ui.Activity.personal;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.dell.xiaoyu.R;

public class EnterpriseiIormationAC_ViewBinding<T extends EnterpriseiIormationAC> implements Unbinder {
    protected T target;

    public EnterpriseiIormationAC_ViewBinding(T target, View source) {
        this.target = target;

        // The description string names the field in the exception message when this lookup fails.
        target.qr_code = Utils.findRequiredViewAsType(source, R.id.qr_code, "field 'qr_code'", ImageView.class);
        target.tv_enterprise_name = Utils.findRequiredViewAsType(source, R.id.enterprise_name, "field 'tv_enterprise_name'", TextView.class);
        target.tv_enterprise_id = Utils.findRequiredViewAsType(source, R.id.enterprise_id, "field 'tv_enterprise_id'", TextView.class);
        target.refresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refresh'", TextView.class);
        target.enterprise_logo = Utils.findRequiredViewAsType(source, R.id.enterprise_logo, "field 'enterprise_logo'", ImageView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.qr_code = null;
        target.tv_enterprise_name = null;
        target.tv_enterprise_id = null;
        target.refresh = null;
        target.enterprise_logo = null;

        this.target = null;
    }
}
