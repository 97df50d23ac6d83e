/*
 * Binds BatchAuthorizationAC's views to its fields and wires four of them to the activity's single
 * lick handler, which tells them apart by id: the member row, device row, validity row and confirm
 * button. Each clickable view is kept in its own field so unbind can detach its listener after the
 * target's fields are nulled. A second unbind throws IllegalStateException.
 */
package com.example.dell.xiaoyu.ui.Activity.enterprise;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.dell.xiaoyu.R;

public class BatchAuthorizationAC_ViewBinding<T extends BatchAuthorizationAC> implements Unbinder {
  protected T target;

  /**
   * These four kept views are the only ones given listeners; the rest are bound as fields only.
   */
  private View tvUserView;

  private View lyLockNumView;

  private View lyKeyTimeView;

  private View bunOkView;

  public BatchAuthorizationAC_ViewBinding(final T target, View source) {
    this.target = target;

    target.swich_key = Utils.findRequiredViewAsType(source, R.id.swich_key, "field 'swich_key'", Switch.class);
    // One local is reused for each clickable lookup: findRequiredView fetches the view, castView
    // checks its type for the field, and the same view then gets a debouncing listener so quick
    // repeat taps do not each reach lick.
    View view;
    view = Utils.findRequiredView(source, R.id.tv_user, "field 'tv_user' and method 'lick'");
    target.tv_user = Utils.castView(view, R.id.tv_user, "field 'tv_user'", TextView.class);
    tvUserView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.lick(p0);
      }
    });
    target.tv_lock_num = Utils.findRequiredViewAsType(source, R.id.tv_lock_num, "field 'tv_lock_num'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ly_lock_num, "field 'ly_lock_num' and method 'lick'");
    target.ly_lock_num = Utils.castView(view, R.id.ly_lock_num, "field 'ly_lock_num'", LinearLayout.class);
    lyLockNumView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.lick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ly_key_time, "field 'ly_key_time' and method 'lick'");
    target.ly_key_time = Utils.castView(view, R.id.ly_key_time, "field 'ly_key_time'", LinearLayout.class);
    lyKeyTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.lick(p0);
      }
    });
    target.tv_permissions = Utils.findRequiredViewAsType(source, R.id.tv_permissions, "field 'tv_permissions'", TextView.class);
    view = Utils.findRequiredView(source, R.id.bun_ok, "field 'bun_ok' and method 'lick'");
    target.bun_ok = Utils.castView(view, R.id.bun_ok, "field 'bun_ok'", Button.class);
    bunOkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.lick(p0);
      }
    });
    target.tv_user_num = Utils.findRequiredViewAsType(source, R.id.tv_user_num, "field 'tv_user_num'", TextView.class);
  }

  @Override
  public void unbind() {
    // The target is copied to a local first, so the null check and the field clearing work on one
    // reference while this.target is reset at the end.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.swich_key = null;
    target.tv_user = null;
    target.tv_lock_num = null;
    target.ly_lock_num = null;
    target.ly_key_time = null;
    target.tv_permissions = null;
    target.bun_ok = null;
    target.tv_user_num = null;

    // Listeners are removed through the kept views because the target's fields were already set to
    // null above.
    tvUserView.setOnClickListener(null);
    tvUserView = null;
    lyLockNumView.setOnClickListener(null);
    lyLockNumView = null;
    lyKeyTimeView.setOnClickListener(null);
    lyKeyTimeView = null;
    bunOkView.setOnClickListener(null);
    bunOkView = null;

    this.target = null;
  }

}
