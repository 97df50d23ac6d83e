/*
 * Backs a list or dropdown with items of any type and narrows the shown items to those matching
 * typed text. Each row is a single TextView showing the item's toString() text. On the first
 * filter, the current items are copied into originalItems, and every later filter searches that
 * copy. It uses the word sets built once per item in the constructor, at the same indices.
 * publishResults then swaps the shown list for the result, and lock guards the copy because Filter
 * runs performFiltering on a worker thread.
 */
package com.example.dell.xiaoyu.ui.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.example.dell.xiaoyu.ui.other.WordSplitter;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 过滤搜索的列表适配器
 */
public class FilterableListAdapter<T>  extends BaseAdapter implements Filterable{

    /**
     * Held while originalItems is created and copied in performFiltering.
     */
    private final Object lock = new Object();
    private List<T> items;
    /**
     * Full unfiltered list, null until the first filter call; afterwards items may point to a
     * filtered subset while this keeps every item.
     */
    private ArrayList<T> originalItems;
    private int resourceId;
    private LayoutInflater inflater;
    private FilterableListAdapter.SearchFilter filter;
    private int textViewId = 0;
    /**
     * Cap on how many matches one filter returns; zero or less means no cap.
     */
    private int maxResults = 10;
    /**
     * One word set per item, index-aligned with the list given to the constructor and so with
     * originalItems; the filter reads entry i together with item i.
     */
    private List<Set<String>>matchSets;

    public FilterableListAdapter(Context context, int textViewResourceId,
                                 List<T> items, int maxResults) {
        // The textViewResourceId argument is passed as the layout resource and the text view id is
        // set to 0, so the layout's root view must itself be a TextView.
        this.init(context, textViewResourceId, 0, items);
        this.matchSets = buildMatchSets(items);
        this.maxResults = maxResults;
    }

    private void init(Context context, int resource, int textViewResourceId,
                      List<T> objects) {
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        resourceId = resource;
        items = objects;
        textViewId = textViewResourceId;
    }

    /**
     * Builds one set per item from the WordSplitter split of its toString() text, in list order.
     */
    private List<Set<String>> buildMatchSets(List<T> items) {
        List<Set<String>>sets = new ArrayList();
        WordSplitter ws = new WordSplitter();

        for(int indexC = 0; indexC < items.size(); indexC ++){
            sets.add(ws.split(items.get(indexC).toString()));
        }
        return sets;
    }


    public int getCount() {
        return items.size();
    }

    public T getItem(int position) {
        return items.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        return getViewFromResource(position, convertView, parent, resourceId);
    }

    private View getViewFromResource(int position, View convertView,
                                     ViewGroup parent, int resourceId) {
        View view;
        TextView text;

        // Reuses a recycled row when the list supplies one; otherwise inflates without attaching,
        // leaving that to the parent.
        if (convertView == null) {
            view = inflater.inflate(resourceId, parent, false);
        } else {
            view = convertView;
        }
        try {
            // Id 0 means the whole row is the TextView; otherwise the text view is looked up
            // inside the row. A layout that fails the cast is reported as IllegalStateException.
            if (textViewId == 0) {
                text = (TextView) view;
            } else {
                text = (TextView) view.findViewById(textViewId);
            }
        } catch (ClassCastException e) {
            Log.e("ArrayAdapter",
                    "You must supply a resource ID for a TextView");
            throw new IllegalStateException(
                    "ArrayAdapter requires the resource ID to be a TextView", e);
        }

        text.setText(getItem(position).toString());
        return view;
    }


    @Override
    public Filter getFilter() {
        // Created once on first request and reused, so every caller shares the same filter.
        if (filter == null) {
            filter = new SearchFilter();
        }
        return filter;
    }

    private class SearchFilter extends Filter {

        @SuppressWarnings("unchecked")
        @Override
        protected FilterResults performFiltering(CharSequence prefix) {

            FilterResults results = new FilterResults();
            if (originalItems == null) {
                synchronized (lock) {
                    // 保存list的一份拷贝
                    originalItems = new ArrayList<>(items);
                }
            }
            if (prefix == null || prefix.length() == 0) { // 没有过滤的内容，则使用源数据
                synchronized (lock) {
                    ArrayList<T> list = new ArrayList<T>(originalItems);
                    results.values = list;
                    results.count = list.size();
                }

            } else {
                // Lowercased once so matching ignores case; the item text and each word are
                // lowercased too.
                String prefixString = prefix.toString().toLowerCase();
                ArrayList<T> values = originalItems; // 原始数据
                int count = values.size();
                // An item that matches on several words is added once, and the result keeps the
                // list order.
                List<T> matchedItems = new ArrayList<>(count);
                for (int indexC = 0; indexC < count; indexC++) {
                    T item = values.get(indexC);
                    String compareValue = item.toString().toLowerCase();
                    // An item matches if any of its words contains the typed text, or its whole
                    // text does; e.g. typing "ab" matches an item whose text is "cab". The
                    // whole-text check runs only inside this loop, so an item with an empty word
                    // set never matches.
                    for(Object value :matchSets.get(indexC)){
                        String valueText = value.toString().toLowerCase();
                        if(valueText.indexOf(prefixString) != -1){
                            matchedItems.add(item);
                            break;
                        }else{
                            if(compareValue.indexOf(prefixString) != -1){
                                matchedItems.add(item);
                                break;
                            }
                        }
                    }
                    // Stops once matchedItems reaches maxResults; with maxResults 10, the loop
                    // ends right after the tenth match, since size 10 > 9.
                    if(maxResults > 0 && matchedItems.size() > (maxResults - 1)){
                        break;
                    }
                }

                List<T> newValues = matchedItems;
                results.values = newValues;
                results.count = newValues.size();
            }
            return results;
        }

        @SuppressWarnings("unchecked")
        @Override
        protected void publishResults(CharSequence constraint,
                                      FilterResults results) {
            // Replaces the shown list with the filter's list; items is the list getCount, getItem
            // and getView read.
            items = (List<T>) results.values;
            // A non-empty result redraws the rows; an empty one marks the data as invalid.
            if (results.count > 0) {
                notifyDataSetChanged();
            } else {
                notifyDataSetInvalidated();
            }
        }

    }

    /**
     * Copies a set into a new list in the set's iteration order; this method declares its own T,
     * separate from the adapter's item type.
     */
    public <T> List<T> toList(Set<T> r) {
        List<T> list = new ArrayList<T>(r);
        return list;
    }
}
