/*
 * Shows each map's "device_name" and "device_code" joined as one line of text and forwards row
 * taps to an ItemClickListener. setData must be called before the list is laid out, because
 * getItemCount reads the list directly.
 */
package com.example.dell.xiaoyu.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.ui.listener.ItemClickListener;

import java.util.ArrayList;
import java.util.HashMap;

public class SearchListAdapter extends RecyclerView.Adapter {
    private ArrayList<HashMap<String,Object>>  items;
    private ItemClickListener listener;

    /**
     * Keeps the caller's list reference. Later changes to that list appear only after the caller
     * notifies the adapter.
     */
    public void setData(ArrayList<HashMap<String,Object>> items){
        this.items=items;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_list,null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder h = (ViewHolder) holder;
        // The two values are joined with no separator, so "Lock" and "A01" give "LockA01". Both
        // keys must be present, since toString is called on each value.
        String code=items.get(position).get("device_name").toString();
        String location=items.get(position).get("device_code").toString();
        h.nameText.setText(code+location);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        public TextView nameText;
        public ViewHolder(View itemView) {
            super(itemView);
            nameText= (TextView) itemView.findViewById(R.id.tv_name);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps made before a listener is set are dropped.
                    if(listener!=null)
                        listener.onItemClick(v,getPosition());
                }
            });
        }
    }
    public void setOnItemClickListener(ItemClickListener listener){
        this.listener=listener;
    }
}
