/*
 * Connects TurnLockAC's view fields to the views inside a given source view, and sends clicks on
 * the contact icon, code button and submit button to its lick method. The constructor looks up
 * each view by id, failing if it is absent or has the wrong type. It keeps the three clickable
 * views so unbind can detach their listeners. unbind clears every field and listener and may run
 * only once.
 */
package com.example.dell.xiaoyu.ui.Activity.personal;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.dell.xiaoyu.R;

public class TurnLockAC_ViewBinding<T extends TurnLockAC> implements Unbinder {
  protected T target;

  /**
   * This and the next two fields are kept only so unbind can remove the listeners attached here.
   */
  private View imgContactView;

  private View adminCodeView;

  private View addView;

  public TurnLockAC_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.ed_add_phone = Utils.findRequiredViewAsType(source, R.id.ed_add_phone, "field 'ed_add_phone'", EditText.class);
    view = Utils.findRequiredView(source, R.id.img_contact, "field 'img_contact' and method 'lick'");
    target.img_contact = Utils.castView(view, R.id.img_contact, "field 'img_contact'", ImageView.class);
    imgContactView = view;
    // DebouncingOnClickListener drops repeated clicks that arrive in quick succession, so a double
    // tap reaches lick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.lick(p0);
      }
    });
    target.ed_mobile_code = Utils.findRequiredViewAsType(source, R.id.ed_mobile_code, "field 'ed_mobile_code'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_admin_code, "field 'btn_admin_code' and method 'lick'");
    target.btn_admin_code = Utils.castView(view, R.id.btn_admin_code, "field 'btn_admin_code'", TextView.class);
    adminCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.lick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_add, "field 'btn_add' and method 'lick'");
    target.btn_add = Utils.castView(view, R.id.btn_add, "field 'btn_add'", Button.class);
    addView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.lick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second call throws because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ed_add_phone = null;
    target.img_contact = null;
    target.ed_mobile_code = null;
    target.btn_admin_code = null;
    target.btn_add = null;

    imgContactView.setOnClickListener(null);
    imgContactView = null;
    adminCodeView.setOnClickListener(null);
    adminCodeView = null;
    addView.setOnClickListener(null);
    addView = null;

    this.target = null;
  }
}
