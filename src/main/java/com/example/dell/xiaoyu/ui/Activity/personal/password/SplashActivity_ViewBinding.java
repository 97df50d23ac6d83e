/*
 * Binds SplashActivity's splashIv from the splash_iv view and clears it in unbind, which throws if
 * the binding is already cleared. No click listeners are set, so there is nothing else to detach.
 */
package com.example.dell.xiaoyu.ui.Activity.personal.password;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.dell.xiaoyu.R;

public class SplashActivity_ViewBinding<T extends SplashActivity> implements Unbinder {
  protected T target;

  public SplashActivity_ViewBinding(T target, View view) {
    this.target = target;

    target.splashIv = Utils.findRequiredViewAsType(view, R.id.splash_iv, "field 'splashIv'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.splashIv = null;

    this.target = null;
  }

}
