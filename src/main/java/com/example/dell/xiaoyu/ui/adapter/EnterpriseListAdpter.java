/*
 * Shows one enterprise per map in a RecyclerView, with a permissions label, a title, an image
 * loaded by Glide and a delete icon. onBindViewHolder always sets the label text from the map and
 * shows the delete icon only when number is non-zero. It applies a greyscale filter to the image
 * when expired is 1. The list is held by reference, and taps go to the ItemClickListener with the
 * view and the holder's position.
 */
package com.example.dell.xiaoyu.ui.adapter;

import android.content.Context;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.example.dell.xiaoyu.R;

import java.util.ArrayList;
import java.util.HashMap;

public class EnterpriseListAdpter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private LayoutInflater inflater;
    private Context context;
    private com.example.dell.xiaoyu.ui.listener.ItemClickListener itemClickListener;
    /**
     * Each map needs number and expired as values whose toString parses as an int, permissions and
     * ItemTitle as Strings, and ItemImage as a source Glide can load.
     */
    private ArrayList<HashMap<String, Object>> items;

    public EnterpriseListAdpter(Context context,
                                ArrayList<HashMap<String, Object>> items) {
        inflater = LayoutInflater.from(context);
        this.items = items;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return new EnterpriseListViewHolder(inflater.inflate(R.layout.item_enterprise_list, null));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {


        EnterpriseListViewHolder viewHolder = (EnterpriseListViewHolder) holder;
        // For example, number "0" hides the icon and "5" shows it; a value that is not numeric
        // throws NumberFormatException.
        if (Integer.parseInt(items.get(position).get("number").toString()) == 0)
            viewHolder.deleteImage.setVisibility(View.GONE);
        else {
            viewHolder.deleteImage.setVisibility(View.VISIBLE);
        }

        viewHolder.permissionsText.setText((String) items.get(position).get("permissions"));
        viewHolder.titleText.setText((String) items.get(position).get("ItemTitle"));
        // Glide's memory cache and disk cache are both skipped, so each bind fetches the image
        // from its source.
        Glide.with(context)
                .load(items.get(position).get("ItemImage"))
                .apply(RequestOptions.skipMemoryCacheOf(true)
                        .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE)))
                .into(viewHolder.itemImage);

        // Saturation 0 makes every pixel grey, and only an expired value of exactly 1 applies this
        // filter.
        if (Integer.parseInt(items.get(position).get("expired").toString()) == 1) {
            ColorMatrix cm = new ColorMatrix();
            cm.setSaturation(0);
            ColorMatrixColorFilter filter = new ColorMatrixColorFilter(cm);
            viewHolder.itemImage.setColorFilter(filter);
        }

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * The class is inner, so its click handler reads the adapter's itemClickListener at the time
     * of the tap; with no listener set, taps do nothing.
     */
    class EnterpriseListViewHolder extends RecyclerView.ViewHolder {
        private TextView permissionsText;
        private TextView titleText;
        private ImageView itemImage;
        private ImageView deleteImage;

        public EnterpriseListViewHolder(View itemView) {
            super(itemView);
            permissionsText = (TextView) itemView.findViewById(R.id.permissions);
            titleText = (TextView) itemView.findViewById(R.id.Itemtitle);
            itemImage = (ImageView) itemView.findViewById(R.id.ItemImage);
            deleteImage = (ImageView) itemView.findViewById(R.id.ivDelete);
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
