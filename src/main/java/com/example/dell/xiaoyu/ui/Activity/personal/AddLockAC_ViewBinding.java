/*
 * Connects AddLockAC to its layout. The constructor finds the seven required views in source,
 * stores them in the target's fields, and gives the add-lock button a DebouncingOnClickListener
 * that calls AddLock. Each lookup throws if an id is missing or the view has the wrong type, so
 * the layout must contain every view listed. unbind clears all seven fields and the button's
 * listener and then drops target, so a second call throws IllegalStateException.
 */
package com.example.dell.xiaoyu.ui.Activity.personal;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.dell.xiaoyu.R;

public class AddLockAC_ViewBinding<T extends AddLockAC> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can remove the click listener from the add-lock button.
   */
  private View view;

  public AddLockAC_ViewBinding(final T target, View source) {
    this.target = target;

    target.tvTip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'tvTip'", TextView.class);
    target.llTip2 = Utils.findRequiredViewAsType(source, R.id.ll_tip2, "field 'llTip2'", LinearLayout.class);
    target.tvConnectToWifiFailed = Utils.findRequiredViewAsType(source, R.id.tv_connect_to_wifi_failed, "field 'tvConnectToWifiFailed'", TextView.class);
    target.ivLyq = Utils.findRequiredViewAsType(source, R.id.iv_lyq, "field 'ivLyq'", ImageView.class);
    View view;
    // Looked up with findRequiredView first so the same View can be cast into the field and also
    // receive the click listener.
    target.btn_add_lock = Utils.castView(view = Utils.findRequiredView(source, R.id.btn_add_lock, "field 'btn_add_lock' and method 'AddLock'"), R.id.btn_add_lock, "field 'btn_add_lock'", Button.class);
    this.view = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.AddLock(p0);
      }
    });
    target.img_config = Utils.findRequiredViewAsType(source, R.id.img_config, "field 'img_config'", ImageView.class);
    target.tv_config = Utils.findRequiredViewAsType(source, R.id.tv_config, "field 'tv_config'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvTip = null;
    target.llTip2 = null;
    target.tvConnectToWifiFailed = null;
    target.ivLyq = null;
    target.btn_add_lock = null;
    target.img_config = null;
    target.tv_config = null;

    view.setOnClickListener(null);
    view = null;

    this.target = null;
  }
}
