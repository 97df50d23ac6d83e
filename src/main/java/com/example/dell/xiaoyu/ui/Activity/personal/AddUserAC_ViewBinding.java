/*
 * Wires AddUserAC's layout to its fields and click handler. The constructor looks up eight views
 * in source, stores them on the target, and gives the four clickable ones a debounced listener
 * that calls target.AddUser with the clicked view. Those four views are also kept here so unbind
 * can detach their listeners after it clears the target's fields.
 */
package com.example.dell.xiaoyu.ui.Activity.personal;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.dell.xiaoyu.R;

/**
 * The type bound lets the same binding serve subclasses of AddUserAC.
 */
public class AddUserAC_ViewBinding<T extends AddUserAC> implements Unbinder {
  protected T target;

  private View imgContactView;

  private View reKeyTimeView;

  private View btnAddView;

  private View backView;

  /**
   * Every lookup is required: a missing id or a wrong view type throws at once, naming the field
   * in the message.
   */
  public AddUserAC_ViewBinding(T target, View source) {
    this.target = target;

    View view;
    target.ed_add_phone = Utils.findRequiredViewAsType(source, R.id.ed_add_phone, "field 'ed_add_phone'", EditText.class);
    // Clickable views are found as a plain View first, so the same reference can be cast for the
    // field and kept for unbind.
    view = Utils.findRequiredView(source, R.id.img_contact, "field 'img_contact' and method 'AddUser'");
    target.img_contact = Utils.castView(view, R.id.img_contact, "field 'img_contact'", ImageView.class);
    imgContactView = view;
    // DebouncingOnClickListener drops repeat clicks that arrive before the first one has been
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.AddUser(v);
      }
    });
    target.re_key = Utils.findRequiredViewAsType(source, R.id.re_key, "field 're_key'", RelativeLayout.class);
    target.swich_key = Utils.findRequiredViewAsType(source, R.id.swich_key, "field 'swich_key'", Switch.class);
    view = Utils.findRequiredView(source, R.id.re_key_time, "field 're_key_time' and method 'AddUser'");
    target.re_key_time = Utils.castView(view, R.id.re_key_time, "field 're_key_time'", RelativeLayout.class);
    reKeyTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.AddUser(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_add, "field 'btn_add' and method 'AddUser'");
    target.btn_add = Utils.castView(view, R.id.btn_add, "field 'btn_add'", Button.class);
    btnAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.AddUser(v);
      }
    });
    target.tv_permissions = Utils.findRequiredViewAsType(source, R.id.tv_permissions, "field 'tv_permissions'", TextView.class);
    view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'AddUser'");
    target.back = Utils.castView(view, R.id.back, "field 'back'", ImageView.class);
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.AddUser(v);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target is cleared at the end of the first unbind, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ed_add_phone = null;
    target.img_contact = null;
    target.re_key = null;
    target.swich_key = null;
    target.re_key_time = null;
    target.btn_add = null;
    target.tv_permissions = null;
    target.back = null;

    // Removing the listeners ends the anonymous classes' hold on target; the kept View references
    // are needed because the target's fields are already null.
    imgContactView.setOnClickListener(null);
    imgContactView = null;
    reKeyTimeView.setOnClickListener(null);
    reKeyTimeView = null;
    btnAddView.setOnClickListener(null);
    btnAddView = null;
    backView.setOnClickListener(null);
    backView = null;

    this.target = null;
  }
}
