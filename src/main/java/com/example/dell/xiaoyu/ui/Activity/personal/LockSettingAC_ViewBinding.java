/*
 * Binds LockSettingAC's views and click handling to its layout. The constructor looks up each view
 * by id, failing when one is missing, and casts it to the field's type. For the four clickable
 * views it attaches a debouncing listener that forwards to onViewClicked and keeps the view so
 * unbind can detach it. unbind clears the target's fields and those listeners, then drops the
 * target, so a second call throws.
 */
package com.example.dell.xiaoyu.ui.Activity.personal;

import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;

import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.ui.view.FlowTagLayout;

public class LockSettingAC_ViewBinding<T extends LockSettingAC> implements Unbinder {
  protected T target;

  /**
   * Held only so unbind can remove the listener set in the constructor.
   */
  private View lockSettingBackView;

  private View lockSettingDeviceNameView;

  private View btnLockSettingPostView;

  private View lockSettingNameView;

  public LockSettingAC_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The description names the field and method and is used in the error raised when the id is
    // missing from the layout.
    view = butterknife.internal.Utils.findRequiredView(source, R.id.lock_setting_back, "field 'lockSettingBack' and method 'onViewClicked'");
    target.lockSettingBack = butterknife.internal.Utils.castView(view, R.id.lock_setting_back, "field 'lockSettingBack'", ImageButton.class);
    lockSettingBackView = view;
    // Debouncing drops a repeat click that arrives before the previous one has been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = butterknife.internal.Utils.findRequiredView(source, R.id.lock_setting_device_name, "field 'lockSettingDeviceName' and method 'onViewClicked'");
    target.lockSettingDeviceName = butterknife.internal.Utils.castView(view, R.id.lock_setting_device_name, "field 'lockSettingDeviceName'", TextView.class);
    lockSettingDeviceNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The grid and flow layout have no click binding, so they are found and cast in one step and
    // not retained.
    target.tagGridView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tag_gridView, "field 'tagGridView'", GridView.class);
    view = butterknife.internal.Utils.findRequiredView(source, R.id.btn_lock_setting_post, "field 'btnLockSettingPost' and method 'onViewClicked'");
    target.btnLockSettingPost = butterknife.internal.Utils.castView(view, R.id.btn_lock_setting_post, "field 'btnLockSettingPost'", Button.class);
    btnLockSettingPostView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.flowLayout = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.lock_setting_flow_layout, "field 'flowLayout'", FlowTagLayout.class);
    view = butterknife.internal.Utils.findRequiredView(source, R.id.lock_setting_name, "field 'lockSettingName' and method 'onViewClicked'");
    target.lockSettingName = butterknife.internal.Utils.castView(view, R.id.lock_setting_name, "field 'lockSettingName'", TextView.class);
    lockSettingNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target is nulled at the end of unbind, so calling it twice reaches this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.lockSettingBack = null;
    target.lockSettingDeviceName = null;
    target.tagGridView = null;
    target.btnLockSettingPost = null;
    target.flowLayout = null;
    target.lockSettingName = null;

    // Removing the listeners stops these views from calling into the unbound activity.
    lockSettingBackView.setOnClickListener(null);
    lockSettingBackView = null;
    lockSettingDeviceNameView.setOnClickListener(null);
    lockSettingDeviceNameView = null;
    btnLockSettingPostView.setOnClickListener(null);
    btnLockSettingPostView = null;
    lockSettingNameView.setOnClickListener(null);
    lockSettingNameView = null;

    this.target = null;
  }
}
