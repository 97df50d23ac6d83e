/*
 * Binds GestureLoginActivity's views from a source view into its fields and sends taps on the
 * forget-gesture button to forgetGesturePasswrod. It keeps that button's view so unbind can detach
 * the listener later. unbind may run only once, because a second call finds target already null
 * and throws.
 */
package com.example.dell.xiaoyu.ui.Activity.personal.password;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.ui.other.LockPatternView;

public class GestureLoginActivity_ViewBinding<T extends GestureLoginActivity> implements Unbinder {
  protected T target;

  /**
   * Kept apart from target.forgetGestureBtn so that unbind can still clear the listener after the
   * target's fields have been nulled.
   */
  private View forgetGestureView;

  public GestureLoginActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the field, if the layout has no view with this id or
    // the view is of another type.
    target.lockPatternView = Utils.findRequiredViewAsType(source, R.id.lockPatternView, "field 'lockPatternView'", LockPatternView.class);
    target.messageTv = Utils.findRequiredViewAsType(source, R.id.messageTv, "field 'messageTv'", TextView.class);
    target.message = Utils.findRequiredViewAsType(source, R.id.message, "field 'message'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.forgetGestureBtn, "field 'forgetGestureBtn' and method 'forgetGesturePasswrod'");
    target.forgetGestureBtn = Utils.castView(view, R.id.forgetGestureBtn, "field 'forgetGestureBtn'", Button.class);
    forgetGestureView = view;
    // The debouncing listener drops repeat taps that arrive while an earlier tap is being handled,
    // so a quick double tap calls forgetGesturePasswrod once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.forgetGesturePasswrod();
      }
    });
    target.tv_mun = Utils.findRequiredViewAsType(source, R.id.tv_mun, "field 'tv_mun'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // The null target is the marker that unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.lockPatternView = null;
    target.messageTv = null;
    target.message = null;
    target.forgetGestureBtn = null;
    target.tv_mun = null;

    forgetGestureView.setOnClickListener(null);
    forgetGestureView = null;

    this.target = null;
  }

}
