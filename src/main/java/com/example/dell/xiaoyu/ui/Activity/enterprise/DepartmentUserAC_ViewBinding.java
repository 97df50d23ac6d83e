package com.example.dell.xiaoyu.ui.Activity.enterprise;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.a.Utils;

import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.tools.Titlebar;

public class DepartmentUserAC_ViewBinding<T extends DepartmentUserAC> implements Unbinder {
  protected T target;

  public DepartmentUserAC_ViewBinding(T target, View source) {
    this.target = target;

    target.titlebar = Utils.a(source, R.id.titlebar, "field 'titlebar'", Titlebar.class);
    target.recylerview = Utils.a(source, R.id.recylerview, "field 'recylerview'", RecyclerView.class);
  }

}
