/*
 * ButterKnife binder for SelectUserAC. The constructor finds the back and OK views, the title text
 * and the list in source, assigns them to the activity's fields and routes clicks on the two
 * buttons to lick. unbind undoes all of it and may run only once.
 */
package com.example.dell.xiaoyu.ui.Activity.enterprise;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;

import com.example.dell.xiaoyu.R;

public class SelectUserAC_ViewBinding<T extends SelectUserAC> implements Unbinder {
  protected T target;

  private View imgBackView;

  private View tvOkView;

  public SelectUserAC_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the inflated layout lacks this id; the description string names
    // the field and method in that error.
    view = butterknife.internal.Utils.findRequiredView(source, R.id.img_back, "field 'img_back' and method 'lick'");
    target.img_back = butterknife.internal.Utils.castView(view, R.id.img_back, "field 'img_back'", ImageView.class);
    imgBackView = view;
    // The debouncing listener ignores further clicks until the main thread has run its posted
    // reset, so a double tap calls lick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.lick(v);
      }
    });
    view = butterknife.internal.Utils.findRequiredView(source, R.id.tv_ok, "field 'tv_ok' and method 'lick'");
    target.tv_ok = butterknife.internal.Utils.castView(view, R.id.tv_ok, "field 'tv_ok'", TextView.class);
    tvOkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.lick(v);
      }
    });
    target.titlebar = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'titlebar'", TextView.class);
    target.recylerview = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recylerview'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target is set to null at the end, so a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.img_back = null;
    target.tv_ok = null;
    target.titlebar = null;
    target.recylerview = null;

    // Detaching the listeners stops clicks on retained views from reaching the released activity.
    imgBackView.setOnClickListener(null);
    imgBackView = null;
    tvOkView.setOnClickListener(null);
    tvOkView = null;

    this.target = null;
  }
}
