/*
 * Filters the device list held in DeviceNewFragment.deviceItems by name or code and opens a detail
 * screen for the tapped match. The query text is saved on every change, and a search runs on
 * keyboard submit or on a tap of tv_sous. The "Fragment" extra decides two things: with "2" only
 * items whose number is -1 are searched, and it picks the screen a tapped result opens ("1"
 * LockInformationAC, "2" LockRecordAC). Each search builds new result maps and a new
 * SearchListAdapter.
 */
package com.example.dell.xiaoyu.ui.Activity.personal;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.bean.SceneResult;
import com.example.dell.xiaoyu.ui.Activity.BaseActivity;
import com.example.dell.xiaoyu.ui.Fragment.DeviceNewFragment;
import com.example.dell.xiaoyu.ui.listener.ItemClickListener;
import com.example.dell.xiaoyu.ui.adapter.SearchListAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class Search_AC extends BaseActivity {

    @BindView(R.id.tv_sous)
    TextView tv_sous;
    @BindView(R.id.ly_searchView)
    LinearLayout ly_searchView;
    @BindView(R.id.searchView1)
    SearchView searchView;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    @BindView(R.id.back)
    ImageView back;

    private ArrayList<SceneResult.SceneData.SceneAction> searchResults;
    /**
     * Read once from the "Fragment" extra; it must be present, because equals is later called on
     * it.
     */
    private String fragmentType;
    /**
     * Starts empty, so tapping the search text before typing does nothing.
     */
    private String searchText;

    @Override
    protected int getLayoutId() {
        return R.layout.search_ac;
    }

    @Override
    protected void releaseResources() {

    }

    @Override
    protected void initView() {
        // Requests dark status-bar icons and lets the layout extend under the status bar.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        fragmentType = getIntent().getStringExtra("Fragment");
        Log.v("444444",fragmentType);
        searchText = "";
        styleSearchView(searchView, "输入设备名称", "");
        initSearchView();
    }

    @OnClick({R.id.back, R.id.ly_searchView, R.id.tv_sous})
    public void lick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.ly_searchView:
                // Tapping anywhere on the container expands the SearchView for typing.
                searchView.setIconified(false);
                break;
            case R.id.tv_sous:
                searchDevices(searchText);
                break;

        }
    }

    /**
     * An empty query returns at once and leaves the previous results on screen.
     */
    private void searchDevices(String searchText) {
        if (!searchText.equals("")){
            searchResults = new ArrayList<>();
            final ArrayList<HashMap<String,Object>> resultMaps = new ArrayList<>();
            // A copy is filtered, so the removals below leave the fragment's shared list
            // untouched.
            searchResults.addAll(DeviceNewFragment.deviceItems);
            if (fragmentType.equals("2")){
                // Iterating backward lets remove(i) run without shifting the indices still to be
                // visited.
                for (int i = searchResults.size() -1 ; i >= 0 ; i--) {
                    HashMap<String, Object> oneLock = new HashMap();
                    if (searchResults.get(i).getNumber() != -1) {
                        searchResults.remove(i);
                    }
                }
            }
            for (int i = searchResults.size() - 1; i >= 0; i--) {
                HashMap<String, Object> oneLock = new HashMap();
                // The match is a case-insensitive substring on name or code; for example, "ab"
                // matches the name "Front LAB".
                if (searchResults.get(i).getDeviceName().toLowerCase().contains(searchText.toLowerCase())
                        || searchResults.get(i).getDeviceCode().toLowerCase().contains(searchText.toLowerCase())) {
                    Log.v("对比",searchResults.get(i).getDeviceName());
                    oneLock.put("device_name", searchResults.get(i).getDeviceName());
                    oneLock.put("device_code", searchResults.get(i).getDeviceCode());
                    oneLock.put("reg_type", searchResults.get(i).getRegType());
                    // Because the loop runs backward, resultMaps ends up in reverse list order:
                    // matches A then B are stored as [B, A].
                    resultMaps.add(oneLock);
                } else {
                    searchResults.remove(i);
                }
            }
            LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            recyclerView.setLayoutManager(layoutManager);
            SearchListAdapter searchListAdapter = new SearchListAdapter();
            searchListAdapter.setData(resultMaps);
            recyclerView.setAdapter(searchListAdapter);
            searchListAdapter.setOnItemClickListener(new ItemClickListener() {
                @Override
                public void onItemClick(View v, int position) {
                    if (fragmentType.equals("1")){
                        Intent intent = new Intent(Search_AC.this, LockInformationAC.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("lock_name",resultMaps.get(position).get("device_name").toString());
                        // The device code is passed to the next screen through avatarUrl, not
                        // through the bundle.
                        avatarUrl = resultMaps.get(position).get("device_code").toString();
                        // reg_type is converted to its string and parsed, so it must hold an
                        // integer value.
                        bundle.putInt("lock_type",Integer.parseInt(resultMaps.get(position).get("reg_type").toString()));
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }else if (fragmentType.equals("2")){
                        avatarUrl = resultMaps.get(position).get("device_code").toString();
                        Intent intent = new Intent(Search_AC.this, LockRecordAC.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("lock_name",resultMaps.get(position).get("device_name").toString());
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                }
            });
        }
    }

    /**
     * Static styling helper for any SearchView that uses these support-library child ids. A
     * non-empty cursorText is set as the text instead of the hint.
     */
    public static void styleSearchView(SearchView searchView, String hintText, String cursorText) {
        SearchView.SearchAutoComplete mTextView = ((SearchView.SearchAutoComplete) searchView.findViewById(R.id.search_src_text));

        if (TextUtils.isEmpty(cursorText)) {
            mTextView.setHint(hintText);
        } else {
            mTextView.setText(cursorText);
        }
        mTextView.setTextColor(Color.BLACK);
        mTextView.setTextSize(16);
            mTextView.setHintTextColor(Color.GRAY);
        AppCompatImageView imageView = (AppCompatImageView) searchView.findViewById(R.id.search_button);
        AppCompatImageView search_go_btnView = (AppCompatImageView) searchView.findViewById(R.id.search_go_btn);
        AppCompatImageView search_close_btnView = (AppCompatImageView) searchView.findViewById(R.id.search_close_btn);
        View plate =  searchView.findViewById(R.id.search_plate);
        View submit =  searchView.findViewById(R.id.submit_area);
        // Clearing the plate and submit-area backgrounds removes the SearchView's default
        // backgrounds.
        plate.setBackground(null);
         submit.setBackground(null);
        // Replaces the collapsed search icon with the app's own image.
        imageView.setImageResource(R.mipmap.sousuok_logo);

    }


    private void initSearchView() {
        searchView.setSubmitButtonEnabled(false);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                searchDevices(query);
                // Returning true marks the submit as handled, so the SearchView does not run its
                // default action.
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                searchText = newText;
                Log.v("输入",newText);
                return true;
            }
        });
        searchView.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                Log.v("关了","关");
                // Returning false lets the SearchView run its default close behaviour of clearing
                // and collapsing.
                return false;
            }
        });
    }
}
