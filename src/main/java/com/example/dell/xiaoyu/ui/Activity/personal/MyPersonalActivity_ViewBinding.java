/*
 * Assigns MyPersonalActivity's Rv and toolbar fields from views found by id in a source view, and
 * unbind clears them. Utils.findRequiredViewAsType reports a view that is missing or of the wrong
 * type. A second unbind returns early because target is already null.
 */
package com.example.dell.xiaoyu.ui.Activity.personal;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.dell.xiaoyu.R;

public class MyPersonalActivity_ViewBinding<T extends MyPersonalActivity> implements Unbinder {
  protected T target;

  public MyPersonalActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.Rv = Utils.findRequiredViewAsType(source, R.id.my_recycler_view, "field 'Rv'", RecyclerView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  public void unbind() {
    if (target == null) {
      return;
    }
    target.Rv = null;
    target.toolbar = null;
    target = null;
  }
}
