/*
 * Binds PasswordSetAC's two rows and its switch into the activity's fields. Debounced taps on
 * either row go to PasswordSet, which branches on the view id. Only the rows get listeners here;
 * the activity sets the switch's change listener itself. unbind nulls the three fields, detaches
 * both row listeners, and throws if it is called again.
 */
package com.example.dell.xiaoyu.ui.Activity.personal.password;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Switch;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.dell.xiaoyu.R;

public class PasswordSetAC_ViewBinding<T extends PasswordSetAC> implements Unbinder {
  protected T target;

  /**
   * One view is kept per clickable row so that unbind can remove each listener.
   */
  private View loginPawView;

  private View pwsView;

  public PasswordSetAC_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The local variable view is reused for the second row once this row's listener is attached.
    view = Utils.findRequiredView(source, R.id.rel_loginpaw, "field 'rel_loginpaw' and method 'PasswordSet'");
    target.rel_loginpaw = Utils.castView(view, R.id.rel_loginpaw, "field 'rel_loginpaw'", RelativeLayout.class);
    loginPawView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.PasswordSet(p0);
      }
    });
    target.swich_pws = Utils.findRequiredViewAsType(source, R.id.swich_pws, "field 'swich_pws'", Switch.class);
    view = Utils.findRequiredView(source, R.id.rel_pws, "field 'rel_pws' and method 'PasswordSet'");
    target.rel_pws = Utils.castView(view, R.id.rel_pws, "field 'rel_pws'", RelativeLayout.class);
    pwsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.PasswordSet(p0);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rel_loginpaw = null;
    target.swich_pws = null;
    target.rel_pws = null;

    loginPawView.setOnClickListener(null);
    loginPawView = null;
    pwsView.setOnClickListener(null);
    pwsView = null;

    this.target = null;
  }

}
