/*
 * Shows a grid of photo paths loaded with Glide, plus a trailing add-photo cell when the grid is
 * editable and holds fewer than three photos. getCount decides whether that cell exists. getView
 * draws a photo for positions inside the list and the add icon past it. Taps on a photo's delete
 * button go to the listener given to setDeleteListener.
 */
package com.example.dell.xiaoyu.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.example.dell.xiaoyu.R;

import java.util.List;

/**
 * 照片列表的Adapter
 */
public class PhotoGridAdapter extends BaseAdapter {

    private Context context;
    private List<String> photos;
    private LayoutInflater inflater;
    /**
     * Controls both the add cell and whether each photo's delete button shows.
     */
    private boolean editable =false;
    private OnDeleteListener deleteListener;

    public interface OnDeleteListener{
        void onDelete(int position);
    }

    public PhotoGridAdapter(Context context,List<String> photos,boolean editable){
        this.context = context;
        this.photos = photos;
        inflater = LayoutInflater.from(context);
        this.editable = editable;
    }


    @Override
    public int getCount() {
        // With 3 or more photos the count is just the photos; otherwise an editable grid adds one
        // add cell. E.g. 2 photos give 3 cells when editable and 2 when read-only, while 3 photos
        // give 3 either way.
        int count = photos == null ? 1 : photos.size() + 1;
        if (count > 3) return photos.size();
        return editable ? count : count - 1;
    }

    @Override
    public Object getItem(int position) {
        return photos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("ViewHolder")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        PhotoHolder holder = new PhotoHolder();
        View view = inflater.inflate(R.layout.grid_item, parent, false);
        holder.picture = (ImageView) view.findViewById(R.id.pic_iv);
        holder.deleteButton = (ImageView) view.findViewById(R.id.ivDelete);
        if (position < photos.size()) {
            String photo = photos.get(position);
            Glide.with(context).load(photo).into(holder.picture);
            // The listener receives the position captured for this cell; a tap with no listener
            // set does nothing.
            holder.deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(deleteListener != null){
                        deleteListener.onDelete(position);
                    }
                }
            });
            if(!editable){
                holder.deleteButton.setVisibility(View.GONE);
            }
        } else {
            // Positions past the list draw the add icon without a delete button.
            holder.picture.setImageResource(R.drawable.ic_add_photo);
            holder.deleteButton.setVisibility(View.GONE);
        }
        return view;
    }

    public void setDeleteListener(OnDeleteListener listener){
        this.deleteListener = listener;
    }

    /**
     * Built per call and not stored on the view, so nothing carries over between getView calls.
     */
    private class PhotoHolder {
        ImageView picture;
        ImageView deleteButton;
    }
}
