package com.example.dell.xiaoyu.ui.Activity.personal;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.a.a_2;
import butterknife.a.b;

import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.tools.Titlebar;

public class HelpFeedBackAC_ViewBinding<T extends HelpFeedBackAC> implements Unbinder {
    protected T target;
    private View viewBtnFeedbackPost;

    public HelpFeedBackAC_ViewBinding(final T target, View source) {
        this.target = target;

        target.helpTitleBar = b.a(source, R.id.help_titleBar, "field 'helpTitleBar'", Titlebar.class);
        View view;
        view = b.a(source, R.id.btn_feedback_post, "field 'btnPost' and method 'onViewClicked'");
        target.btnPost = b.b(view, R.id.btn_feedback_post, "field 'btnPost'", Button.class);
        viewBtnFeedbackPost = view;
        view.setOnClickListener(new a_2() {
            @Override
            public void a(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.recyclerView = b.a(source, R.id.help_feedback_recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.lyNullHfb = b.a(source, R.id.ly_null_hfb, "field 'lyNullHfb'", LinearLayout.class);
    }


}
