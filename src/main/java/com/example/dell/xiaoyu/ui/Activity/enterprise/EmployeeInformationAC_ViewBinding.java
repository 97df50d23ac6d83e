/*
 * Binds EmployeeInformationAC's views under the given root to its fields. Clicks on the department
 * row, the lock-count row and the delete button are routed to its lick method, which tells them
 * apart by view id. Each lookup fails at construction if the id is missing or the view has another
 * type. unbind nulls the target's fields, removes the three click listeners and drops the target,
 * and a second call throws.
 */
package com.example.dell.xiaoyu.ui.Activity.enterprise;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.dell.xiaoyu.R;

public class EmployeeInformationAC_ViewBinding<T extends EmployeeInformationAC> implements Unbinder {
  protected T target;

  /**
   * The three clickable views are kept so unbind can remove the listeners set on them.
   */
  private View departmentView;

  private View lockNumView;

  private View deleteUserView;

  /**
   * target is final so the anonymous click listeners can call lick on it.
   */
  public EmployeeInformationAC_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.tv_master_img = Utils.findRequiredViewAsType(source, R.id.tv_master_img, "field 'tv_master_img'", ImageView.class);
    target.tv_master_name = Utils.findRequiredViewAsType(source, R.id.tv_master_name, "field 'tv_master_name'", TextView.class);
    target.tv_master_phone = Utils.findRequiredViewAsType(source, R.id.tv_master_phone, "field 'tv_master_phone'", TextView.class);
    view = Utils.findRequiredView(source, R.id.re_departmentt, "field 're_departmentt' and method 'lick'");
    target.re_departmentt = Utils.castView(view, R.id.re_departmentt, "field 're_departmentt'", RelativeLayout.class);
    departmentView = view;
    // The debouncing listener filters rapid repeat clicks before passing the clicked view to lick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.lick(p0);
      }
    });
    target.tv_department = Utils.findRequiredViewAsType(source, R.id.tv_department, "field 'tv_department'", TextView.class);
    view = Utils.findRequiredView(source, R.id.re_lock_num, "field 're_lock_num' and method 'lick'");
    target.re_lock_num = Utils.castView(view, R.id.re_lock_num, "field 're_lock_num'", RelativeLayout.class);
    lockNumView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.lick(p0);
      }
    });
    target.tv_lock_num = Utils.findRequiredViewAsType(source, R.id.tv_lock_num, "field 'tv_lock_num'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_delete_user, "field 'tv_delete_user' and method 'lick'");
    target.tv_delete_user = Utils.castView(view, R.id.tv_delete_user, "field 'tv_delete_user'", TextView.class);
    deleteUserView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All three listeners call the same lick method. A new clickable id therefore needs both a
        // listener here and a case in lick's switch.
        target.lick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_master_img = null;
    target.tv_master_name = null;
    target.tv_master_phone = null;
    target.re_departmentt = null;
    target.tv_department = null;
    target.re_lock_num = null;
    target.tv_lock_num = null;
    target.tv_delete_user = null;

    // Listeners are removed before the references are dropped. A later click on a still-attached
    // view then no longer reaches the released activity.
    departmentView.setOnClickListener(null);
    departmentView = null;
    lockNumView.setOnClickListener(null);
    lockNumView = null;
    deleteUserView.setOnClickListener(null);
    deleteUserView = null;

    this.target = null;
  }

}
