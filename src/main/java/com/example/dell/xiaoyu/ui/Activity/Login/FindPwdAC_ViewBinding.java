/*
 * Puts the account field and submit button into fields of FindPwdAC and sends button clicks to
 * FindPwd through a debouncing listener, so a quick double tap triggers one call. unbind clears
 * both fields, detaches that listener, and throws if called a second time.
 */
package com.example.dell.xiaoyu.ui.Activity.Login;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.dell.xiaoyu.R;

public class FindPwdAC_ViewBinding<T extends FindPwdAC> implements Unbinder {
  protected T target;

  private View backView;

  public FindPwdAC_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.ed_mobile = Utils.findRequiredViewAsType(source, R.id.ed_mobile, "field 'ed_mobile'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_back, "field 'btn_back' and method 'FindPwd'");
    target.btn_back = Utils.castView(view, R.id.btn_back, "field 'btn_back'", Button.class);
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.FindPwd(p0);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ed_mobile = null;
    target.btn_back = null;

    // Detaching the listener drops the button's reference to the target through it.
    backView.setOnClickListener(null);
    backView = null;

    this.target = null;
  }
}
