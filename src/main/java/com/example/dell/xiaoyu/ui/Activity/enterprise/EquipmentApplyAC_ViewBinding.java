package com.example.dell.xiaoyu.ui.Activity.enterprise;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.a.a_2;

import com.example.dell.xiaoyu.R;

public class EquipmentApplyAC_ViewBinding<T extends EquipmentApplyAC> implements Unbinder {
    protected T target;

    private View processedView;
    private View refusedView;
    private View allView;

    public EquipmentApplyAC_ViewBinding(T target, View source) {
        this.target = target;

        View view;
        view = butterknife.a.b.a(source, R.id.re_processed, "field 're_processed' and method 'lick'");
        target.re_processed = butterknife.a.b.b(view, R.id.re_processed, "field 're_processed'", RelativeLayout.class);
        processedView = view;
        view.setOnClickListener(new a_2() {
            @Override
            public void a(View p0) {
                target.lick(p0);
            }
        });
        target.tv_processed = butterknife.a.b.a(source, R.id.tv_processed, "field 'tv_processed'", TextView.class);
        target.img_processed = butterknife.a.b.a(source, R.id.img_processed, "field 'img_processed'", ImageView.class);
        target.img_point = butterknife.a.b.a(source, R.id.img_point, "field 'img_point'", ImageView.class);
        view = butterknife.a.b.a(source, R.id.re_refused, "field 're_refused' and method 'lick'");
        target.re_refused = butterknife.a.b.b(view, R.id.re_refused, "field 're_refused'", RelativeLayout.class);
        refusedView = view;
        view.setOnClickListener(new a_2() {
            @Override
            public void a(View p0) {
                target.lick(p0);
            }
        });
        target.tv_refused = butterknife.a.b.a(source, R.id.tv_refused, "field 'tv_refused'", TextView.class);
        target.img_refused = butterknife.a.b.a(source, R.id.img_refused, "field 'img_refused'", ImageView.class);
        view = butterknife.a.b.a(source, R.id.re_all, "field 're_all' and method 'lick'");
        target.re_all = butterknife.a.b.b(view, R.id.re_all, "field 're_all'", RelativeLayout.class);
        allView = view;
        view.setOnClickListener(new a_2() {
            @Override
            public void a(View p0) {
                target.lick(p0);
            }
        });
        target.tv_all = butterknife.a.b.a(source, R.id.tv_all, "field 'tv_all'", TextView.class);
        target.img_all = butterknife.a.b.a(source, R.id.img_all, "field 'img_all'", ImageView.class);
        target.apply_list = butterknife.a.b.a(source, R.id.apply_list, "field 'apply_list'", RecyclerView.class);
    }
}
