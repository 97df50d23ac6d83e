/*
 * Shows one device card per map in a RecyclerView: a title, a subtitle, two images and a
 * background, all read from the map by fixed keys. The list is held by reference, so changes to it
 * need a notify call on the adapter. Taps are reported through the ItemClickListener from
 * setItemClickListener, together with the tapped view and the holder's position.
 */
package com.example.dell.xiaoyu.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.dell.xiaoyu.R;

import java.util.ArrayList;
import java.util.HashMap;

public class DeviceAapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private LayoutInflater inflater;
    private com.example.dell.xiaoyu.ui.listener.ItemClickListener itemClickListener;
    /**
     * Each map holds Strings under ItemTitle and ItemText, and Integer resource ids under
     * ItemImage, logo and re_devide_bag.
     */
    private ArrayList<HashMap<String, Object>> items;

    public DeviceAapter(Context context,
                        ArrayList<HashMap<String, Object>> items) {
        inflater = LayoutInflater.from(context);
        this.items = items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // The view is inflated with no parent, so it is not attached here; RecyclerView adds it to
        // the list itself.
        return new DeviceViewHolder(inflater.inflate(R.layout.devide_item, null));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {


        DeviceViewHolder viewHolder = (DeviceViewHolder) holder;
        viewHolder.titleText.setText((String) items.get(position).get("ItemTitle"));
        viewHolder.subtitleText.setText((String) items.get(position).get("ItemText"));
        // The Object is cast to Integer and then unboxed to int; a missing key gives null, and
        // unboxing null throws NullPointerException, while a value that is not an Integer throws
        // ClassCastException.
        viewHolder.itemImage.setImageResource((int) (Integer) items.get(position).get("ItemImage"));
        viewHolder.logoImage.setImageResource((int) (Integer) items.get(position).get("logo"));
        viewHolder.bagLayout.setBackgroundResource((int) (Integer) items.get(position).get("re_devide_bag"));

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * The class is inner, so its click handler reads itemClickListener when the tap happens; a
     * null listener means taps are ignored.
     */
    class DeviceViewHolder extends RecyclerView.ViewHolder {

        private TextView titleText;
        private TextView subtitleText;
        private ImageView itemImage;
        private RelativeLayout bagLayout;
        private ImageView logoImage;

        public DeviceViewHolder(View itemView) {
            super(itemView);
            titleText = (TextView) itemView.findViewById(R.id.Itemtitle);
            subtitleText = (TextView) itemView.findViewById(R.id.Itemtext);
            itemImage = (ImageView) itemView.findViewById(R.id.ItemImage);
            bagLayout = (RelativeLayout) itemView.findViewById(R.id.re_devide_bag);
            logoImage = (ImageView) itemView.findViewById(R.id.logo);
            itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {

                        itemClickListener.onItemClick(v, getPosition());

                    }
                }
            });

        }
    }

    public void setItemClickListener(com.example.dell.xiaoyu.ui.listener.ItemClickListener listener) {
        this.itemClickListener = listener;
    }
}
