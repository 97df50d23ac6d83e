/*
 * Binds the three permission option rows of the layout to the activity's fields and sends clicks
 * on any of them, through debouncing listeners, to UserPermissions. unbind reverses every binding
 * and listener, and it can only succeed once.
 */
package com.example.dell.xiaoyu.ui.Activity.personal;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.dell.xiaoyu.R;

public class PermissionsModifyAC_ViewBinding<T extends PermissionsModifyAC> implements Unbinder {
  protected T target;

  private View viewReUnlimited;

  private View viewReOften;

  private View viewReTemporary;

  /**
   * Each row is looked up as required, so a missing id in the layout throws here rather than
   * leaving a null field.
   */
  public PermissionsModifyAC_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.re_unlimited, "field 're_unlimited' and method 'UserPermissions'");
    target.re_unlimited = Utils.castView(view, R.id.re_unlimited, "field 're_unlimited'", RelativeLayout.class);
    viewReUnlimited = view;
    // All three rows call the same UserPermissions method, which switches on the clicked view's id
    // to pick the action.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.UserPermissions(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.re_often, "field 're_often' and method 'UserPermissions'");
    target.re_often = Utils.castView(view, R.id.re_often, "field 're_often'", RelativeLayout.class);
    viewReOften = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.UserPermissions(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.re_temporary, "field 're_temporary' and method 'UserPermissions'");
    target.re_temporary = Utils.castView(view, R.id.re_temporary, "field 're_temporary'", RelativeLayout.class);
    // Each row is also kept in its own private field so unbind can detach its listener after the
    // target's fields are cleared.
    viewReTemporary = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.UserPermissions(p0);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A null target means the bindings were already released, so repeating unbind throws instead
    // of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.re_unlimited = null;
    target.re_often = null;
    target.re_temporary = null;

    // Removing the listeners keeps any later click on a row from calling into the activity once
    // the bindings are released.
    viewReUnlimited.setOnClickListener(null);
    viewReUnlimited = null;
    viewReOften.setOnClickListener(null);
    viewReOften = null;
    viewReTemporary.setOnClickListener(null);
    viewReTemporary = null;

    this.target = null;
  }
}
