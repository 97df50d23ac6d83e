/*
 * Binds the titlebar and recylerview fields of a DepartmentUserAC to views under the given root,
 * failing at construction if either id is missing or has the wrong type. unbind clears both fields
 * and the target, and a second unbind throws.
 */
package com.example.dell.xiaoyu.ui.Activity.enterprise;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.tools.Titlebar;

public class DepartmentUserAC_ViewBinding<T extends DepartmentUserAC> implements Unbinder {
  protected T target;

  public DepartmentUserAC_ViewBinding(T target, View source) {
    this.target = target;

    target.titlebar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'titlebar'", Titlebar.class);
    target.recylerview = Utils.findRequiredViewAsType(source, R.id.recylerview, "field 'recylerview'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titlebar = null;
    target.recylerview = null;

    this.target = null;
  }

}
