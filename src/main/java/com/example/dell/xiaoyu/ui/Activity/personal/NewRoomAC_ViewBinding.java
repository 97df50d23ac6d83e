/*
 * Connects NewRoomAC's annotated fields to the views in the layout by id. It routes clicks on
 * toolbar_btn, btn_right and ly_room_name to PersonalName. unbind reverses all of this, and
 * calling it a second time throws an exception.
 */
package com.example.dell.xiaoyu.ui.Activity.personal;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;

import com.example.dell.xiaoyu.R;

public class NewRoomAC_ViewBinding<T extends NewRoomAC> implements Unbinder {
    protected T target;

    /**
     * The three clickable views are kept so unbind can detach their listeners after the target's
     * fields are cleared.
     */
    private View viewToolbarBtn;
    private View viewBtnRight;
    private View viewLyRoomName;

    public NewRoomAC_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // findRequiredView fails with the quoted description if the id is missing from the layout,
        // so layout and fields must stay in sync.
        view = butterknife.internal.Utils.findRequiredView(source, R.id.toolbar_btn, "field 'toolbar_btn' and method 'PersonalName'");
        target.toolbar_btn = butterknife.internal.Utils.castView(view, R.id.toolbar_btn, "field 'toolbar_btn'", ImageView.class);
        viewToolbarBtn = view;
        // DebouncingOnClickListener drops a click that arrives before the previous one has been
        // cleared, so a quick double tap reaches PersonalName once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.PersonalName(clicked);
            }
        });
        view = butterknife.internal.Utils.findRequiredView(source, R.id.btn_right, "field 'btn_right' and method 'PersonalName'");
        target.btn_right = butterknife.internal.Utils.castView(view, R.id.btn_right, "field 'btn_right'", TextView.class);
        viewBtnRight = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.PersonalName(clicked);
            }
        });
        // These views take no clicks, so they are found and cast in one call and no reference is
        // kept.
        target.room_name = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.room_name, "field 'room_name'", TextView.class);
        target.tv_mun = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_mun, "field 'tv_mun'", TextView.class);
        view = butterknife.internal.Utils.findRequiredView(source, R.id.ly_room_name, "field 'ly_room_name' and method 'PersonalName'");
        target.ly_room_name = butterknife.internal.Utils.castView(view, R.id.ly_room_name, "field 'ly_room_name'", LinearLayout.class);
        viewLyRoomName = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.PersonalName(clicked);
            }
        });
        target.re_lock_list = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.re_lock_list, "field 're_lock_list'", RecyclerView.class);
        target.tooltitle = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tooltitle, "field 'tooltitle'", TextView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // target doubles as the "still bound" flag, which is cleared at the end of unbind.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.toolbar_btn = null;
        target.btn_right = null;
        target.room_name = null;
        target.tv_mun = null;
        target.ly_room_name = null;
        target.re_lock_list = null;
        target.tooltitle = null;

        // Listeners are removed so the views no longer hold a reference to this activity.
        viewToolbarBtn.setOnClickListener(null);
        viewToolbarBtn = null;
        viewBtnRight.setOnClickListener(null);
        viewBtnRight = null;
        viewLyRoomName.setOnClickListener(null);
        viewLyRoomName = null;

        this.target = null;
    }

    
}
