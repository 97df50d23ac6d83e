/*
 * Shows a list of maps as rows, with each map's "date" value in a text view and its "ItemText"
 * value as a check box label. A tap on a row is passed to an ItemClickListener together with the
 * row's position.
 */
package com.example.dell.xiaoyu.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.ui.listener.ItemClickListener;

import java.util.ArrayList;
import java.util.HashMap;

public class PermissionsOftenAdapter extends RecyclerView.Adapter {
    private ArrayList<HashMap<String,Object>> items;
    private LayoutInflater inflater;
    private ItemClickListener listener;
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent drops any layout params declared on the row's root, so the
        // RecyclerView gives the row default params.
        View view = inflater.inflate(R.layout.permissions_often_item,null);
        return new PermissionsOftenViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        PermissionsOftenViewHolder h = (PermissionsOftenViewHolder) holder;
        // Both values are cast to String, so each map must hold a String or null under these keys,
        // or binding throws ClassCastException.
        h.orderText.setText((String) items.get(position).get("date"));
        h.checkBox.setText((String) items.get(position).get("ItemText"));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    class PermissionsOftenViewHolder extends RecyclerView.ViewHolder{
        private TextView orderText;
        private CheckBox checkBox;
        public PermissionsOftenViewHolder(View itemView) {
            super(itemView);
            orderText= (TextView) itemView.findViewById(R.id.item_order_tv);
            checkBox= (CheckBox) itemView.findViewById(R.id.item_cb);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps are ignored until a listener is present. The reported position is the
                    // holder's position at click time, not at bind time.
                    if(listener!=null) {
                        listener.onItemClick(v,getPosition());
                    }
                }
            });
        }
    }
}
