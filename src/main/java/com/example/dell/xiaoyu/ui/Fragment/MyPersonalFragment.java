/*
 * Shows the signed-in user's devices in a list and keeps it in sync with the server. On view
 * creation, pull-to-refresh and each time the fragment is unhidden, loadData posts the user id and
 * login token, and DataCallback parses the reply into deviceGroup (locks plus ordinary devices),
 * userInfo and three BaseActivity message flags. refreshList then turns deviceGroup into row maps
 * for a new MyAdapter, and onItemClick maps a row back to its device before opening the lock
 * detail screen. On the first successful reply per view creation, a server-supplied default device
 * is opened automatically.
 */
package com.example.dell.xiaoyu.ui.Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.zhy.http.okhttp.callback.StringCallback;
import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.bean.ProductInfo;
import com.example.dell.xiaoyu.bean.ProductItem;
import com.example.dell.xiaoyu.bean.SessionInfo;
import com.example.dell.xiaoyu.bean.SpaceInfo;
import com.example.dell.xiaoyu.bean.TagItem;
import com.example.dell.xiaoyu.tools.SwipeRefreshView;
import com.example.dell.xiaoyu.tools.SessionUtils;
import com.example.dell.xiaoyu.ui.Activity.BaseActivity;
import com.example.dell.xiaoyu.ui.Activity.personal.AddLockAC;
import com.example.dell.xiaoyu.ui.Activity.personal.LockInformationAC;
import com.example.dell.xiaoyu.ui.listener.ItemClickListener;
import com.example.dell.xiaoyu.ui.adapter.MyAdapter;
import com.example.dell.xiaoyu.ui.view.LoadingDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 我的页面Fragment
 */
public class MyPersonalFragment extends Fragment implements ItemClickListener{
    RecyclerView recyclerView;
    PtrClassicFrameLayout ptrFrame;
    /**
     * Replaced by a new object on every response and filled only when retCode is 200.
     */
    public SpaceInfo userInfo ;
    /**
     * Null until the first response. Its lock list forms the first rows and its ordinary-device
     * list the rows after it; refreshList and onItemClick both rely on that order.
     */
    public ProductInfo deviceGroup ;
    /**
     * Holds only the last lock parsed; the full set lives in deviceGroup's lock list.
     */
    public ProductItem lockDevice ;
    public TagItem ordinaryDevice ;
    private MyAdapter adapter;
    /**
     * Set true on a parsed reply and false on a network error; refreshList attaches the click
     * listener only while it is true.
     */
    private boolean dataLoaded;
    /**
     * Counts automatic jumps to the default device; reset in onCreateView so the jump happens at
     * most once per created view.
     */
    private int launchCount;

    private View rootView;
    private LoadingDialog loadingDialog;
    /**
     * Value 1 tells refreshList to skip reading deviceGroup, which is still null at that point.
     */
    private int loadCount;
    private boolean initialized = false;
    private ImageView addLockButton;
    private SwipeRefreshView refreshLayout;
    /**
     * Row data for MyAdapter, one map per device with the keys ItemTitle, ItemText and ItemImage.
     */
    private ArrayList<HashMap<String, Object>> itemData;

    int pageNo;



    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {


        rootView = inflater.inflate(R.layout.mypersonal_fragment, container,false);



        //获取数据
        loadingDialog = new LoadingDialog.LoadingDialogBuilder(getActivity()).setMessage("加载中...").create();//初始化，使用之前调用初始化方法
        addLockButton = (ImageView) rootView.findViewById(R.id.img_add_lock);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.my_recycler_view);
        // With loadCount at 1, this first refreshList builds an empty list and attaches an adapter
        // before any reply exists. Raising loadCount to 2 lets every later call build rows from
        // deviceGroup.
        pageNo = 0;
        launchCount = 0;
        loadCount=1;
        refreshList();
        loadCount++;

        addLockButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(),AddLockAC.class));
            }
        });

        refreshLayout = (SwipeRefreshView) rootView.findViewById(R.id.srl);
        // 设置下拉圆圈的背景
        refreshLayout.setProgressBackgroundColorSchemeResource(android.R.color.white);
        // 设置下拉圆圈上的颜色
        refreshLayout.setColorSchemeResources(R.color.green, android.R.color.holo_blue_bright,
                R.color.fuchsia, android.R.color.holo_orange_dark, android.R.color.holo_red_dark,android.R.color.holo_purple);



        // The dialog is shown only here and both callbacks cancel it, so pull-to-refresh and
        // onHiddenChanged reloads run without it.
        loadingDialog.show();
        //获取数据
        loadData(BaseActivity.userId );
        setupRefreshListener();


        return  rootView;
    }







    //设置下拉刷新
    private void setupRefreshListener() {
        // 下拉刷新
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // DataCallback stops the spinner in both onResponse and onError, so a failed
                // reload does not leave it spinning.
                loadData(BaseActivity.userId);
            }
        });
    }


    //获取网络数据
    public void loadData(String id) {

        Map<String, String> params = new HashMap<>();
        params.put("userId",  id);
        // The login token goes in a header and the user id as a form parameter. Every reply,
        // whatever its retCode, is handled by a new DataCallback.
        com.zhy.http.okhttp.OkHttpUtils.post().params(params).addHeader("loginToken",BaseActivity.loginToken).url("http://apptest.example:8080/appdata/user/getFindOneAndListFindDevice?").id(100).build().execute(new DataCallback());
        Log.v("发送:", "http://apptest.example:8080/appdata/user/getFindOneAndListFindDevice?"+"--"+params.toString());

    }


    @Override
    public void onItemClick(View view, int position) {
        System.out.println("点击了第" + position + "行");
        Intent mIntent = new Intent(getActivity(),LockInformationAC.class);
        Bundle bundle = new Bundle();
        // Rows list locks first, then ordinary devices. For example, with 2 locks and 3 ordinary
        // devices, position 3 maps to ordinary device index 1.
        if (position<deviceGroup.getLockList().size()) {
            bundle.putString("lock_name", (deviceGroup.getLockList().get(position)).getLockName());
            // The device code travels through the static BaseActivity.avatarUrl, while only the
            // name goes in the intent bundle.
            BaseActivity.avatarUrl = (deviceGroup.getLockList().get(position)).getLockCode();
        }else {
            bundle.putString("lock_name", (deviceGroup.getOrdinaryDeviceList().get(position - deviceGroup.getLockList().size())).getDeviceName());
            BaseActivity.avatarUrl = (deviceGroup.getOrdinaryDeviceList().get(position - deviceGroup.getLockList().size())).getDeviceCode();
        }
        Log.v("lock_id",BaseActivity.avatarUrl);
        mIntent.putExtras(bundle);
        startActivity(mIntent);



    }

    private void refreshList() {
        // A new list on every call, so rows from an earlier reply are dropped rather than merged.
        itemData = new  ArrayList<HashMap<String, Object>>() ;//要初始化
        if (loadCount!=1){
            //复用生成数据list
            int j=0;
            int k=0;


            // One row per device. For example, 2 locks plus 3 ordinary devices give 5 rows; with
            // both lists empty the loop does not run.
            for (int i = 0; i < deviceGroup.getLockList().size()+deviceGroup.getOrdinaryDeviceList().size(); i++) {
                HashMap<String, Object> item = new HashMap<String, Object>();
                // When only one list has entries, i indexes it directly.
                if (deviceGroup.getOrdinaryDeviceList().size()==0&&deviceGroup.getLockList().size()!=0){
                    item.put("ItemTitle", deviceGroup.getLockList().get(i).getLockName());
                    item.put("ItemText", deviceGroup.getLockList().get(i).getDeviceModel());
                    item.put("ItemImage", R.mipmap.loack_msg);
                } else if (deviceGroup.getLockList().size()==0&&deviceGroup.getOrdinaryDeviceList().size()!=0){

                    item.put("ItemTitle", deviceGroup.getOrdinaryDeviceList().get(i).getDeviceName());
                    item.put("ItemText", deviceGroup.getOrdinaryDeviceList().get(i).getDeviceModel());
                    item.put("ItemImage", R.mipmap.loack_msg);
                }else if (deviceGroup.getLockList().size()!=0||deviceGroup.getOrdinaryDeviceList().size()!=0){
                    if (deviceGroup.getLockList().size()==0||deviceGroup.getOrdinaryDeviceList().size()==0){
                    }else {
                        // When both lists have entries, j equals i for the lock rows and k equals
                        // i minus the lock count for the rest. For example, with 2 locks, i = 2
                        // reads ordinary index 0.
                        if (i<deviceGroup.getLockList().size()){
                            item.put("ItemTitle", deviceGroup.getLockList().get(j).getLockName());
                            item.put("ItemText", deviceGroup.getLockList().get(j).getDeviceModel());
                            item.put("ItemImage", R.mipmap.loack_msg);
                            j++;
                        }else {
                            item.put("ItemTitle", deviceGroup.getOrdinaryDeviceList().get(k).getDeviceName());
                            item.put("ItemText", deviceGroup.getOrdinaryDeviceList().get(k).getDeviceModel());
                            item.put("ItemImage", R.mipmap.loack_msg);
                            k++;
                        }
                    }
                }
                // Both device kinds use the same image resource.
                itemData.add(item);
            }
        }


        // A new layout manager and adapter are made on each call, replacing the old ones instead
        // of updating them.
        LinearLayoutManager layout = new LinearLayoutManager(getActivity());

        ptrFrame = (PtrClassicFrameLayout) rootView.findViewById(R.id.ptr_class);
        recyclerView.setLayoutManager(layout);
        recyclerView.setHasFixedSize(true);
        //创建并设置Adapter
        adapter = new MyAdapter(getActivity(), itemData);
        recyclerView.setAdapter(adapter);
        // On the first call from onCreateView, dataLoaded is still false, so the empty list gets
        // no listener. After a successful reply it is true before refreshList runs, so the rebuilt
        // rows become clickable.
        if (dataLoaded)
        adapter.setListener(this);




    }



    private class DataCallback extends StringCallback {
        @Override
        public void onError(Call call, Exception e, int id) {
            e.printStackTrace();
            // Stops both loading indicators so the user can retry by pulling. The list keeps the
            // rows and adapter from the last successful reply.
            loadingDialog.cancel();

            refreshLayout.setRefreshing(false);// 刷新动画停止

            Log.v("主页获取失败，失败返回值", call.toString()+"++++"+e.toString());
            if (getActivity() != null) Toast.makeText(getActivity(), "网络异常", Toast.LENGTH_SHORT).show();
            dataLoaded = false;
        }

        @Override
        public void onResponse(String response, int id) {


            //拿到数据
            Log.v("通讯成功，数据：", response.toString());
            // Marked before parsing, so this stays true even if the JSON below fails to parse.
            dataLoaded = true;
            loadingDialog.cancel();

            // This notifies the adapter still holding the previous rows; the new rows come from
            // the refreshList call at the end of case 200.
            adapter.notifyDataSetChanged();

            refreshLayout.setRefreshing(false);// 刷新动画停止



            // Fresh objects are created before parsing. If parsing throws, deviceGroup keeps only
            // the lists set before the exception.
            SessionInfo mSessionInfo= new SessionInfo();
            userInfo = new SpaceInfo();
            deviceGroup =new ProductInfo();


            try {
                JSONObject jsonObject =new JSONObject(response);


                mSessionInfo.setMessage(jsonObject.getString("message"));
                mSessionInfo.setRetCode(jsonObject.getInt("retCode"));
                // Read before the switch, so every retCode needs a data object; a reply without
                // one falls into the catch and shows the network toast.
                JSONObject jo_data = jsonObject.getJSONObject("data");

                //根据retCode判断
                switch (mSessionInfo.getRetCode())
                {
                    case 200 :


                        //通过设备数组获取所有锁
                        JSONArray arrayDevice = jo_data.getJSONArray("deviceList");
                        ArrayList<ProductItem> productItems = new ArrayList<>();
                        // getString throws on any missing key, which aborts the whole reply into
                        // the catch before refreshList runs.
                        for (int i=0;i<arrayDevice.length();i++){
                            lockDevice = new ProductItem();
                            JSONObject jObjectDeviceList = arrayDevice.getJSONObject(i);
                            lockDevice.setLockName(jObjectDeviceList.getString("device_name"));//锁名字
                            lockDevice.setUserName(jObjectDeviceList.getString("user_name"));//管理员名字
                            lockDevice.setLockCode(jObjectDeviceList.getString("device_code"));//设备号
                            lockDevice.setProductModel(jObjectDeviceList.getString("device_model"));//设备型号

                            productItems.add(lockDevice);

                        }


                        deviceGroup.setLockList(productItems);

                        //普通设备的数组
                        JSONArray tagDevice = jo_data.getJSONArray("ordinaryDeviceList");
                        ArrayList<TagItem> tagItems = new ArrayList<>();
                        for (int i=0;i<tagDevice.length();i++){
                            ordinaryDevice = new TagItem();
                            JSONObject jObjectDeviceList = tagDevice.getJSONObject(i);
                            ordinaryDevice.setDeviceName(jObjectDeviceList.getString("device_name"));
                            ordinaryDevice.setDeviceCode(jObjectDeviceList.getString("device_code"));
                            ordinaryDevice.setModel(jObjectDeviceList.getString("device_model"));

                            tagItems.add(ordinaryDevice);

                        }
                        deviceGroup.setOrdinaryDeviceList(tagItems);





                        //默认锁
                        JSONObject jObjectDefaultDevice = jo_data.getJSONObject("defaultDevice");

                        //个人的资料
                        JSONObject jObjectEntity = jo_data.getJSONObject("entity");
                        //用户名
                        userInfo.setAccountName(jObjectEntity.getString("user_name"));
                        //手机号
                        userInfo.setPhoneNumber(jObjectEntity.getString("mobile_phone"));
                        //头像
                        userInfo.setAvatarUrl(jObjectEntity.getString("user_head_img"));
                        //用户id
                        userInfo.setAccountId(jObjectEntity.getString("user_id"));
                        //issued_out
                        userInfo.setIssuedOutFlag(jObjectEntity.getInt("issued_out"));

                        //账户消息
                        BaseActivity.isDebug = jObjectEntity.getBoolean("account_msg_status");
                        //设备消息
                        BaseActivity.isOffline = jObjectEntity.getBoolean("device_msg_status");
                        //开锁消息
                        BaseActivity.isLoggedIn = jObjectEntity.getBoolean("lock_operate_msg_status");


                        Log.v("默认锁", jObjectDefaultDevice.toString().length()+","+BaseActivity.isDebug+","+BaseActivity.isOffline+","+BaseActivity.isLoggedIn);
                        // JSONObject prints an empty object as "{}", which has length 2. An empty
                        // defaultDevice therefore means no automatic jump.
                        if(jObjectDefaultDevice.toString().length()==2){

                        }else
                        {   //有默认锁时跳转到锁信息页
                            // Only the first successful reply after onCreateView jumps.
                            // Pull-to-refresh and unhide reloads find launchCount at 1 and stay on
                            // the list.
                            if (launchCount==0){
                                String lock_name  = jObjectDefaultDevice.getString("device_name");
                                BaseActivity.avatarUrl = jObjectDefaultDevice.getString("device_code");
                                Log.v("lock_id",BaseActivity.avatarUrl+"****"+lock_name);
                                Intent mIntent = new Intent(getActivity(),LockInformationAC.class);
                                Bundle bundle = new Bundle();
                                bundle.putString("lock_name", lock_name);
                                mIntent.putExtras(bundle);
                                startActivity(mIntent);
                                launchCount++;


                            }
                        }


                        // Runs after both lists are set. loadCount is already 2 here, so rows are
                        // built from the new deviceGroup.
                        refreshList();

                        //刷新ui
                        break;
                    case 500103:

                        // Passes the server's offlineTime to SessionUtils.showKickedDialog. The
                        // list and userInfo are left unparsed for this code.
                        String localTime = jo_data.getString("offlineTime");
                        SessionUtils.showKickedDialog(getActivity(), localTime);

                        break;
                    // Other retCodes are ignored without a message; the dialog and spinner were
                    // already stopped above.
                    default:


                        break;
                }



            }catch (Exception e)
            {
                e.printStackTrace();
                // This toast reuses the network-error text, so a parse failure looks the same to
                // the user as a failed request.
                Toast.makeText(getActivity(), "网络异常", Toast.LENGTH_SHORT).show();
            }




        }
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        // rootView is null until onCreateView has run. After that, each time the fragment is shown
        // again it reloads without the loading dialog.
        if (rootView!=null)
            if (!hidden){
                loadData(BaseActivity.userId);
            }
    }
}
