/*
 * Shows a two-column picker of enterprise types grouped under category keys, filled from a server
 * response. Construction fires an asynchronous POST, and only a response with retCode 200 builds
 * the lists. That response is nested JSON converted into plain maps and lists. It fills the shared
 * name-to-id map in BaseActivity and wires both adapters. Tapping a right-hand entry stores its
 * text and passes it to the registered OnSelectListener.
 */
package com.example.dell.xiaoyu.ui.other;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.zhy.http.okhttp.callback.StringCallback;
import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.tools.SessionUtils;
import com.example.dell.xiaoyu.ui.Activity.BaseActivity;
import com.example.dell.xiaoyu.ui.adapter.SingleChoiceAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ViewMiddle extends LinearLayout implements ViewBaseAction {
	private Context context;

	private ListView levelOneList;
	private ListView levelTwoList;

	private SingleChoiceAdapter leftAdapter;
	private SingleChoiceAdapter rightAdapter;

	private ArrayList<String> leftItems = new ArrayList<String>();
	private LinkedList<String> rightItems = new LinkedList<>();
	/**
	 * Keyed by left-column position; each value holds the type names shown on the right when that
	 * position is chosen.
	 */
	private SparseArray<LinkedList<String>> itemsByIndex = new SparseArray<>();


	private  int leftSelectedIndex = 0;
	private  int rightSelectedIndex = 0;
	private String selectedText = "不限";

	/**
	 * Category key mapped to a list of maps, one per type entry, as produced by jsonToMap.
	 */
	private Map<String,Object>regionData;
	private ArrayList regionKeys;

	public ViewMiddle(Context context) {
		super(context);
		this.context = context;
		Log.v("33333333333",context+"222222"+this.context);
		// The request is asynchronous, so the view stays empty until onResponse calls initView.
		loadRegions();
	}

	public ViewMiddle(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		loadRegions();
	}

	/**
	 * Must run only after regionData and regionKeys are set, since it reads both without null
	 * checks.
	 */
	private void initView(Context context) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.view_region, this, true);
		levelOneList = (ListView) findViewById(R.id.listViewLvOne);
		levelTwoList = (ListView) findViewById(R.id.listViewLvTwo);

		setBackgroundDrawable(getResources().getDrawable(R.drawable.choosearea_bg_left));
		// Replaced on each build, so name-to-id pairs from an earlier response do not survive;
		// duplicate names keep the last id seen.
		BaseActivity.enterpriseParams = new HashMap<>();

		for (int i=0;i<regionKeys.size();i++){
			leftItems.add(regionKeys.get(i).toString());
			LinkedList<String>list = new LinkedList<String>();
			// Scans every entry to find the one whose key matches this category; the left order
			// follows the HashMap iteration order of regionKeys.
			Iterator regionIterator = regionData.entrySet().iterator();
			while (regionIterator.hasNext()){
				Map.Entry entry = (Map.Entry)regionIterator.next();
				if (regionKeys.get(i).toString().equals(entry.getKey())){
					ArrayList x = new ArrayList();
					// jsonToList always yields an ArrayList, which makes this cast hold for array
					// values.
					x = (ArrayList)entry.getValue();
					Map<String,Object> y = new HashMap<>();
					for (int j=0;j<x.size();j++){
						y = (Map<String, Object>) x.get(j);
						// name and id are collected per entry
						String name ="";
						String id ="";
						Iterator regionIterator2 = y.entrySet().iterator();
						while (regionIterator2.hasNext()){
							Map.Entry entry1 = (Map.Entry)regionIterator2.next();
							if (((String) entry1.getKey()).equals("enterprise_type_name")){
								list.add((String) entry1.getValue());
								name = (String) entry1.getValue();
							}
							if (((String) entry1.getKey()).equals("id")){
								// String.valueOf turns a numeric id such as 7 into "7".
								id = String.valueOf(entry1.getValue());
							}
							// Runs after each field, so the pair is stored as soon as both name
							// and id are non-empty, whichever key comes first.
							if (name.length()!=0 && id.length()!=0){
								BaseActivity.enterpriseParams.put(name,id);
							}
						}
					}
				}
			}
			itemsByIndex.put(i,list);
		}

		leftAdapter = new SingleChoiceAdapter(context, leftItems, R.drawable.choose_item_selected,R.drawable.choose_eara_item_selector);
		leftAdapter.setTextSize(17.0F);
		leftAdapter.setSelectedIndex(leftSelectedIndex);
		levelOneList.setAdapter(leftAdapter);
		leftAdapter.setChoiceListener(new SingleChoiceAdapter.OnChoiceSelectedListener() {
			@Override
			public void onChoiceSelected(View itemView, int position) {
				// The guard skips positions with no stored list, so a stray index leaves the right
				// column unchanged.
				if(position<itemsByIndex.size()){
					rightItems.clear();
					// rightItems is the same list object handed to rightAdapter, so refilling it
					// and notifying redraws the right column.
					rightItems.addAll(itemsByIndex.get(position));
					rightAdapter.notifyDataSetChanged();
				}
			}
		});

		if(leftSelectedIndex<itemsByIndex.size()){
			rightItems.addAll(itemsByIndex.get(leftSelectedIndex));
		}

		rightAdapter = new SingleChoiceAdapter(context, rightItems, R.drawable.choose_item_right,R.drawable.choose_plate_item_selector);
		rightAdapter.setTextSize(15.0F);
		rightAdapter.setSelectedIndex(rightSelectedIndex);
		levelTwoList.setAdapter(rightAdapter);
		rightAdapter.setChoiceListener(new SingleChoiceAdapter.OnChoiceSelectedListener() {
			@Override
			public void onChoiceSelected(View itemView, int position) {
				selectedText = rightItems.get(position);
				if (selectListener != null) {
					selectListener.onSelect(selectedText);
				}
			}
		});

		// Uses the first right entry of the first category as the initial text, when that category
		// has any entries.
		if (rightSelectedIndex<rightItems.size()){
			selectedText = rightItems.get(rightSelectedIndex);
		}

		// Strips the placeholder label, so an entry equal to it alone becomes an empty string.
		if(selectedText.contains("不限")){
			selectedText = selectedText.replace("不限","");
		}

		setDefaultSelect();
	}

	/**
	 * Depends on initView having assigned both ListViews.
	 */
	public void setDefaultSelect() {
		levelOneList.setSelection(leftSelectedIndex);
		levelTwoList.setSelection(rightSelectedIndex);
	}

	/**
	 * Returns the placeholder label until a response has been handled.
	 */
	public String getShowText() {
		return selectedText;
	}

	private OnSelectListener selectListener;

	public void setOnSelectListener(OnSelectListener onSelectListener) {
		selectListener = onSelectListener;
	}

	public interface OnSelectListener {
		void onSelect(String result);
	}

	@Override
	public void onShow() {

	}
	@Override
	public void onHide() {

	}

	public void loadRegions() {
		HashMap<String,Object>params = new HashMap<>();
		Log.v("发送:", "http://apptest.example:8080/enterprise/baseEnterpriseType/listBaseEnterpriseType--"+params.toString());
		com.zhy.http.okhttp.OkHttpUtils
				.post().addHeader("loginToken",BaseActivity.loginToken)
				.url("http://apptest.example:8080/enterprise/baseEnterpriseType/listBaseEnterpriseType")
				.id(100).build().execute(new RegionCallback());
	}


	private class RegionCallback extends StringCallback{
		@Override
		public void onError(okhttp3.Call call, Exception e, int requestId) {
			e.printStackTrace();
			Log.v("获取公司失败", call.toString()+"++++"+e.toString());
		}

		@Override
		public void onResponse(String response, int requestId) {
			Log.v("获取公司成功：", response.toString());
			try{
				JSONObject jsonObject = new JSONObject(response);
				String message = jsonObject.getString("message");
				int retCode = jsonObject.getInt("retCode");
				// Read before the retCode check, so a reply without "data" throws here and is
				// swallowed by the catch below.
				JSONObject jsonObject1 = jsonObject.getJSONObject("data");
				if (retCode==200){
					JSONObject obj = jsonObject1.getJSONObject("code");
					regionData = new HashMap<>();
					regionData = jsonToMap(obj);
					// Snapshots the keys in map iteration order; initView uses this order for the
					// left column.
					regionKeys = new ArrayList();
					Iterator regionIterator = regionData.entrySet().iterator();
					while (regionIterator.hasNext()){
						Map.Entry entry = (Map.Entry)regionIterator.next();
						regionKeys.add(entry.getKey());
					}
					initView(context);
				}else if (retCode==500103){
					String offlineTime = jsonObject1.getString("offlineTime");
					SessionUtils.showKickedDialog(context,offlineTime);
				}
			}catch (Exception e){
				e.printStackTrace();
			}
		}
	}


	/**
	 * Converts recursively, e.g. {"a":[{"id":1}]} becomes a Map with "a" mapped to a List
	 * containing a Map {id=1}; other values, including JSONObject.NULL, are kept as they are.
	 */
	public static Map<String, Object> jsonToMap(JSONObject jsonobj)throws JSONException {
		Map<String, Object> map = new HashMap<String, Object>();
		Iterator<String> keys = jsonobj.keys();

		while (keys.hasNext()) {
			String key = keys.next();
			Object value = jsonobj.get(key);
			if (value instanceof JSONArray) {
				value = jsonToList(((JSONArray) value));
			} else if (value instanceof JSONObject) {
				value = jsonToMap(((JSONObject) value));
			}
			map.put(key, value);
		}
		return map;
	}

	/**
	 * Mirrors jsonToMap for arrays, preserving element order and converting nested arrays and
	 * objects at any depth.
	 */
	public static List<Object> jsonToList(JSONArray jsonArray) throws JSONException {
		List<Object> list = new ArrayList<Object>();

		for (int i = 0; i < jsonArray.length(); i++) {
			Object value = jsonArray.get(i);
			if (value instanceof JSONArray) {
				value = jsonToList(((JSONArray) value));
			} else if (value instanceof JSONObject) {
				value = jsonToMap(((JSONObject) value));
			}
			list.add(value);
		}
		return list;
	}
}
