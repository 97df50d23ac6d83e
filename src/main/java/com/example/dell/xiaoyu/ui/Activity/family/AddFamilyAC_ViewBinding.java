package com.example.dell.xiaoyu.ui.Activity.family;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.a.a_2;

import com.example.dell.xiaoyu.R;

public class AddFamilyAC_ViewBinding<T extends AddFamilyAC> implements Unbinder {
  protected T target;

  private View addMemberBackView;

  private View btnInvestView;

  private View icContactView;

  public AddFamilyAC_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = butterknife.a.b.a(source, R.id.add_member_back, "field 'addMemberBack' and method 'onViewClicked'");
    target.addMemberBack = butterknife.a.b.b(view, R.id.add_member_back, "field 'addMemberBack'", ImageButton.class);
    addMemberBackView = view;
    view.setOnClickListener(new a_2() {
      @Override
      public void a(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.etPhone = butterknife.a.b.a(source, R.id.et_phone, "field 'etPhone'", EditText.class);
    view = butterknife.a.b.a(source, R.id.btn_invest, "field 'btnInvest' and method 'onViewClicked'");
    target.btnInvest = butterknife.a.b.b(view, R.id.btn_invest, "field 'btnInvest'", Button.class);
    btnInvestView = view;
    view.setOnClickListener(new a_2() {
      @Override
      public void a(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = butterknife.a.b.a(source, R.id.ic_contact, "field 'icContact' and method 'onViewClicked'");
    target.icContact = butterknife.a.b.b(view, R.id.ic_contact, "field 'icContact'", ImageView.class);
    icContactView = view;
    view.setOnClickListener(new a_2() {
      @Override
      public void a(View p0) {
        target.onViewClicked(p0);
      }
    });
  }
}
