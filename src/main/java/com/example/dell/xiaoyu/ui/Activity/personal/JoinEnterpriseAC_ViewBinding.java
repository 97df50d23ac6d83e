/*
 * Attaches JoinEnterpriseAC's four text fields and its submit button to the activity's fields, and
 * forwards button clicks to its lick method through a debouncing listener. All lookups are
 * required, so the layout must contain every id. unbind nulls the fields, detaches the listener
 * and clears target; calling it a second time throws.
 */
package com.example.dell.xiaoyu.ui.Activity.personal;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.dell.xiaoyu.R;

public class JoinEnterpriseAC_ViewBinding<T extends JoinEnterpriseAC> implements Unbinder {
  protected T target;

  /**
   * Held separately so the listener can still be removed in unbind after btn_add_enterprise has
   * been nulled.
   */
  private View btnAddEnterpriseView;

  public JoinEnterpriseAC_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.applicant_nickname = Utils.findRequiredViewAsType(source, R.id.applicant_nickname, "field 'applicant_nickname'", TextView.class);
    target.applicant_account = Utils.findRequiredViewAsType(source, R.id.applicant_account, "field 'applicant_account'", TextView.class);
    target.ed_applicant_name = Utils.findRequiredViewAsType(source, R.id.ed_applicant_name, "field 'ed_applicant_name'", EditText.class);
    target.et_note = Utils.findRequiredViewAsType(source, R.id.et_note, "field 'et_note'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_add_enterprise, "field 'btn_add_enterprise' and method 'lick'");
    target.btn_add_enterprise = Utils.castView(view, R.id.btn_add_enterprise, "field 'btn_add_enterprise'", Button.class);
    btnAddEnterpriseView = view;
    // The listener captures target; the setOnClickListener(null) call in unbind releases it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.lick(v);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.applicant_nickname = null;
    target.applicant_account = null;
    target.ed_applicant_name = null;
    target.et_note = null;
    target.btn_add_enterprise = null;

    btnAddEnterpriseView.setOnClickListener(null);
    btnAddEnterpriseView = null;

    this.target = null;
  }
}
