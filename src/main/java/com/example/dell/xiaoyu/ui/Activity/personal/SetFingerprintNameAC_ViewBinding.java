/*
 * Wires SetFingerprintNameAC to its layout for ButterKnife. The constructor finds each bound field
 * by id and casts it to the declared type, then attaches debounced click listeners on toolbar_btn,
 * tv_delete_fingerprint and btn_right that all call SetFingerprintName. The clicked views are kept
 * so unbind can later detach their listeners. unbind clears the target's fields, removes the
 * listeners and drops the target, so a second call throws IllegalStateException.
 */
package com.example.dell.xiaoyu.ui.Activity.personal;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.dell.xiaoyu.R;

public class SetFingerprintNameAC_ViewBinding<T extends SetFingerprintNameAC> implements Unbinder {
  protected T target;

  /**
   * These hold the views that received listeners; btn_right has no field on the target, so this is
   * its only reference.
   */
  private View deleteFingerprintView;

  private View toolbarBtnView;

  private View btnRightView;

  public SetFingerprintNameAC_ViewBinding(final T target, View source) {
    this.target = target;

    // The lookup fails at bind time if the id is absent from the layout or the view has another
    // type; the quoted text names the field in that error.
    target.tooltitle = Utils.findRequiredViewAsType(source, R.id.tooltitle, "field 'tooltitle'", TextView.class);
    target.et_name = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'et_name'", AutoCompleteTextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.toolbar_btn, "field 'toolbar_btn' and method 'SetFingerprintName'");
    target.toolbar_btn = Utils.castView(view, R.id.toolbar_btn, "field 'toolbar_btn'", ImageView.class);
    toolbarBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.SetFingerprintName(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_delete_fingerprint, "field 'tv_delete_fingerprint' and method 'SetFingerprintName'");
    target.tv_delete_fingerprint = Utils.castView(view, R.id.tv_delete_fingerprint, "field 'tv_delete_fingerprint'", TextView.class);
    deleteFingerprintView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.SetFingerprintName(v);
      }
    });
    // btn_right is used only for its click, so it is found without a cast and never stored on the
    // target.
    view = Utils.findRequiredView(source, R.id.btn_right, "method 'SetFingerprintName'");
    btnRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.SetFingerprintName(v);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.tooltitle = null;
    target.et_name = null;
    target.toolbar_btn = null;
    target.tv_delete_fingerprint = null;

    toolbarBtnView.setOnClickListener(null);
    toolbarBtnView = null;
    deleteFingerprintView.setOnClickListener(null);
    deleteFingerprintView = null;
    btnRightView.setOnClickListener(null);
    btnRightView = null;

    this.target = null;
  }
}
