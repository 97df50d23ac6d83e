/*
 * Binds maps holding "ItemTitle", "ItemText" and "ItemImage" into rows of a title, a text and an
 * icon. Taps go to ItemClickListener, set with setListener. The constructor builds the inflater
 * from the Context and stores the caller's list as given.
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

public class MyAdapter extends RecyclerView.Adapter {

	private LayoutInflater inflater;

	private ArrayList<HashMap<String, Object>> items;
	
	private ItemClickListener listener;


	public MyAdapter(Context context, ArrayList<HashMap<String, Object>> items){
		inflater = LayoutInflater.from(context);
		this.items = items;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// No parent is passed, so the layout_ attributes on the cell's root are not applied.
		return new ListViewHolder(inflater.inflate(R.layout.list_cell,null));
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		ListViewHolder listViewHolder = (ListViewHolder) holder;
		listViewHolder.titleView.setText((String)items.get(position).get("ItemTitle"));
		listViewHolder.textView.setText((String)items.get(position).get("ItemText"));
		// "ItemImage" must be an Integer drawable resource id, or the cast throws
		// ClassCastException.
		listViewHolder.imageView.setImageResource((Integer) items.get(position).get("ItemImage"));
	}

	@Override
	public int getItemCount() {
		return items.size();
	}

	class ListViewHolder extends RecyclerView.ViewHolder {

		private TextView titleView;
		private TextView textView;
		private ImageView imageView;

		public ListViewHolder(View view) {
			super(view);
			titleView = (TextView) view.findViewById(R.id.Itemtitle);
			textView = (TextView) view.findViewById(R.id.Itemtext);
			imageView = (ImageView) view.findViewById(R.id.ItemImage);
			// The listener is read at click time, so one set after the rows are created still gets
			// the tap.
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(listener!=null){
						listener.onItemClick(v,getPosition());
					}
				}
			});

		}
	}

	public void setListener(ItemClickListener listener) {
		this.listener = listener;
	}
	

}
