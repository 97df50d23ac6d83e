/*
 * Lists rooms from maps holding "location_name", "num" and "id", showing each room's name and
 * device count. In mode 1 each row becomes a checkbox toggle that keeps the static selectedRoomIds
 * collection of RoomManagementAC in step with the ticked rows. setData supplies the list, context
 * and mode and must run before any row is created, because each ViewHolder reads mode once in its
 * constructor to choose between the checkbox and the type icon. Clicks and long clicks go to a
 * single shared ItemActionListener.
 */
package com.example.dell.xiaoyu.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.ui.Activity.personal.RoomManagementAC;
import com.example.dell.xiaoyu.ui.listener.ItemActionListener;

import java.util.ArrayList;
import java.util.HashMap;

public class RoomAdapter extends RecyclerView.Adapter {
    private ArrayList<HashMap<String,Object>> items;
    private Context context;
    private ItemActionListener listener;
    /**
     * 1 means multi-select with checkboxes; any other value shows the type image instead.
     */
    private int mode;
    public void setData(ArrayList<HashMap<String,Object>> items,Context context,int mode){
        this.items=items;
        this.context=context;
        this.mode=mode;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_room_list,null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder h = (ViewHolder) holder;
        // Both values go through toString, so a row missing either key throws
        // NullPointerException. For example, num 3 is shown as "3个设备".
        h.nameText.setText(items.get(position).get("location_name").toString());
        h.numText.setText(items.get(position).get("num").toString()+"个设备");
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        public TextView nameText;
        public CheckBox checkBox;
        public TextView numText;
        public ImageView typeImage;
        public ViewHolder(View itemView) {
            super(itemView);
            nameText = (TextView) itemView.findViewById(R.id.room_name);
            numText= (TextView) itemView.findViewById(R.id.lock_num);
            checkBox=(CheckBox)itemView.findViewById(R.id.item_checkbox) ;
            typeImage=(ImageView)itemView.findViewById(R.id.lock_type);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is told first, before the mode-1 toggle below updates the
                    // checkbox and the selection.
                    if(listener!=null)
                        listener.onItemClick(v,getPosition());
                    if(mode==1) {
                        // The toggle follows the checkbox's current state. A ticked row is
                        // unticked and its id removed from selectedRoomIds; otherwise it is ticked
                        // and its id added. The collection mirrors what the user sees as long as
                        // the checkbox changes only here.
                        if(checkBox.isChecked()) {
                            checkBox.setChecked(false);
                            RoomManagementAC.selectedRoomIds.remove(items.get(getPosition()).get("id").toString());
                        }
                        else{
                            checkBox.setChecked(true);
                            RoomManagementAC.selectedRoomIds.add(items.get(getPosition()).get("id").toString());
                        }
                    }
                }
            });
            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if(listener!=null)
                        listener.onItemLongClick(v,getPosition());
                    // Returning true consumes the long press, so the click handler above does not
                    // also fire.
                    return true;
                }
            });
            // This is decided once per holder. A holder created under one mode keeps that layout
            // even if setData later changes mode, because binding does not revisit it.
            if(mode==1){
                checkBox.setVisibility(View.VISIBLE);
                typeImage.setVisibility(View.GONE);
            }
            else{
                checkBox.setVisibility(View.GONE);
                typeImage.setVisibility(View.VISIBLE);}
        }
    }
    /**
     * Both setters write the same field, so whichever is called last receives both clicks and long
     * clicks.
     */
    public void setOnItemClickListener(ItemActionListener listener){
        this.listener=listener;
    }
    public void setOnItemLongClickListener(ItemActionListener listener){
        this.listener=listener;
    }
}
