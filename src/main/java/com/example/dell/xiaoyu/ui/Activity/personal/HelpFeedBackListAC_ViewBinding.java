/*
 * Binds HelpFeedBackListAC's back icon, recycler view and empty-state layout to its fields, and
 * sends back-icon clicks to onViewClicked. Each lookup is required, so a layout missing any of
 * these ids fails at construction. unbind clears the fields and the listener, and throws if it is
 * called twice.
 */
package com.example.dell.xiaoyu.ui.Activity.personal;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.dell.xiaoyu.R;

public class HelpFeedBackListAC_ViewBinding<T extends HelpFeedBackListAC> implements Unbinder {
  protected T target;

  /**
   * Retained so unbind can remove the click listener, which captures target.
   */
  private View helpListBackView;

  public HelpFeedBackListAC_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.help_list_back, "field 'helpListBack' and method 'onViewClicked'");
    target.helpListBack = Utils.castView(view, R.id.help_list_back, "field 'helpListBack'", ImageView.class);
    helpListBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.help_list_recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.lyNullHelpList = Utils.findRequiredViewAsType(source, R.id.ly_null_help_list, "field 'lyNullHelpList'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.helpListBack = null;
    target.recyclerView = null;
    target.lyNullHelpList = null;

    // Detaching the listener releases the activity reference held by the anonymous class.
    helpListBackView.setOnClickListener(null);
    helpListBackView = null;

    this.target = null;
  }
}
