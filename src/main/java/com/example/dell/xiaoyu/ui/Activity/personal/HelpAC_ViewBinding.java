/*
 * Binds HelpAC's five row views and sends a click on any of them to HelpAC.lick, keeping each view
 * so unbind can remove its listener. Each row goes through the same steps: find the required view,
 * cast it into the target field, keep a reference to it, and set a DebouncingOnClickListener.
 * unbind clears the target's fields, removes the listeners, then drops the target, and throws if
 * called twice.
 */
package com.example.dell.xiaoyu.ui.Activity.personal;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.dell.xiaoyu.R;

public class HelpAC_ViewBinding<T extends HelpAC> implements Unbinder {
    protected T target;
    /**
     * Kept only so unbind can remove the click listener; the target's own field is cleared
     * separately.
     */
    private View viewReSteps;
    private View viewReProblems;
    private View viewReOperationGuide;
    private View viewReDirections;
    private View viewReOpinion;

    /**
     * target is final because each anonymous listener calls lick on it.
     */
    public HelpAC_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if re_steps is missing, and the description string names the
        // field and method in that error.
        view = Utils.findRequiredView(source, R.id.re_steps, "field 're_steps' and method 'lick'");
        target.re_steps = Utils.castView(view, R.id.re_steps, "field 're_steps'", RelativeLayout.class);
        viewReSteps = view;
        // DebouncingOnClickListener drops a click that comes before the next frame after another
        // click, so a double tap opens one screen instead of two.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.lick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.re_problems, "field 're_problems' and method 'lick'");
        target.re_problems = Utils.castView(view, R.id.re_problems, "field 're_problems'", RelativeLayout.class);
        viewReProblems = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.lick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.re_operation_guide, "field 're_operation_guide' and method 'lick'");
        target.re_operation_guide = Utils.castView(view, R.id.re_operation_guide, "field 're_operation_guide'", RelativeLayout.class);
        viewReOperationGuide = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.lick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.re_directions, "field 're_directions' and method 'lick'");
        target.re_directions = Utils.castView(view, R.id.re_directions, "field 're_directions'", RelativeLayout.class);
        viewReDirections = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.lick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.re_opinion, "field 're_opinion' and method 'lick'");
        target.re_opinion = Utils.castView(view, R.id.re_opinion, "field 're_opinion'", RelativeLayout.class);
        viewReOpinion = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.lick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.re_steps = null;
        target.re_problems = null;
        target.re_operation_guide = null;
        target.re_directions = null;
        target.re_opinion = null;

        // Listeners are removed before the references are dropped, so a click after unbind no
        // longer reaches the activity.
        viewReSteps.setOnClickListener(null);
        viewReSteps = null;
        viewReProblems.setOnClickListener(null);
        viewReProblems = null;
        viewReOperationGuide.setOnClickListener(null);
        viewReOperationGuide = null;
        viewReDirections.setOnClickListener(null);
        viewReDirections = null;
        viewReOpinion.setOnClickListener(null);
        viewReOpinion = null;

        // Clearing target last makes any later unbind throw.
        this.target = null;
    }
}
