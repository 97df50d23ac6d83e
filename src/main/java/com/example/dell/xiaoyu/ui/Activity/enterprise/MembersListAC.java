/*
 * Shows the company's member list in a RecyclerView, loads it with a POST request and filters it
 * live from a SearchView. loadMembers sends companyName and loginToken, and MembersCallback parses
 * the reply into string maps appended to members, then binds a fresh adapter and attaches this
 * activity as item listener. Search callbacks rebuild filteredMembers from members and swap
 * adapters, recording the text in query; onItemClick relies on query to decide which list a
 * position indexes. The TAG extra sets mode: in mode 1 a tap returns the picked member as a
 * result, in mode 2 it opens the member's details.
 */
package com.example.dell.xiaoyu.ui.Activity.enterprise;

import android.content.Context;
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
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;
import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.tools.SessionUtils;
import com.example.dell.xiaoyu.ui.Activity.BaseActivity;
import com.example.dell.xiaoyu.ui.listener.ItemClickListener;
import com.example.dell.xiaoyu.ui.adapter.DepartmentUsertAdpter;
import com.example.dell.xiaoyu.ui.view.LoadingDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONObject;

public class MembersListAC extends BaseActivity implements ItemClickListener {

    @BindView(R.id.recylerview)
    RecyclerView recylerview;
    @BindView(R.id.img_back)
    ImageButton img_back;
    @BindView(R.id.tv_ok)
    ImageView tv_ok;
    @BindView(R.id.searchView1)
    SearchView searchView;
    @BindView(R.id.ly_searchView)
    LinearLayout ly_searchView;
    private Context context;
    /**
     * Every member parsed from the last response, each map holding tv_name, tv_phone,
     * tv_department, user_img, lick_id and name as strings; it is replaced with a new empty list
     * before each load because the callback only appends to it.
     */
    private ArrayList<HashMap<String, Object>> members;
    /**
     * Members matching the current query; static, so it is shared by every instance of this
     * activity, and it is reset to a new list in both initView and setupSearch.
     */
    private static ArrayList<HashMap<String, Object>> filteredMembers;
    private DepartmentUsertAdpter adapter;
    private LoadingDialog loadingDialog;
    /**
     * Selection mode read from the TAG extra; 1 and 2 change what a tap does, and any other value
     * makes a tap do nothing.
     */
    private int mode;
    /**
     * Last search text; empty means tapped positions refer to members, anything else means they
     * refer to filteredMembers.
     */
    private String query = "";
    /**
     * True once a response arrived, false after a failed request; adapters built by the search
     * callbacks only get the item listener when it is true.
     */
    private boolean loaded;


