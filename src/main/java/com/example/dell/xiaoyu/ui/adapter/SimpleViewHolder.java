package com.example.dell.xiaoyu.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.dell.xiaoyu.R;

/**
 * Row of R.layout.item_single_textview: avatar, name and one line of text; the whole row is the
 * click target.
 */
public class SimpleViewHolder extends RecyclerView.ViewHolder {
    public TextView nameText;
    public ImageView avatar;
    public TextView itemText;
    public View clickTarget;

    public SimpleViewHolder(View itemView) {
        super(itemView);
        nameText = (TextView) itemView.findViewById(R.id.tv_name);
        avatar = (ImageView) itemView.findViewById(R.id.img_head);
        itemText = (TextView) itemView.findViewById(R.id.Itemtext);
        clickTarget = itemView.findViewById(R.id.ly_item);
    }
}
