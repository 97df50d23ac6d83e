/*
 * Lists Family names in a RecyclerView and forwards row taps to an ItemClickListener. The adapter
 * starts empty, and setData hands it both the list and the Context. getItemCount reads that list's
 * size, so setData must run before the view asks for items. Each holder installs its click handler
 * once, when it is created, and reports its current position at the time of the tap.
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
import com.example.dell.xiaoyu.bean.Family;

import java.util.List;

public class CompanyNameAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<Family> families;
    private Context context;
    private com.example.dell.xiaoyu.ui.listener.ItemClickListener itemClickListener;

    public CompanyNameAdapter() {
    }

    /**
     * Keeps the list by reference and does not notify the RecyclerView, so the caller must refresh
     * the view after calling this on an adapter that is already attached.
     */
    public void setData(List<Family> list, Context context) {
        this.families = list;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_pop, null));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        // A null entry leaves the row's text as it was.
        if (families.get(position) != null) {
            viewHolder.nameText.setText(families.get(position).getFamily_name());
        }
    }

    @Override
    public int getItemCount() {
        return families.size();
    }

    public void setItemClickListener(com.example.dell.xiaoyu.ui.listener.ItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * The class is not static, so its click handler can read the adapter's itemClickListener at
     * the moment of the tap.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView nameText;
        public ImageView checkImage;

        public ViewHolder(View itemView) {
            super(itemView);
            nameText = (TextView) itemView.findViewById(R.id.tv_name);
            checkImage = (ImageView) itemView.findViewById(R.id.img_gou);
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
}
