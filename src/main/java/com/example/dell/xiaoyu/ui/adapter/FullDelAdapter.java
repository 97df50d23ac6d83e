/*
 * Shows application records, each a map keyed by strings, in swipeable rows with delete, through
 * and refused buttons. The constructor takes the list and a mode. onCreateViewHolder inflates the
 * row layout. onBindViewHolder copies the map's text fields into the row, then picks the visible
 * buttons and the background from the mode and, in modes other than 1 and 3, from the record's
 * status. Clicks go back through ApplyActionListener, set with setListener after construction:
 * delete passes the record id, and a tap on the row passes the adapter position.
 */
package com.example.dell.xiaoyu.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.dell.xiaoyu.R;
import com.mcxtzhang.swipemenulib.SwipeMenuLayout;

import java.util.HashMap;
import java.util.List;

public class FullDelAdapter extends RecyclerView.Adapter {

    /**
     * The caller's list is stored as given, so its later changes show after a notify call on this
     * adapter.
     */
    private List<HashMap<String, Object>> items;    //数据集合
    private int mode;                  //模式,1和3时不按申请状态显示
    private Context context;
    private LayoutInflater inflater;
    private ApplyActionListener listener;
    /**
     * Holds the status of the row bound most recently; each bind overwrites it and reads it only
     * within that same bind.
     */
    private int status;

    public interface ApplyActionListener {
        void onDeleteClick(int id);      //删除申请时
        void onItemClick(int position);             //点击Item时
    }

    public FullDelAdapter(Context context, List<HashMap<String, Object>> dataList, int mode) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.items = dataList;
        this.mode = mode;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createApplyViewHolder(parent, viewType);
    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindApplyItem((ApplyViewHolder)holder, position);
    }

    public ApplyViewHolder createApplyViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.applyitem, parent, false);
        return new ApplyViewHolder(view);
    }

    public void bindApplyItem(final ApplyViewHolder holder, int position) {
        ((SwipeMenuLayout)holder.itemView).setIos(false).setLeftSwipe(true);
        holder.nameView.setText((String)items.get(position).get("trueName"));
        holder.nicknameView.setText((String)items.get(position).get("userName"));
        holder.noteView.setText((String)items.get(position).get("note"));
        holder.accountView.setText((String)items.get(position).get("mobilePhone"));
        holder.timeView.setText((String)items.get(position).get("applyTime"));
        // "id" and "status" may be any type whose toString is a decimal integer: Integer 7 and
        // String "7" both give 7. A missing key throws NullPointerException, and non-numeric text
        // throws NumberFormatException.
        holder.applyId = Integer.parseInt(items.get(position).get("id").toString());
        status = Integer.parseInt(items.get(position).get("status").toString());

        // Modes 1 and 3 ignore status and use the plain apply background. Mode 1 hides all three
        // buttons, and mode 3 shows only delete.
        if (mode == 1) {
            holder.deleteView.setVisibility(View.GONE);
            holder.throughView.setVisibility(View.GONE);
            holder.refusedView.setVisibility(View.GONE);
            holder.rootLayout.setBackgroundResource(R.mipmap.apply_background);

        }else if (mode==3) {
            holder.throughView.setVisibility(View.GONE);
            holder.refusedView.setVisibility(View.GONE);
            holder.deleteView.setVisibility(View.VISIBLE);
            holder.rootLayout.setBackgroundResource(R.mipmap.apply_background);
        }
        else{
            // In the other modes the status chooses the look. Status 1 hides every button and uses
            // the processed background. Statuses 2 and 3 show only delete, with the through or
            // refused background.
            if (status == 1) {
                holder.deleteView.setVisibility(View.GONE);
                holder.throughView.setVisibility(View.GONE);
                holder.refusedView.setVisibility(View.GONE);
                holder.rootLayout.setBackgroundResource(R.mipmap.processed);
            } else if (status == 2) {
                holder.throughView.setVisibility(View.GONE);
                holder.refusedView.setVisibility(View.GONE);
                holder.deleteView.setVisibility(View.VISIBLE);
                holder.rootLayout.setBackgroundResource(R.mipmap.through);
            } else if (status == 3) {
                holder.throughView.setVisibility(View.GONE);
                holder.refusedView.setVisibility(View.GONE);
                holder.deleteView.setVisibility(View.VISIBLE);
                holder.rootLayout.setBackgroundResource(R.mipmap.refused);
            }
        }

        // The listener is read when the click happens, so one set after binding still gets the
        // call. applyId is also read then, from the holder's most recent bind.
        holder.deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onDeleteClick(holder.applyId);
                }
            }
        });

        // getAdapterPosition is taken at click time, so it follows later inserts and removals; it
        // can be RecyclerView.NO_POSITION (-1) while a layout is pending.
        holder.rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                        listener.onItemClick(holder.getAdapterPosition());

            }
        });

    }

    /**
     * Keeps the row's views and the id of the record last bound to it, which the delete click
     * reads.
     */
    class ApplyViewHolder extends RecyclerView.ViewHolder {
        private int applyId;
        private LinearLayout rootLayout;
        TextView deleteView;
        private TextView nameView;
        private TextView nicknameView;
        private TextView noteView;
        private TextView accountView;
        private TextView timeView;
        TextView throughView;
        TextView refusedView;

        public ApplyViewHolder(View view) {
            super(view);
            rootLayout = (LinearLayout)view.findViewById(R.id.LinearLayout);
            deleteView = (TextView)view.findViewById(R.id.tv_delete);
            throughView = (TextView)view.findViewById(R.id.tv_through);
            refusedView = (TextView)view.findViewById(R.id.tv_refused);
            nameView = (TextView)view.findViewById(R.id.apply_name);
            nicknameView = (TextView)view.findViewById(R.id.apply_nickname);
            noteView = (TextView) view.findViewById(R.id.apply_note);
            accountView = (TextView) view.findViewById(R.id.apply_account);
            timeView = (TextView) view.findViewById(R.id.apply_time);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setListener(ApplyActionListener listener) {
        this.listener = listener;
    }
}
