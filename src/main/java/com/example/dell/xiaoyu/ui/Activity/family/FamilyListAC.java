/*
 * Shows the user's families in a RecyclerView. The list is loaded with a GET request, and a family
 * can be deleted by its family code after a long-press confirmation. Both requests use
 * FamilyListCallback, which reads requestType as it stood when the callback was built to decide
 * whether a reply is a list or a delete result. New families are added through NewFamilyLabelAC
 * and come back through onActivityResult, and EventBus "update" events also reload the list.
 * needRefresh and familyDeleted record what changed so that onDestroy can post one
 * FamilyUpdateEvent describing it.
 */
package com.example.dell.xiaoyu.ui.Activity.family;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.zhy.http.okhttp.callback.StringCallback;
import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.bean.BaseReponse;
import com.example.dell.xiaoyu.bean.Family;
import com.example.dell.xiaoyu.bean.FamilyListBean;
import com.example.dell.xiaoyu.tools.GsonUtils;
import com.example.dell.xiaoyu.tools.SessionUtils;
import com.example.dell.xiaoyu.ui.Activity.BaseActivity;
import com.example.dell.xiaoyu.ui.Activity.family.event.FamilyUpdateEvent;
import com.example.dell.xiaoyu.ui.adapter.FamilyAdapter;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

public class FamilyListAC extends BaseActivity implements FamilyAdapter.FamilyPositionClickListener, FamilyAdapter.ItemLongClickListener {
    private FamilyAdapter adapter;
    @BindView(R.id.family_recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.family_toolbar_menu)
    ImageView familyToolbarMenu;
    @BindView(R.id.family_back)
    ImageView familyBack;
    /**
     * Holds the last successfully loaded list; its data is indexed by the same positions as the
     * adapter rows, and clicks and deletes read from it, so it must be loaded before those can
     * work.
     */
    private FamilyListBean familyListBean;
    @BindView(R.id.ly_null_fa)
    LinearLayout lyNullFa;
    private AlertDialog.Builder deleteDialog;
    /**
     * Set to 1 by requestFamilyList and to 2 by deleteFamily just before each request; it is read
     * only when a FamilyListCallback is constructed.
     */
    private int requestType = 1;
    /**
     * Index of the family whose delete is in flight, stored by the confirm handler and used by the
     * delete reply to drop that same row.
     */
    private int deletePosition = 0;
    /**
     * Becomes true when the list is reloaded after an update or a new family, or when a delete
     * succeeds; onDestroy posts an event only when it is set.
     */
    private boolean needRefresh = false;
    /**
     * Set only by a successful delete, and makes onDestroy post "delete" instead of "refresh".
     */
    private boolean familyDeleted = false;

