/*
 * Shows one family passed in as the serializable "familyBean" extra, with its name, owner phone,
 * owner avatar and a RecyclerView of the other members. Members are fetched from the server;
 * long-pressing a member asks for confirmation and removes that member. Tapping the name opens a
 * rename dialog whose success is broadcast as a FamilyUpdateEvent on EventBus. The add icon starts
 * AddFamilyAC and triggers a reload when it returns RESULT_OK. Load, remove and rename share
 * FamilyDetailCallback, which copies requestType when it is built, so each request must set
 * requestType before creating its callback.
 */
package com.example.dell.xiaoyu.ui.Activity.family;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.zhy.http.okhttp.callback.StringCallback;
import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.bean.BaseReponse;
import com.example.dell.xiaoyu.bean.Family;
import com.example.dell.xiaoyu.bean.Member;
import com.example.dell.xiaoyu.bean.MemberListBean;
import com.example.dell.xiaoyu.tools.GsonUtils;
import com.example.dell.xiaoyu.tools.SessionUtils;
import com.example.dell.xiaoyu.ui.Activity.BaseActivity;
import com.example.dell.xiaoyu.ui.Activity.family.event.FamilyUpdateEvent;
import com.example.dell.xiaoyu.ui.adapter.MemberAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class FamilyDetailAC extends BaseActivity implements MemberAdapter.OnItemLongClickListener {


    @BindView(R.id.new_family_detail_back)
    ImageButton newFamilyDetailBack;

    @BindView(R.id.family_name)
    TextView familyName;
    @BindView(R.id.family_add_member)
    ImageView addIv;

    @BindView(R.id.member_recyclerView)
    RecyclerView recyclerView;



    @BindView(R.id.master_phone)
    TextView tvMasterPhone;

    @BindView(R.id.master_icon)
    ImageView ivMaster;
    /**
     * Set once in initView; its name, code and id are reused by every request and by the rename
     * dialog.
     */
    private Family family;
    private MemberAdapter memberAdapter;
    /**
     * Non-owner members in the order shown; positions from the adapter's long-click are used as
     * indexes into this list.
     */
    private List<Member> members = new ArrayList<>();
    private AlertDialog.Builder dialogBuilder;
    // 1 = load members, 2 = remove member, 3 = rename family
    private int requestType = 1;
    /**
     * Index of the member being removed; stored when removal is confirmed and read both by
     * removeMember and again when the success reply arrives.
     */
    private int memberPosition;
    /**
     * Replaced by a new EditText each time the rename dialog opens; the success reply reads it to
     * show the new name.
     */
    private EditText familyNameEdit;

    @Override
    protected int getLayoutId() {
        return R.layout.family_detail;
    }

    @Override
    protected void initView() {
        family = (Family) getIntent().getExtras().getSerializable("familyBean");
        familyName.setText(family.getFamily_name());
        tvMasterPhone.setText(family.getMobilePhone());
        // Both placeholder and error use the default avatar, so a slow or failing image URL still
        // shows an icon.
        Glide.with(this).load(family.getUserHeadImg())
                .apply(new RequestOptions().placeholder(R.drawable.ic_default_avatar).error(R.drawable.ic_default_avatar))
                .into(ivMaster);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setHasFixedSize(true);
        // The activity itself is passed as the adapter's long-click listener, which routes presses
        // to onItemLongClick.
        memberAdapter = new MemberAdapter(FamilyDetailAC.this, this);
        recyclerView.setAdapter(memberAdapter);
        loadFamilyMembers();

    }

    /**
     * GET by family code. requestType is set to 1 first because the callback built a few lines
     * later copies it into its type field.
     */
    private void loadFamilyMembers() {
        requestType = 1;
        Map<String, String> params = new HashMap<>();
        params.put("familyCode", family.getFamily_code());
        com.zhy.http.okhttp.OkHttpUtils.get()
                .params(params)
                .addHeader("loginToken", loginToken)
                .url("http://apptest.example:8080/enterprise/userFamily/findUsersFamilyByFamilyCode")
                .id(100)
                .build()
                .execute(new FamilyDetailCallback());
    }

    @Override
    protected void releaseResources() {

    }

    /**
     * The dialog cannot be dismissed without a choice. Removal runs from the negative button
     * labelled "确定"; the positive button labelled "取消" does nothing. The position is saved only
     * when removal is confirmed.
     */
    @Override
    public void onItemLongClick(final int position) {
        dialogBuilder = new AlertDialog.Builder(this);
        dialogBuilder.setCancelable(false);
        dialogBuilder.setMessage("移除成员后将不能继续使用此家庭设备");
        dialogBuilder.setNegativeButton("确定",new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                memberPosition=position;
                removeMember();
            }
        });
        dialogBuilder.setPositiveButton("取消",new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        dialogBuilder.show();

    }

    /**
     * The family code comes from the member record, userId is the member being removed, and
     * grantorId is the signed-in user; requestType 2 routes the reply to the removal branch.
     */
    private void removeMember() {
        requestType= 2;
        Map<String, String> params = new HashMap<>();
        params.put("familyCode",members.get(memberPosition).getFamily_code());
        params.put("userId", members.get(memberPosition).getUser_id());
        params.put("grantorId", userId);
        com.zhy.http.okhttp.OkHttpUtils.get()
                .params(params)
                .addHeader("loginToken", loginToken)
                .url("http://apptest.example:8080/enterprise/userFamily/removeUser")
                .id(100)
                .build()
                .execute(new FamilyDetailCallback());
    }

    /**
     * POST with the new name plus the family's id and code and the signed-in user; requestType 3
     * routes the reply to the rename branch.
     */
    private void updateFamilyName(String  mesageString) {
        requestType=3;
        Map<String, String> params = new HashMap<>();
        params.put("familyName", mesageString);
        params.put("familyId",String.valueOf(family.getFamily_id()));
        params.put("familyCode", family.getFamily_code());
        params.put("userId", userId);
        com.zhy.http.okhttp.OkHttpUtils.post()
                .params(params)
                .addHeader("loginToken", loginToken)
                .url("http://apptest.example:8080/enterprise/userFamily/updateFamily")
                .id(100)
                .build()
                .execute(new FamilyDetailCallback());
    }

    private class FamilyDetailCallback extends StringCallback {
        /**
         * The field initializer runs when the callback is constructed, right after the calling
         * method sets requestType. So a rename (3) still pending when a reload (1) starts is
         * handled as a rename, even though requestType is then 1.
         */
        private final int type = requestType;
        @Override
        public void onError(okhttp3.Call call, Exception e, int id) {

            e.printStackTrace();
            Log.v("获取失败", call.toString() + "++++" + e.toString());
            Toast.makeText(FamilyDetailAC.this, "网络异常", Toast.LENGTH_SHORT).show();
        }
        @Override
        public void onResponse(String mResponse, int id) {
            Log.v("获取成功",mResponse.toString());
            // The reply is parsed twice: as BaseReponse for retCode and message, then as
            // MemberListBean for the member list.
            if (type==1) {
                final BaseReponse response= GsonUtils.fromJson(mResponse,BaseReponse.class);
                if (response.getRetCode()==200) {
                    MemberListBean bean = GsonUtils.fromJson(mResponse, MemberListBean.class);
                    // A null or empty list hides the RecyclerView instead of showing an empty
                    // list.
                    if (bean.getData()!=null&&bean.getData().size() > 0) {
                        setMemberList(bean.getData());
                    } else {
                        recyclerView.setVisibility(View.GONE);
                    }

                } else if (response.getRetCode()==500103){
                    try {
                        JSONObject jsonObject= new JSONObject(mResponse);
                        JSONObject jsonObject1 = jsonObject.getJSONObject("data");
                        String offlineTime=jsonObject1.getString("offlineTime");
                        SessionUtils.showKickedDialog(FamilyDetailAC.this,offlineTime);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }else {
                    Toast.makeText(FamilyDetailAC.this,response.getMessage(),Toast.LENGTH_SHORT).show();
                }

            }else  if (type==2) {

                final BaseReponse response= GsonUtils.fromJson(mResponse,BaseReponse.class);
                // On success the entry at memberPosition is removed from the adapter and from
                // members, keeping both aligned by index.
                if (response.getRetCode()==200) {

                    Toast.makeText(FamilyDetailAC.this, "删除成功", Toast.LENGTH_SHORT).show();
                    memberAdapter.removeItem(memberPosition);
                    members.remove(memberPosition);
                } else if (response.getRetCode()==500103){
                    try {
                        JSONObject jsonObject= new JSONObject(mResponse);
                        JSONObject jsonObject1 = jsonObject.getJSONObject("data");
                        String offlineTime=jsonObject1.getString("offlineTime");
                        SessionUtils.showKickedDialog(FamilyDetailAC.this,offlineTime);
                    } catch (JSONException e) {

                        e.printStackTrace();
                    }
                }else {
                    Toast.makeText(FamilyDetailAC.this,response.getMessage(),Toast.LENGTH_SHORT).show();
                }
            }else if (type==3){
                final BaseReponse response= GsonUtils.fromJson(mResponse,BaseReponse.class);
                if (response.getRetCode()==200) {
                    Toast.makeText(FamilyDetailAC.this,"修改成功", Toast.LENGTH_SHORT).show();
                    // The new name is taken from the dialog's field, not from the reply. The
                    // FamilyUpdateEvent posted next lets EventBus subscribers elsewhere refresh.
                    familyName.setText(familyNameEdit.getText().toString());
                    EventBus.getDefault().post(new FamilyUpdateEvent("update"));

                } else if (response.getRetCode()==500103){
                    try {
                        JSONObject jsonObject= new JSONObject(mResponse);
                        JSONObject jsonObject1 = jsonObject.getJSONObject("data");
                        String offlineTime=jsonObject1.getString("offlineTime");
                        SessionUtils.showKickedDialog(FamilyDetailAC.this,offlineTime);
                    } catch (JSONException e) {

                        e.printStackTrace();
                    }
                }else {
                    Toast.makeText(FamilyDetailAC.this,response.getMessage(),Toast.LENGTH_SHORT).show();
                }


            }
        }
    }

    /**
     * Rebuilds members from the reply. Example: [owner (role 1, id equals userId), A, B] shows the
     * add icon and leaves members as [A, B]. The add icon is only ever made visible here, never
     * hidden.
     */
    private void setMemberList(List<Member> data) {
        if (members.size() > 0) {
            members.clear();
        }
        // The owner (role 1) is not listed; the add button is shown only to the owner
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).getRole_code()==1){
                if (data.get(i).getUser_id().equals(userId)){
                    addIv.setVisibility(View.VISIBLE);
                }
            }else {
                members.add(data.get(i));
                // The adapter is handed the same members list after each non-owner is added.
                memberAdapter.setMembers(members);
            }

        }
    }

    /**
     * Back finishes the screen, the family name opens the rename dialog, and the add icon starts
     * AddFamilyAC; all three arrive through the generated binding's debouncing listeners.
     */
    @OnClick({ R.id.new_family_detail_back, R.id.family_name,R.id.family_add_member})
    public void onViewClicked(View view) {
        switch (view.getId()) {

            case R.id.new_family_detail_back:
                finish();
                break;
            case R.id.family_name:

               // The field is prefilled from the family object received at launch.
               familyNameEdit = new EditText(this);
                familyNameEdit.setText(family.getFamily_name());
                dialogBuilder = new AlertDialog.Builder(this);
                dialogBuilder.setView(familyNameEdit);
                dialogBuilder.setCancelable(false);
                dialogBuilder.setMessage("请输入家庭名称");
                dialogBuilder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // An empty name is rejected with a toast and no request is sent.
                        if (familyNameEdit.getText().toString().isEmpty()) {
                            Toast.makeText(FamilyDetailAC.this, "请输入家庭名称", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        updateFamilyName(familyNameEdit.getText().toString());

                    }
                });
                dialogBuilder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        dialog.dismiss();
                    }
                });
                dialogBuilder.show();
                break;
            case R.id.family_add_member:
                // Passes the family code that AddFamilyAC reads in its initView; request code 1
                // matches the reload case in onActivityResult.
                Intent intent=new Intent(FamilyDetailAC.this,AddFamilyAC.class);
                intent.putExtra("familyCode",family.getFamily_code());
                startActivityForResult(intent,1);
                break;
        }
    }

    /**
     * The list reloads only when AddFamilyAC reports RESULT_OK for request code 1, which it sets
     * after a successful save.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode==RESULT_OK){
            switch (requestCode){
                case 1:
                    loadFamilyMembers();
                    break;
            }
        }
    }

}
