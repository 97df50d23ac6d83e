/*
 * Connects RoomManagementAC to its layout. The constructor looks up the back button, the right
 * button, the room RecyclerView and the delete bar in source, and stores each in the matching
 * target field. Clicks on the three clickable views go to target.PersonalName through debouncing
 * listeners. unbind clears the fields, detaches the listeners and then drops target, so it can run
 * only once.
 */
package com.example.dell.xiaoyu.ui.Activity.personal;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.dell.xiaoyu.R;

public class RoomManagementAC_ViewBinding<T extends RoomManagementAC> implements Unbinder {
  protected T target;

  private View toolbarBtnView;

  private View btnRightView;

  private View lyDeleteView;

  public RoomManagementAC_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails if the id is absent from the layout, and its message names the field
    // and the method that need the view.
    view = Utils.findRequiredView(source, R.id.toolbar_btn, "field 'toolbar_btn' and method 'PersonalName'");
    target.toolbar_btn = Utils.castView(view, R.id.toolbar_btn, "field 'toolbar_btn'", ImageView.class);
    toolbarBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.PersonalName(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_right, "field 'btn_right' and method 'PersonalName'");
    target.btn_right = Utils.castView(view, R.id.btn_right, "field 'btn_right'", TextView.class);
    btnRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.PersonalName(v);
      }
    });
    // The RecyclerView has no click handler, so it is found and cast in one step and no view is
    // kept for unbind.
    target.re_home_name = Utils.findRequiredViewAsType(source, R.id.re_home_name, "field 're_home_name'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.ly_delete, "field 'ly_delete' and method 'PersonalName'");
    target.ly_delete = Utils.castView(view, R.id.ly_delete, "field 'ly_delete'", LinearLayout.class);
    lyDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.PersonalName(v);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.toolbar_btn = null;
    target.btn_right = null;
    target.re_home_name = null;
    target.ly_delete = null;

    // Listeners are removed through the views kept in this class, because the target fields were
    // already nulled above.
    toolbarBtnView.setOnClickListener(null);
    toolbarBtnView = null;
    btnRightView.setOnClickListener(null);
    btnRightView = null;
    lyDeleteView.setOnClickListener(null);
    lyDeleteView = null;

    this.target = null;
  }
}
