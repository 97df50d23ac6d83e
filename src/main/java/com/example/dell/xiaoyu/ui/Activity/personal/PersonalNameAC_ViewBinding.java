/*
 * Connects PersonalNameAC to its layout: the constructor looks up et_name, toolbar_btn and
 * btn_right in the source view, casts them into the activity's fields and routes clicks on the two
 * buttons to PersonalName. unbind reverses this and may be called only once.
 */
package com.example.dell.xiaoyu.ui.Activity.personal;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.dell.xiaoyu.R;

public class PersonalNameAC_ViewBinding<T extends PersonalNameAC> implements Unbinder {
  protected T target;

  /**
   * The clicked views are kept so unbind can detach the listeners it installed.
   */
  private View viewToolbarBtn;

  private View viewBtnRight;

  public PersonalNameAC_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.et_name = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'et_name'", EditText.class);
    view = Utils.findRequiredView(source, R.id.toolbar_btn, "field 'toolbar_btn' and method 'PersonalName'");
    target.toolbar_btn = Utils.castView(view, R.id.toolbar_btn, "field 'toolbar_btn'", ImageView.class);
    viewToolbarBtn = view;
    // The debouncing listener ignores a click that follows another too closely, so a quick double
    // tap reaches PersonalName once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.PersonalName(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_right, "field 'btn_right' and method 'PersonalName'");
    target.btn_right = Utils.castView(view, R.id.btn_right, "field 'btn_right'", TextView.class);
    viewBtnRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.PersonalName(p0);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.et_name = null;
    target.toolbar_btn = null;
    target.btn_right = null;

    viewToolbarBtn.setOnClickListener(null);
    viewToolbarBtn = null;
    viewBtnRight.setOnClickListener(null);
    viewBtnRight = null;

    this.target = null;
  }
}
