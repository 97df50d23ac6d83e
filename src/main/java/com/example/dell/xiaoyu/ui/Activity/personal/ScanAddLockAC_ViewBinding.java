/*
 * Wires ScanAddLockAC's view fields from the given root view and routes clicks on the back and
 * scan views to target.lick through debouncing listeners. unbind reverses this: it clears every
 * bound field, detaches both click listeners and drops the target, and a second call throws
 * IllegalStateException.
 */
package com.example.dell.xiaoyu.ui.Activity.personal;

import android.support.annotation.CallSuper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.dell.xiaoyu.R;

public class ScanAddLockAC_ViewBinding<T extends ScanAddLockAC> implements Unbinder {
  protected T target;

  /**
   * The clicked views are kept so unbind can remove their listeners after the target's fields are
   * cleared.
   */
  private View viewImgBack;

  private View viewLlScan;

  public ScanAddLockAC_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails when the id is missing from the layout, and the description text is
    // used in that error message.
    view = Utils.findRequiredView(source, R.id.img_back, "field 'img_back' and method 'lick'");
    target.img_back = Utils.castView(view, R.id.img_back, "field 'img_back'", ImageButton.class);
    viewImgBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
          View v) {
        target.lick(v);
      }
    });
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.imgWait = Utils.findRequiredViewAsType(source, R.id.img_wait, "field 'imgWait'", ImageView.class);
    target.tvScanTip = Utils.findRequiredViewAsType(source, R.id.tv_scan_tip, "field 'tvScanTip'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_scan, "field 'llScan' and method 'lick'");
    // castView checks the type, so the ll_scan view in the layout must be an ImageView.
    target.llScan = Utils.castView(view, R.id.ll_scan, "field 'llScan'", ImageView.class);
    viewLlScan = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
          View v) {
        target.lick(v);
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A null target marks bindings already cleared, so unbind works only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");


    target.img_back = null;
    target.recyclerView = null;
    target.imgWait = null;
    target.tvScanTip = null;
    target.llScan = null;

    // Removing the listeners keeps the views from calling into the target after unbind.
    viewImgBack.setOnClickListener(null);
    viewImgBack = null;
    viewLlScan.setOnClickListener(null);
    viewLlScan = null;

    this.target = null;
  }
}
