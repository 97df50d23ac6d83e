/*
 * Binds EnterpriseFragmentAC's bottomNavigationBar field from the bottom_navigation view for
 * ButterKnife, failing when that view is absent. unbind clears the field and throws if it has
 * already run once.
 */
package com.example.dell.xiaoyu.ui.Activity.enterprise;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.dell.xiaoyu.R;
import com.wakehao.bar.BottomNavigationBar;

public class EnterpriseFragmentAC_ViewBinding<T extends EnterpriseFragmentAC> implements Unbinder {
  protected T target;

  public EnterpriseFragmentAC_ViewBinding(T target, View source) {
    this.target = target;

    target.bottomNavigationBar = Utils.findRequiredViewAsType(source, R.id.bottom_navigation, "field 'bottomNavigationBar'", BottomNavigationBar.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.bottomNavigationBar = null;

    this.target = null;
  }
}
