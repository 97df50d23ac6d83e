/*
 * Connects ProblemListAC to its layout. The constructor finds the required problem row in source
 * and stores it in the target's re_problem1 field. It then sends the row's clicks to target.lick
 * through a debouncing listener, and unbind later undoes both.
 */
package com.example.dell.xiaoyu.ui.Activity.personal;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.dell.xiaoyu.R;

public class ProblemListAC_ViewBinding<T extends ProblemListAC> implements Unbinder {
  protected T target;

  private View reProblem1View;

  public ProblemListAC_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.re_problem1, "field 're_problem1' and method 'lick'");
    target.re_problem1 = Utils.castView(view, R.id.re_problem1, "field 're_problem1'", RelativeLayout.class);
    // The view is kept apart from the target field so that unbind can still remove its listener
    // after the field is cleared.
    reProblem1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.lick(v);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind call throws, because target is set to null at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.re_problem1 = null;

    reProblem1View.setOnClickListener(null);
    reProblem1View = null;

    this.target = null;
  }
}
