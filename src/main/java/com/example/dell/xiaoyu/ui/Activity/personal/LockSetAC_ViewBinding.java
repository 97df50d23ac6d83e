/*
 * Binds LockSetAC's layout views to its fields and sends taps on nine views to the single LockSet
 * handler through debouncing listeners, which drop rapid repeat taps. The constructor looks up
 * each view by id, casts it to the field's type and keeps each clickable view in its own field.
 * unbind reverses this: it nulls the target's fields, detaches each stored listener and then drops
 * the target. The switches and the text views get no listener here.
 */
package com.example.dell.xiaoyu.ui.Activity.personal;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.dell.xiaoyu.R;

public class LockSetAC_ViewBinding<T extends LockSetAC> implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; null marks the binding as already released.
   */
  protected T target;

  /**
   * Each clickable view has one field here, held only so unbind can remove its click listener.
   */
  private View viewReLockName;

  private View viewReEconomy;

  private View viewTvLockTo;

  private View viewTvDeleteLock;

  private View viewReDormancy;

  private View viewReWakeUp;

  private View viewTvFoundLock;

  private View viewTvRestLock;

  private View viewReLockOffset;

  public LockSetAC_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Every clickable view follows the same pattern. It is found, with an exception if the layout
    // lacks the id, then cast to the field's type and stored, and its clicks are forwarded to
    // LockSet with the view itself, so LockSet tells them apart by view id.
    view = Utils.findRequiredView(source, R.id.re_lock_name, "field 're_lock_name' and method 'LockSet'");
    target.re_lock_name = Utils.castView(view, R.id.re_lock_name, "field 're_lock_name'", RelativeLayout.class);
    viewReLockName = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.LockSet(v);
      }
    });
    // Display-only views are looked up and cast in one step. If the layout has a different view
    // type under that id, the cast throws, and the error names the field.
    target.tv_lock_name = Utils.findRequiredViewAsType(source, R.id.tv_lock_name, "field 'tv_lock_name'", TextView.class);
    target.tv_lock_electricity = Utils.findRequiredViewAsType(source, R.id.tv_lock_electricity, "field 'tv_lock_electricity'", TextView.class);
    target.tv_lock_time = Utils.findRequiredViewAsType(source, R.id.tv_lock_time, "field 'tv_lock_time'", TextView.class);
    target.tv_lock_type = Utils.findRequiredViewAsType(source, R.id.tv_lock_type, "field 'tv_lock_type'", TextView.class);
    target.tv_lock_number = Utils.findRequiredViewAsType(source, R.id.tv_lock_number, "field 'tv_lock_number'", TextView.class);
    target.tv_ingerprint_number = Utils.findRequiredViewAsType(source, R.id.tv_ingerprint_number, "field 'tv_ingerprint_number'", TextView.class);
    target.tv_ingerprint_number_max = Utils.findRequiredViewAsType(source, R.id.tv_ingerprint_number_max, "field 'tv_ingerprint_number_max'", TextView.class);
    target.tv_lock_version = Utils.findRequiredViewAsType(source, R.id.tv_lock_version, "field 'tv_lock_version'", TextView.class);
    target.tv_lock_off_on = Utils.findRequiredViewAsType(source, R.id.tv_lock_off_on, "field 'tv_lock_off_on'", TextView.class);
    view = Utils.findRequiredView(source, R.id.re_economy, "field 're_economy' and method 'LockSet'");
    target.re_economy = Utils.castView(view, R.id.re_economy, "field 're_economy'", RelativeLayout.class);
    viewReEconomy = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.LockSet(v);
      }
    });
    // Both switches here, like the other two below, are bound without any listener.
    target.sw_economy = Utils.findRequiredViewAsType(source, R.id.sw_economy, "field 'sw_economy'", Switch.class);
    target.sw_lock_default = Utils.findRequiredViewAsType(source, R.id.sw_lock_default, "field 'sw_lock_default'", Switch.class);
    // tv_lock_to_view and re_lock_more_view are bound as plain View, so any view type under those
    // ids is accepted.
    target.tv_lock_to_view = Utils.findRequiredView(source, R.id.tv_lock_to_view, "field 'tv_lock_to_view'");
    view = Utils.findRequiredView(source, R.id.tv_lock_to, "field 'tv_lock_to' and method 'LockSet'");
    target.tv_lock_to = Utils.castView(view, R.id.tv_lock_to, "field 'tv_lock_to'", RelativeLayout.class);
    viewTvLockTo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.LockSet(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_delete_lock, "field 'tv_delete_lock' and method 'LockSet'");
    target.tv_delete_lock = Utils.castView(view, R.id.tv_delete_lock, "field 'tv_delete_lock'", TextView.class);
    viewTvDeleteLock = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.LockSet(v);
      }
    });
    target.re_lock_more_view = Utils.findRequiredView(source, R.id.re_lock_more_view, "field 're_lock_more_view'");
    target.re_lock_more = Utils.findRequiredViewAsType(source, R.id.re_lock_more, "field 're_lock_more'", RelativeLayout.class);
    target.sw_lock_more = Utils.findRequiredViewAsType(source, R.id.sw_lock_more, "field 'sw_lock_more'", Switch.class);
    target.sw_network = Utils.findRequiredViewAsType(source, R.id.sw_network, "field 'sw_network'", Switch.class);
    view = Utils.findRequiredView(source, R.id.re_dormancy, "field 're_dormancy' and method 'LockSet'");
    target.re_dormancy = Utils.castView(view, R.id.re_dormancy, "field 're_dormancy'", RelativeLayout.class);
    viewReDormancy = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.LockSet(v);
      }
    });
    target.tv_dormancy = Utils.findRequiredViewAsType(source, R.id.tv_dormancy, "field 'tv_dormancy'", TextView.class);
    view = Utils.findRequiredView(source, R.id.re_wake_up, "field 're_wake_up' and method 'LockSet'");
    target.re_wake_up = Utils.castView(view, R.id.re_wake_up, "field 're_wake_up'", RelativeLayout.class);
    viewReWakeUp = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.LockSet(v);
      }
    });
    target.tv_wake_up = Utils.findRequiredViewAsType(source, R.id.tv_wake_up, "field 'tv_wake_up'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_found_lock, "field 'tv_found_lock' and method 'LockSet'");
    target.tv_found_lock = Utils.castView(view, R.id.tv_found_lock, "field 'tv_found_lock'", RelativeLayout.class);
    viewTvFoundLock = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.LockSet(v);
      }
    });
    // The tv_rest_lock id fills the field tvLockReset, and the description string uses that field
    // name, so a lookup or cast error points at tvLockReset.
    view = Utils.findRequiredView(source, R.id.tv_rest_lock, "field 'tvLockReset' and method 'LockSet'");
    target.tvLockReset = Utils.castView(view, R.id.tv_rest_lock, "field 'tvLockReset'", RelativeLayout.class);
    viewTvRestLock = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.LockSet(v);
      }
    });
    // re_lock_offset has no field in the target. It is looked up only to attach the LockSet click
    // listener, so unbind detaches it but has no field to null.
    view = Utils.findRequiredView(source, R.id.re_lock_offset, "method 'LockSet'");
    viewReLockOffset = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.LockSet(v);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Guards against a second release: that call throws instead of touching fields already
    // cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // All 26 bound fields are set to null so the target no longer holds the views after release.
    target.re_lock_name = null;
    target.tv_lock_name = null;
    target.tv_lock_electricity = null;
    target.tv_lock_time = null;
    target.tv_lock_type = null;
    target.tv_lock_number = null;
    target.tv_ingerprint_number = null;
    target.tv_ingerprint_number_max = null;
    target.tv_lock_version = null;
    target.tv_lock_off_on = null;
    target.re_economy = null;
    target.sw_economy = null;
    target.sw_lock_default = null;
    target.tv_lock_to_view = null;
    target.tv_lock_to = null;
    target.tv_delete_lock = null;
    target.re_lock_more_view = null;
    target.re_lock_more = null;
    target.sw_lock_more = null;
    target.sw_network = null;
    target.re_dormancy = null;
    target.tv_dormancy = null;
    target.re_wake_up = null;
    target.tv_wake_up = null;
    target.tv_found_lock = null;
    target.tvLockReset = null;

    // Listeners come off each stored view, including re_lock_offset, so none of them call back
    // into the target afterwards.
    viewReLockName.setOnClickListener(null);
    viewReLockName = null;
    viewReEconomy.setOnClickListener(null);
    viewReEconomy = null;
    viewTvLockTo.setOnClickListener(null);
    viewTvLockTo = null;
    viewTvDeleteLock.setOnClickListener(null);
    viewTvDeleteLock = null;
    viewReDormancy.setOnClickListener(null);
    viewReDormancy = null;
    viewReWakeUp.setOnClickListener(null);
    viewReWakeUp = null;
    viewTvFoundLock.setOnClickListener(null);
    viewTvFoundLock = null;
    viewTvRestLock.setOnClickListener(null);
    viewTvRestLock = null;
    viewReLockOffset.setOnClickListener(null);
    viewReLockOffset = null;

    // Dropping the target last makes any later unbind call fail the guard above.
    this.target = null;
  }
}
