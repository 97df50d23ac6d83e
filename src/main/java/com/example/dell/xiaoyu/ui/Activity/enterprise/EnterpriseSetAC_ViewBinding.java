/*
 * Connects EnterpriseSetAC to its settings layout by filling eighteen view fields from source.
 * Clicks on six rows (re_opinion, re_help, re_cache, re_xiaoyu, re_user_pro_set and re_go_msg) are
 * sent to the activity's lick method. The message rows re_account_msg, re_equipment_msg and
 * re_lock_msg, the three switches and the text views are bound as fields only, with no listener
 * attached here. unbind undoes both steps and may be called only once.
 */
package com.example.dell.xiaoyu.ui.Activity.enterprise;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.dell.xiaoyu.R;

public class EnterpriseSetAC_ViewBinding<T extends EnterpriseSetAC> implements Unbinder {
  protected T target;

  /**
   * Each clickable row is also kept here, apart from the activity field, so unbind can still
   * remove its listener after the field is nulled.
   */
  private View viewReOpinion;

  private View viewReHelp;

  private View viewReCache;

  private View viewReXiaoyu;

  private View viewReUserProSet;

  private View viewReGoMsg;

  /**
   * Every lookup is required; a missing id or a view of another type stops binding with an error
   * naming the field.
   */
  public EnterpriseSetAC_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Rows that are both fields and click targets are found with findRequiredView and then cast,
    // so one lookup serves both uses.
    view = Utils.findRequiredView(source, R.id.re_opinion, "field 're_opinion' and method 'lick'");
    target.re_opinion = Utils.castView(view, R.id.re_opinion, "field 're_opinion'", RelativeLayout.class);
    viewReOpinion = view;
    // The debouncing listener filters rapid repeated taps before they reach lick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.lick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.re_help, "field 're_help' and method 'lick'");
    target.re_help = Utils.castView(view, R.id.re_help, "field 're_help'", RelativeLayout.class);
    viewReHelp = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.lick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.re_cache, "field 're_cache' and method 'lick'");
    target.re_cache = Utils.castView(view, R.id.re_cache, "field 're_cache'", RelativeLayout.class);
    viewReCache = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.lick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.re_xiaoyu, "field 're_xiaoyu' and method 'lick'");
    target.re_xiaoyu = Utils.castView(view, R.id.re_xiaoyu, "field 're_xiaoyu'", RelativeLayout.class);
    viewReXiaoyu = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.lick(p0);
      }
    });
    // The field is reUserProSet while the id is re_user_pro_set; the description uses the field
    // name.
    view = Utils.findRequiredView(source, R.id.re_user_pro_set, "field 'reUserProSet' and method 'lick'");
    target.reUserProSet = Utils.castView(view, R.id.re_user_pro_set, "field 'reUserProSet'", RelativeLayout.class);
    viewReUserProSet = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.lick(p0);
      }
    });
    // Views from here on are looked up and cast in one step because they need no listener.
    target.tv_num = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'tv_num'", TextView.class);
    target.re_account_msg = Utils.findRequiredViewAsType(source, R.id.re_account_msg, "field 're_account_msg'", RelativeLayout.class);
    target.re_equipment_msg = Utils.findRequiredViewAsType(source, R.id.re_equipment_msg, "field 're_equipment_msg'", RelativeLayout.class);
    target.re_lock_msg = Utils.findRequiredViewAsType(source, R.id.re_lock_msg, "field 're_lock_msg'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.re_go_msg, "field 're_go_msg' and method 'lick'");
    target.re_go_msg = Utils.castView(view, R.id.re_go_msg, "field 're_go_msg'", RelativeLayout.class);
    viewReGoMsg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.lick(p0);
      }
    });
    // The switches are bound as fields only; any reaction to toggling them must be set up by the
    // activity.
    target.sw_1account_msg = Utils.findRequiredViewAsType(source, R.id.sw_1account_msg, "field 'sw_1account_msg'", Switch.class);
    target.sw_equipment_msg = Utils.findRequiredViewAsType(source, R.id.sw_equipment_msg, "field 'sw_equipment_msg'", Switch.class);
    target.sw_lock_msg = Utils.findRequiredViewAsType(source, R.id.sw_lock_msg, "field 'sw_lock_msg'", Switch.class);
    target.tv_1account_msg = Utils.findRequiredViewAsType(source, R.id.tv_1account_msg, "field 'tv_1account_msg'", TextView.class);
    target.tv_equipment_msg = Utils.findRequiredViewAsType(source, R.id.tv_equipment_msg, "field 'tv_equipment_msg'", TextView.class);
    target.tv_lock_msg = Utils.findRequiredViewAsType(source, R.id.tv_lock_msg, "field 'tv_lock_msg'", TextView.class);
    target.ly_prompt_msg = Utils.findRequiredViewAsType(source, R.id.ly_prompt_msg, "field 'ly_prompt_msg'", LinearLayout.class);
    target.tv_go_msg = Utils.findRequiredViewAsType(source, R.id.tv_go_msg, "field 'tv_go_msg'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target becomes null at the end of the first call, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Fields are nulled first, then each stored row loses its listener; the activity must not use
    // these fields after unbind.
    target.re_opinion = null;
    target.re_help = null;
    target.re_cache = null;
    target.re_xiaoyu = null;
    target.reUserProSet = null;
    target.tv_num = null;
    target.re_account_msg = null;
    target.re_equipment_msg = null;
    target.re_lock_msg = null;
    target.re_go_msg = null;
    target.sw_1account_msg = null;
    target.sw_equipment_msg = null;
    target.sw_lock_msg = null;
    target.tv_1account_msg = null;
    target.tv_equipment_msg = null;
    target.tv_lock_msg = null;
    target.ly_prompt_msg = null;
    target.tv_go_msg = null;
    viewReOpinion.setOnClickListener(null);
    this.target = null;
    viewReHelp.setOnClickListener(null);
    this.target = null;
    viewReCache.setOnClickListener(null);
    this.target = null;
    viewReXiaoyu.setOnClickListener(null);
    this.target = null;
    viewReUserProSet.setOnClickListener(null);
    this.target = null;
    viewReGoMsg.setOnClickListener(null);
    this.target = null;
  }
}
