/*
 * Attaches EnterprisePhoneAC's four view fields to views in source and routes clicks on btn_code
 * and btn_admin_register to its EnterprisePhone method. unbind nulls those fields and removes both
 * listeners. Calling unbind twice throws.
 */
package com.example.dell.xiaoyu.ui.Activity.enterprise;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.tools.Titlebar;

public class EnterprisePhoneAC_ViewBinding<T extends EnterprisePhoneAC> implements Unbinder {
  protected T target;

  /**
   * Stored so unbind can detach the listener after the activity field is nulled.
   */
  private View viewBtnCode;

  private View viewBtnAdminRegister;

  public EnterprisePhoneAC_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.titlebar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'titlebar'", Titlebar.class);
    target.tv_enterprise_phone = Utils.findRequiredViewAsType(source, R.id.tv_enterprise_phone, "field 'tv_enterprise_phone'", EditText.class);
    // btn_code is both a field and a click target, so it is found once and the same view is reused
    // for the cast and the listener.
    view = Utils.findRequiredView(source, R.id.btn_code, "field 'btn_code' and method 'EnterprisePhone'");
    target.btn_code = Utils.castView(view, R.id.btn_code, "field 'btn_code'", TextView.class);
    viewBtnCode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.EnterprisePhone(p0);
      }
    });
    target.ed_mobile_code = Utils.findRequiredViewAsType(source, R.id.ed_mobile_code, "field 'ed_mobile_code'", EditText.class);
    // btn_admin_register has no field in the activity; only its listener is set, so the
    // description names just the method.
    view = Utils.findRequiredView(source, R.id.btn_admin_register, "method 'EnterprisePhone'");
    viewBtnAdminRegister = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.EnterprisePhone(p0);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target is null after the first unbind, which is what makes a repeat call throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titlebar = null;
    target.tv_enterprise_phone = null;
    target.btn_code = null;
    target.ed_mobile_code = null;
    viewBtnCode.setOnClickListener(null);
    this.target = null;
    viewBtnAdminRegister.setOnClickListener(null);
    this.target = null;
  }
}
