/*
 * Lists Family entries in a RecyclerView with a name and a device count, and reports taps and long
 * presses by row position. setItems and removeItem change the adapter's own list and redraw every
 * row. That redraw also renews the positions that onBindViewHolder captures in each row's
 * handlers. Both listeners come from the constructor and may be null.
 */
package com.example.dell.xiaoyu.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.bean.Family;

import java.util.ArrayList;
import java.util.List;

public class FamilyAdapter extends RecyclerView.Adapter<FamilyAdapter.SimpleViewHolder> {

    private LayoutInflater inflater;
    private Context context;
    private ItemLongClickListener longClickListener;
    private FamilyPositionClickListener clickListener;
    /**
     * The adapter owns this list; setItems copies into it, so the caller's list is not shared.
     */
    private List<Family> items = new ArrayList<>();


    public FamilyAdapter(Context context, ItemLongClickListener longClickListener, FamilyPositionClickListener clickListener) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.longClickListener = longClickListener;
        this.clickListener = clickListener;
    }

    @Override
    public SimpleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(R.layout.item_family_list, parent, false);
        return new SimpleViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SimpleViewHolder holder, final int position) {
        if (items.size() > 0) {
            Family family = items.get(position);
            holder.titleText.setText(family.getFamily_name());
            // Builds the count label; for example, a deviceNum of 3 gives "3个设备".
            holder.numText.setText(new StringBuffer().append(family.getDeviceNum()).append("个设备"));
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    if (longClickListener != null) {
                        longClickListener.onItemLongClick(position);
                    }
                    // Returning true consumes the long press, so the click handler below does not
                    // also fire for it.
                    return true;
                }
            });
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (clickListener != null) {
                        clickListener.onPositionClick(position);
                    }
                }
            });
        }
    }

    public void setItems(List<Family> items) {
        if (this.items.size() > 0) {
            this.items.clear();
        }
        // A null list makes addAll throw NullPointerException.
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    public void removeItem(int pos) {
        // Removes the entry at this index and shifts the later entries down; an index outside the
        // list throws IndexOutOfBoundsException.
        items.remove(pos);
        // A full rebind is needed because each row's handlers hold the position from that row's
        // last bind.
        notifyDataSetChanged();

    }

    public void clearItems() {
        // This does not notify the RecyclerView, so the caller must call setItems or a notify
        // method to make the rows match the empty list.
        items.clear();
    }

    @Override
    public int getItemCount() {

        return items.size();
    }

    public static class SimpleViewHolder extends RecyclerView.ViewHolder {

        private TextView titleText;
        private TextView numText;

        SimpleViewHolder(View itemView) {
            super(itemView);
            titleText = (TextView) itemView.findViewById(R.id.item_family_title);
            numText = (TextView) itemView.findViewById(R.id.item_family_num);
        }
    }

    public interface ItemLongClickListener {
        void onItemLongClick(int position);
    }

    public interface FamilyPositionClickListener {
        void onPositionClick(int position);
    }

}
