/*
 * Shows users with name, phone, department and avatar, a tick for users already chosen and gray
 * text for disabled users. The constructor derives two static maps keyed by row position:
 * checkedMap marks users whose "lick_id" appears in excludedUsers, and disabledMap marks users
 * whose "lick_id" appears in otherExcludedUsers. onBindViewHolder reads both maps for every row,
 * so they must cover every position. Because the maps are static, a newer adapter replaces the
 * maps seen by all code. A user found in both lists shows as ticked and grayed at once.
 */
package com.example.dell.xiaoyu.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.ui.listener.ItemClickListener;

import java.util.ArrayList;
import java.util.HashMap;

public class SelectUserAdapter extends RecyclerView.Adapter {
    private LayoutInflater inflater;
    private Context context;
    /**
     * Mode 3 blanks the department text; no other mode value is checked.
     */
    private int mode;
    private ArrayList<HashMap<String,Object>> users;
    private ArrayList<HashMap<String,Object>> excludedUsers;
    private ArrayList<HashMap<String,Object>> otherExcludedUsers;
    private ItemClickListener listener;
    public static HashMap<Integer,Boolean> checkedMap;
    public static HashMap<Integer,Boolean> disabledMap;
    public SelectUserAdapter(Context context,ArrayList<HashMap<String,Object>> users,ArrayList excludedUsers,ArrayList otherExcludedUsers,int mode){
        inflater= LayoutInflater.from(context);
        this.context=context;
        this.users=users;
        this.excludedUsers=excludedUsers;
        this.otherExcludedUsers=otherExcludedUsers;
        this.mode=mode;
        initCheckedMaps();
    }
    /**
     * Both passes use the same scan: for each user, search the given list for an equal "lick_id"
     * and stop at the first hit. For example, users with lick_id a, b, c against excludedUsers [b]
     * and otherExcludedUsers [c, a] give checkedMap {0:false, 1:true, 2:false} and disabledMap
     * {0:true, 1:false, 2:true}. Each user needs a non-null "lick_id", since it is the receiver of
     * equals.
     */
    public void initCheckedMaps() {
        checkedMap=new HashMap<>();
        for (int i = 0; i < users.size(); i++) {
            Boolean isSELECT=false;
            for (int j = 0; j < excludedUsers.size(); j++) {
                if(users.get(i).get("lick_id").equals(excludedUsers.get(j).get("lick_id"))){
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
        disabledMap=new HashMap<>();
        for (int i = 0; i < users.size(); i++) {
            Boolean isSELECT=false;
            for (int j = 0; j < otherExcludedUsers.size(); j++) {
                if(users.get(i).get("lick_id").equals(otherExcludedUsers.get(j).get("lick_id"))){
                    isSELECT=true;
                    break;
                }
                else isSELECT=false;
            }
            if(isSELECT==true){
                disabledMap.put(i,true);
            }else{
                disabledMap.put(i,false);
            }
        }
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new UserViewHolder(inflater.inflate(R.layout.select_user_item,parent,false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        UserViewHolder viewHolder= (UserViewHolder) holder;
        viewHolder.nameText.setText((String)this.users.get(position).get("tv_name"));
        viewHolder.phoneText.setText((String)this.users.get(position).get("tv_phone"));
        // In mode 3 the department is blanked rather than hidden, so its view keeps its space. The
        // text must still be set on every bind because holders are reused.
        if(mode==3)
            viewHolder.departmentText.setText("");
        else viewHolder.departmentText.setText((String)this.users.get(position).get("tv_department"));

        // Memory and disk caching are both turned off, so every bind fetches the avatar from its
        // source again and picks up a changed image at the same address.
        Glide.with(this.context).load(users.get(position).get("user_img"))
        .apply(RequestOptions.skipMemoryCacheOf(true).apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE)))
        .into(viewHolder.headImage);
        // Setting resource 0 clears the tick. This is needed because a recycled holder may still
        // show the previous row's tick.
        if(checkedMap.get(position)==true){
                viewHolder.checkImage.setImageResource(R.mipmap.tick);
            }
            else{
                viewHolder.checkImage.setImageResource(0);
            }
        // Colors are set in both branches for the same reason: otherwise a reused holder would
        // keep gray text from a disabled row.
        if(disabledMap.get(position)==true){
            viewHolder.nameText.setTextColor(context.getResources().getColor(R.color.btn_gray_unpress));
            viewHolder.phoneText.setTextColor(context.getResources().getColor(R.color.btn_gray_unpress));
            viewHolder.departmentText.setTextColor(context.getResources().getColor(R.color.btn_gray_unpress));
        }
        else{
            viewHolder.nameText.setTextColor(context.getResources().getColor(R.color.black));
            viewHolder.phoneText.setTextColor(context.getResources().getColor(R.color.black));
            viewHolder.departmentText.setTextColor(context.getResources().getColor(R.color.black));
        }
    }

    @Override
    public int getItemCount() {
        return users.size();
    }

    class UserViewHolder extends RecyclerView.ViewHolder{
        private TextView nameText,phoneText,departmentText;
        private ImageView checkImage;
        private ImageView headImage;


        public UserViewHolder(View itemView) {
            super(itemView);
            nameText= (TextView) itemView.findViewById(R.id.tv_name);
            phoneText= (TextView) itemView.findViewById(R.id.tv_phone);
            departmentText= (TextView) itemView.findViewById(R.id.tv_department);
            headImage= (ImageView) itemView.findViewById(R.id.img_head);
            checkImage= (ImageView) itemView.findViewById(R.id.img_gou);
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
