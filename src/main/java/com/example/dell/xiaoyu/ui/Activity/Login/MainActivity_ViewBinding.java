/*
 * Connects MainActivity's ButterKnife fields to views in its layout and sends clicks on the login
 * button and the three text links to its Main method. The constructor looks up each required view,
 * casts it and, for the four clickable views, stores it and attaches a listener. unbind nulls
 * every bound field, detaches the four listeners and drops the target, and a second call throws.
 * Main tells the sources apart by view id, so all four listeners forward the clicked view
 * unchanged.
 */
package com.example.dell.xiaoyu.ui.Activity.Login;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.dell.xiaoyu.R;

public class MainActivity_ViewBinding<T extends MainActivity> implements Unbinder {
  /**
   * Holds the activity until unbind; null marks the bindings as already cleared.
   */
  protected T target;

  /**
   * Each of these four fields keeps a clickable view so that unbind can detach its listener.
   */
  private View btnLoginView;

  private View personalRegisterView;

  private View enterpriseRegisteredView;

  private View findPwdView;

  public MainActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from the layout or has the wrong type.
    // The quoted field name appears in that error.
    target.et_phone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'et_phone'", EditText.class);
    target.et_pwd = Utils.findRequiredViewAsType(source, R.id.et_pwd, "field 'et_pwd'", EditText.class);
    // Looked up as a plain View first, because the same view is needed both for the cast field and
    // for the listener.
    view = Utils.findRequiredView(source, R.id.btn_login, "field 'btn_login' and method 'Main'");
    target.btn_login = Utils.castView(view, R.id.btn_login, "field 'btn_login'", Button.class);
    btnLoginView = view;
    // ButterKnife's DebouncingOnClickListener suppresses rapid repeated clicks, so a double tap
    // does not send two login requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.Main(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_personal_register, "field 'tv_personal_register' and method 'Main'");
    target.tv_personal_register = Utils.castView(view, R.id.tv_personal_register, "field 'tv_personal_register'", TextView.class);
    personalRegisterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.Main(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_enterprise_registered, "field 'tv_enterprise_registered' and method 'Main'");
    target.tv_enterprise_registered = Utils.castView(view, R.id.tv_enterprise_registered, "field 'tv_enterprise_registered'", TextView.class);
    enterpriseRegisteredView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.Main(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_find_pwd, "field 'tv_find_pwd' and method 'Main'");
    target.tv_find_pwd = Utils.castView(view, R.id.tv_find_pwd, "field 'tv_find_pwd'", TextView.class);
    findPwdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.Main(v);
      }
    });
    // The two container layouts are bound but get no listeners.
    target.re_login_et_phone = Utils.findRequiredViewAsType(source, R.id.re_login_et_phone, "field 're_login_et_phone'", RelativeLayout.class);
    target.re_login_et_pwd = Utils.findRequiredViewAsType(source, R.id.re_login_et_pwd, "field 're_login_et_pwd'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.et_phone = null;
    target.et_pwd = null;
    target.btn_login = null;
    target.tv_personal_register = null;
    target.tv_enterprise_registered = null;
    target.tv_find_pwd = null;
    target.re_login_et_phone = null;
    target.re_login_et_pwd = null;

    // Detaching the listeners releases the anonymous listeners' references to the target activity.
    btnLoginView.setOnClickListener(null);
    btnLoginView = null;
    personalRegisterView.setOnClickListener(null);
    personalRegisterView = null;
    enterpriseRegisteredView.setOnClickListener(null);
    enterpriseRegisteredView = null;
    findPwdView.setOnClickListener(null);
    findPwdView = null;

    // Cleared last, so any later call to unbind hits the check above.
    this.target = null;
  }
}
