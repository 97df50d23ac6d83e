/*
 * Connects the layout's views to the activity's annotated fields and routes clicks on the submit
 * button, through a debouncing listener, to OinionFeedback. unbind clears those fields and the
 * click listener, and a second unbind throws.
 */
package com.example.dell.xiaoyu.ui.Activity.personal;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.dell.xiaoyu.R;

public class OinionFeedbackAC_ViewBinding<T extends OinionFeedbackAC> implements Unbinder {
  protected T target;

  private View viewBtnFeedback;

  /**
   * Each required lookup throws if its id is missing from source, so the layout must contain all
   * five views.
   */
  public OinionFeedbackAC_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_feedback, "field 'btn_feedback' and method 'OinionFeedback'");
    target.btn_feedback = Utils.castView(view, R.id.btn_feedback, "field 'btn_feedback'", Button.class);
    viewBtnFeedback = view;
    // Only the submit button gets a click handler, and it passes the clicked view on so the switch
    // in OinionFeedback can match its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OinionFeedback(p0);
      }
    });
    target.et_context = Utils.findRequiredViewAsType(source, R.id.et_context, "field 'et_context'", EditText.class);
    target.tvCounts = Utils.findRequiredViewAsType(source, R.id.tv_counts, "field 'tvCounts'", TextView.class);
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
    target.radioGroup = Utils.findRequiredViewAsType(source, R.id.radio_group, "field 'radioGroup'", RadioGroup.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A cleared target marks bindings that are already released, so calling unbind twice fails
    // here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.btn_feedback = null;
    target.et_context = null;
    target.tvCounts = null;
    target.etPhone = null;
    target.radioGroup = null;

    // Detaching the listener stops later clicks from reaching an activity whose fields are already
    // null.
    viewBtnFeedback.setOnClickListener(null);
    viewBtnFeedback = null;

    this.target = null;
  }
}
