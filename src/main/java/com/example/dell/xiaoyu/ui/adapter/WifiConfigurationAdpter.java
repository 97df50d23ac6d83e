/*
 * Lists SSIDs as one row each and refreshes them through setData. setData replaces the list and
 * notifies the RecyclerView only when the incoming SSIDs differ from those shown. Binding, holder
 * creation and setData all work on the single ssids list.
 */
package com.example.dell.xiaoyu.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.dell.xiaoyu.R;

import java.util.ArrayList;
import java.util.List;

public class WifiConfigurationAdpter extends RecyclerView.Adapter {
    private Context context;
    /**
     * With the two-argument constructor this field is the caller's own list. setData clears and
     * refills it in place, so the caller sees the same changes.
     */
    private List<String> ssids=new ArrayList<>();
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final WifiViewHolder viewHolder = (WifiViewHolder) holder;
        bindItem(viewHolder,position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }
    public WifiConfigurationAdpter(Context context) {
        this.context = context;
    }
    public WifiConfigurationAdpter(Context context,ArrayList ssids) {
        this.context = context;
        this.ssids=ssids;

    }
    public WifiViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(this.context).inflate(R.layout.wifi_item, parent, false);
        WifiViewHolder viewHolder = new WifiViewHolder(view);
        return viewHolder;
    }
    public void bindItem(final WifiViewHolder viewHolder, final int position) {
        String ssid=ssids.get(position);
        // The SSID is wrapped in full-width quotes between two fixed labels; for example, "Lock01"
        // is shown as 设备“Lock01”可添加.
        viewHolder.textView.setText("设备"+"“"+ssid+"”"+"可添加");
    }
    @Override
    public int getItemCount() {
        return ssids.size();
    }
    /**
     * When sizes are equal, only membership is checked: the list is replaced if some new entry is
     * missing from the current one. So [A,B] followed by [B,A] changes nothing and keeps the old
     * order, while [A,B] followed by [A,C] replaces it. Any change in size always replaces the
     * list and refreshes.
     */
    public void setData( List<String > list) {
        Log.v("update",list.size()+","+ssids.size());
        // only refresh when the list content actually changed
        if(list.size()==ssids.size()){
            boolean flag=false;
            for (int i = 0; i < list.size(); i++) {
                if(!ssids.contains(list.get(i))){
                    flag=true;
                    break;
                }
            }
            if(flag) {
                ssids.clear();
                ssids.addAll(list);
                notifyDataSetChanged();
            }
        }else {
            ssids.clear();
            ssids.addAll(list);
            notifyDataSetChanged();
        }
    }
    /**
     * A static nested class, so it holds no reference to the adapter.
     */
    static class WifiViewHolder extends RecyclerView.ViewHolder{
        private TextView textView;
        public WifiViewHolder(View itemView) {
            super(itemView);
            textView= (TextView) itemView.findViewById(R.id.tv_lock_id);
        }
    }

}
