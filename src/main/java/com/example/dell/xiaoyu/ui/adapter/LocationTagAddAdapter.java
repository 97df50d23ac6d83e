/*
 * Shows location tags followed by one extra "+" cell, with one position highlighted. addLocation
 * appends, setLocations replaces the contents, and setSelectedPosition moves the highlight. Each
 * of them triggers a redraw.
 */
package com.example.dell.xiaoyu.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.bean.LocationInfoBean;

import java.util.ArrayList;
import java.util.List;

public class LocationTagAddAdapter extends BaseAdapter {

    private List<LocationInfoBean> locations = new ArrayList<>();
    private LayoutInflater inflater;
    private Context context;
    private int selectedPosition = -1;


    public LocationTagAddAdapter(Context context){
        this.context = context;
        inflater = LayoutInflater.from(context);
    }
    @Override
    public int getCount() {
        // One more than the number of locations, for the trailing "+" cell.
        return locations.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        // Only positions below locations.size() are real items; the "+" cell has no item behind
        // it.
        return locations.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v2 = LayoutInflater.from(context).inflate(R.layout.grid_room_tag_item2, null);
        TextView text = (TextView) v2.findViewById(R.id.tag2);
        // The last position, equal to locations.size(), is the "+" cell; e.g. with 3 locations,
        // positions 0 to 2 show names and position 3 shows "+".
        if (position == locations.size()) {
            text.setText("+");
        } else {
            text.setText(locations.get(position).getLocation_name());
        }
        // The "+" cell can be highlighted too, when selectedPosition equals locations.size().
        if(selectedPosition == position){
            text.setBackgroundResource(R.drawable.button_white_bg_selected);
        }else{
            text.setBackgroundResource(R.drawable.button_white_bg);
        }
        return v2;
    }

    public void addLocation(LocationInfoBean location){
        locations.add(location);
        notifyDataSetChanged();
    }

    public void setLocations(List<LocationInfoBean> locations){
        this.locations.clear();
        this.locations.addAll(locations);
        notifyDataSetChanged();
    }
    public void setSelectedPosition(int position){
        selectedPosition = position;
        notifyDataSetChanged();
    }
}
