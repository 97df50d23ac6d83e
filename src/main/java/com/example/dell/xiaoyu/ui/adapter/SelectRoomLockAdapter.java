/*
 * Shows locks with their device and room names, plus a tick on each lock whose "user_location_id"
 * matches the "id" of some entry in a second list of locations. The constructor builds the static
 * checkedMap from these two lists, keyed by row position. onBindViewHolder reads that map to show
 * or hide the tick, so the map must hold an entry for every position. Because checkedMap is
 * static, building another adapter replaces the map that all other code reads.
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
import com.example.dell.xiaoyu.ui.listener.ItemClickListener;

import java.util.ArrayList;
import java.util.HashMap;

public class SelectRoomLockAdapter extends RecyclerView.Adapter {
    private LayoutInflater inflater;
    private Context context;
    private int mode;
    private ArrayList<HashMap<String,Object>> items;
    private ArrayList<HashMap<String,Object>> locations;
    private ItemClickListener listener;
    /**
     * Maps row position to ticked state. It is public and static, so code outside the adapter can
     * read or change it, and binding shows whatever it holds.
     */
    public static HashMap<Integer,Boolean> checkedMap;
    public SelectRoomLockAdapter(Context context,ArrayList<HashMap<String,Object>> items,ArrayList locations,int mode){
        inflater= LayoutInflater.from(context);
        this.context=context;
        this.items=items;
        this.locations=locations;
        this.mode=mode;
        this.initCheckedMap();
    }
    /**
     * Scans the locations list once for each item, O(items × locations). For example, items with
     * user_location_id 5 and 7 checked against locations [7] give {0:false, 1:true}. The item's
     * value is the receiver of equals, so every item needs a non-null "user_location_id". Both
     * sides must also be the same type, since an Integer 7 does not equal a String "7".
     */
    public void initCheckedMap(){
        checkedMap=new HashMap<>();
        for (int i = 0; i <this.items.size() ; i++) {
                Boolean isSELECT=false;
                for (int j = 0; j < this.locations.size() ; j++) {
                    if(this.items.get(i).get("user_location_id").equals(this.locations.get(j).get("id"))){
                        isSELECT=true;
                        break;
                    }
                    else isSELECT=false;
                }
                if(isSELECT==true){
                    checkedMap.put(i,true);
                }else{
                    checkedMap.put(i,false);
                }
            }

    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new LockViewHolder(inflater.inflate(R.layout.item_room_lock,parent,false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        LockViewHolder viewHolder= (LockViewHolder) holder;
        viewHolder.nameText.setText((String)this.items.get(position).get("device_name"));
        viewHolder.roomText.setText((String)this.items.get(position).get("location_name"));
        // Unboxing throws if the position has no entry. This happens when items grow after
        // initCheckedMap ran and it is not called again.
        if(checkedMap.get(position)==true)
        {
            viewHolder.checkImage.setVisibility(View.VISIBLE);
        }
        else{
            viewHolder.checkImage.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    class LockViewHolder extends RecyclerView.ViewHolder{
        private TextView nameText,roomText;
        private ImageView checkImage;
        public LockViewHolder(View itemView) {
            super(itemView);
            nameText= (TextView) itemView.findViewById(R.id.lock_name);
            checkImage= (ImageView) itemView.findViewById(R.id.img_gou);
            roomText= (TextView) itemView.findViewById(R.id.lock_room);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(listener!=null) {
                        listener.onItemClick(v,getPosition());
                    }
                }
            });
        }
    }
    public void setOnItemClickListener(ItemClickListener listener){
        this.listener=listener;
    }
}
