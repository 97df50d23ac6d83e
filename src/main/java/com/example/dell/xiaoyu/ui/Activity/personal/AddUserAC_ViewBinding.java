package com.example.dell.xiaoyu.ui.Activity.personal;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.a.a_2;
import butterknife.a.b;

import com.example.dell.xiaoyu.R;

public class AddUserAC_ViewBinding<T extends AddUserAC> implements Unbinder {
  protected T target;

  private View imgContactView;

  private View reKeyTimeView;

  private View btnAddView;

  private View backView;

  public AddUserAC_ViewBinding(T target, View source) {
    this.target = target;

    View view;
    target.ed_add_phone = b.a(source, R.id.ed_add_phone, "field 'ed_add_phone'", EditText.class);
    view = b.a(source, R.id.img_contact, "field 'img_contact' and method 'AddUser'");
    target.img_contact = b.b(view, R.id.img_contact, "field 'img_contact'", ImageView.class);
    imgContactView = view;
    view.setOnClickListener(new a_2() {
      @Override
      public void a(View v) {
        target.AddUser(v);
      }
    });
    target.re_key = b.a(source, R.id.re_key, "field 're_key'", RelativeLayout.class);
    target.swich_key = b.a(source, R.id.swich_key, "field 'swich_key'", Switch.class);
    view = b.a(source, R.id.re_key_time, "field 're_key_time' and method 'AddUser'");
    target.re_key_time = b.b(view, R.id.re_key_time, "field 're_key_time'", RelativeLayout.class);
    reKeyTimeView = view;
    view.setOnClickListener(new a_2() {
      @Override
      public void a(View v) {
        target.AddUser(v);
      }
    });
    view = b.a(source, R.id.btn_add, "field 'btn_add' and method 'AddUser'");
    target.btn_add = b.b(view, R.id.btn_add, "field 'btn_add'", Button.class);
    btnAddView = view;
    view.setOnClickListener(new a_2() {
      @Override
      public void a(View v) {
        target.AddUser(v);
      }
    });
    target.tv_permissions = b.a(source, R.id.tv_permissions, "field 'tv_permissions'", TextView.class);
    view = b.a(source, R.id.back, "field 'back' and method 'AddUser'");
    target.back = b.b(view, R.id.back, "field 'back'", ImageView.class);
    backView = view;
    view.setOnClickListener(new a_2() {
      @Override
      public void a(View v) {
        target.AddUser(v);
      }
    });
  }
}
