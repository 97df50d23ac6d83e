/*
 * Supplies location name tags for a grid, highlighting at most one selected position. setLocations
 * and setSelectedPosition each change state and then ask the view to redraw. getView builds a
 * fresh tag view for every cell, sets its width from the screen size, and picks the selected or
 * normal background.
 */
package com.example.dell.xiaoyu.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.bean.LocationInfoBean;
import com.example.dell.xiaoyu.tools.DensityUtil;
import com.example.dell.xiaoyu.tools.DeviceUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 地点Tag适配器
 */
public class LocationTagAdapter extends BaseAdapter {

    private List<LocationInfoBean> locations = new ArrayList<>();
    private LayoutInflater inflater;
    private Context context;
    /**
     * -1 means no tag is selected; any position outside the list has the same effect.
     */
    private int selectedPosition = -1;

    public LocationTagAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public void setSelectedPosition(int selectedPosition){
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }
    public void setLocations(List<LocationInfoBean> locations){
        // The incoming elements are copied into this adapter's own list, so later changes to the
        // caller's list are not seen until the next call.
        if(this.locations.size() > 0){
            this.locations.clear();
        }
        this.locations.addAll(locations);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return locations.size();
    }

    @Override
    public Object getItem(int position) {
        return locations.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("ViewHolder")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;

        // Returns null only when the list is empty, where getCount already reports 0.
        if(locations.size() > 0) {
            view = LayoutInflater.from(context).inflate(R.layout.grid_room_tag_item, null);
            TextView textView = (TextView) view.findViewById(R.id.tag);
            ViewGroup.LayoutParams params = textView.getLayoutParams();
            // Width is a quarter of the first getScreenSize value after subtracting 74, converted
            // through dip2px.
            params.width = DensityUtil.dip2px(context, (DeviceUtils.getScreenSize(context)[0] - 74) / 4);
            textView.setLayoutParams(params);
            textView.setText(locations.get(position).getLocation_name());
            if (selectedPosition == position) {
                textView.setBackgroundResource(R.drawable.button_white_bg_selected);
            } else {
                textView.setBackgroundResource(R.drawable.button_white_bg);
            }
        }
        return view;
    }

}
