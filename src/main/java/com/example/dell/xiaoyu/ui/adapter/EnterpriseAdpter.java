/*
 * Shows one enterprise per map in a RecyclerView, with a title, an image loaded by Glide, a
 * permissions label and a delete icon. onBindViewHolder decides what to show from the map: the
 * permissions value chooses between the label and the delete icon, and the expired flag greys out
 * the image. The list is held by reference, and taps go to the ItemClickListener with the view and
 * the holder's position.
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

public class EnterpriseAdpter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private LayoutInflater inflater;
    private Context context;
    private com.example.dell.xiaoyu.ui.listener.ItemClickListener itemClickListener;
    /**
     * Each map needs permissions as a String that is empty when there is none, number and expired
     * as values whose toString parses as an int, ItemTitle as a String, and ItemImage as a source
     * Glide can load.
     */
    private ArrayList<HashMap<String, Object>> items;

    public EnterpriseAdpter(Context context,
                            ArrayList<HashMap<String, Object>> items) {
        inflater = LayoutInflater.from(context);
        this.items = items;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return new EnterpriseViewHolder(inflater.inflate(R.layout.enterprise_list_cell, null));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {


        EnterpriseViewHolder viewHolder = (EnterpriseViewHolder) holder;
        // An empty permissions value hides the label and shows the delete icon only when number is
        // non-zero; a non-empty value shows that text and always hides the icon. For example,
        // empty permissions with number "2" gives no label and a visible icon.
        if (items.get(position).get("permissions").equals("")) {
            viewHolder.permissionsText.setVisibility(View.GONE);
            // A number value that is not numeric makes parseInt throw NumberFormatException.
            if (Integer.parseInt(items.get(position).get("number").toString()) == 0)
                viewHolder.deleteImage.setVisibility(View.GONE);
            else {
                viewHolder.deleteImage.setVisibility(View.VISIBLE);
            }


        } else {
            viewHolder.permissionsText.setText((String) items.get(position).get("permissions"));
            viewHolder.deleteImage.setVisibility(View.GONE);
        }
        viewHolder.titleText.setText((String) items.get(position).get("ItemTitle"));
        // Both Glide caches are skipped, so the image is fetched again on every bind.
        Glide.with(context)
                .load(items.get(position).get("ItemImage"))
                .apply(RequestOptions.skipMemoryCacheOf(true)
                        .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE)))
                .into(viewHolder.itemImage);

        // Only the value 1 counts as expired; any other number leaves the image in colour.
        if (Integer.parseInt(items.get(position).get("expired").toString()) == 1) {
            ColorMatrix cm = new ColorMatrix();
            // Saturation 0 turns every colour into a shade of grey.
            cm.setSaturation(0);
            ColorMatrixColorFilter filter = new ColorMatrixColorFilter(cm);
            // The filter is cleared for other rows, so a recycled row loses the grey look after it
            // binds a row that is not expired.
            viewHolder.itemImage.setColorFilter(filter);
        } else {
            viewHolder.itemImage.clearColorFilter();
        }

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    class EnterpriseViewHolder extends RecyclerView.ViewHolder {
        private TextView permissionsText;
        private TextView titleText;
        private ImageView itemImage;
        private ImageView secondImage;
        private ImageView deleteImage;

        public EnterpriseViewHolder(View itemView) {
            super(itemView);
            permissionsText = (TextView) itemView.findViewById(R.id.permissions);
            titleText = (TextView) itemView.findViewById(R.id.Itemtitle);
            itemImage = (ImageView) itemView.findViewById(R.id.ItemImage);
            secondImage = (ImageView) itemView.findViewById(R.id.ItemImage1);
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
