/*
 * Connects EnterpriseContactAC's views and click handler for ButterKnife. The constructor looks up
 * all five fields, failing if any id is absent, and routes clicks on both btn_code and
 * btn_admin_register to the single EnterpriseContact method through debouncing listeners. The two
 * clicked views are kept so unbind can remove their listeners after nulling the fields; calling
 * unbind twice throws.
 */
package com.example.dell.xiaoyu.ui.Activity.enterprise;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.tools.Titlebar;

public class EnterpriseContactAC_ViewBinding<T extends EnterpriseContactAC> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind can detach the listener set in the constructor.
   */
  private View btnCodeView;

  private View btnAdminRegisterView;

  public EnterpriseContactAC_ViewBinding(final T target, View source) {
    this.target = target;

    target.titlebar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'titlebar'", Titlebar.class);
    target.tv_enterprise_email = Utils.findRequiredViewAsType(source, R.id.tv_enterprise_email, "field 'tv_enterprise_email'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btn_code, "field 'btn_code' and method 'EnterpriseContact'");
    target.btn_code = Utils.castView(view, R.id.btn_code, "field 'btn_code'", TextView.class);
    btnCodeView = view;
    // The debouncing listener drops a click that follows another too closely, so a quick double
    // tap does not send two code requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.EnterpriseContact(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_admin_register, "field 'btn_admin_register' and method 'EnterpriseContact'");
    target.btn_admin_register = Utils.castView(view, R.id.btn_admin_register, "field 'btn_admin_register'", Button.class);
    btnAdminRegisterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.EnterpriseContact(p0);
      }
    });
    target.ed_mobile_code = Utils.findRequiredViewAsType(source, R.id.ed_mobile_code, "field 'ed_mobile_code'", EditText.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titlebar = null;
    target.tv_enterprise_email = null;
    target.btn_code = null;
    target.btn_admin_register = null;
    target.ed_mobile_code = null;

    // Listeners are removed after the fields are cleared, and the stored views are then released.
    btnCodeView.setOnClickListener(null);
    btnCodeView = null;
    btnAdminRegisterView.setOnClickListener(null);
    btnAdminRegisterView = null;

    this.target = null;
  }
}
