/*
 * Looks up toolbar_btn and btn_right in the source view, stores them in the activity's fields, and
 * sends clicks on either one to lick through a DebouncingOnClickListener. unbind clears those
 * fields and listeners and then nulls target.
 */
package com.example.dell.xiaoyu.ui.Activity.enterprise;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.dell.xiaoyu.R;

public class EnterpriseTypeSetAC_ViewBinding<T extends EnterpriseTypeSetAC> implements Unbinder {
  protected T target;

  private View viewToolbarBtn;

  private View viewBtnRight;

  public EnterpriseTypeSetAC_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails if the id is absent; the message names both the field and lick for
    // that error.
    view = Utils.findRequiredView(source, R.id.toolbar_btn, "field 'toolbar_btn' and method 'lick'");
    target.toolbar_btn = Utils.castView(view, R.id.toolbar_btn, "field 'toolbar_btn'", ImageView.class);
    viewToolbarBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.lick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_right, "field 'btn_right' and method 'lick'");
    target.btn_right = Utils.castView(view, R.id.btn_right, "field 'btn_right'", TextView.class);
    viewBtnRight = view;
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
    // target is nulled at the end of unbind, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.toolbar_btn = null;
    target.btn_right = null;

    viewToolbarBtn.setOnClickListener(null);
    viewToolbarBtn = null;
    viewBtnRight.setOnClickListener(null);
    viewBtnRight = null;

    this.target = null;
  }
}
