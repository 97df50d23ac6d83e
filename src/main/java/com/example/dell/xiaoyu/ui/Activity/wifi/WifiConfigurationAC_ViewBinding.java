/*
 * Binds the WifiConfigurationAC views by id and wires its two buttons. The constructor fills the
 * five view fields from the source view and fails if a required id is absent or has the wrong
 * type. Each button gets a debouncing click listener that calls WifiConfiguration with the clicked
 * view. Both button views are kept so unbind can later detach their listeners before it clears the
 * fields and the target.
 */
package com.example.dell.xiaoyu.ui.Activity.wifi;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.dell.xiaoyu.R;

public class WifiConfigurationAC_ViewBinding<T extends WifiConfigurationAC> implements Unbinder {
  protected T target;

  private View viewConfigNolock;

  private View viewAddLock;

  public WifiConfigurationAC_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.re_lock_id = Utils.findRequiredViewAsType(source, R.id.re_lock_id, "field 're_lock_id'", RecyclerView.class);
    target.tv_config_yes = Utils.findRequiredViewAsType(source, R.id.tv_config_yes, "field 'tv_config_yes'", TextView.class);
    target.tv_config_no = Utils.findRequiredViewAsType(source, R.id.tv_config_no, "field 'tv_config_no'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_config_nolock, "field 'btn_config_nolock' and method 'WifiConfiguration'");
    target.btn_config_nolock = Utils.castView(view, R.id.btn_config_nolock, "field 'btn_config_nolock'", Button.class);
    viewConfigNolock = view;
    // The debouncing listener ignores rapid repeat clicks, so a double tap does not run the
    // handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.WifiConfiguration(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_add_lock, "field 'btn_add_lock' and method 'WifiConfiguration'");
    target.btn_add_lock = Utils.castView(view, R.id.btn_add_lock, "field 'btn_add_lock'", Button.class);
    viewAddLock = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.WifiConfiguration(p0);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.re_lock_id = null;
    target.tv_config_yes = null;
    target.tv_config_no = null;
    target.btn_config_nolock = null;
    target.btn_add_lock = null;

    // Removing the listeners stops the views from calling back into the activity.
    viewConfigNolock.setOnClickListener(null);
    viewConfigNolock = null;
    viewAddLock.setOnClickListener(null);
    viewAddLock = null;

    this.target = null;
  }
}
