package com.example.dell.xiaoyu.ui.Activity.personal;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.Switch;

import butterknife.Unbinder;
import butterknife.a.b;

import com.example.dell.xiaoyu.R;

public class FingerprintManagementAC_ViewBinding<T extends FingerprintManagementAC> implements Unbinder {
    protected T target;

    public FingerprintManagementAC_ViewBinding(T target, View source) {
        this.target = target;

        target.sw_fingerprin = b.a(source, R.id.sw_fingerprin, "field 'sw_fingerprin'", Switch.class);
        target.recyclerView = b.a(source, R.id.re_view, "field 'recyclerView'", RecyclerView.class);
        target.back = b.a(source, R.id.back, "field 'back'", ImageView.class);
    }


}
