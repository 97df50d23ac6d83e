package com.example.dell.xiaoyu.ui.Activity.personal;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.a.a_2;
import butterknife.a.b;

import com.example.dell.xiaoyu.R;

public class AmUserInformationAC_ViewBinding<T extends AmUserInformationAC> implements Unbinder {
  protected T target;

  private View reAddFingerprintView;

  private View tvDeleteUserView;

  private View reModifyFingerprintView;

  private View imgBackView;

  private View tvOkView;

  private View reMasterJurisdictionView;

  public AmUserInformationAC_ViewBinding(T target, View source) {
    this.target = target;

    View view;
    view = b.a(source, R.id.re_add_fingerprint, "field 're_add_fingerprint' and method 'AmUserInformation'");
    target.re_add_fingerprint = b.b(view, R.id.re_add_fingerprint, "field 're_add_fingerprint'", RelativeLayout.class);
    reAddFingerprintView = view;
    view.setOnClickListener(new a_2() {
      @Override
      public void a(View v) {
        target.AmUserInformation(v);
      }
    });
    target.tv_master_img = b.a(source, R.id.tv_master_img, "field 'tv_master_img'", ImageView.class);
    target.tv_master_name = b.a(source, R.id.tv_master_name, "field 'tv_master_name'", TextView.class);
    target.tv_master_phone = b.a(source, R.id.tv_master_phone, "field 'tv_master_phone'", TextView.class);
    target.tv_master_jurisdiction = b.a(source, R.id.tv_master_jurisdiction, "field 'tv_master_jurisdiction'", TextView.class);
    target.recyclerView = b.a(source, R.id.re_view, "field 'recyclerView'", RecyclerView.class);
    target.ly_key = b.a(source, R.id.ly_key, "field 'ly_key'", LinearLayout.class);
    view = b.a(source, R.id.tv_delete_user, "field 'tv_delete_user' and method 'UserInformation'");
    target.tv_delete_user = b.b(view, R.id.tv_delete_user, "field 'tv_delete_user'", TextView.class);
    tvDeleteUserView = view;
    view.setOnClickListener(new a_2() {
      @Override
      public void a(View v) {
        target.UserInformation(v);
      }
    });
    target.key_or = b.a(source, R.id.key_or, "field 'key_or'", Switch.class);
    target.tv_key_name = b.a(source, R.id.tv_key_name, "field 'tv_key_name'", TextView.class);
    target.tv_key_phone = b.a(source, R.id.tv_key_phone, "field 'tv_key_phone'", TextView.class);
    view = b.a(source, R.id.re_modify_fingerprint, "field 're_modify_fingerprint' and method 'AmUserInformation'");
    target.re_modify_fingerprint = b.b(view, R.id.re_modify_fingerprint, "field 're_modify_fingerprint'", RelativeLayout.class);
    reModifyFingerprintView = view;
    view.setOnClickListener(new a_2() {
      @Override
      public void a(View v) {
        target.AmUserInformation(v);
      }
    });
    target.tv_permissions = b.a(source, R.id.tv_permissions, "field 'tv_permissions'", TextView.class);
    view = b.a(source, R.id.img_back, "field 'img_back' and method 'AmUserInformation'");
    target.img_back = b.b(view, R.id.img_back, "field 'img_back'", ImageButton.class);
    imgBackView = view;
    view.setOnClickListener(new a_2() {
      @Override
      public void a(View v) {
        target.AmUserInformation(v);
      }
    });
    view = b.a(source, R.id.tv_ok, "field 'tv_ok' and method 'AmUserInformation'");
    target.tv_ok = b.b(view, R.id.tv_ok, "field 'tv_ok'", TextView.class);
    tvOkView = view;
    view.setOnClickListener(new a_2() {
      @Override
      public void a(View v) {
        target.AmUserInformation(v);
      }
    });
    target.failure = b.a(source, R.id.failure, "field 'failure'", ImageView.class);
    target.img_add = b.a(source, R.id.img_add, "field 'img_add'", ImageView.class);
    target.add_zhiwen = b.a(source, R.id.add_zhiwen, "field 'add_zhiwen'", TextView.class);
    target.re_key_or = b.a(source, R.id.re_key_or, "field 're_key_or'", RelativeLayout.class);
    view = b.a(source, R.id.re_master_jurisdiction, "field 're_master_jurisdiction' and method 'AmUserInformation'");
    target.re_master_jurisdiction = b.b(view, R.id.re_master_jurisdiction, "field 're_master_jurisdiction'", RelativeLayout.class);
    reMasterJurisdictionView = view;
    view.setOnClickListener(new a_2() {
      @Override
      public void a(View v) {
        target.AmUserInformation(v);
      }
    });
    target.tv_time_state = b.a(source, R.id.tv_time_state, "field 'tv_time_state'", TextView.class);
    target.tv_time = b.a(source, R.id.tv_time, "field 'tv_time'", TextView.class);
  }
}
