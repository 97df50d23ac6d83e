/*
 * Fills the seventeen @BindView fields of a JYPublishDialog from a root view and clears them
 * again. The constructor looks up each id under source, casts it to the field's declared type and
 * keeps the target. unbind later sets every field to null and then drops the target. As an
 * Unbinder, it is what ButterKnife.bind returns to the dialog's init.
 */
package com.example.dell.xiaoyu.tools;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.example.dell.xiaoyu.R;

public class JYPublishDialog_ViewBinding<T extends JYPublishDialog> implements Unbinder {
  protected T target;

  public JYPublishDialog_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws an IllegalStateException naming the quoted field when the id
    // is missing or the view has another type. A layout that lacks any of these ids therefore
    // fails at bind time.
    target.day = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.day, "field 'day'", TextView.class);
    target.xinqi = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.xinqi, "field 'xinqi'", TextView.class);
    target.riqi = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.riqi, "field 'riqi'", TextView.class);
    target.mPublishStockContainer = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.ll_main_publish_sotck_container, "field 'mPublishStockContainer'", LinearLayout.class);
    target.mPublishStockText = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_main_publish_stock_text, "field 'mPublishStockText'", TextView.class);
    target.mPublishStockImg = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.iv_main_publish_stock_img, "field 'mPublishStockImg'", ImageView.class);
    target.mPublishDemandContainer = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.ll_main_publish_demand_container, "field 'mPublishDemandContainer'", LinearLayout.class);
    target.mPublishDemandText = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_main_publish_demand_text, "field 'mPublishDemandText'", TextView.class);
    target.mPublishDemandImg = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.iv_main_publish_demand_img, "field 'mPublishDemandImg'", ImageView.class);
    target.ly_create_enterprise = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.ly_create_enterprise, "field 'ly_create_enterprise'", LinearLayout.class);
    target.tv_create_enterprise = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_create_enterprise, "field 'tv_create_enterprise'", TextView.class);
    target.img_create_enterprise = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.img_create_enterprise, "field 'img_create_enterprise'", ImageView.class);
    target.ly_add_enterprise = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.ly_add_enterprise, "field 'ly_add_enterprise'", LinearLayout.class);
    target.tv_add_enterprise = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_add_enterprise, "field 'tv_add_enterprise'", TextView.class);
    target.img_add_enterprise = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.img_add_enterprise, "field 'img_add_enterprise'", ImageView.class);
    target.mPublishCloseIv = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.iv_main_publish_close, "field 'mPublishCloseIv'", ImageView.class);
    target.mMainPublishContainer = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.rl_main_publish, "field 'mMainPublishContainer'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target is cleared last below, so a second unbind finds it null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the fields drops the dialog's references to its views. After this, the dialog must
    // not touch any bound view.
    target.day = null;
    target.xinqi = null;
    target.riqi = null;
    target.mPublishStockContainer = null;
    target.mPublishStockText = null;
    target.mPublishStockImg = null;
    target.mPublishDemandContainer = null;
    target.mPublishDemandText = null;
    target.mPublishDemandImg = null;
    target.ly_create_enterprise = null;
    target.tv_create_enterprise = null;
    target.img_create_enterprise = null;
    target.ly_add_enterprise = null;
    target.tv_add_enterprise = null;
    target.img_add_enterprise = null;
    target.mPublishCloseIv = null;
    target.mMainPublishContainer = null;

    this.target = null;
  }
}
