/*
 * Lists tags stored as maps and shows each map's "location_name" value. It also reports even
 * positions as accepted through PositionFilter.
 */
package com.example.dell.xiaoyu.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.ui.listener.PositionFilter;

import java.util.ArrayList;
import java.util.HashMap;

public class TagAdapter extends BaseAdapter implements PositionFilter {

    private final Context context;
    /**
     * Each map must hold a non-null "location_name" entry, since getView calls toString() on it.
     */
    private ArrayList<HashMap<String, Object>> tags;


    public TagAdapter(Context context) {
        this.context = context;
        tags = new ArrayList<>();
    }


    @Override
    public int getCount() {
        return tags.size();
    }

    @Override
    public Object getItem(int position) {
        return tags.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new view is inflated on every call; convertView is not reused.
        View view = LayoutInflater.from(context)
                .inflate(R.layout.tag_item, null);
        TextView textView = (TextView) view.findViewById(R.id.tv_tag);
        textView.setText(tags.get(position).get("location_name").toString());
        return view;
    }

    @Override
    public boolean accept(int position) {
        // True for positions 0, 2, 4 and so on; false for odd ones.
        return position % 2 == 0;
    }

    public void addTags(ArrayList tags){
        // Appends to the existing tags rather than replacing them, then redraws.
        this.tags.addAll(tags);
        notifyDataSetChanged();
    }
}
