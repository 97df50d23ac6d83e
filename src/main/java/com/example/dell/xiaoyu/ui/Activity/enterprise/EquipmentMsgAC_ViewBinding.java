package com.example.dell.xiaoyu.ui.Activity.enterprise;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.a.a_2;

import com.example.dell.xiaoyu.R;

public class EquipmentMsgAC_ViewBinding<T extends EquipmentMsgAC> implements Unbinder {
  protected T target;

  private View accountRowView;

  private View equipmentRowView;

  private View lockRowView;

  private View goRowView;

  public EquipmentMsgAC_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = butterknife.a.b.a(source, R.id.re_account_msg, "field 're_account_msg' and method 'lick'");
    target.re_account_msg = butterknife.a.b.b(view, R.id.re_account_msg, "field 're_account_msg'", RelativeLayout.class);
    accountRowView = view;
    view.setOnClickListener(new a_2() {
      @Override
      public void a(View p0) {
        target.lick(p0);
      }
    });
    view = butterknife.a.b.a(source, R.id.re_equipment_msg, "field 're_equipment_msg' and method 'lick'");
    target.re_equipment_msg = butterknife.a.b.b(view, R.id.re_equipment_msg, "field 're_equipment_msg'", RelativeLayout.class);
    equipmentRowView = view;
    view.setOnClickListener(new a_2() {
      @Override
      public void a(View p0) {
        target.lick(p0);
      }
    });
    view = butterknife.a.b.a(source, R.id.re_lock_msg, "field 're_lock_msg' and method 'lick'");
    target.re_lock_msg = butterknife.a.b.b(view, R.id.re_lock_msg, "field 're_lock_msg'", RelativeLayout.class);
    lockRowView = view;
    view.setOnClickListener(new a_2() {
      @Override
      public void a(View p0) {
        target.lick(p0);
      }
    });
    view = butterknife.a.b.a(source, R.id.re_go_msg, "field 're_go_msg' and method 'lick'");
    target.re_go_msg = butterknife.a.b.b(view, R.id.re_go_msg, "field 're_go_msg'", RelativeLayout.class);
    goRowView = view;
    view.setOnClickListener(new a_2() {
      @Override
      public void a(View p0) {
        target.lick(p0);
      }
    });
    target.sw_1account_msg = butterknife.a.b.a(source, R.id.sw_1account_msg, "field 'sw_1account_msg'", Switch.class);
    target.sw_equipment_msg = butterknife.a.b.a(source, R.id.sw_equipment_msg, "field 'sw_equipment_msg'", Switch.class);
    target.sw_lock_msg = butterknife.a.b.a(source, R.id.sw_lock_msg, "field 'sw_lock_msg'", Switch.class);
    target.ly_prompt_msg = butterknife.a.b.a(source, R.id.ly_prompt_msg, "field 'ly_prompt_msg'", LinearLayout.class);
    target.tv_go_msg = butterknife.a.b.a(source, R.id.tv_go_msg, "field 'tv_go_msg'", TextView.class);
  }
}
