/*
 * Binds ChooseLockAC's search field and add button from source; neither gets a listener here,
 * since the activity sets its own. unbind nulls both fields and throws if called a second time.
 */
package com.example.dell.xiaoyu.ui.Activity.personal;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.dell.xiaoyu.R;

public class ChooseLockAC_ViewBinding<T extends ChooseLockAC> implements Unbinder {
  protected T target;

  public ChooseLockAC_ViewBinding(T target, View source) {
    this.target = target;

    target.search = Utils.findRequiredViewAsType(source, R.id.search, "field 'search'", AutoCompleteTextView.class);
    target.btn_add_lock = Utils.findRequiredViewAsType(source, R.id.btn_add_lock, "field 'btn_add_lock'", Button.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.search = null;
    target.btn_add_lock = null;

    this.target = null;
  }
}
