package com.example.dell.xiaoyu.ui.Activity.family;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.a.a_2;

import com.example.dell.xiaoyu.R;

public class NewFamilyLabelAC_ViewBinding<T extends NewFamilyLabelAC> implements Unbinder {
    protected T target;

    private View viewBackBtn;

    private View viewBtnNewFamilyRight;

    private View viewFamilyName;

    public NewFamilyLabelAC_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        view = butterknife.a.b.a(source, R.id.new_family_back, "field 'backBtn' and method 'onViewClicked'");
        target.backBtn = butterknife.a.b.b(view, R.id.new_family_back, "field 'backBtn'", ImageButton.class);
        viewBackBtn = view;
        view.setOnClickListener(new a_2() {
            @Override
            public void a(View v) {
                target.onViewClicked(v);
            }
        });
        view = butterknife.a.b.a(source, R.id.btn_new_family_right, "field 'btnNewFamilyRight' and method 'onViewClicked'");
        target.btnNewFamilyRight = butterknife.a.b.b(view, R.id.btn_new_family_right, "field 'btnNewFamilyRight'", TextView.class);
        viewBtnNewFamilyRight = view;
        view.setOnClickListener(new a_2() {
            @Override
            public void a(View v) {
                target.onViewClicked(v);
            }
        });
        view = butterknife.a.b.a(source, R.id.family_name, "field 'familyName' and method 'onViewClicked'");
        target.familyName = butterknife.a.b.b(view, R.id.family_name, "field 'familyName'", TextView.class);
        viewFamilyName = view;
        view.setOnClickListener(new a_2() {
            @Override
            public void a(View v) {
                target.onViewClicked(v);
            }
        });
    }
}