    @Override
    protected void initView() {
        // Pairs with the unregister in releaseResources; onEvent receives FamilyUpdateEvent only
        // while registered.
        EventBus.getDefault().register(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setHasFixedSize(true);
        // The activity is passed as both the click listener and the long-click listener, so taps
        // reach onPositionClick and long presses reach onItemLongClick.
        adapter = new FamilyAdapter(this, this, this);
        recyclerView.setAdapter(adapter);
        requestFamilyList();

    }

    /**
     * Setting requestType to 1 before the callback is built is what marks the reply as a list
     * reply; userId and loginToken are inherited fields.
     */
    private void requestFamilyList() {
        requestType = 1;
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("userId", userId);

        com.zhy.http.okhttp.OkHttpUtils
                .get()
                .params(paramsMap)
                .addHeader("loginToken", loginToken)
                .url("http://api.example:8080/enterprise/userFamily/findFamilyByUserId")
                .id(100)
                .build()
                .execute(new FamilyListCallback());
    }

    @Override
    protected void releaseResources() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * Only "update" events reload the list; any other type, including the "delete" and "refresh"
     * this activity posts itself, is ignored here.
     */
    @Subscribe
    public void onEvent(FamilyUpdateEvent event) {
        if (event.getType().equals("update")) {
            requestFamilyList();
            needRefresh = true;
        }
    }


    @Override
    protected int getLayoutId() {
        return R.layout.family_list_ac;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the one used to open NewFamilyLabelAC from the toolbar menu, and that
        // screen returns RESULT_OK only after a successful save; the adapter is emptied first and
        // then refilled by the list reply.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    adapter.clearItems();
                    requestFamilyList();
                    needRefresh = true;
                    break;
            }

        }
    }

    @Override
    public void onPositionClick(int Position) {
        Intent intent = new Intent(FamilyListAC.this, FamilyDetailAC.class);
        // Position indexes familyListBean's data, which is kept in step with the adapter; the
        // element is cast to Serializable so it can travel as an Intent extra.
        intent.putExtra("familyBean", (Serializable) familyListBean.getData().get(Position));
        startActivity(intent);
    }

    @OnClick({R.id.family_toolbar_menu, R.id.family_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.family_toolbar_menu:
                FamilyListAC.this.startActivityForResult(new Intent(FamilyListAC.this, NewFamilyLabelAC.class), 1);
                break;
            case R.id.family_back:
                finish();
                break;
        }
    }

    @Override
    public void onItemLongClick(final int position) {
        // The dialog cannot be cancelled, so the user must press a button: the negative button
        // performs the delete and the positive one only dismisses.
        deleteDialog = new AlertDialog.Builder(this);
        deleteDialog.setCancelable(false);
        deleteDialog.setMessage("删除家庭将从云朵删除它的所有数据");
        deleteDialog.setNegativeButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The family code is read at confirm time from the current list at the
                // long-pressed position, and deletePosition is stored before the request so the
                // reply knows which row to remove.
                String familyCode = ((Family) familyListBean.getData().get(position)).getFamily_code();
                deletePosition = position;
                deleteFamily(familyCode);
            }
        });
        deleteDialog.setPositiveButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        deleteDialog.show();

    }

    /**
     * requestType is set to 2 first, so the FamilyListCallback built below treats its reply as a
     * delete result.
     */
    private void deleteFamily(String familyCode) {
        requestType = 2;
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("familyCode", familyCode);
        paramsMap.put("userId", userId);

        com.zhy.http.okhttp.OkHttpUtils
                .get()
                .params(paramsMap)
                .addHeader("loginToken", loginToken)
                .url("http://api.example:8080/enterprise/userFamily/deleteFamilyByFamilyCode")
                .id(100)
                .build()
                .execute(new FamilyListCallback());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Posts at most one event on leaving: "delete" if any delete succeeded, otherwise
        // "refresh" if the list was reloaded after a change, and nothing if neither happened.
        if (needRefresh) {
            Log.v("flag", "flag");
            if (familyDeleted) {
                EventBus.getDefault().post(new FamilyUpdateEvent("delete"));
            } else {
                EventBus.getDefault().post(new FamilyUpdateEvent("refresh"));
            }

        }
    }

    /**
     * Handles replies for both request kinds; network errors only log and show a toast, while each
     * body is first parsed as BaseReponse to read retCode and then handled according to the
     * request kind.
     */
    private class FamilyListCallback extends StringCallback {
        /**
         * This field initializer copies requestType when the callback object is created, right
         * after requestFamilyList or deleteFamily sets it, so a later request that changes
         * requestType does not change how this reply is handled.
         */
        private final int type = requestType;

        @Override
        public void onError(Call call, Exception e, int i) {
            e.printStackTrace();
            Log.v("获取失败", call.toString() + "++++" + e.toString());
            Toast.makeText(FamilyListAC.this, "网络异常", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onResponse(String response, int i) {
            Log.v("获取成功", response.toString());
            if (type == 1) {
                BaseReponse baseResponse = GsonUtils.fromJson(response.toString(), BaseReponse.class);
                // On retCode 200 the body is parsed again as FamilyListBean; non-empty data shows
                // the list with those items, while null or empty data hides it and shows lyNullFa.
                if (baseResponse.getRetCode() == 200) {
                    familyListBean = GsonUtils.fromJson(response.toString(), FamilyListBean.class);
                    if (familyListBean.getData() != null && familyListBean.getData().size() > 0) {
                        recyclerView.setVisibility(View.VISIBLE);
                        lyNullFa.setVisibility(View.GONE);
                        adapter.setItems(familyListBean.getData());
                    } else {
                        recyclerView.setVisibility(View.GONE);
                        lyNullFa.setVisibility(View.VISIBLE);
                    }
                } else if (baseResponse.getRetCode() == 500103) {
                    JSONObject jsonRootBean = null;
                    try {
                        jsonRootBean = new JSONObject(response);
                        JSONObject jsonObject = jsonRootBean.getJSONObject("data");
                        String offlineTime = jsonObject.getString("offlineTime");
                        SessionUtils.showKickedDialog(FamilyListAC.this, offlineTime);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(FamilyListAC.this, baseResponse.getMessage().toString(), Toast.LENGTH_SHORT).show();

                }
            } else if (type == 2) {
                BaseReponse baseResponse = GsonUtils.fromJson(response.toString(), BaseReponse.class);
                if (baseResponse.getRetCode() == 200) {
                    Toast.makeText(FamilyListAC.this, "删除成功", Toast.LENGTH_SHORT).show();
                    // The row is removed from both the adapter and familyListBean at the same
                    // index to keep positions aligned; for example, deleting index 1 of three
                    // families leaves two, and deleting the only remaining one leaves size 0,
                    // which swaps in the empty view.
                    adapter.removeItem(deletePosition);
                    familyListBean.getData().remove(deletePosition);
                    if (familyListBean.getData().size() == 0) {
                        recyclerView.setVisibility(View.GONE);
                        lyNullFa.setVisibility(View.VISIBLE);
                    }
                    needRefresh = true;
                    familyDeleted = true;
                } else if (baseResponse.getRetCode() == 500103) {
                    JSONObject jsonRootBean = null;
                    try {
                        jsonRootBean = new JSONObject(response);
                        JSONObject jsonObject = jsonRootBean.getJSONObject("data");
                        String offlineTime = jsonObject.getString("offlineTime");
                        SessionUtils.showKickedDialog(FamilyListAC.this, offlineTime);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(FamilyListAC.this, baseResponse.getMessage().toString(), Toast.LENGTH_SHORT).show();

                }
            }

        }
    }
}
