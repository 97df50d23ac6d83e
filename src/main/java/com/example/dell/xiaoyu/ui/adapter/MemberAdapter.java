/*
 * Shows members as an avatar and a mobile phone number. Glide loads the avatar URL, and a default
 * avatar is shown when the URL is empty. The adapter owns its member list: setMembers replaces its
 * contents, removeItem deletes one entry, and each of them refreshes the whole list. A long press
 * passes the bound position to the OnItemLongClickListener given in the constructor.
 */
package com.example.dell.xiaoyu.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.bean.Member;

import java.util.ArrayList;
import java.util.List;

public class MemberAdapter extends RecyclerView.Adapter {

    /**
     * Owned by the adapter; setMembers copies entries in, so the caller's list can change without
     * affecting this one.
     */
    private List<Member> members = new ArrayList<>();
    private Context context;
    private OnItemLongClickListener listener;
    private LayoutInflater inflater;

    /**
     * 构造方法
     *
     * @param context
     */
    public MemberAdapter(Context context, OnItemLongClickListener listener) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((SimpleViewHolder) holder, position);
    }

    public SimpleViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_member, parent, false);
        return new SimpleViewHolder(view);
    }

    public void bindItem(SimpleViewHolder holder, final int position) {
        // Guards the get call, though with an empty list getItemCount is 0 and no bind happens.
        if (members.size() > 0) {
            Member member = members.get(position);
            holder.phoneView.setText(member.getMobile_phone());

            //设置头像
            if(!TextUtils.isEmpty(member.getUser_head_img())){
                // The placeholder shows while the image loads, and the same default avatar
                // replaces it if the load fails.
                Glide.with(context).load(member.getUser_head_img())
                        .apply(new RequestOptions()
                                .placeholder(R.drawable.ic_default_avatar)
                                .error(R.drawable.ic_default_avatar))
                        .into(holder.iconView);
            } else {
                // Clearing cancels any pending Glide load on this recycled view. Without it, a
                // slower earlier request could overwrite the default avatar after it is set.
                Glide.with(context).clear(holder.iconView);
                holder.iconView.setImageResource(R.drawable.ic_default_avatar);
            }
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (listener != null) {
                        // position is captured at bind time. removeItem calls
                        // notifyDataSetChanged, so rows rebind and capture their new positions.
                        listener.onItemLongClick(position);
                    }
                    // Returning true consumes the long press, so no normal click follows it.
                    return true;
                }
            });
        }
    }

    public void setMembers(List<Member> members) {
        if (this.members.size() > 0) {
            this.members.clear();
        }
        this.members.addAll(members);
        notifyDataSetChanged();
    }

    public void removeItem(int position) {
        // An index outside 0 to size-1 throws IndexOutOfBoundsException. The int argument removes
        // by index, not by value.
        members.remove(position);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return members.size();
    }

    public static class SimpleViewHolder extends RecyclerView.ViewHolder {
        private ImageView iconView;
        private TextView phoneView;

        SimpleViewHolder(View view) {
            super(view);
            iconView = (ImageView) view.findViewById(R.id.member_icon);
            phoneView = (TextView) view.findViewById(R.id.member_phone);
        }
    }

    public interface OnItemLongClickListener {
        public void onItemLongClick(int position);
    }
}
