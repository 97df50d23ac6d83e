/*
 * Shows users as rows with a name, a Glide-loaded avatar that turns grayscale when the row's
 * "expired" value is 1, and a second line of text from "Itemtext". onCreateViewHolder and
 * onBindViewHolder only delegate to inflateViewHolder and fillViewHolder. A tap on the holder's
 * clickTarget is reported through the adapter's own OnItemClickListener interface. The AbsListView
 * scroll callbacks have empty bodies.
 */
package com.example.dell.xiaoyu.ui.adapter;

import android.content.Context;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.example.dell.xiaoyu.R;

import java.util.ArrayList;
import java.util.HashMap;

public class TextSimpleAdapter extends RecyclerView.Adapter implements AbsListView.OnScrollListener {
    private ArrayList<HashMap<String, Object>> items;
    private Context context;
    private LayoutInflater inflater;
    private OnItemClickListener listener;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final SimpleViewHolder viewHolder = (SimpleViewHolder) holder;
        fillViewHolder(viewHolder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }


    /**
     * Callback that receives the tapped clickTarget view and the position captured when the row
     * was bound.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public TextSimpleAdapter(Context context, ArrayList<HashMap<String, Object>> data) {
        this.context = context;
        this.items = data;
        this.inflater = LayoutInflater.from(this.context);
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    /**
     * Each key is read by its exact name. "expired" must be present and parse as an integer, or
     * toString or parseInt throws. For example, "1" grays the avatar and "0" restores full color.
     */
    public void fillViewHolder(final SimpleViewHolder viewHolder, final int position) {
        viewHolder.nameText.setText((String) items.get(position).get("user_name"));
        Log.v("大萨达", items.get(position).get("user_img") + "");
        // Caching is off in memory and on disk, so each bind reloads the avatar. The default
        // avatar placeholder shows until the load finishes.
        Glide.with(this.context).load(items.get(position).get("user_img"))
                .apply(RequestOptions.skipMemoryCacheOf(true).apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE)).placeholder(R.drawable.ic_default_avatar))
                .into(viewHolder.avatar);
        // expired users get a grayscale avatar
        if (Integer.parseInt(items.get(position).get("expired").toString()) == 1) {
            // A saturation of 0 removes all color, leaving the avatar in grayscale.
            ColorMatrix matrix = new ColorMatrix();
            matrix.setSaturation(0);
            ColorMatrixColorFilter filter = new ColorMatrixColorFilter(matrix);
            viewHolder.avatar.setColorFilter(filter);
        } else {
            // Clearing is needed because a recycled holder may still carry the grayscale filter
            // from an expired row.
            viewHolder.avatar.clearColorFilter();
        }

        viewHolder.itemText.setText((String) items.get(position).get("Itemtext"));
        // The click listener is attached only if a listener was set before this bind; rows bound
        // earlier get one when they are next bound. The position reported is the one from this
        // bind, fixed in the closure.
        if (listener != null) {
            viewHolder.clickTarget.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onItemClick(viewHolder.clickTarget, position);
                }
            });
        }


    }

    public SimpleViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent with attach set to false keeps the row's XML layout params
        // while leaving it to RecyclerView to add the view.
        View view = inflater.inflate(R.layout.item_single_textview, parent, false);
        SimpleViewHolder viewHolder = new SimpleViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                         int totalItemCount) {
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        //滚动状态改变
    }
}
