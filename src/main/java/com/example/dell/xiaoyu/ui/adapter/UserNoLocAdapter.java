/*
 * Lists devices by "device_name", each with a fixed lock icon and a tick that follows the static
 * checkedMap, which the constructor fills with false for every position. Row taps go to an
 * ItemClickListener with the position. onBindViewHolder only reads checkedMap, so ticking a row
 * takes a change to the map followed by a refresh of that row.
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
import com.example.dell.xiaoyu.ui.listener.ItemClickListener;

import java.util.ArrayList;
import java.util.HashMap;

public class UserNoLocAdapter extends RecyclerView.Adapter {
    private LayoutInflater inflater;
    private ArrayList<HashMap<String,Object>> items;
    private ItemClickListener listener;
    /**
     * Static and public, so every instance shares it. It is reset whenever a new adapter is built
     * or initCheckedMap runs.
     */
    public static HashMap<Integer,Boolean> checkedMap;
    public UserNoLocAdapter(Context context,ArrayList<HashMap<String,Object>> items){
        inflater= LayoutInflater.from(context);
        this.items=items;
        initCheckedMap();
    }
    /**
     * Sizes the map to the current items. After items grow it must run again, or binding a new
     * position throws when unboxing the missing entry.
     */
    public void initCheckedMap(){
        checkedMap=new HashMap<>();
        for (int i = 0; i <this.items.size() ; i++) {
            checkedMap.put(i,false);
        }
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view=inflater.inflate(R.layout.user_nolock_item,parent,false);
        return new NoLocViewHolder(view);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        NoLocViewHolder viewHolder= (NoLocViewHolder) holder;
        viewHolder.nameText.setText((String)items.get(position).get("device_name"));
        // The icon is fixed to lock_off for every row, whatever the data holds.
        viewHolder.lockImage.setImageResource(R.mipmap.lock_off);
        if(checkedMap.get(position)==true){
            viewHolder.checkImage.setImageResource(R.mipmap.tick);
        }
        else{
            // Resource 0 clears the tick, so a recycled holder does not keep one from a previously
            // ticked row.
            viewHolder.checkImage.setImageResource(0);
        }
        // The selected state follows the same flag, so any state-list drawable on the row reflects
        // the tick.
        viewHolder.itemView.setSelected(checkedMap.get(position)==true);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    class NoLocViewHolder extends RecyclerView.ViewHolder{
        private TextView nameText;
        private ImageView lockImage;
        private CheckBox checkBox;
        private ImageView checkImage;
        public NoLocViewHolder(View itemView) {
            super(itemView);
            nameText= (TextView) itemView.findViewById(R.id.Itemtitle);
            lockImage= (ImageView) itemView.findViewById(R.id.ItemImage);
            checkBox=(CheckBox)itemView.findViewById(R.id.checkbox) ;
            checkImage=(ImageView)itemView.findViewById(R.id.img_gou) ;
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
