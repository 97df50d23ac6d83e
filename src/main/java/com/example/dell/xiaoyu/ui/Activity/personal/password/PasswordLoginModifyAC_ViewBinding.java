/*
 * Binds PasswordLoginModifyAC's two password fields and OK button into its fields and sends
 * debounced OK taps to PasswordLoginModify together with the tapped view. unbind nulls the three
 * fields and detaches the button's listener. A second unbind call throws.
 */
package com.example.dell.xiaoyu.ui.Activity.personal.password;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.dell.xiaoyu.R;

public class PasswordLoginModifyAC_ViewBinding<T extends PasswordLoginModifyAC> implements Unbinder {
  protected T target;

  /**
   * Kept so that unbind can remove the listener after target.btn_ok has been set to null.
   */
  private View okButtonView;

  public PasswordLoginModifyAC_ViewBinding(final T target, View source) {
    this.target = target;

    target.ed_mobile = Utils.findRequiredViewAsType(source, R.id.ed_mobile, "field 'ed_mobile'", EditText.class);
    target.ed_mobile_code = Utils.findRequiredViewAsType(source, R.id.ed_mobile_code, "field 'ed_mobile_code'", EditText.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btn_ok,  "field 'btn_ok' and method 'PasswordLoginModify'");
    target.btn_ok = Utils.castView(view, R.id.btn_ok, "field 'btn_ok'", Button.class);
    okButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The view is passed on because PasswordLoginModify acts only when the view's id is
        // btn_ok.
        target.PasswordLoginModify(p0);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ed_mobile = null;
    target.ed_mobile_code = null;
    target.btn_ok = null;

    okButtonView.setOnClickListener(null);
    okButtonView = null;

    this.target = null;
  }

}
