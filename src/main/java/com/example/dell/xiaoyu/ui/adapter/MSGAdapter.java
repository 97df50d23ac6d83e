/*
 * Binds message maps into rows of a time and a name, read from the "ItemTime" and "ItemName"
 * String values. Each tap goes to ItemClickListener with the clicked view and position. The
 * holder's click handler reads the listener field when the click happens.
 */
package com.example.dell.xiaoyu.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.ui.listener.ItemClickListener;

import java.util.ArrayList;
import java.util.HashMap;

public class MSGAdapter extends RecyclerView.Adapter {

	private LayoutInflater inflater;

	private ArrayList<HashMap<String, Object>> items;

	private ItemClickListener listener;

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// No parent is passed, so the layout_ attributes on the row's root are not applied.
		return new MessageViewHolder(inflater.inflate(R.layout.message_list_item,null));
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		MessageViewHolder messageViewHolder = (MessageViewHolder) holder;
		messageViewHolder.timeView.setText((String)items.get(position).get("ItemTime"));
		messageViewHolder.userView.setText((String)items.get(position).get("ItemName"));
	}

	@Override
	public int getItemCount() {
		return items.size();
	}

	class MessageViewHolder extends RecyclerView.ViewHolder {

		private TextView timeView;
		private TextView userView;

		public MessageViewHolder(View view) {
			super(view);
			// The message row layout must declare the tv_lock_time and tv_lock_user ids, or these
			// lookups return null.
			timeView = (TextView) view.findViewById(R.id.tv_lock_time);
			userView = (TextView) view.findViewById(R.id.tv_lock_user);
			// The click listener is attached once per holder, and the position is read when the
			// tap happens.
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(listener!=null){
						listener.onItemClick(v, getPosition());
					}
				}
			});
		}
	}

}
