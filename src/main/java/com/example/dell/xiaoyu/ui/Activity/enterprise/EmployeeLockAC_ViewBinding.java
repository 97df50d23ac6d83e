/*
 * Binds EnterpriseFragmentAC's sibling EmployeeLockAC RecyclerView field for ButterKnife. The
 * constructor fails when the layout lacks my_recycler_view, and unbind nulls the field and throws
 * if called a second time.
 */
package com.example.dell.xiaoyu.ui.Activity.enterprise;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.dell.xiaoyu.R;

public class EmployeeLockAC_ViewBinding<T extends EmployeeLockAC> implements Unbinder {
  protected T target;

  public EmployeeLockAC_ViewBinding(T target, View source) {
    this.target = target;

    target.my_recycler_view = Utils.findRequiredViewAsType(source, R.id.my_recycler_view, "field 'my_recycler_view'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.my_recycler_view = null;

    this.target = null;
  }
}
