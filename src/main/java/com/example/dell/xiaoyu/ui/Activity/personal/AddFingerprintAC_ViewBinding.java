/*
 * Connects AddFingerprintAC to its layout. The constructor looks up the three required views in
 * source, stores them in the target's fields and routes button taps to AddFingerprint through a
 * DebouncingOnClickListener. unbind reverses this by nulling the fields and removing the listener;
 * a second call throws IllegalStateException because target is already null.
 */
package com.example.dell.xiaoyu.ui.Activity.personal;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cunoraz.gifview.library.GifView;
import com.example.dell.xiaoyu.R;

public class AddFingerprintAC_ViewBinding<T extends AddFingerprintAC> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind can detach the click listener from the button.
   */
  private View view;

  public AddFingerprintAC_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Uses findRequiredView first so the same View can both be cast into the field and receive the
    // listener; a missing id throws with this field-and-method description.
    target.btn_add_fingerprint = Utils.castView(view = Utils.findRequiredView(source, R.id.btn_add_fingerprint, "field 'btn_add_fingerprint' and method 'AddFingerprint'"), R.id.btn_add_fingerprint, "field 'btn_add_fingerprint'", Button.class);
    this.view = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.AddFingerprint(p0);
      }
    });
    target.tv_fingerprint_prompt = Utils.findRequiredViewAsType(source, R.id.tv_fingerprint_prompt, "field 'tv_fingerprint_prompt'", TextView.class);
    target.img_fingerprint_prompt = Utils.findRequiredViewAsType(source, R.id.img_fingerprint_prompt, "field 'img_fingerprint_prompt'", GifView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.btn_add_fingerprint = null;
    target.tv_fingerprint_prompt = null;
    target.img_fingerprint_prompt = null;

    view.setOnClickListener(null);
    view = null;

    this.target = null;
  }
}
