/*
 * Connects EquipmentMsgAC to its layout. The constructor looks up each required view by id and
 * casts it into the activity's field; for the four rows it also installs a click listener that
 * forwards to lick. The row views are kept in this object so unbind can detach those listeners
 * after nulling the activity's fields. unbind can run only once, because a second call throws.
 */
package com.example.dell.xiaoyu.ui.Activity.enterprise;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;

import com.example.dell.xiaoyu.R;

public class EquipmentMsgAC_ViewBinding<T extends EquipmentMsgAC> implements Unbinder {
  protected T target;

  /**
   * The row views are kept only so unbind can remove their click listeners.
   */
  private View accountRowView;

  private View equipmentRowView;

  private View lockRowView;

  private View goRowView;

  public EquipmentMsgAC_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with the given description when the id is absent from source, so
    // every id bound here must exist in the layout.
    view = butterknife.internal.Utils.findRequiredView(source, R.id.re_account_msg, "field 're_account_msg' and method 'lick'");
    target.re_account_msg = butterknife.internal.Utils.castView(view, R.id.re_account_msg, "field 're_account_msg'", RelativeLayout.class);
    accountRowView = view;
    // DebouncingOnClickListener drops clicks that come in quick succession, so a double tap on a
    // row starts MessageListAC once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.lick(p0);
      }
    });
    view = butterknife.internal.Utils.findRequiredView(source, R.id.re_equipment_msg, "field 're_equipment_msg' and method 'lick'");
    target.re_equipment_msg = butterknife.internal.Utils.castView(view, R.id.re_equipment_msg, "field 're_equipment_msg'", RelativeLayout.class);
    equipmentRowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.lick(p0);
      }
    });
    view = butterknife.internal.Utils.findRequiredView(source, R.id.re_lock_msg, "field 're_lock_msg' and method 'lick'");
    target.re_lock_msg = butterknife.internal.Utils.castView(view, R.id.re_lock_msg, "field 're_lock_msg'", RelativeLayout.class);
    lockRowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.lick(p0);
      }
    });
    view = butterknife.internal.Utils.findRequiredView(source, R.id.re_go_msg, "field 're_go_msg' and method 'lick'");
    target.re_go_msg = butterknife.internal.Utils.castView(view, R.id.re_go_msg, "field 're_go_msg'", RelativeLayout.class);
    goRowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.lick(p0);
      }
    });
    // The switches, prompt layout and text view get no listeners here; the activity attaches the
    // switch listeners itself in onCreate.
    target.sw_1account_msg = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.sw_1account_msg, "field 'sw_1account_msg'", Switch.class);
    target.sw_equipment_msg = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.sw_equipment_msg, "field 'sw_equipment_msg'", Switch.class);
    target.sw_lock_msg = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.sw_lock_msg, "field 'sw_lock_msg'", Switch.class);
    target.ly_prompt_msg = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.ly_prompt_msg, "field 'ly_prompt_msg'", LinearLayout.class);
    target.tv_go_msg = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_go_msg, "field 'tv_go_msg'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target is nulled at the end of unbind, so a second call reaches this check and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.re_account_msg = null;
    target.re_equipment_msg = null;
    target.re_lock_msg = null;
    target.re_go_msg = null;
    target.sw_1account_msg = null;
    target.sw_equipment_msg = null;
    target.sw_lock_msg = null;
    target.ly_prompt_msg = null;
    target.tv_go_msg = null;

    // Listeners are cleared on the saved row views because the activity's own fields were nulled
    // above.
    accountRowView.setOnClickListener(null);
    accountRowView = null;
    equipmentRowView.setOnClickListener(null);
    equipmentRowView = null;
    lockRowView.setOnClickListener(null);
    lockRowView = null;
    goRowView.setOnClickListener(null);
    goRowView = null;

    this.target = null;
  }
}
