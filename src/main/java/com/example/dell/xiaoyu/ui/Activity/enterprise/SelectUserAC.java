/*
 * Lets the user pick enterprise members for a multi-person lock and hands the picks back to the
 * launching screen. The intent's TAG value, kept in mode, decides what is edited: the must-unlock
 * list (1) or the replacement list (2), both held statically in ManyPeopleLockAC, or a fresh
 * family selection (3) that starts with both lists emptied. onCreate seeds selectedUsers from the
 * edited list and calls loadUsers. The reply fills two index-aligned member lists and installs the
 * clickable adapter, and onItemClick toggles rows. The OK button joins the picks into extras and,
 * for modes 1 and 2, writes them back to the static list.
 */
package com.example.dell.xiaoyu.ui.Activity.enterprise;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.zhy.http.okhttp.callback.StringCallback;
import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.tools.SessionUtils;
import com.example.dell.xiaoyu.ui.Activity.BaseActivity;
import com.example.dell.xiaoyu.ui.adapter.SelectUserAdapter;
import com.example.dell.xiaoyu.ui.listener.ItemClickListener;
import com.example.dell.xiaoyu.ui.view.LoadingDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 成员选择
 */

public class SelectUserAC extends BaseActivity implements ItemClickListener {
    /**
     * Replaced in onResponse; only that instance gets this activity as its click listener.
     */
    private SelectUserAdapter adapter;
    @BindView(R.id.img_back)
    ImageView img_back;
    @BindView(R.id.recyclerView)
    RecyclerView recylerview;
    @BindView(R.id.tv_ok)
    TextView tv_ok;
    @BindView(R.id.titlebar)
    TextView titlebar;
    /**
     * One display row per member with name, phone, department, head image, id and name; the
     * adapter renders these.
     */
    private ArrayList<HashMap<String, Object>> userList;
    /**
     * Reduced copies (id, name, phone) built in the same loop as userList, so index i in both
     * lists is the same member; picks are taken from here.
     */
    private ArrayList<HashMap<String, Object>> selectableUsers;
    /**
     * The current picks, seeded from the edited static list's entries; this is what OK returns.
     */
    private ArrayList<HashMap<String, Object>> selectedUsers;
    /**
     * 1, 2 or 3 from the intent, set in initView; every branch in onCreate, onItemClick, lick and
     * onResponse keys on it.
     */
    private int mode;
    private LoadingDialog loadingDialog;
    private Context context;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        selectedUsers = new ArrayList<>();
        // context is assigned in initView, so this relies on initView having run first.
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        recylerview.setLayoutManager(layoutManager);
        recylerview.setHasFixedSize(true);
        userList = new ArrayList<>();
        // With any value other than 1, 2 or 3 no adapter is built here and setAdapter receives
        // null.
        if(mode ==1){  //选择必须解锁
            for(int i=0; i< ManyPeopleLockAC.mustUsersList.size();i++){
                selectedUsers.add(ManyPeopleLockAC.mustUsersList.get(i));
            }
            // userList is still empty, so this adapter shows no rows until onResponse builds a new
            // one; the edited list is passed before the other one.
            adapter = new SelectUserAdapter(context, userList,ManyPeopleLockAC.mustUsersList,ManyPeopleLockAC.replaceUsersList,mode);
        }else if(mode == 2){
            for(int i=0; i< ManyPeopleLockAC.replaceUsersList.size();i++){
                selectedUsers.add(ManyPeopleLockAC.replaceUsersList.get(i));
            }
            adapter = new SelectUserAdapter(context, userList,ManyPeopleLockAC.replaceUsersList,ManyPeopleLockAC.mustUsersList,mode);
        }else if(mode == 3){
            // Family selection starts from scratch: both static lists become new empty lists and
            // selectedUsers stays empty.
            ManyPeopleLockAC.mustUsersList = new ArrayList<>();
            ManyPeopleLockAC.replaceUsersList = new ArrayList<>();
            adapter = new SelectUserAdapter(context, userList,ManyPeopleLockAC.replaceUsersList,ManyPeopleLockAC.mustUsersList,mode);
        }
        recylerview.setAdapter(adapter);
        loadUsers();
    }
    @OnClick({R.id.img_back, R.id.tv_ok})
    public void lick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.tv_ok:
                String ls_id = ""; //列表号
                String names="";
                for(int i=0;i<selectedUsers.size();i++){
                    Log.v("1111111",""+selectedUsers.get(i));
                }
                // Each id is followed by "_" and each name preceded by ","; ids A and B named Ann
                // and Bo give "A_B_" and ",Ann,Bo".
                for (int i=0;i<selectedUsers.size();i++){
                    ls_id +=selectedUsers.get(i).get("lick_id").toString() +"_";
                    names+="," +selectedUsers.get(i).get("tv_name");
                }
                // Drops the leading comma, so ",Ann,Bo" becomes "Ann,Bo"; with nothing picked both
                // strings stay "" and num is 0.
                if(!names.equals("")){
                    names = names.substring(1,names.length());
                }

                Intent intent = new Intent();
                intent.putExtra("Lock_list_id",ls_id);
                intent.putExtra("tv_name",names);
                intent.putExtra("num", selectedUsers.size());
                Log.v("1111111",selectedUsers.size()+"---"+ls_id+"---");
                if(mode==1){
                    // Assigns the same list object, not a copy, so ManyPeopleLockAC sees exactly
                    // these entries; result code 1 marks a must-user result.
                    ManyPeopleLockAC.mustUsersList = selectedUsers;
                    SelectUserAC.this.setResult(1,intent);
                }else if(mode == 2){
                    ManyPeopleLockAC.replaceUsersList = selectedUsers;
                    SelectUserAC.this.setResult(2,intent);
                } else if(mode == 3){//家庭成员选择
                    // Mode 3 returns result code 2 like mode 2 but leaves both static lists as
                    // onCreate emptied them.
                    SelectUserAC.this.setResult(2,intent);
                }
                finish();
                break;
        }
    }
    @Override
    protected void initView() {
        context = this;
        // The launching intent must carry an int TAG; without extras getExtras() returns null and
        // this line throws.
        mode = getIntent().getExtras().getInt("TAG"); //1 必须用户;2替代用户;3家民
        titlebar.setText("成员选择");
        loadingDialog = new LoadingDialog.LoadingDialogBuilder(context)
                .setMessage("加载中...")
                .create();
    }
    @Override
    protected int getLayoutId() {
        return R.layout.user_nolock_ac;
    }
    /**请求企业成员列表*/
    private void loadUsers(){
        // The dialog is cancelled in both callback methods.
        loadingDialog.show();
        String url = "http://api-test.example:8080/enterprise/department/departmentUser?";
        Map<String, String> params = new HashMap<>();
        // companyName and loginToken are inherited; the token goes as a header, and request id 100
        // comes back as id in the callback.
        params.put("companyCode",companyName);
        com.zhy.http.okhttp.OkHttpUtils.post()
                .params(params)
                .addHeader("loginToken",loginToken)
                .url(url)
                .id(100)
                .build()
                .execute(new SelectUserCallback());
        Log.v("发送:",url +"--"+params.toString());
    }
    @Override
    public void onItemClick(View view, int position) {
        // In mode 1 a member already in the replacement list cannot be picked: the click returns
        // without changing anything.
        if(mode==1){
            Boolean bols = false;
            for(int j=0;j<ManyPeopleLockAC.replaceUsersList.size();j++){          //必须不可以选在替代里面
                if(userList.get(position).get("lick_id").equals(ManyPeopleLockAC.replaceUsersList.get(j).get("lick_id"))){
                    bols = true;
                    return;
                }
            }
            if(!bols) {
                // checkedMap holds each row's checked state by position; flipping it, redrawing
                // that row and adding or removing the matching selectableUsers entry keep the
                // checkbox and selectedUsers in step.
                if (!adapter.checkedMap.get(position)) {
                    adapter.checkedMap.put(position, true);
                    adapter.notifyItemChanged(position);
                    selectedUsers.add(selectableUsers.get(position));
                } else {
                    adapter.checkedMap.put(position, false);
                    adapter.notifyItemChanged(position);
                    // remove compares maps by content, so the first entry with the same keys and
                    // values is dropped.
                    selectedUsers.remove(selectableUsers.get(position));
                }
            }
        }else if(mode==2){
            // Mirror of mode 1: members already in the must list are ignored when picking
            // replacements.
            Boolean bol = false;
            for(int j=0;j<ManyPeopleLockAC.mustUsersList.size();j++){          //必须不可以选在替代里面
                if(userList.get(position).get("lick_id").equals(ManyPeopleLockAC.mustUsersList.get(j).get("lick_id"))){
                    bol = true;
                    return;
                }
            }
            if(!bol) {
                if (!adapter.checkedMap.get(position)) {
                    adapter.checkedMap.put(position, true);
                    adapter.notifyItemChanged(position);
                    selectedUsers.add(selectableUsers.get(position));
                } else {
                    adapter.checkedMap.put(position, false);
                    adapter.notifyItemChanged(position);
                    selectedUsers.remove(selectableUsers.get(position));
                }
            }
        }else if(mode == 3){
            // Family selection has no exclusion; every row toggles freely.
            Boolean bol = false;//可以全选
            if(!adapter.checkedMap.get(position)){
                adapter.checkedMap.put(position, true);
                adapter.notifyItemChanged(position);
                selectedUsers.add(selectableUsers.get(position));
            }else{
                adapter.checkedMap.put(position, false);
                adapter.notifyItemChanged(position);
                selectedUsers.remove(selectableUsers.get(position));
            }
        }
    }

    @Override
    protected void releaseResources() {

    }

    /**
     * Handles the member-list reply; both methods dismiss the loading dialog first.
     */
    private class SelectUserCallback extends StringCallback{

        @Override
        public void onError(Call call, Exception e, int id) {
            loadingDialog.cancel();
            e.printStackTrace();
            Log.v("企业人员，失败返回值",call.toString()+"++++"+e.toString());
            Toast.makeText(context,"网络异常",Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onResponse(String response, int id) {
            loadingDialog.cancel();
            Log.v("企业人员，成功返回值=",response.toString());
            try {
                JSONObject res = new JSONObject(response);
                int resultCode = res.getInt("retCode");
                String message = res.getString("message");
                // data is read before retCode is checked, so a reply without a data object falls
                // into the catch block and shows the network-error toast whatever its code.
                JSONObject data = res.getJSONObject("data");
                if(resultCode==200){
                    // Rebuilt on every successful reply, while userList is only appended to.
                    selectableUsers = new ArrayList<>();
                    // Members arrive in data.code; each needs all six string fields, or getString
                    // throws and the catch shows the toast.
                    JSONArray user_array = data.getJSONArray("code");
                    for(int i =0;i<user_array.length();i++){
                        JSONObject imd = user_array.getJSONObject(i);
                        HashMap<String, Object> maps = new HashMap<>();
                        HashMap<String, Object> map = new HashMap<>();
                        maps.put("tv_name", imd.getString("true_name"));
                        maps.put("tv_phone", imd.getString("mobile_phone"));
                        maps.put("tv_department", imd.getString("department_name"));
                        maps.put("user_img", imd.getString("user_head_img"));
                        maps.put("lick_id",imd.getString("user_id"));
                        maps.put("name",imd.getString("name"));
                        userList.add(maps);


                        map.put("lick_id",imd.getString("user_id"));
                        map.put("tv_name", imd.getString("true_name"));
                        map.put("tv_phone", imd.getString("mobile_phone"));

                        selectableUsers.add(map);
                    }
                    LinearLayoutManager layoutManager = new LinearLayoutManager(context);
                    recylerview.setLayoutManager(layoutManager);
                    recylerview.setHasFixedSize(true);
                    ArrayList<HashMap<String,Object>> select_array = new ArrayList<>();
                    // For family selection the signed-in user, matched against
                    // BaseActivity.userId, is removed from both lists at the same index so they
                    // stay aligned.
                    if(mode ==3 ){
                        for(int j=0;j<userList.size();j++){
                            if(userList.get(j).get("lick_id").equals(BaseActivity.userId)){
                                userList.remove(j); //去掉自己
                                selectableUsers.remove(j);
                            }
                        }

                    }
                    // Same argument order as in onCreate: for mode 1 the must list is the edited
                    // one; modes 2 and 3 pass the replacement list first.
                    if(mode == 1){
                        adapter = new SelectUserAdapter(context, userList,ManyPeopleLockAC.mustUsersList,ManyPeopleLockAC.replaceUsersList,mode);
                    }else{
                        adapter = new SelectUserAdapter(context, userList,ManyPeopleLockAC.replaceUsersList,ManyPeopleLockAC.mustUsersList,mode);
                    }
                    recylerview.setAdapter(adapter);
                    // Rows become selectable only now, once the loaded list has an adapter that
                    // forwards clicks to onItemClick.
                    adapter.setOnItemClickListener(SelectUserAC.this);
                }else if (resultCode == 500103){
                    // For 500103 the reply's offlineTime is passed to the kicked-out dialog
                    // instead of a toast.
                    String offtime = data.getString("offlineTime");
                    SessionUtils.showKickedDialog(context,offtime);
                }else{
                    // Any other code shows the server's own message.
                    Toast.makeText(context,message.toString(),Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(context,"网络异常",Toast.LENGTH_SHORT).show();
            }
        }
    }
}
