/*
 * Shows a strip of names taken from "ItemTitle" and marks one selected position with a visible
 * line view and fake-bold text. getItemCount reads the list, so setData must run before the
 * adapter is bound. setSelectedPosition only stores the index, so the caller must send a notify
 * call for the change to appear. Taps go to ItemClickListener with the view and position.
 */
package com.example.dell.xiaoyu.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.ui.listener.ItemClickListener;

import java.util.ArrayList;
import java.util.HashMap;

public class MainHomeNameAdapter extends RecyclerView.Adapter{

    private ArrayList<HashMap<String, Object>> items;
    private ItemClickListener listener;
    private Context context;
    /**
     * Defaults to 0, so the first row looks selected until setSelectedPosition is called.
     */
    private int selectedPosition;

    /**
     * The list is stored as given, and no notify call is made here.
     */
    public void setData(ArrayList<HashMap<String, Object>> items,Context context){
        this.items = items;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_type, null);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        // toString accepts any value type, but a missing "ItemTitle" throws NullPointerException.
        viewHolder.nameView.setText(items.get(position).get("ItemTitle").toString());

        // Both branches set the line and the boldness because holders are recycled; without the
        // else branch, a reused row would keep the selected look.
        if (selectedPosition == position){
            viewHolder.lineView.setVisibility(View.VISIBLE);
            viewHolder.nameView.getPaint().setFakeBoldText(true);
        }else{
            viewHolder.lineView.setVisibility(View.GONE);
            viewHolder.nameView.getPaint().setFakeBoldText(false);
        }
    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setListener(ItemClickListener listener) {
        this.listener = listener;
    }

    public void setSelectedPosition(int position){
        selectedPosition = position;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView nameView;
        public View lineView;

        public ViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView)itemView.findViewById(R.id.tv_home_name);
            lineView = itemView.findViewById(R.id.view_xian);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(listener!=null){
                        listener.onItemClick(v, getPosition());
                    }
                }
            });

        }
    }

}
