/*
 * Connects FamilyDetailAC to its layout by finding each required view in source, casting it and
 * assigning it to the activity's field. The back button, family name text and add icon each get a
 * debouncing click listener that forwards to onViewClicked. The RecyclerView, owner phone and
 * owner avatar are only assigned. The three clickable views are kept here so unbind can remove
 * their listeners. unbind nulls all six activity fields and the target, so calling it a second
 * time throws IllegalStateException.
 */
package com.example.dell.xiaoyu.ui.Activity.family;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;

import com.example.dell.xiaoyu.R;

public class FamilyDetailAC_ViewBinding<T extends FamilyDetailAC> implements Unbinder {
  protected T target;

  private View backView;

  private View familyNameView;

  private View addMemberView;

  /**
   * The description strings name the field and method and appear in ButterKnife's error if an id
   * is missing from the layout or a view has another type.
   */
  public FamilyDetailAC_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = butterknife.internal.Utils.findRequiredView(source, R.id.new_family_detail_back, "field 'newFamilyDetailBack' and method 'onViewClicked'");
    target.newFamilyDetailBack = butterknife.internal.Utils.castView(view, R.id.new_family_detail_back, "field 'newFamilyDetailBack'", ImageButton.class);
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The family name TextView both displays the name and is the tap target that opens the rename
    // dialog.
    view = butterknife.internal.Utils.findRequiredView(source, R.id.family_name, "field 'familyName' and method 'onViewClicked'");
    target.familyName = butterknife.internal.Utils.castView(view, R.id.family_name, "field 'familyName'", TextView.class);
    familyNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = butterknife.internal.Utils.findRequiredView(source, R.id.family_add_member, "field 'addIv' and method 'onViewClicked'");
    target.addIv = butterknife.internal.Utils.castView(view, R.id.family_add_member, "field 'addIv'", ImageView.class);
    addMemberView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // These three views have no click handlers, so each is fetched and cast in one call and not
    // kept for unbinding.
    target.recyclerView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.member_recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.tvMasterPhone = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.master_phone, "field 'tvMasterPhone'", TextView.class);
    target.ivMaster = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.master_icon, "field 'ivMaster'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // The target is nulled at the end of unbind, so this guard makes a repeated unbind fail at
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.newFamilyDetailBack = null;
    target.familyName = null;
    target.addIv = null;
    target.recyclerView = null;
    target.tvMasterPhone = null;
    target.ivMaster = null;

    // Detaching the listeners drops the views' references to anonymous listeners that hold the
    // activity.
    backView.setOnClickListener(null);
    backView = null;
    familyNameView.setOnClickListener(null);
    familyNameView = null;
    addMemberView.setOnClickListener(null);
    addMemberView = null;

    this.target = null;
  }
}
