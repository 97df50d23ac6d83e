/*
 * Binds lock record maps into rows that show a time, a user name, an icon and a state text. Each
 * tap is passed to ItemClickListener with the clicked view and the row position. The inflater, the
 * items list and the listener are fields that onCreateViewHolder, onBindViewHolder, getItemCount
 * and the holder's click handler read.
 */
package com.example.dell.xiaoyu.ui.adapter;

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

public class LockRecordAdapter extends RecyclerView.Adapter{
	
	private LayoutInflater inflater;

	private ArrayList<HashMap<String, Object>> items;
	
	private ItemClickListener listener;

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// No parent is passed, so the layout_ attributes on the row's root in the XML are not
		// applied.
		return new LockViewHolder(inflater.inflate(R.layout.lock_record_item,null));
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		LockViewHolder lockViewHolder = (LockViewHolder) holder;
		lockViewHolder.timeView.setText((String)items.get(position).get("ItemTime"));
		lockViewHolder.userView.setText((String)items.get(position).get("ItemName"));
		// "ItemImg" must hold an Integer drawable resource id, or the cast throws
		// ClassCastException. The text keys must hold Strings.
		lockViewHolder.iconView.setImageResource((Integer)items.get(position).get("ItemImg"));
		lockViewHolder.stateView.setText((String)items.get(position).get("ItemState"));
	}

	@Override
	public int getItemCount() {
		return items.size();
	}

	class LockViewHolder extends RecyclerView.ViewHolder {

		private TextView timeView;
		private TextView userView;
		private ImageView iconView;
		private TextView stateView;

		public LockViewHolder(View view) {
			super(view);
			timeView = (TextView) view.findViewById(R.id.tv_lock_time);
			userView = (TextView) view.findViewById(R.id.tv_lock_user);
			iconView = (ImageView) view.findViewById(R.id.imh_lock_state);
			stateView = (TextView) view.findViewById(R.id.tv_lock_state);
			// The click listener is attached once per holder. getPosition is read at click time,
			// so a recycled row reports its current position.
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
