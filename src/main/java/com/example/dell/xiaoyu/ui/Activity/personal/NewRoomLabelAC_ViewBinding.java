/*
 * Finds NewRoomLabelAC's titlebar and flow_layout by id and stores them in its fields, failing if
 * either is missing from the layout. unbind clears both, and calling it a second time throws an
 * exception.
 */
package com.example.dell.xiaoyu.ui.Activity.personal;

import android.view.View;

import butterknife.Unbinder;

import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.tools.Titlebar;
import com.example.dell.xiaoyu.ui.view.FlowTagLayout;

public class NewRoomLabelAC_ViewBinding<T extends NewRoomLabelAC> implements Unbinder {
    protected T target;

    public NewRoomLabelAC_ViewBinding(T target, View source) {
        this.target = target;

        target.titlebar = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'titlebar'", Titlebar.class);
        target.flow_layout = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.flow_layout, "field 'flow_layout'", FlowTagLayout.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A null target means unbind already ran.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.titlebar = null;
        target.flow_layout = null;

        this.target = null;
    }

    
}
