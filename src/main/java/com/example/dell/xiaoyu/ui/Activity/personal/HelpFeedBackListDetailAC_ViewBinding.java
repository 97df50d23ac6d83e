/*
 * Looks up the eight views of HelpFeedBackListDetailAC's layout and assigns them to its fields,
 * without attaching any click handlers. Each lookup is required, so a layout lacking any of these
 * ids makes construction fail, and the fields stay null until it runs. unbind sets every field
 * back to null and then clears target.
 */
package com.example.dell.xiaoyu.ui.Activity.personal;

import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.tools.Titlebar;

public class HelpFeedBackListDetailAC_ViewBinding<T extends HelpFeedBackListDetailAC> implements Unbinder {
  protected T target;

  public HelpFeedBackListDetailAC_ViewBinding(T target, View source) {
    this.target = target;

    target.titlebar = Utils.findRequiredViewAsType(source, R.id.help_list_detail_titleBar, "field 'titlebar'", Titlebar.class);
    target.tvDes = Utils.findRequiredViewAsType(source, R.id.tv_des, "field 'tvDes'", TextView.class);
    target.gridView = Utils.findRequiredViewAsType(source, R.id.help_list_detail_img_gridView, "field 'gridView'", GridView.class);
    target.helpListDetailPhone = Utils.findRequiredViewAsType(source, R.id.help_list_detail_phone, "field 'helpListDetailPhone'", TextView.class);
    target.tvType = Utils.findRequiredViewAsType(source, R.id.tv_help_type, "field 'tvType'", TextView.class);
    target.imgNone = Utils.findRequiredViewAsType(source, R.id.img_none, "field 'imgNone'", TextView.class);
    target.tvReply = Utils.findRequiredViewAsType(source, R.id.tv_reply, "field 'tvReply'", TextView.class);
    target.replyLl = Utils.findRequiredViewAsType(source, R.id.reply_ll, "field 'replyLl'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Guards against double unbinding: after the first call target is null, so a repeat call
    // throws instead of silently passing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titlebar = null;
    target.tvDes = null;
    target.gridView = null;
    target.helpListDetailPhone = null;
    target.tvType = null;
    target.imgNone = null;
    target.tvReply = null;
    target.replyLl = null;

    // Clearing target last is what arms the guard above for any later call.
    this.target = null;
  }
}
