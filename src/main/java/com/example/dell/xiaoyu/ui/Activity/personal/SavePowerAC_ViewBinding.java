package com.example.dell.xiaoyu.ui.Activity.personal;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.a.a_2;
import butterknife.a.b;

import com.example.dell.xiaoyu.R;

public class SavePowerAC_ViewBinding<T extends SavePowerAC> implements Unbinder {
    protected T target;
    private View reNetworkView;
    private View reDormancyView;
    private View reWakeUpView;

    public SavePowerAC_ViewBinding(final T target, View source) {
        this.target = target;

        target.sw_economy = b.a(source, R.id.sw_economy, "field 'sw_economy'", Switch.class);
        target.ly_save = b.a(source, R.id.ly_save, "field 'ly_save'", LinearLayout.class);
        View view;
        view = b.a(source, R.id.re_network, "field 're_network' and method 'lick'");
        target.re_network = b.b(view, R.id.re_network, "field 're_network'", RelativeLayout.class);
        reNetworkView = view;
        view.setOnClickListener(new a_2() {
            @Override
            public void a(View v) {
                target.lick(v);
            }
        });
        target.sw_network = b.a(source, R.id.sw_network, "field 'sw_network'", Switch.class);
        view = b.a(source, R.id.re_dormancy, "field 're_dormancy' and method 'lick'");
        target.re_dormancy = b.b(view, R.id.re_dormancy, "field 're_dormancy'", RelativeLayout.class);
        reDormancyView = view;
        view.setOnClickListener(new a_2() {
            @Override
            public void a(View v) {
                target.lick(v);
            }
        });
        target.tv_dormancy = b.a(source, R.id.tv_dormancy, "field 'tv_dormancy'", TextView.class);
        view = b.a(source, R.id.re_wake_up, "field 're_wake_up' and method 'lick'");
        target.re_wake_up = b.b(view, R.id.re_wake_up, "field 're_wake_up'", RelativeLayout.class);
        reWakeUpView = view;
        view.setOnClickListener(new a_2() {
            @Override
            public void a(View v) {
                target.lick(v);
            }
        });
        target.tv_wake_up = b.a(source, R.id.tv_wake_up, "field 'tv_wake_up'", TextView.class);
    }
}
