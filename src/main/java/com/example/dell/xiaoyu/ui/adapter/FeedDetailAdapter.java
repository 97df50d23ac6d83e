/*
 * Shows a list of strings in a RecyclerView, one TextView per row, with no click handling.
 */
package com.example.dell.xiaoyu.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.dell.xiaoyu.R;

import java.util.List;

public class FeedDetailAdapter extends RecyclerView.Adapter<FeedDetailAdapter.SimpleViewHolder> {

    /**
     * Used to get the LayoutInflater for each new row, so it must be set before any rows are
     * created.
     */
    private Context context;
    /**
     * getItemCount and onBindViewHolder both read this list, so it must be non-null once the
     * adapter is attached.
     */
    private List<String> items;


    public FeedDetailAdapter() {

    }


    @Override
    public SimpleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(R.layout.item_feed_detail_list, parent, false);
        return new SimpleViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SimpleViewHolder holder, final int position) {
        // Each row shows the string at its own index, unchanged.
        holder.detailText.setText(items.get(position));


    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class SimpleViewHolder extends RecyclerView.ViewHolder {

        private TextView detailText;

        SimpleViewHolder(View itemView) {
            super(itemView);
            detailText = (TextView) itemView.findViewById(R.id.help_detail_tx);
        }
    }

}
