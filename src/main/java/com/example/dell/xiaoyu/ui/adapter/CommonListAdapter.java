/*
 * Shows CommonFeedBack titles in a RecyclerView and reports which row was tapped. setItems copies
 * the given list into the adapter's own list and redraws every row. onBindViewHolder sets each
 * title and attaches a click handler that passes that row's position to the
 * CommonPositionClickListener given at construction.
 */
package com.example.dell.xiaoyu.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.bean.CommonFeedBack;

import java.util.ArrayList;
import java.util.List;

public class CommonListAdapter extends RecyclerView.Adapter<CommonListAdapter.SimpleViewHolder> {

    private LayoutInflater inflater;
    private Context context;
    private CommonPositionClickListener listener;

    /**
     * The adapter owns this list and it is never null; setItems refills it rather than replacing
     * it.
     */
    private List<CommonFeedBack> items = new ArrayList<>();


    public CommonListAdapter(Context context, CommonPositionClickListener listener) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.listener = listener;
    }

    @Override
    public SimpleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(R.layout.item_common_list, parent, false);
        return new SimpleViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SimpleViewHolder holder, final int position) {
        if (items.size() > 0) {
            CommonFeedBack common = items.get(position);

            holder.titleText.setText(common.getTitle());
            // The position is captured when the row is bound; setItems calls notifyDataSetChanged,
            // which rebinds the rows so the captured value matches the new list.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onPositionClick(position);
                    }
                }
            });
        }
    }

    public void setItems(List<CommonFeedBack> items) {
        if (this.items.size() > 0) {
            this.items.clear();
        }
        // The entries are copied, so later changes to the caller's list are not seen here; a null
        // list makes addAll throw NullPointerException.
        this.items.addAll(items);
        notifyDataSetChanged();

    }

    @Override
    public int getItemCount() {

        return items.size();
    }

    public static class SimpleViewHolder extends RecyclerView.ViewHolder {

        private TextView titleText;

        SimpleViewHolder(View itemView) {
            super(itemView);
            titleText = (TextView) itemView.findViewById(R.id.common_title);
        }
    }

    public interface CommonPositionClickListener {
        void onPositionClick(int position);
    }

}
