/*
 * Wires Search_AC's view fields from the given root view, and routes clicks on the search
 * container, the back image and the search text to target.lick through debouncing listeners. The
 * searchView and recyclerView fields are bound without click handling. unbind clears every bound
 * field, detaches all three listeners and drops the target, and a second call throws
 * IllegalStateException.
 */
package com.example.dell.xiaoyu.ui.Activity.personal;

import android.support.annotation.CallSuper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.dell.xiaoyu.R;

public class Search_AC_ViewBinding<T extends Search_AC> implements Unbinder {
  protected T target;

  /**
   * Holds each clicked view so unbind can remove its listener.
   */
  private View viewLySearchView;

  private View viewBack;

  private View viewTvSous;

  public Search_AC_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails when the layout lacks this id, and the description text is used in
    // that error message.
    view = Utils.findRequiredView(source, R.id.ly_searchView, "field 'ly_searchView' and method 'lick'");
    target.ly_searchView = Utils.castView(view, R.id.ly_searchView, "field 'ly_searchView'", LinearLayout.class);
    viewLySearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
          View v) {
        target.lick(v);
      }
    });
    // The field searchView is bound to the layout id searchView1.
    target.searchView = Utils.findRequiredViewAsType(source, R.id.searchView1, "field 'searchView'", SearchView.class);
    view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'lick'");
    target.back = Utils.castView(view, R.id.back, "field 'back'", ImageView.class);
    viewBack = view;
    // Like the other two listeners, this one debounces clicks before calling lick, which switches
    // on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
          View v) {
        target.lick(v);
      }
    });
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_sous, "field 'tv_sous' and method 'lick'");
    target.tv_sous = Utils.castView(view, R.id.tv_sous, "field 'tv_sous'", TextView.class);
    viewTvSous = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
          View v) {
        target.lick(v);
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A null target marks bindings already cleared, so unbind works only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");


    target.ly_searchView = null;
    target.searchView = null;
    target.back = null;
    target.recyclerView = null;
    target.tv_sous = null;

    // Detaching the listeners keeps the views from calling lick on a target whose fields are now
    // null.
    viewLySearchView.setOnClickListener(null);
    viewLySearchView = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewTvSous.setOnClickListener(null);
    viewTvSous = null;

    this.target = null;
  }
}
