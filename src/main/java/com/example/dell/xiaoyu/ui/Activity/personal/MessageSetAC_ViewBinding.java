/*
 * Wires MessageSetAC to its layout: the constructor finds each required view in the source view,
 * stores it in the activity's field, and for four of them sets a debouncing click listener that
 * calls the activity's UserPermissions method. Each clickable view is also kept in a private field
 * so unbind can detach its listener after the activity's fields are cleared. unbind may run only
 * once, because it nulls target and a second call throws.
 */
package com.example.dell.xiaoyu.ui.Activity.personal;

import android.view.View;
import android.widget.ImageButton;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.dell.xiaoyu.R;

public class MessageSetAC_ViewBinding<T extends MessageSetAC> implements Unbinder {
  /**
   * Holds the bound activity until unbind; null afterwards, which is how a repeated unbind is
   * detected.
   */
  protected T target;

  /**
   * Kept apart from target.img_back so that unbind can still reach the view to remove its
   * listener.
   */
  private View viewImgBack;

  private View viewTvOk;

  private View viewTvBeginTime;

  private View viewTvEndTime;

  public MessageSetAC_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Throws if source has no view with this id; the description string names the field and method
    // in that error.
    view = Utils.findRequiredView(source, R.id.img_back, "field 'img_back' and method 'UserPermissions'");
    target.img_back = Utils.castView(view, R.id.img_back, "field 'img_back'", ImageButton.class);
    viewImgBack = view;
    // The debouncing listener ignores a click that arrives too soon after the previous one, so a
    // double tap runs UserPermissions once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.UserPermissions(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_ok, "field 'tv_ok' and method 'UserPermissions'");
    target.tv_ok = Utils.castView(view, R.id.tv_ok, "field 'tv_ok'", TextView.class);
    viewTvOk = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.UserPermissions(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_begin_time, "field 'tv_begin_time' and method 'UserPermissions'");
    target.tv_begin_time = Utils.castView(view, R.id.tv_begin_time, "field 'tv_begin_time'", TextView.class);
    viewTvBeginTime = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.UserPermissions(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_end_time, "field 'tv_end_time' and method 'UserPermissions'");
    target.tv_end_time = Utils.castView(view, R.id.tv_end_time, "field 'tv_end_time'", TextView.class);
    viewTvEndTime = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.UserPermissions(p0);
      }
    });
    // The switch gets no listener, so no private view field is kept for it and unbind only nulls
    // it.
    target.sw_msg = Utils.findRequiredViewAsType(source, R.id.sw_msg, "field 'sw_msg'", Switch.class);
  }

  public void unbind() {
    T target = this.target;
    // Bindings are cleared once; a second call fails here instead of hitting the already-nulled
    // view fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.img_back = null;
    target.tv_ok = null;
    target.tv_begin_time = null;
    target.tv_end_time = null;
    target.sw_msg = null;

    // Listeners are removed through the private fields, because the matching target fields were
    // just set to null.
    viewImgBack.setOnClickListener(null);
    viewImgBack = null;
    viewTvOk.setOnClickListener(null);
    viewTvOk = null;
    viewTvBeginTime.setOnClickListener(null);
    viewTvBeginTime = null;
    viewTvEndTime.setOnClickListener(null);
    viewTvEndTime = null;

    this.target = null;
  }
}
