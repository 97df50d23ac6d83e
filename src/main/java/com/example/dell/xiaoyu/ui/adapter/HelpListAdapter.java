/*
 * Lists feedback entries as a title and a formatted date, and always adds one footer row after
 * them. getItemCount reports the entry count plus one, and isFooter marks the last position.
 * getItemViewType and createItemViewHolder use that to inflate the footer layout there, and
 * bindItem skips that row. setItems replaces the contents of the adapter's own list and refreshes
 * the whole view. Taps on entry rows pass the position to HelpItemClickListener.
 */
package com.example.dell.xiaoyu.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.bean.FeedBackBean;
import com.example.dell.xiaoyu.tools.DateUtils;

import java.util.ArrayList;
import java.util.List;

public class HelpListAdapter extends RecyclerView.Adapter {

    /**
     * The adapter owns this list: setItems copies entries into it, so later changes to the
     * caller's list do not show here.
     */
    private List<FeedBackBean> items = new ArrayList<>();
    private Context context;
    /**
     * Two view type numbers that only need to differ from each other.
     */
    private int footerType = 1002;
    private int itemType = 1000;
    // 接口
    private HelpItemClickListener listener;

    public void setItems(List<FeedBackBean> items) {
        // Clearing is skipped when the list is already empty. addAll(null) throws
        // NullPointerException.
        if (this.items.size() > 0) {
            this.items.clear();
        }
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * 构造方法
     *
     * @param context
     * @param listener
     */
    public HelpListAdapter(Context context, HelpItemClickListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((SimpleViewHolder) holder, position);
    }

    /**
     * viewType comes from getItemViewType. Both layouts use SimpleViewHolder, and bindItem returns
     * before touching the footer's views.
     */
    public SimpleViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        if (viewType == footerType) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_help_footer, parent, false);
            return new SimpleViewHolder(view);
        }
        View view = LayoutInflater.from(context).inflate(R.layout.item_help_list, parent, false);
        return new SimpleViewHolder(view);
    }

    public void bindItem(SimpleViewHolder holder, final int position) {
        if (isFooter(position)) {
            return;
        }
        // With no entries the count is 1, and position 0 is the footer, which the check above has
        // already returned for.
        if (items.size() > 0) {
            FeedBackBean feedBackBean = items.get(position);
            holder.titleView.setText(feedBackBean.getType_value());
            holder.dateView.setText(DateUtils.formatTime(feedBackBean.getAdd_time()));

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // position is captured at bind time, so a tap reports the index this row
                        // had when it was last bound.
                        listener.onItemClick(position);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // For 3 entries this returns 4: positions 0 to 2 are entries and 3 is the footer.
        return items.size() + 1;
    }

    public static class SimpleViewHolder extends RecyclerView.ViewHolder {
        private TextView titleView;
        private TextView dateView;

        SimpleViewHolder(View view) {
            super(view);
            titleView = (TextView)view.findViewById(R.id.item_help_title);
            dateView = (TextView)view.findViewById(R.id.item_help_date);
        }
    }

    public static class FooterViewHolder extends RecyclerView.ViewHolder {
        protected FooterViewHolder() {
            super(null);
        }
    }


    @Override
    public int getItemViewType(int position) {
        if (isFooter(position)) {
            return footerType;
        }
        return itemType;
    }

    /**
     * 判断是否是Footer
     *
     * @param position
     * @return
     */
    private boolean isFooter(int position) {
        // Built on getItemCount, so the footer is always the last position, including position 0
        // when the list is empty.
        return position == getItemCount() - 1;
    }

    public interface HelpItemClickListener {
        void onItemClick(int position);
    }

}
