/*
 * Wires MyEnterpriseInformationAC to its layout: the constructor finds each required view in the
 * source view, stores nine of them in the activity's fields, and routes clicks on the toolbar
 * button, the QR code image and the exit item to the activity's lick method through debouncing
 * listeners. The three clickable views are kept in private fields so unbind can detach their
 * listeners after clearing the activity's fields. unbind may run only once; it nulls target at the
 * end and a later call throws.
 */
package com.example.dell.xiaoyu.ui.Activity.personal;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.dell.xiaoyu.R;

public class MyEnterpriseInformationAC_ViewBinding<T extends MyEnterpriseInformationAC> implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses null to reject a second call.
   */
  protected T target;

  /**
   * Held so the listener can be removed in unbind after target.toolbar_btn is nulled.
   */
  private View viewToolbarBtn;

  private View viewQrCodeLogo;

  private View viewExitEnterpris;

  public MyEnterpriseInformationAC_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Throws if the layout lacks this id; the string names the field and method for that error.
    view = Utils.findRequiredView(source, R.id.toolbar_btn, "field 'toolbar_btn' and method 'lick'");
    target.toolbar_btn = Utils.castView(view, R.id.toolbar_btn, "field 'toolbar_btn'", ImageView.class);
    viewToolbarBtn = view;
    // Debouncing drops a click that comes too soon after the last one, so a quick double tap does
    // not finish twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.lick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.qr_code_logo, "field 'qr_code_logo' and method 'lick'");
    target.qr_code_logo = Utils.castView(view, R.id.qr_code_logo, "field 'qr_code_logo'", ImageView.class);
    viewQrCodeLogo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.lick(p0);
      }
    });
    // These views are only read and written by the activity, so they are bound without listeners
    // or private view fields.
    target.tv_enterprise_name = Utils.findRequiredViewAsType(source, R.id.enterprise_name, "field 'tv_enterprise_name'", TextView.class);
    target.enterprise_nickname = Utils.findRequiredViewAsType(source, R.id.enterprise_nickname, "field 'enterprise_nickname'", TextView.class);
    target.enterprise_coding = Utils.findRequiredViewAsType(source, R.id.enterprise_coding, "field 'enterprise_coding'", TextView.class);
    target.enterprise_number = Utils.findRequiredViewAsType(source, R.id.enterprise_number, "field 'enterprise_number'", TextView.class);
    target.enterprise_type = Utils.findRequiredViewAsType(source, R.id.enterprise_type, "field 'enterprise_type'", TextView.class);
    target.enterprise_describe = Utils.findRequiredViewAsType(source, R.id.enterprise_describe, "field 'enterprise_describe'", TextView.class);
    target.enterprise_logo = Utils.findRequiredViewAsType(source, R.id.enterprise_logo, "field 'enterprise_logo'", ImageView.class);
    // The exit item is bound only for its click; the activity has no field for it, so unbind just
    // detaches its listener.
    view = Utils.findRequiredView(source, R.id.exit_enterpris, "method 'lick'");
    viewExitEnterpris = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.lick(p0);
      }
    });
  }

  public void unbind() {
    T target = this.target;
    // Fails on a repeated call instead of dereferencing the already-cleared view fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.toolbar_btn = null;
    target.qr_code_logo = null;
    target.tv_enterprise_name = null;
    target.enterprise_nickname = null;
    target.enterprise_coding = null;
    target.enterprise_number = null;
    target.enterprise_type = null;
    target.enterprise_describe = null;
    target.enterprise_logo = null;

    // Listeners are detached through the private fields, since the target fields were just nulled.
    viewToolbarBtn.setOnClickListener(null);
    viewToolbarBtn = null;
    viewQrCodeLogo.setOnClickListener(null);
    viewQrCodeLogo = null;
    viewExitEnterpris.setOnClickListener(null);
    viewExitEnterpris = null;

    // Cleared last, marking the bindings as released for the guard above.
    this.target = null;
  }
}
