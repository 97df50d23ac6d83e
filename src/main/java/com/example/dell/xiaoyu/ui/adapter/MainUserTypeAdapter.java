/*
 * Lists companies or families by name and highlights the row whose text equals a selected name,
 * using the xiaoyu colour and a check icon. setData supplies the list, the selected name and the
 * Context used to look up that colour, so it must run before any bind. Each holder records the
 * layout's own text colours and check visibility, so rows that are not selected can be restored.
 * Taps go to ItemClickListener with the view and position.
 */
package com.example.dell.xiaoyu.ui.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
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

public class MainUserTypeAdapter extends RecyclerView.Adapter{

    private ArrayList<HashMap<String, Object>> items;
    private ItemClickListener listener;
    private String selectedName;
    private Context context;

    public void setData(ArrayList<HashMap<String, Object>> items,String selectedName,Context context){
        this.items = items;
        this.selectedName = selectedName;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_pop, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;

        // A present company_name is used first. If both keys are missing, family_name's toString
        // throws NullPointerException.
        if (items.get(position).get("company_name")!=null){
            viewHolder.nameView.setText(items.get(position).get("company_name").toString());
        }else{
            viewHolder.nameView.setText(items.get(position).get("family_name").toString());
        }

        // The match is made on the displayed text, so a company and a family with the same name
        // both count as selected. The matching case sets the colour and the check mark; other rows
        // get the layout's original colour and check visibility back.
        if (viewHolder.nameView.getText().toString().equals(selectedName)){
            // Uses the Context from setData; if that is null, this throws.
            viewHolder.nameView.setTextColor(context.getResources().getColor(R.color.xiaoyu));
            viewHolder.checkView.setVisibility(View.VISIBLE);
        }else{
            viewHolder.nameView.setTextColor(viewHolder.defaultTextColors);
            viewHolder.checkView.setVisibility(viewHolder.defaultCheckVisibility);
        }
    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setListener(ItemClickListener listener) {
        this.listener = listener;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView nameView;
        public ImageView checkView;
        /**
         * Read from the freshly inflated layout, before any bind changes them. These become the
         * reset values for rows that are not selected.
         */
        private ColorStateList defaultTextColors;
        private int defaultCheckVisibility;

        public ViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView)itemView.findViewById(R.id.tv_name);
            checkView = (ImageView)itemView.findViewById(R.id.img_gou);
            defaultTextColors = nameView.getTextColors();
            defaultCheckVisibility = checkView.getVisibility();

            // The listener is read at click time, and getPosition gives the holder's current
            // position.
            itemView.setOnClickListener(new View.OnClickListener() {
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
