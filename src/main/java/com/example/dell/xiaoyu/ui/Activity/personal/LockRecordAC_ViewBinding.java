/*
 * Binds LockRecordAC's view fields to the views in its layout. Taps on the date row and on the
 * load-more row go to LockRecord through debouncing listeners. The constructor fills the fields,
 * and unbind clears them and the listeners; unbind can succeed only once.
 */
package com.example.dell.xiaoyu.ui.Activity.personal;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.dell.xiaoyu.R;
import com.yanzhenjie.recyclerview.widget.StickyNestedScrollView;

public class LockRecordAC_ViewBinding<T extends LockRecordAC> implements Unbinder {
  protected T target;

  /**
   * The clickable views are kept here so unbind can detach their listeners after the target's
   * fields are nulled.
   */
  private View viewLyTvDate;

  private View viewAddMore;

  public LockRecordAC_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the layout lacks the id, and the description string names the
    // field in that error.
    target.tv_date = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tv_date'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ly_tv_date, "field 'ly_tv_date' and method 'LockRecord'");
    target.ly_tv_date = Utils.castView(view, R.id.ly_tv_date, "field 'ly_tv_date'", LinearLayout.class);
    viewLyTvDate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.LockRecord(v);
      }
    });
    target.re_data = Utils.findRequiredViewAsType(source, R.id.re_data, "field 're_data'", RecyclerView.class);
    target.ly_no_msg = Utils.findRequiredViewAsType(source, R.id.ly_no_msg, "field 'ly_no_msg'", LinearLayout.class);
    target.scroll_view = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scroll_view'", StickyNestedScrollView.class);
    view = Utils.findRequiredView(source, R.id.add_more, "field 'add_more' and method 'LockRecord'");
    target.add_more = Utils.castView(view, R.id.add_more, "field 'add_more'", TextView.class);
    viewAddMore = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.LockRecord(v);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second call finds target null and throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_date = null;
    target.ly_tv_date = null;
    target.re_data = null;
    target.ly_no_msg = null;
    target.scroll_view = null;
    target.add_more = null;

    viewLyTvDate.setOnClickListener(null);
    viewLyTvDate = null;
    viewAddMore.setOnClickListener(null);
    viewAddMore = null;

    this.target = null;
  }
}
