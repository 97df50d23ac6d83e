/*
 * Wires AmUserInformationAC's layout to its fields and click handlers. The constructor finds
 * twenty-two required views in source and stores them on the target; six get debounced click
 * listeners, five calling target.AmUserInformation and the delete-user text calling
 * target.UserInformation. Those six views are kept here so unbind can detach their listeners after
 * it nulls every bound field, and a second unbind throws.
 */
package com.example.dell.xiaoyu.ui.Activity.personal;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.dell.xiaoyu.R;

/**
 * The type bound lets a subclass of AmUserInformationAC reuse these bindings.
 */
public class AmUserInformationAC_ViewBinding<T extends AmUserInformationAC> implements Unbinder {
  protected T target;

  /**
   * These six fields hold only the clickable views, kept so unbind can remove their listeners.
   */
  private View reAddFingerprintView;

  private View tvDeleteUserView;

  private View reModifyFingerprintView;

  private View imgBackView;

  private View tvOkView;

  private View reMasterJurisdictionView;

  /**
   * Each required lookup throws right away if the id is missing or the view has another type, so
   * the layout and the activity's fields must stay in step.
   */
  public AmUserInformationAC_ViewBinding(T target, View source) {
    this.target = target;

    View view;
    // Clickable views are found as a View, cast for the field, then kept and given a listener, in
    // that order.
    view = Utils.findRequiredView(source, R.id.re_add_fingerprint, "field 're_add_fingerprint' and method 'AmUserInformation'");
    target.re_add_fingerprint = Utils.castView(view, R.id.re_add_fingerprint, "field 're_add_fingerprint'", RelativeLayout.class);
    reAddFingerprintView = view;
    // Debounced, so repeat clicks that arrive before the first is handled are dropped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.AmUserInformation(v);
      }
    });
    // Views without a click handler get only a typed lookup, and this class sets no listener on
    // them.
    target.tv_master_img = Utils.findRequiredViewAsType(source, R.id.tv_master_img, "field 'tv_master_img'", ImageView.class);
    target.tv_master_name = Utils.findRequiredViewAsType(source, R.id.tv_master_name, "field 'tv_master_name'", TextView.class);
    target.tv_master_phone = Utils.findRequiredViewAsType(source, R.id.tv_master_phone, "field 'tv_master_phone'", TextView.class);
    target.tv_master_jurisdiction = Utils.findRequiredViewAsType(source, R.id.tv_master_jurisdiction, "field 'tv_master_jurisdiction'", TextView.class);
    // The field recyclerView is bound to the id re_view; renaming either side means changing this
    // line.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.re_view, "field 'recyclerView'", RecyclerView.class);
    target.ly_key = Utils.findRequiredViewAsType(source, R.id.ly_key, "field 'ly_key'", LinearLayout.class);
    // Unlike the other clickable views, this one calls UserInformation, not AmUserInformation.
    view = Utils.findRequiredView(source, R.id.tv_delete_user, "field 'tv_delete_user' and method 'UserInformation'");
    target.tv_delete_user = Utils.castView(view, R.id.tv_delete_user, "field 'tv_delete_user'", TextView.class);
    tvDeleteUserView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.UserInformation(v);
      }
    });
    // key_or is bound as a Switch with no listener here; any reaction to toggling it is up to the
    // activity.
    target.key_or = Utils.findRequiredViewAsType(source, R.id.key_or, "field 'key_or'", Switch.class);
    target.tv_key_name = Utils.findRequiredViewAsType(source, R.id.tv_key_name, "field 'tv_key_name'", TextView.class);
    target.tv_key_phone = Utils.findRequiredViewAsType(source, R.id.tv_key_phone, "field 'tv_key_phone'", TextView.class);
    view = Utils.findRequiredView(source, R.id.re_modify_fingerprint, "field 're_modify_fingerprint' and method 'AmUserInformation'");
    target.re_modify_fingerprint = Utils.castView(view, R.id.re_modify_fingerprint, "field 're_modify_fingerprint'", RelativeLayout.class);
    reModifyFingerprintView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.AmUserInformation(v);
      }
    });
    target.tv_permissions = Utils.findRequiredViewAsType(source, R.id.tv_permissions, "field 'tv_permissions'", TextView.class);
    view = Utils.findRequiredView(source, R.id.img_back, "field 'img_back' and method 'AmUserInformation'");
    // img_back is cast to ImageButton, so the layout must declare that type or binding throws.
    target.img_back = Utils.castView(view, R.id.img_back, "field 'img_back'", ImageButton.class);
    imgBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.AmUserInformation(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_ok, "field 'tv_ok' and method 'AmUserInformation'");
    target.tv_ok = Utils.castView(view, R.id.tv_ok, "field 'tv_ok'", TextView.class);
    tvOkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.AmUserInformation(v);
      }
    });
    target.failure = Utils.findRequiredViewAsType(source, R.id.failure, "field 'failure'", ImageView.class);
    target.img_add = Utils.findRequiredViewAsType(source, R.id.img_add, "field 'img_add'", ImageView.class);
    target.add_zhiwen = Utils.findRequiredViewAsType(source, R.id.add_zhiwen, "field 'add_zhiwen'", TextView.class);
    target.re_key_or = Utils.findRequiredViewAsType(source, R.id.re_key_or, "field 're_key_or'", RelativeLayout.class);
    // re_master_jurisdiction is the last of the five views routed to AmUserInformation.
    view = Utils.findRequiredView(source, R.id.re_master_jurisdiction, "field 're_master_jurisdiction' and method 'AmUserInformation'");
    target.re_master_jurisdiction = Utils.castView(view, R.id.re_master_jurisdiction, "field 're_master_jurisdiction'", RelativeLayout.class);
    reMasterJurisdictionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.AmUserInformation(v);
      }
    });
    target.tv_time_state = Utils.findRequiredViewAsType(source, R.id.tv_time_state, "field 'tv_time_state'", TextView.class);
    target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target is nulled at the end of unbind, so calling it twice throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clears every bound field so the activity no longer holds its views once unbound.
    target.re_add_fingerprint = null;
    target.tv_master_img = null;
    target.tv_master_name = null;
    target.tv_master_phone = null;
    target.tv_master_jurisdiction = null;
    target.recyclerView = null;
    target.ly_key = null;
    target.tv_delete_user = null;
    target.key_or = null;
    target.tv_key_name = null;
    target.tv_key_phone = null;
    target.re_modify_fingerprint = null;
    target.tv_permissions = null;
    target.img_back = null;
    target.tv_ok = null;
    target.failure = null;
    target.img_add = null;
    target.add_zhiwen = null;
    target.re_key_or = null;
    target.re_master_jurisdiction = null;
    target.tv_time_state = null;
    target.tv_time = null;

    // Listener removal uses the kept View references, because the target's fields were nulled just
    // above.
    reAddFingerprintView.setOnClickListener(null);
    reAddFingerprintView = null;
    tvDeleteUserView.setOnClickListener(null);
    tvDeleteUserView = null;
    reModifyFingerprintView.setOnClickListener(null);
    reModifyFingerprintView = null;
    imgBackView.setOnClickListener(null);
    imgBackView = null;
    tvOkView.setOnClickListener(null);
    tvOkView = null;
    reMasterJurisdictionView.setOnClickListener(null);
    reMasterJurisdictionView = null;

    // Clearing target marks this binding as used up.
    this.target = null;
  }
}
