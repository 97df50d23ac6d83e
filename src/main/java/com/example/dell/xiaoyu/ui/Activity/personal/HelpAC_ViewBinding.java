package com.example.dell.xiaoyu.ui.Activity.personal;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.a.a_2;
import butterknife.a.b;

import com.example.dell.xiaoyu.R;

public class HelpAC_ViewBinding<T extends HelpAC> implements Unbinder {
    protected T target;
    private View viewReSteps;
    private View viewReProblems;
    private View viewReOperationGuide;
    private View viewReDirections;
    private View viewReOpinion;

    public HelpAC_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        view = b.a(source, R.id.re_steps, "field 're_steps' and method 'lick'");
        target.re_steps = b.b(view, R.id.re_steps, "field 're_steps'", RelativeLayout.class);
        viewReSteps = view;
        view.setOnClickListener(new a_2() {
            @Override
            public void a(View p0) {
                target.lick(p0);
            }
        });
        view = b.a(source, R.id.re_problems, "field 're_problems' and method 'lick'");
        target.re_problems = b.b(view, R.id.re_problems, "field 're_problems'", RelativeLayout.class);
        viewReProblems = view;
        view.setOnClickListener(new a_2() {
            @Override
            public void a(View p0) {
                target.lick(p0);
            }
        });
        view = b.a(source, R.id.re_operation_guide, "field 're_operation_guide' and method 'lick'");
        target.re_operation_guide = b.b(view, R.id.re_operation_guide, "field 're_operation_guide'", RelativeLayout.class);
        viewReOperationGuide = view;
        view.setOnClickListener(new a_2() {
            @Override
            public void a(View p0) {
                target.lick(p0);
            }
        });
        view = b.a(source, R.id.re_directions, "field 're_directions' and method 'lick'");
        target.re_directions = b.b(view, R.id.re_directions, "field 're_directions'", RelativeLayout.class);
        viewReDirections = view;
        view.setOnClickListener(new a_2() {
            @Override
            public void a(View p0) {
                target.lick(p0);
            }
        });
        view = b.a(source, R.id.re_opinion, "field 're_opinion' and method 'lick'");
        target.re_opinion = b.b(view, R.id.re_opinion, "field 're_opinion'", RelativeLayout.class);
        viewReOpinion = view;
        view.setOnClickListener(new a_2() {
            @Override
            public void a(View p0) {
                target.lick(p0);
            }
        });
    }
}
