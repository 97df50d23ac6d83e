/*
 * Holds the four child views of one RecyclerView row, looked up once when the holder is built so
 * binding code can reuse them.
 */
package com.example.dell.xiaoyu.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.dell.xiaoyu.R;

class ItemViewHolder extends RecyclerView.ViewHolder {

    TextView idText;
    TextView itemText;
    LinearLayout showItem;
    ImageView showImage;

    public ItemViewHolder(View view) {
        super(view);
        // Each id must exist in the row layout with the matching view type, or the cast fails; an
        // id absent from the layout leaves its field null.
        idText = (TextView) view.findViewById(R.id.id_tv);
        showItem = (LinearLayout) view.findViewById(R.id.show_item);
        showImage = (ImageView) view.findViewById(R.id.show);
        itemText = (TextView) view.findViewById(R.id.Itemtext);
    }
}
