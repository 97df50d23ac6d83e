/*
 * Binds PasswordValidationAC's password field and next button into its fields. Debounced taps on
 * either view go to PersonalVerifyPhone, which acts only for btn_next. unbind nulls both fields,
 * removes both listeners, and throws on a second call.
 */
package com.example.dell.xiaoyu.ui.Activity.personal.password;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.dell.xiaoyu.R;

public class PasswordValidationAC_ViewBinding<T extends PasswordValidationAC> implements Unbinder {
  protected T target;

  /**
   * Tapping the password field also calls PersonalVerifyPhone, where the id check makes the tap do
   * nothing.
   */
  private View etPawsView;

  private View btnNextView;

  public PasswordValidationAC_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.et_paws, "field 'et_paws' and method 'PersonalVerifyPhone'");
    target.et_paws = Utils.castView(view, R.id.et_paws, "field 'et_paws'", EditText.class);
    etPawsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.PersonalVerifyPhone(p0);
      }
    });
    // The local variable view is reused for the button once the field's listener is attached.
    view = Utils.findRequiredView(source, R.id.btn_next, "field 'btn_next' and method 'PersonalVerifyPhone'");
    target.btn_next = Utils.castView(view, R.id.btn_next, "field 'btn_next'", Button.class);
    btnNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.PersonalVerifyPhone(p0);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // After the first unbind, target is null and this binding cannot be used again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.et_paws = null;
    target.btn_next = null;

    etPawsView.setOnClickListener(null);
    etPawsView = null;
    btnNextView.setOnClickListener(null);
    btnNextView = null;

    this.target = null;
  }

}
