package com.example.dell.xiaoyu.ui.Activity.personal;

import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.a.a_2;

import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.ui.view.FlowTagLayout;

public class LockSettingAC_ViewBinding<T extends LockSettingAC> implements Unbinder {
  protected T target;

  private View lockSettingBackView;

  private View lockSettingDeviceNameView;

  private View btnLockSettingPostView;

  private View lockSettingNameView;

  public LockSettingAC_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = butterknife.a.b.a(source, R.id.lock_setting_back, "field 'lockSettingBack' and method 'onViewClicked'");
    target.lockSettingBack = butterknife.a.b.b(view, R.id.lock_setting_back, "field 'lockSettingBack'", ImageButton.class);
    lockSettingBackView = view;
    view.setOnClickListener(new a_2() {
      @Override
      public void a(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = butterknife.a.b.a(source, R.id.lock_setting_device_name, "field 'lockSettingDeviceName' and method 'onViewClicked'");
    target.lockSettingDeviceName = butterknife.a.b.b(view, R.id.lock_setting_device_name, "field 'lockSettingDeviceName'", TextView.class);
    lockSettingDeviceNameView = view;
    view.setOnClickListener(new a_2() {
      @Override
      public void a(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tagGridView = butterknife.a.b.a(source, R.id.tag_gridView, "field 'tagGridView'", GridView.class);
    view = butterknife.a.b.a(source, R.id.btn_lock_setting_post, "field 'btnLockSettingPost' and method 'onViewClicked'");
    target.btnLockSettingPost = butterknife.a.b.b(view, R.id.btn_lock_setting_post, "field 'btnLockSettingPost'", Button.class);
    btnLockSettingPostView = view;
    view.setOnClickListener(new a_2() {
      @Override
      public void a(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.flowLayout = butterknife.a.b.a(source, R.id.lock_setting_flow_layout, "field 'flowLayout'", FlowTagLayout.class);
    view = butterknife.a.b.a(source, R.id.lock_setting_name, "field 'lockSettingName' and method 'onViewClicked'");
    target.lockSettingName = butterknife.a.b.b(view, R.id.lock_setting_name, "field 'lockSettingName'", TextView.class);
    lockSettingNameView = view;
    view.setOnClickListener(new a_2() {
      @Override
      public void a(View p0) {
        target.onViewClicked(p0);
      }
    });
  }
}
