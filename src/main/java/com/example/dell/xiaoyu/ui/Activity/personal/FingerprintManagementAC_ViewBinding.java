/*
 * Finds the switch, list and back button in the inflated layout, assigns them to the activity's
 * fields, and clears those fields on unbind.
 */
package com.example.dell.xiaoyu.ui.Activity.personal;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.Switch;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.dell.xiaoyu.R;

public class FingerprintManagementAC_ViewBinding<T extends FingerprintManagementAC> implements Unbinder {
    protected T target;

    public FingerprintManagementAC_ViewBinding(T target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing or the view has another type. A
        // layout that drops one of these ids therefore fails as soon as it is bound.
        target.sw_fingerprin = Utils.findRequiredViewAsType(source, R.id.sw_fingerprin, "field 'sw_fingerprin'", Switch.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.re_view, "field 'recyclerView'", RecyclerView.class);
        target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind throws, because the first one cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.sw_fingerprin = null;
        target.recyclerView = null;
        target.back = null;

        this.target = null;
    }
}
