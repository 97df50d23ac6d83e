/*
 * Renders strings as single-choice rows, from either a List or an array, and tracks one choice. A
 * tap reads the row position from the tag set in getView. It then stores the choice with
 * setSelectedIndex, which redraws, and tells the OnChoiceSelectedListener. Rows are highlighted by
 * comparing their text to selectedValue rather than by index.
 */
package com.example.dell.xiaoyu.ui.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.example.dell.xiaoyu.R;

import java.util.List;

public class SingleChoiceAdapter extends ArrayAdapter<String> {

    private View.OnClickListener clickListener;
    private List<String> items;
    private Drawable selectedBackground;
    private Context context;
    private int selectedIndex = -1;
    private float textSize;
    private int normalBackgroundRes;
    private OnChoiceSelectedListener choiceListener;
    /**
     * Text of the current choice; getView highlights every row whose text equals it, so two
     * identical entries are highlighted together.
     */
    private String selectedValue = "";
    /**
     * Set only by the array constructor; the list constructor sets items instead, and every lookup
     * tries items first.
     */
    private String []itemArray;

    public SingleChoiceAdapter(Context context, List<String> items,int selectedBackgroundRes,int normalBackgroundRes) {
        super(context, R.string.no_data, items);
        this.context = context;
        this.items = items;
        this.selectedBackground = context.getResources().getDrawable(selectedBackgroundRes);
        this.normalBackgroundRes = normalBackgroundRes;
        initClickListener();
    }
    public SingleChoiceAdapter(Context context, String []items,int selectedBackgroundRes,int normalBackgroundRes) {
        super(context, R.string.no_data, items);
        this.context = context;
        this.itemArray = items;
        this.selectedBackground = context.getResources().getDrawable(selectedBackgroundRes);
        this.normalBackgroundRes = normalBackgroundRes;
        initClickListener();
    }

    private void initClickListener(){
        clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position comes from the tag getView sets on each row before attaching this
                // listener.
                int position = (Integer) v.getTag();
                selectedIndex = position;
                // Stores the choice and redraws before the listener runs, so the listener already
                // sees the new selection.
                setSelectedIndex(position);
                if(choiceListener != null){
                    choiceListener.onChoiceSelected(v,selectedIndex);
                }
            }
        };
    }
    /**
     * An index past the end of the active source leaves the selection unchanged; e.g. index 5 with
     * 3 items does nothing.
     */
    public void setSelectedIndex(int selectedIndex) {
        if (items != null && selectedIndex < items.size()) {
            this.selectedIndex = selectedIndex;
            selectedValue = items.get(selectedIndex);
            notifyDataSetChanged();
        }else if(itemArray != null && selectedIndex < itemArray.length){
            this.selectedIndex = selectedIndex;
            selectedValue = itemArray[selectedIndex];
            notifyDataSetChanged();
        }
    }
    /**
     * 更新状态但不要通知UI变化
     * @param index
     */
    public void updateSelection(int index) {
        // Unlike setSelectedIndex, the index is stored even when it is past the end, while
        // selectedValue keeps its previous text; no redraw is requested.
        this.selectedIndex = index;
        if (items != null && selectedIndex < items.size()) {
            selectedValue = items.get(selectedIndex);
        }else if(itemArray != null &&  selectedIndex < itemArray.length){
            selectedValue = itemArray[selectedIndex];
        }
    }

    /**
     * Stored for the next getView; until it is set, rows get a text size of 0 sp.
     */
    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }
    @SuppressWarnings("deprecation")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView listItem;
        if (convertView == null) {
            listItem = (TextView) LayoutInflater.from(context).inflate(
                    R.layout.choose_item, parent, false);
        } else {
            listItem = (TextView) convertView;
        }
        // The tag carries the row position to clickListener.
        listItem.setTag(position);
        String currentItemValue = "";
        if (items != null) {
            if (position < items.size()) {
                currentItemValue = items.get(position);
            }
        } else if (itemArray != null && position < itemArray.length){
            currentItemValue = itemArray[position];
        }
        // Any entry containing "不限" is shown as just "不限", but the highlight check still compares
        // the full entry text.
        if (currentItemValue.contains("不限")) {
            listItem.setText("不限");
        }else {
            listItem.setText(currentItemValue);
        }
        listItem.setTextSize(TypedValue.COMPLEX_UNIT_SP, this.textSize);

        if (selectedValue != null && selectedValue.equals(currentItemValue)) {
            // Every highlighted row is given the same selectedBackground drawable object, while
            // the normal background is loaded fresh for each row.
            listItem.setBackgroundDrawable(selectedBackground);
        }else{
            listItem.setBackgroundDrawable(context.getResources().getDrawable(normalBackgroundRes));
        }
        listItem.setPadding(20, 0, 0, 0);
        listItem.setOnClickListener(clickListener);
        return listItem;
    }

    public void setChoiceListener(OnChoiceSelectedListener choiceListener) {
        this.choiceListener = choiceListener;
    }

    public interface OnChoiceSelectedListener{
        void onChoiceSelected(View v,int position);
    }
}
