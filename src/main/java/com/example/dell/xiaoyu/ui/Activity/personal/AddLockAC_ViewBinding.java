package com.example.dell.xiaoyu.ui.Activity.personal;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.a.a_2;
import butterknife.a.b;

import com.example.dell.xiaoyu.R;

public class AddLockAC_ViewBinding<T extends AddLockAC> implements Unbinder {
  protected T target;

  private View view;

  public AddLockAC_ViewBinding(final T target, View source) {
    this.target = target;

    target.tvTip = b.a(source, R.id.tv_tip, "field 'tvTip'", TextView.class);
    target.llTip2 = b.a(source, R.id.ll_tip2, "field 'llTip2'", LinearLayout.class);
    target.tvConnectToWifiFailed = b.a(source, R.id.tv_connect_to_wifi_failed, "field 'tvConnectToWifiFailed'", TextView.class);
    target.ivLyq = b.a(source, R.id.iv_lyq, "field 'ivLyq'", ImageView.class);
    View view;
    target.btn_add_lock = b.b(view = b.a(source, R.id.btn_add_lock, "field 'btn_add_lock' and method 'AddLock'"), R.id.btn_add_lock, "field 'btn_add_lock'", Button.class);
    this.view = view;
    view.setOnClickListener(new a_2() {
      @Override
      public void a(View p0) {
        target.AddLock(p0);
      }
    });
    target.img_config = b.a(source, R.id.img_config, "field 'img_config'", ImageView.class);
    target.tv_config = b.a(source, R.id.tv_config, "field 'tv_config'", TextView.class);
  }

}
