/*
 * Connects AddFamilyAC to its layout. Each required view is looked up in source, cast to the
 * declared type and assigned to the activity's field. The back button, submit button and contact
 * icon each get a debouncing click listener that forwards to onViewClicked. Those three views are
 * also kept here so unbind can detach their listeners. unbind nulls the activity's view fields,
 * removes the listeners and drops the target; calling it a second time throws
 * IllegalStateException.
 */
package com.example.dell.xiaoyu.ui.Activity.family;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;

import com.example.dell.xiaoyu.R;

public class AddFamilyAC_ViewBinding<T extends AddFamilyAC> implements Unbinder {
  protected T target;

  private View addMemberBackView;

  private View btnInvestView;

  private View icContactView;

  /**
   * The quoted description strings name the field and method; ButterKnife puts them in its error
   * when an id is missing from the layout or the view has another type.
   */
  public AddFamilyAC_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = butterknife.internal.Utils.findRequiredView(source, R.id.add_member_back, "field 'addMemberBack' and method 'onViewClicked'");
    target.addMemberBack = butterknife.internal.Utils.castView(view, R.id.add_member_back, "field 'addMemberBack'", ImageButton.class);
    addMemberBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The phone field has no click handler, so it is fetched and cast in one call and not kept for
    // unbinding.
    target.etPhone = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
    view = butterknife.internal.Utils.findRequiredView(source, R.id.btn_invest, "field 'btnInvest' and method 'onViewClicked'");
    target.btnInvest = butterknife.internal.Utils.castView(view, R.id.btn_invest, "field 'btnInvest'", Button.class);
    btnInvestView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = butterknife.internal.Utils.findRequiredView(source, R.id.ic_contact, "field 'icContact' and method 'onViewClicked'");
    target.icContact = butterknife.internal.Utils.castView(view, R.id.ic_contact, "field 'icContact'", ImageView.class);
    icContactView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // The target is nulled at the end of unbind, so this guard makes a second unbind fail loudly.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.addMemberBack = null;
    target.etPhone = null;
    target.btnInvest = null;
    target.icContact = null;

    // Clearing each listener lets the views stop referring to anonymous listeners that hold the
    // activity.
    addMemberBackView.setOnClickListener(null);
    addMemberBackView = null;
    btnInvestView.setOnClickListener(null);
    btnInvestView = null;
    icContactView.setOnClickListener(null);
    icContactView = null;

    this.target = null;
  }
}
