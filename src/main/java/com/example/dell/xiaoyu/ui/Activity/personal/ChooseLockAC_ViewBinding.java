package com.example.dell.xiaoyu.ui.Activity.personal;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.a.b;

import com.example.dell.xiaoyu.R;

public class ChooseLockAC_ViewBinding<T extends ChooseLockAC> implements Unbinder {
  protected T target;

  public ChooseLockAC_ViewBinding(T target, View source) {
    this.target = target;

    target.search = b.a(source, R.id.search, "field 'search'", AutoCompleteTextView.class);
    target.btn_add_lock = b.a(source, R.id.btn_add_lock, "field 'btn_add_lock'", Button.class);
  }
}