    /**
     * Shared click handler: the back button closes the screen and tv_ok opens MembersAddAC.
     */
    @OnClick({R.id.img_back, R.id.tv_ok})
    public void UserPermissions(View view) {

        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.tv_ok:

                startActivity(new Intent(context, MembersAddAC.class));
                break;
        }

    }

    @Override
    protected void initView() {
        context = this;

        // getExtras must not be null, so callers have to start this screen with extras; a missing
        // TAG key reads as 0.
        mode = getIntent().getExtras().getInt("TAG");
        loadingDialog = new LoadingDialog.LoadingDialogBuilder(context)
                .setMessage("加载中...")
                .create();
        // Empty hint and value, so only the text colours, text size and search icon change.
        MembersListAC.styleSearchView(searchView, "", "");

        setupSearch();
        if (mode == 1) {
            searchView.setVisibility(View.VISIBLE);
        } else {
            searchView.setVisibility(View.VISIBLE);

        }
        // Tapping anywhere on the wrapper layout expands the search field, not just the icon.
        ly_searchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchView.setIconified(false);//将搜索图标展开
            }
        });


        filteredMembers = new ArrayList<>();
        members = new ArrayList<>();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.members_list_ac;
    }

    @Override
    protected void releaseResources() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // recylerview, context and loadingDialog are used below, so they must already be set when
        // super.onCreate returns.
        super.onCreate(savedInstanceState);


        LinearLayoutManager mLayoutManager = new LinearLayoutManager(context);
        recylerview.setLayoutManager(mLayoutManager);
        recylerview.setHasFixedSize(true);
        // A fresh list goes to the adapter first, so the list is empty while the request runs.
        members = new ArrayList<>();


        adapter = new DepartmentUsertAdpter(context, members);
        recylerview.setAdapter(adapter);
        loadMembers();

    }

    /**
     * description:获取员工
     *
     */
    private void loadMembers() {
        // The dialog is cancelled in both callback branches.
        loadingDialog.show();
        String url = "http://test-server.example:8080/enterprise/department/departmentUser?";
        Map<String, String> params = new HashMap<>();
        params.put("companyCode", companyName);
        // The request is asynchronous; its outcome arrives in MembersCallback.
        OkHttpUtils
                .post().params(params)
                .addHeader("loginToken", loginToken)
                .url(url).id(100).build()
                .execute(new MembersCallback());
        Log.v("发送:", url + "--" + params.toString());
    }
    /**
     * Installs the query listeners; submit and change filter the same way, but submit also records
     * a tracking event, toasts when nothing matches and hides the keyboard.
     */
    private void setupSearch() {
        searchView.setSubmitButtonEnabled(false);
        filteredMembers = new ArrayList<>();
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                SessionUtils.uploadBuriedPoint(context, 16);
                // An empty query restores the full list through a new adapter over members.
                if (TextUtils.isEmpty(s)) {

                    query = s;
                    adapter = new DepartmentUsertAdpter(context, members);
                    adapter.notifyDataSetChanged();
                    recylerview.setAdapter(adapter);
                    if (loaded)
                        adapter.setItemClickListener(MembersListAC.this);
                } else {
                    query = s;
                    // Rebuilt from scratch each time: a member matches when tv_name contains the
                    // text ignoring case or tv_phone contains it exactly, so "wei" matches "Li
                    // Wei" and "138" matches any phone holding those digits.
                    filteredMembers.clear();
                    for (int i = 0; i < members.size(); i++) {
                        HashMap<String, Object> parent = members.get(i);
                        if (parent.get("tv_name").toString().toLowerCase().contains(s.toLowerCase()) ||
                                parent.get("tv_phone").toString().contains(s)) {
                            filteredMembers.add(parent);
                        }
                    }

                    // With no match only the toast is shown and the adapter currently set stays in
                    // place.
                    if (filteredMembers.size() == 0) {

                        Toast.makeText(context, "没有此员工", Toast.LENGTH_SHORT).show();
                    } else {

                        adapter = new DepartmentUsertAdpter(context, filteredMembers);
                        adapter.notifyDataSetChanged();
                        recylerview.setAdapter(adapter);
                        if (loaded)
                            adapter.setItemClickListener(MembersListAC.this);
                        // The keyboard is hidden only after a non-empty result, using the decor
                        // view's window token.
                        View view = getWindow().peekDecorView();//隐藏软键盘
                        if (view != null) {
                            InputMethodManager inputmanger = (InputMethodManager)
                                    context.getSystemService(context.INPUT_METHOD_SERVICE);
                            inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
                        }

                    }

                }

                return true;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                // Runs on every keystroke, so clearing the field brings the full list back.
                if (TextUtils.isEmpty(s)) {

                    query = s;
                    adapter = new DepartmentUsertAdpter(context, members);
                    adapter.notifyDataSetChanged();
                    recylerview.setAdapter(adapter);
                    if (loaded)
                        adapter.setItemClickListener(MembersListAC.this);
                } else {
                    query = s;
                    filteredMembers.clear();
                    for (int i = 0; i < members.size(); i++) {
                        HashMap<String, Object> parent = members.get(i);
                        if (parent.get("tv_name").toString().toLowerCase().contains(s.toLowerCase()) ||
                                parent.get("tv_phone").toString().contains(s)) {
                            filteredMembers.add(parent);
                        }
                    }

                    // Unlike submit, an empty match still installs an adapter over the empty
                    // filteredMembers, so the list goes blank.
                    adapter = new DepartmentUsertAdpter(context, filteredMembers);
                    adapter.notifyDataSetChanged();
                    recylerview.setAdapter(adapter);
                    if (loaded)
                        adapter.setItemClickListener(MembersListAC.this);
                }

                return true;
            }
        });
        searchView.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                // Closing the search view resets query, so later taps index members again.
                query = "";
                Log.v("关了", "关");
                return false;
            }
        });
    }

    /**
     * Styles any SearchView through its inner appcompat views: a non-empty value is set as text,
     * otherwise hit becomes the hint; then black text at size 16, green hint colour and a custom
     * search button icon are applied.
     */
    public static void styleSearchView(SearchView searchView, String hit, String value) {
        final SearchView.SearchAutoComplete textView = (SearchView.SearchAutoComplete) searchView
                .findViewById(R.id.search_src_text);

        if (TextUtils.isEmpty(value)) {
            textView.setHint(hit);
        } else {
            textView.setText(value);
        }

        textView.setTextColor(Color.BLACK);
        textView.setTextSize(16);
        textView.setHintTextColor(Color.GREEN);

        final AppCompatImageView ivSearch = (AppCompatImageView) searchView
                .findViewById(R.id.search_button);
        final AppCompatImageView ivGo = (AppCompatImageView) searchView
                .findViewById(R.id.search_go_btn);
        final AppCompatImageView ivCancel = (AppCompatImageView) searchView
                .findViewById(R.id.search_close_btn);
        ivSearch.setImageResource(R.mipmap.sskloago);
    }


    /**
     * Maps the tapped position to a member map, taking members when query is empty and
     * filteredMembers otherwise, so query must match the list the adapter shows.
     */
    @Override
    public void onItemClick(View view, int position) {
        Intent intent = new Intent(context, EmployeeInformationAC.class);
        Bundle bundle = new Bundle();

        if (mode == 1) {
            if (query.equals("")) {
                intent.putExtra("name", members.get(position).get("tv_name").toString());

                intent.putExtra("lick_id", members.get(position).get("lick_id").toString());

            } else {
                intent.putExtra("name", filteredMembers.get(position).get("tv_name").toString());

                intent.putExtra("lick_id", filteredMembers.get(position).get("lick_id").toString());

            }

            // Mode 1 hands name and lick_id back to the caller with result code 1 and closes this
            // screen.
            setResult(1, intent);

            finish();
        } else if (mode == 2) {

            // Mode 2 copies all six map fields into the extras and opens EmployeeInformationAC
            // while this screen stays open.
            if (query.equals("")) {
                bundle.putString("tv_name", members.get(position).get("tv_name").toString());
                bundle.putString("lick_id", members.get(position).get("lick_id").toString());
                bundle.putString("tv_phone", members.get(position).get("tv_phone").toString());
                bundle.putString("user_img", members.get(position).get("user_img").toString());
                bundle.putString("tv_department", members.get(position).get("tv_department").toString());
                bundle.putString("name", members.get(position).get("name").toString());
            } else {
                bundle.putString("tv_name", filteredMembers.get(position).get("tv_name").toString());
                bundle.putString("lick_id", filteredMembers.get(position).get("lick_id").toString());
                bundle.putString("tv_phone", filteredMembers.get(position).get("tv_phone").toString());
                bundle.putString("user_img", filteredMembers.get(position).get("user_img").toString());
                bundle.putString("tv_department", filteredMembers.get(position).get("tv_department").toString());
                bundle.putString("name", filteredMembers.get(position).get("name").toString());
            }

            intent.putExtras(bundle);
            startActivity(intent);
            // Reset so that, after returning, positions are read from members.
            query = "";
        }
    }



    /**
     * Each return to the screen discards the list, clears the search text and reloads the members
     * from the server.
     */
    @Override
    protected void onRestart() {
        super.onRestart();

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(context);
        recylerview.setLayoutManager(mLayoutManager);
        recylerview.setHasFixedSize(true);
        members = new ArrayList<>();


        adapter = new DepartmentUsertAdpter(context, members);
        recylerview.setAdapter(adapter);
        // Clears the typed text without submitting it.
        searchView.setQuery("", false);
        loadMembers();



    }

    private class MembersCallback extends StringCallback {


        @Override
        public void onError(Call call, Exception e, int id) {
            loadingDialog.cancel();
            // A failed request keeps item clicks off adapters that search builds later.
            loaded = false;
            e.printStackTrace();
            Log.v("企业人员，失败返回值", call.toString() + "++++" + e.toString());
            Toast.makeText(context, "网络异常", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onResponse(String string, int arg1) {
            loadingDialog.cancel();
            loaded = true;
            Log.v("企业人员，成功返回值=", string.toString());
            try {
                JSONObject jsonObject = new JSONObject(string);
                int state = jsonObject.getInt("retCode");
                String message = jsonObject.getString("message");
                // data is read before retCode is checked, so a reply without a data object ends in
                // the catch block whatever its code.
                JSONObject data = jsonObject.getJSONObject("data");


                if (state == 200) {


                    JSONArray code = data.getJSONArray("code");
                    for (int i = 0; i < code.length(); i++) {
                        JSONObject jsonObject1 = code.getJSONObject(i);
                        HashMap<String, Object> map = new HashMap<>();

                        map.put("tv_name", jsonObject1.getString("true_name"));
                        map.put("tv_phone", jsonObject1.getString("mobile_phone"));
                        map.put("tv_department", jsonObject1.getString("department_name"));
                        map.put("user_img", jsonObject1.getString("user_head_img"));
                        map.put("lick_id", jsonObject1.getString("user_id"));
                        map.put("name", jsonObject1.getString("name"));

                        // In mode 1 the entry whose user_id equals userId is left out of the list.
                        if (mode == 1 && jsonObject1.getString("user_id")
                                .equals(userId)) {
                            // 选择模式下不列出自己
                        } else {
                            members.add(map);
                        }
                    }


                    // A fresh adapter over the filled members list; the listener is attached
                    // directly because this branch runs only on a 200 reply.
                    LinearLayoutManager manager = new LinearLayoutManager(context);
                    recylerview.setLayoutManager(manager);
                    recylerview.setHasFixedSize(true);
                    ArrayList<HashMap<String, String>> data2 = new ArrayList<>();
                    //设置适配器
                    adapter = new DepartmentUsertAdpter(context, members);
                    recylerview.setAdapter(adapter);
                    adapter.setItemClickListener(MembersListAC.this);
                } else if (state == 500103) {
                    // retCode 500103 shows the kicked dialog with the offlineTime value taken from
                    // data.
                    String offlineTime = data.getString("offlineTime");
                    SessionUtils.showKickedDialog(context, offlineTime);
                } else {
                    Toast.makeText(context, message.toString(), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                // A parse failure, including a missing key in one entry, stops the loop; entries
                // added before it stay in members, but no new adapter is bound.
                e.printStackTrace();
                Toast.makeText(context, "网络异常", Toast.LENGTH_SHORT).show();
            }
        }

    }
}
