/*
 * Binds the views of PermissionsOftenAC's layout to the activity's fields and sends their clicks
 * to its UserPermissions method, and undoes all of this on unbind. The constructor looks up each
 * id in the source view, casts the view to the field's type and assigns it. The eleven clickable
 * views also get a debouncing listener and are kept in this object's own fields. unbind clears the
 * target's fields, detaches those listeners and drops the target, so it can succeed only once per
 * binding.
 */
package com.example.dell.xiaoyu.ui.Activity.personal;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;

import com.example.dell.xiaoyu.R;

public class PermissionsOftenAC_ViewBinding<T extends PermissionsOftenAC> implements Unbinder {
  /**
   * The activity being bound; it becomes null after unbind, which is how a second unbind is
   * detected.
   */
  protected T target;

  /**
   * References to the clickable views only, kept so unbind can still remove their listeners after
   * the target's fields are nulled. The tick images get no listener, so they need no such field.
   */
  private View imgBackView;

  private View tvOkView;

  private View tvBeginTimeView;

  private View tvEndTimeView;

  private View reOneView;

  private View reTwoView;

  private View reThreeView;

  private View reFourView;

  private View reFiveView;

  private View reSixView;

  private View reSevenView;

  /**
   * Each lookup is required: a missing id or a view of the wrong type makes binding fail, with the
   * quoted field and method names in the message. The listeners capture the final target, so each
   * view keeps the activity reachable until unbind removes its listener.
   */
  public PermissionsOftenAC_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = butterknife.internal.Utils.findRequiredView(source, R.id.img_back, "field 'img_back' and method 'UserPermissions'");
    target.img_back = butterknife.internal.Utils.castView(view, R.id.img_back, "field 'img_back'", ImageButton.class);
    imgBackView = view;
    // DebouncingOnClickListener ignores a click that comes before the main thread has run the
    // re-enable step posted by the previous click. That flag is shared by all instances, so a very
    // fast second tap on any bound view is dropped instead of toggling a row counter twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.UserPermissions(v);
      }
    });
    view = butterknife.internal.Utils.findRequiredView(source, R.id.tv_ok, "field 'tv_ok' and method 'UserPermissions'");
    target.tv_ok = butterknife.internal.Utils.castView(view, R.id.tv_ok, "field 'tv_ok'", TextView.class);
    tvOkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.UserPermissions(v);
      }
    });
    view = butterknife.internal.Utils.findRequiredView(source, R.id.tv_begin_time, "field 'tv_begin_time' and method 'UserPermissions'");
    target.tv_begin_time = butterknife.internal.Utils.castView(view, R.id.tv_begin_time, "field 'tv_begin_time'", TextView.class);
    tvBeginTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.UserPermissions(v);
      }
    });
    view = butterknife.internal.Utils.findRequiredView(source, R.id.tv_end_time, "field 'tv_end_time' and method 'UserPermissions'");
    target.tv_end_time = butterknife.internal.Utils.castView(view, R.id.tv_end_time, "field 'tv_end_time'", TextView.class);
    tvEndTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.UserPermissions(v);
      }
    });
    view = butterknife.internal.Utils.findRequiredView(source, R.id.re_one, "field 're_one' and method 'UserPermissions'");
    target.re_one = butterknife.internal.Utils.castView(view, R.id.re_one, "field 're_one'", LinearLayout.class);
    reOneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.UserPermissions(v);
      }
    });
    view = butterknife.internal.Utils.findRequiredView(source, R.id.re_two, "field 're_two' and method 'UserPermissions'");
    target.re_two = butterknife.internal.Utils.castView(view, R.id.re_two, "field 're_two'", LinearLayout.class);
    reTwoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.UserPermissions(v);
      }
    });
    view = butterknife.internal.Utils.findRequiredView(source, R.id.re_three, "field 're_three' and method 'UserPermissions'");
    target.re_three = butterknife.internal.Utils.castView(view, R.id.re_three, "field 're_three'", LinearLayout.class);
    reThreeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.UserPermissions(v);
      }
    });
    view = butterknife.internal.Utils.findRequiredView(source, R.id.re_four, "field 're_four' and method 'UserPermissions'");
    target.re_four = butterknife.internal.Utils.castView(view, R.id.re_four, "field 're_four'", LinearLayout.class);
    reFourView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.UserPermissions(v);
      }
    });
    view = butterknife.internal.Utils.findRequiredView(source, R.id.re_five, "field 're_five' and method 'UserPermissions'");
    target.re_five = butterknife.internal.Utils.castView(view, R.id.re_five, "field 're_five'", LinearLayout.class);
    reFiveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.UserPermissions(v);
      }
    });
    view = butterknife.internal.Utils.findRequiredView(source, R.id.re_six, "field 're_six' and method 'UserPermissions'");
    target.re_six = butterknife.internal.Utils.castView(view, R.id.re_six, "field 're_six'", LinearLayout.class);
    reSixView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.UserPermissions(v);
      }
    });
    view = butterknife.internal.Utils.findRequiredView(source, R.id.re_seven, "field 're_seven' and method 'UserPermissions'");
    target.re_seven = butterknife.internal.Utils.castView(view, R.id.re_seven, "field 're_seven'", LinearLayout.class);
    reSevenView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.UserPermissions(v);
      }
    });
    // The seven tick images are only assigned and get no click handling; taps are handled on the
    // re_ rows instead.
    target.img_one = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.img_one, "field 'img_one'", ImageView.class);
    target.img_two = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.img_two, "field 'img_two'", ImageView.class);
    target.img_three = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.img_three, "field 'img_three'", ImageView.class);
    target.img_four = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.img_four, "field 'img_four'", ImageView.class);
    target.img_five = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.img_five, "field 'img_five'", ImageView.class);
    target.img_six = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.img_six, "field 'img_six'", ImageView.class);
    target.img_seven = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.img_seven, "field 'img_seven'", ImageView.class);
  }

  @Override
  public void unbind() {
    // The local copy lets the null check run before anything is cleared; the field is nulled only
    // at the end.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulls every field the constructor set, so the activity no longer holds references to its
    // layout's views.
    target.img_back = null;
    target.tv_ok = null;
    target.tv_begin_time = null;
    target.tv_end_time = null;
    target.re_one = null;
    target.re_two = null;
    target.re_three = null;
    target.re_four = null;
    target.re_five = null;
    target.re_six = null;
    target.re_seven = null;
    target.img_one = null;
    target.img_two = null;
    target.img_three = null;
    target.img_four = null;
    target.img_five = null;
    target.img_six = null;
    target.img_seven = null;

    // Removing each listener breaks the path from the view back to the activity through the
    // captured target. The stored reference is then dropped as well.
    imgBackView.setOnClickListener(null);
    imgBackView = null;
    tvOkView.setOnClickListener(null);
    tvOkView = null;
    tvBeginTimeView.setOnClickListener(null);
    tvBeginTimeView = null;
    tvEndTimeView.setOnClickListener(null);
    tvEndTimeView = null;
    reOneView.setOnClickListener(null);
    reOneView = null;
    reTwoView.setOnClickListener(null);
    reTwoView = null;
    reThreeView.setOnClickListener(null);
    reThreeView = null;
    reFourView.setOnClickListener(null);
    reFourView = null;
    reFiveView.setOnClickListener(null);
    reFiveView = null;
    reSixView.setOnClickListener(null);
    reSixView = null;
    reSevenView.setOnClickListener(null);
    reSevenView = null;

    // Cleared last, so any later unbind sees null and throws.
    this.target = null;
  }
}
