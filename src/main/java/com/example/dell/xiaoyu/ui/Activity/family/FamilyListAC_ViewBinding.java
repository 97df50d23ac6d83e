package com.example.dell.xiaoyu.ui.Activity.family;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.a.a_2;

import com.example.dell.xiaoyu.R;

public class FamilyListAC_ViewBinding<T extends FamilyListAC> implements Unbinder {
    protected T target;

    private View viewFamilyBack;

    private View viewFamilyToolbarMenu;

    public FamilyListAC_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        view = butterknife.a.b.a(source, R.id.family_back, "field 'familyBack' and method 'onViewClicked'");
        target.familyBack = butterknife.a.b.b(view, R.id.family_back, "field 'familyBack'", ImageView.class);
        viewFamilyBack = view;
        view.setOnClickListener(new a_2() {
            @Override
            public void a(View v) {
                target.onViewClicked(v);
            }
        });
        view = butterknife.a.b.a(source, R.id.family_toolbar_menu, "field 'familyToolbarMenu' and method 'onViewClicked'");
        target.familyToolbarMenu = butterknife.a.b.b(view, R.id.family_toolbar_menu, "field 'familyToolbarMenu'", ImageView.class);
        viewFamilyToolbarMenu = view;
        view.setOnClickListener(new a_2() {
            @Override
            public void a(View v) {
                target.onViewClicked(v);
            }
        });
        target.recyclerView = butterknife.a.b.a(source, R.id.family_recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.lyNullFa = butterknife.a.b.a(source, R.id.ly_null_fa, "field 'lyNullFa'", LinearLayout.class);
    }
}
