/*
 * Binds the views of the PersonalCenterAC layout into the activity's fields and connects the seven
 * clickable ones to its PersonalCenter handler, matching the @BindView and @OnClick marks in that
 * class. The constructor looks up each id in the source view and fails if a required view is
 * missing or has the wrong type. It keeps the clickable views so unbind can detach their
 * listeners. unbind sets every bound field to null, removes the listeners and clears target, so a
 * second call throws.
 */
package com.example.dell.xiaoyu.ui.Activity.personal;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.dell.xiaoyu.R;

public class PersonalCenterAC_ViewBinding<T extends PersonalCenterAC> implements Unbinder {
  /**
   * The activity being bound. It becomes null after unbind, which is how a repeated unbind is
   * detected.
   */
  protected T target;

  /**
   * This and the six view fields below are kept only so unbind can remove their click listeners.
   */
  private View viewRePortrait;

  private View viewReName;

  private View viewRePhone;

  private View viewRePws;

  private View viewReCompany;

  private View viewTvCancellation;

  private View viewBack;

  public PersonalCenterAC_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is not in the source view; the message names the field and
    // the method for that error. castView then checks the view's type.
    view = Utils.findRequiredView(source, R.id.re_portrait, "field 're_portrait' and method 'PersonalCenter'");
    target.re_portrait = Utils.castView(view, R.id.re_portrait, "field 're_portrait'", RelativeLayout.class);
    viewRePortrait = view;
    // Each clickable view forwards to PersonalCenter through a debouncing listener, which ignores
    // further clicks until the current one has been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.PersonalCenter(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.re_name, "field 're_name' and method 'PersonalCenter'");
    target.re_name = Utils.castView(view, R.id.re_name, "field 're_name'", RelativeLayout.class);
    viewReName = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.PersonalCenter(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.re_phone, "field 're_phone' and method 'PersonalCenter'");
    target.re_phone = Utils.castView(view, R.id.re_phone, "field 're_phone'", RelativeLayout.class);
    viewRePhone = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.PersonalCenter(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.re_pws, "field 're_pws' and method 'PersonalCenter'");
    target.re_pws = Utils.castView(view, R.id.re_pws, "field 're_pws'", RelativeLayout.class);
    viewRePws = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.PersonalCenter(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.re_company, "field 're_company' and method 'PersonalCenter'");
    target.re_company = Utils.castView(view, R.id.re_company, "field 're_company'", RelativeLayout.class);
    viewReCompany = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.PersonalCenter(p0);
      }
    });
    // Views with no click binding are looked up and cast in one call.
    target.re_email = Utils.findRequiredViewAsType(source, R.id.re_email, "field 're_email'", RelativeLayout.class);
    target.img_portrait = Utils.findRequiredViewAsType(source, R.id.img_portrait, "field 'img_portrait'", ImageView.class);
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.tv_phone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tv_phone'", TextView.class);
    target.tv_pws = Utils.findRequiredViewAsType(source, R.id.tv_pws, "field 'tv_pws'", TextView.class);
    target.tv_company = Utils.findRequiredViewAsType(source, R.id.tv_company, "field 'tv_company'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_cancellation, "field 'tv_cancellation' and method 'PersonalCenter'");
    target.tv_cancellation = Utils.castView(view, R.id.tv_cancellation, "field 'tv_cancellation'", TextView.class);
    viewTvCancellation = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.PersonalCenter(p0);
      }
    });
    target.sw_download = Utils.findRequiredViewAsType(source, R.id.sw_download, "field 'sw_download'", Switch.class);
    target.tv_email = Utils.findRequiredViewAsType(source, R.id.tv_email, "field 'tv_email'", TextView.class);
    // The toolbar field is bound to the id toolbar1, not to an id named toolbar.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar1, "field 'toolbar'", Toolbar.class);
    view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'PersonalCenter'");
    target.back = Utils.castView(view, R.id.back, "field 'back'", ImageView.class);
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.PersonalCenter(p0);
      }
    });
    target.toolbar_title = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbar_title'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Bindings can be cleared only once; a second call finds target null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Every field set in the constructor is set to null on the activity.
    target.re_portrait = null;
    target.re_name = null;
    target.re_phone = null;
    target.re_pws = null;
    target.re_company = null;
    target.re_email = null;
    target.img_portrait = null;
    target.tv_name = null;
    target.tv_phone = null;
    target.tv_pws = null;
    target.tv_company = null;
    target.tv_cancellation = null;
    target.sw_download = null;
    target.tv_email = null;
    target.toolbar = null;
    target.back = null;
    target.toolbar_title = null;

    // The listeners hold the target, so removing them stops the views from keeping the activity
    // reachable after unbinding.
    viewRePortrait.setOnClickListener(null);
    viewRePortrait = null;
    viewReName.setOnClickListener(null);
    viewReName = null;
    viewRePhone.setOnClickListener(null);
    viewRePhone = null;
    viewRePws.setOnClickListener(null);
    viewRePws = null;
    viewReCompany.setOnClickListener(null);
    viewReCompany = null;
    viewTvCancellation.setOnClickListener(null);
    viewTvCancellation = null;
    viewBack.setOnClickListener(null);
    viewBack = null;

    // Clearing target is what makes any later unbind call throw.
    this.target = null;
  }
}
