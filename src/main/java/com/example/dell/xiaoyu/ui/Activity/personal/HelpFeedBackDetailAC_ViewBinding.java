/*
 * Wires HelpFeedBackDetailAC's title bar, post button, title and content text views and scroll
 * view into its fields, and routes post-button clicks to its onViewClicked. Every lookup is
 * required, so the source view must already hold each id or construction fails. unbind undoes all
 * of this and may run only once, because it clears target and a second call throws.
 */
package com.example.dell.xiaoyu.ui.Activity.personal;

import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.tools.Titlebar;

public class HelpFeedBackDetailAC_ViewBinding<T extends HelpFeedBackDetailAC> implements Unbinder {
  protected T target;

  /**
   * Held so unbind can detach the click listener even after the target's btnPost field has been
   * nulled.
   */
  private View btnPostView;

  public HelpFeedBackDetailAC_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.help_detail_titleBar, "field 'titleBar'", Titlebar.class);
    view = Utils.findRequiredView(source, R.id.btn_feedback_detail_post, "field 'btnPost' and method 'onViewClicked'");
    target.btnPost = Utils.castView(view, R.id.btn_feedback_detail_post, "field 'btnPost'", Button.class);
    btnPostView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.detailContent = Utils.findRequiredViewAsType(source, R.id.detail_content, "field 'detailContent'", TextView.class);
    target.detailTitle = Utils.findRequiredViewAsType(source, R.id.detail_title, "field 'detailTitle'", TextView.class);
    target.helpScroll = Utils.findRequiredViewAsType(source, R.id.help_scroll, "field 'helpScroll'", ScrollView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleBar = null;
    target.btnPost = null;
    target.detailContent = null;
    target.detailTitle = null;
    target.helpScroll = null;

    // Removing the listener drops the anonymous class's captured reference to target, so the view
    // no longer points at the activity.
    btnPostView.setOnClickListener(null);
    btnPostView = null;

    this.target = null;
  }
}
