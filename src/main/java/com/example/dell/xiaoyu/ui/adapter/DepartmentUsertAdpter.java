/*
 * Shows one row per user map in a RecyclerView, with a name, phone, department and a head image
 * that Glide loads. onBindViewHolder reads each map by fixed keys. The list is held by reference,
 * so the caller must notify the adapter after changing it. Row taps go through each holder's click
 * handler to the ItemClickListener set by setItemClickListener, together with the view and the
 * holder's position.
 */
package com.example.dell.xiaoyu.ui.adapter;

import android.content.Context;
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

public class DepartmentUsertAdpter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private LayoutInflater inflater;
    private Context context;
    private com.example.dell.xiaoyu.ui.listener.ItemClickListener itemClickListener;
    /**
     * Each map needs String values under tv_name, tv_phone and tv_department, and an image source
     * under user_img; any other type under a text key makes the cast throw ClassCastException.
     */
    private ArrayList<HashMap<String, Object>> items;

    public DepartmentUsertAdpter(Context context,
                                 ArrayList<HashMap<String, Object>> items) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.items = items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return new DepartmentViewHolder(inflater.inflate(R.layout.department_user_item, null));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        DepartmentViewHolder viewHolder = (DepartmentViewHolder) holder;
        viewHolder.nameText.setText((String) items.get(position).get("tv_name"));
        viewHolder.phoneText.setText((String) items.get(position).get("tv_phone"));
        viewHolder.departmentText.setText((String) items.get(position).get("tv_department"));
        // Both Glide's memory cache and its disk cache are skipped, so every bind loads the image
        // again from its source and a changed picture from the same source is shown.
        Glide.with(context)
                .load(items.get(position).get("user_img"))
                .apply(RequestOptions.skipMemoryCacheOf(true)
                        .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE)))
                .into(viewHolder.headImage);

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * The class is inner rather than static, so its click handler reads the adapter's current
     * itemClickListener when the tap happens; a null listener makes taps do nothing.
     */
    class DepartmentViewHolder extends RecyclerView.ViewHolder {
        private TextView nameText;
        private TextView phoneText;
        private TextView departmentText;
        private ImageView headImage;

        public DepartmentViewHolder(View itemView) {
            super(itemView);
            nameText = (TextView) itemView.findViewById(R.id.tv_name);
            phoneText = (TextView) itemView.findViewById(R.id.tv_phone);
            departmentText = (TextView) itemView.findViewById(R.id.tv_department);
            headImage = (ImageView) itemView.findViewById(R.id.img_head);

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
