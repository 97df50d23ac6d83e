/*
 * Shows locks as cards. Each card has a name built from a title plus the last four characters of
 * the device code, a user type text, a state text that also picks the background and icon, and a
 * location name. The constructor stores the caller's list as given. Taps go to ItemClickListener,
 * set with setListener.
 */
package com.example.dell.xiaoyu.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.ui.listener.ItemClickListener;

import java.util.ArrayList;
import java.util.HashMap;

public class MainLockAdapter extends RecyclerView.Adapter {

    private ArrayList<HashMap<String, Object>> items;
    private ItemClickListener listener;


    public MainLockAdapter(ArrayList<HashMap<String, Object>> data) {
        this.items = data;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // No parent is passed, so the layout_ attributes on the card's root are not applied.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_main_lock, null);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        String lockCode = items.get(position).get("device_code").toString();
        // For example, title "Lock" and device_code "ABC12345" give "Lock2345". A code shorter
        // than four characters makes substring throw StringIndexOutOfBoundsException.
        StringBuilder name = new StringBuilder(items.get(position).get("ItemTitle").toString()).append(lockCode.substring(lockCode.length()-4,lockCode.length()));
        viewHolder.titleView.setText(name.toString());
        viewHolder.userTypeView.setText(items.get(position).get("ItemText").toString());
        // Only the two state texts "已开锁" and "已关锁" set images here; any other value sets neither
        // the background nor the icon.
        if (items.get(position).get("ItemImage").toString().equals("已开锁")){
            viewHolder.backLayout.setBackgroundResource(R.mipmap.main_lock_on);
            viewHolder.lockIconView.setBackgroundResource(R.mipmap.main_lock_on1);
        }else if (items.get(position).get("ItemImage").toString().equals("已关锁")){
            viewHolder.backLayout.setBackgroundResource(R.mipmap.main_lock_off);
            viewHolder.lockIconView.setBackgroundResource(R.mipmap.main_lock_off1);
        }

        // The same state value is also shown as text, whether or not it matched either image case.
        viewHolder.lockTypeView.setText(items.get(position).get("ItemImage").toString());
        viewHolder.roomView.setText(items.get(position).get("location_name").toString());

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setListener(ItemClickListener listener) {
        this.listener = listener;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView,userTypeView,lockTypeView,roomView;
        public ImageView lockIconView;
        public LinearLayout backLayout;

        public ViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.lock_name);
            userTypeView = (TextView) itemView.findViewById(R.id.user_type);
            lockTypeView = (TextView) itemView.findViewById(R.id.lock_type);
            backLayout = (LinearLayout)itemView.findViewById(R.id.ly_back);
            lockIconView = (ImageView)itemView.findViewById(R.id.img_lock_type);
            roomView = (TextView)itemView.findViewById(R.id.tv_room);

            // The listener is read at click time, and getPosition gives the holder's current
            // position.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(v, getPosition());
                    }
                }
            });
        }
    }
}
