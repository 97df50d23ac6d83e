/*
 * Binds ApplyAC's views. The apply row is looked up once and used both as a field and as a click
 * target that forwards to lick, and the image view is bound as a plain field. Unbind nulls both
 * fields, detaches the click listener and clears the target, throwing if it is called twice.
 */
package com.example.dell.xiaoyu.ui.Activity.enterprise;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.dell.xiaoyu.R;

public class ApplyAC_ViewBinding<T extends ApplyAC> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can remove the click listener from this same view after the target's field has
   * been cleared.
   */
  private View reApplyEnterpriseView;

  public ApplyAC_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.re_apply_enterprise, "field 're_apply_enterprise' and method 'lick'");
    target.re_apply_enterprise = Utils.castView(view, R.id.re_apply_enterprise, "field 're_apply_enterprise'", RelativeLayout.class);
    reApplyEnterpriseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.lick(p0);
      }
    });
    target.img_apply_enterprise = Utils.findRequiredViewAsType(source, R.id.img_apply_enterprise, "field 'img_apply_enterprise'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.re_apply_enterprise = null;
    target.img_apply_enterprise = null;

    reApplyEnterpriseView.setOnClickListener(null);
    reApplyEnterpriseView = null;

    this.target = null;
  }

}
