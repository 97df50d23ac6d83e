/*
 * Shows a fixed list of strings in a RecyclerView, with a title and an icon on each row. Strings
 * that contain a marker get an arrow icon and lose their last six characters before they are
 * shown. A tap on a row goes from the holder to the static clickListener, which receives the
 * tapped view and its adapter position.
 */
package com.example.dell.xiaoyu.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.dell.xiaoyu.R;

import java.util.ArrayList;
import java.util.List;

public class AmUserInformationAdpter extends RecyclerView.Adapter<AmUserInformationAdpter.UserInfoViewHolder> {
    private Context context;
    private List<String> items;

    public AmUserInformationAdpter(Context context,
                                   ArrayList<String> items) {

        this.context = context;
        // The list is kept by reference and not copied, so the RecyclerView sees later changes to
        // the caller's list only after the adapter is notified.
        this.items = items;
    }

    @Override
    public UserInfoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.am_user_information_item, parent, false);
        return new UserInfoViewHolder(view);
    }

    @Override
    public void onBindViewHolder(UserInfoViewHolder holder, int position) {
        // Entries carrying the 6-character marker get an arrow icon and are shown without the marker
        if (items.get(position).contains("FsNaZq")) {
            holder.iconImage.setImageResource(R.mipmap.go_to);
            // This drops the last six characters, which is the marker's length, so the marker is
            // expected at the end of the string; for example, a 10-character entry shows its first
            // 4 characters.
            holder.titleText.setText(items.get(position).substring(0, items.get(position).length() - 6));
        } else {
            holder.titleText.setText(items.get(position));
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * 自定义的ViewHolder，持有每个Item的的所有界面元素
     */
    static class UserInfoViewHolder extends RecyclerView.ViewHolder {

        private TextView titleText;

        private ImageView iconImage;

        public UserInfoViewHolder(View view)

        {
            super(view);
            titleText = (TextView) view.findViewById(R.id.tv_fingerprint_name);
            iconImage = (ImageView) view.findViewById(R.id.imh_lock_state);
            view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        clickListener.onItemClick(v, getPosition());

                    }
                }
            });

        }
    }

    /**
     * It is static so that the static nested holder can reach it, which means one value is shared
     * by every instance of this adapter, and setClickListener replaces it for all of them.
     */
    public static com.example.dell.xiaoyu.ui.listener.ItemClickListener clickListener;

    public void setClickListener(com.example.dell.xiaoyu.ui.listener.ItemClickListener clickListener) {
        this.clickListener = clickListener;

    }
}
