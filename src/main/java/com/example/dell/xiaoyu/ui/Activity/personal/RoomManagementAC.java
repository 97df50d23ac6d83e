/*
 * Lists the rooms of the company whose code arrives in the launching intent, and lets the user
 * open, add or batch-delete them. onCreate and every onRestart call loadRoomList, which posts to
 * the server, and RoomListCallback parses the reply and rebuilds the RecyclerView adapter. The
 * shared requestType field tells that single callback whether a reply is a room list (1) or a
 * delete result (2), so it is set before each post. The mode field switches between normal (0) and
 * delete (1): a long press enters delete mode, the right button leaves it, and the delete bar
 * sends the ids in selectedRoomIds.
 */
package com.example.dell.xiaoyu.ui.Activity.personal;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.tools.SessionUtils;
import com.example.dell.xiaoyu.tools.ToastUtils;
import com.example.dell.xiaoyu.ui.Activity.BaseActivity;
import com.example.dell.xiaoyu.ui.listener.ItemActionListener;
import com.example.dell.xiaoyu.ui.adapter.RoomAdapter;
import com.example.dell.xiaoyu.ui.view.LoadingDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//房间管理
public class RoomManagementAC extends BaseActivity  implements ItemActionListener {
    /**
     * Static, so each new instance's onCreate overwrites it; loadRoomList reads it for the
     * request.
     */
    public static String companyCode; //就是选中的企业码
    private LoadingDialog loadingDialog; //加载中
    @BindView(R.id.btn_right)
    TextView btn_right; //新建

    /**
     * Rebuilt from scratch on each successful list reply; adapter positions index into it.
     */
    private ArrayList<HashMap<String, Object>> roomList; //房间列表数组
    @BindView(R.id.toolbar_btn)
    ImageView toolbar_btn; //返回标题

    @BindView(R.id.re_home_name)
    RecyclerView re_home_name; //房间呈现列表
    private RoomAdapter adapter; //房间适配器
    /**
     * Handed to every new RoomAdapter, so a change only reaches the list once the adapter is
     * recreated.
     */
    private int mode; //模式 0正常 1 删除模式

    /**
     * Raw list, reset to empty whenever the screen returns to normal mode; its toString form
     * becomes the delete request's ids.
     */
    public static ArrayList selectedRoomIds; //选中的房间id
    @BindView(R.id.ly_delete)
    LinearLayout ly_delete; //删除

    /**
     * Read by RoomListCallback when a reply arrives, not when the request is sent, so a later
     * request that changes it decides how an earlier reply is handled.
     */
    private int requestType; //请求的值 1 查询列表 2 删除房间
    private Context context;

    //请求房间列表的处理工具类
    private class RoomListCallback extends com.zhy.http.okhttp.callback.StringCallback {
        @Override
        public void onError(Call call, Exception e, int id)
        {
            e.printStackTrace();
            // The dialog is cancelled on failure too, or it would stay on screen.
            loadingDialog.cancel();
            Log.v("房间列表",call.toString()+"++++"+e.toString());
            Toast.makeText(RoomManagementAC.this, "网络异常", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onResponse(String response, int i) {
            Log.v("房间列表通讯成功，数据：", response.toString());
            loadingDialog.cancel();
            try {
                // Every reply must carry retCode, message and a data object; if any is missing the
                // getter throws, the catch below only prints the trace, and the screen is left
                // unchanged.
                JSONObject jsonObject = new JSONObject(response.toString());
                int retCode = jsonObject.getInt("retCode");
                String message = jsonObject.getString("message"); //返回消息
                JSONObject dataJson = jsonObject.getJSONObject("data"); //数据对象
                if (retCode == 200) {
                    if(requestType == 1){ //查询房间列表
                        // The rooms sit under data.code, and each one's location_name, num and id
                        // are read as strings.
                        JSONArray arrayCompany = dataJson.getJSONArray("code"); //对象数组

                        roomList = new ArrayList<HashMap<String, Object>>(); //先刷新数组
                        for (int j = 0; j < arrayCompany.length(); j++) { //夹带数组元素
                            JSONObject obj = arrayCompany.getJSONObject(j);

                            HashMap<String, Object> item = new HashMap<String, Object>(); //单个房间的信息
                            item.put("location_name", obj.getString("location_name")); //位置名称
                            item.put("num", obj.getString("num")); //设备数量
                            item.put("id", obj.getString("id")); //房间id
                            roomList.add(item); //放入房间列表
                        }
                        //设置一个gridview，一列布局
                        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 1);
                        // A one-column grid, so the rooms form a single vertical list.
                        re_home_name.setLayoutManager(gridLayoutManager);
                        re_home_name.setHasFixedSize(true);
                        // A new adapter is made on each reply instead of updating the old one, and
                        // it receives the mode in force at that moment.
                        adapter = new RoomAdapter();//创建适配器
                        adapter.setData(roomList, context, mode);//传递到适配器
                        re_home_name.setAdapter(adapter);//配置适配器
                        adapter.setOnItemClickListener(RoomManagementAC.this); //正常模式下点击
                        adapter.setOnItemLongClickListener(RoomManagementAC.this); //长按进入删除模式
                    }else if(requestType == 2){ //删除房间
                        // After a successful delete the screen returns to normal mode and the list
                        // is fetched again; loadRoomList sets requestType back to 1, so that reply
                        // is handled as a list.
                        ly_delete.setVisibility(View.GONE); //隐藏删除
                        btn_right.setText("新建");
                        selectedRoomIds = new ArrayList(); //初始化没有被选择房间id
                        loadRoomList(); //加载房间列表
                    }
                }else if(retCode == 500103){ //强制下线时
                    // For a forced logout, the data object's offlineTime is passed to the kicked
                    // dialog.
                    String offlineTime = dataJson.getString("offlineTime");
                    SessionUtils.showKickedDialog(RoomManagementAC.this,offlineTime);
                }
                else { //其他
                    // Any other code shows the server's message as a toast.
                    Toast.makeText(RoomManagementAC.this, message.toString(), Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

    //被点击的事件
    @OnClick({R.id.btn_right,R.id.toolbar_btn,R.id.ly_delete})
    public void PersonalName(View view) {
        switch(view.getId()){
            case R.id.btn_right: //右按钮 分情况
                // In normal mode the button opens the new-room screen. In delete mode it cancels:
                // it rebuilds the adapter in mode 0 with both listeners and clears the selection.
                if(mode==0){ //0正常模式，开始转到新建房间标签页
                    startActivity(new Intent(context,NewRoomLabelAC.class));
                }else{ //1 删除模式，则取消
                    mode=0; //正常模式
                    adapter = new RoomAdapter();//创建适配器
                    adapter.setData(roomList, context, mode);//传递到适配器
                    re_home_name.setAdapter(adapter);//配置适配器
                    adapter.setOnItemClickListener(RoomManagementAC.this); //正常的点击事件
                    adapter.setOnItemLongClickListener(RoomManagementAC.this); //长按进入删除模式
                    ly_delete.setVisibility(View.GONE); //隐藏删除
                    btn_right.setText("新建");
                    selectedRoomIds = new ArrayList(); //初始化没有被选择房间id
                }
                break;
            case R.id.toolbar_btn: //返回按钮
                finish();
                break;
            case R.id.ly_delete: //删除
                //先看看有没有选择
                if(selectedRoomIds.size() == 0){
                    ToastUtils.showShortToast(this, "请选择要删除的房间");
                }else{
                    // Strips the brackets from the list's text form: ids 1, 2 and 3 give "[1, 2,
                    // 3]", and substring(1, length-1) leaves "1, 2, 3".
                    String data= selectedRoomIds.toString().substring(1,selectedRoomIds.toString().length()-1);
                    deleteRooms(data); //删除房间
                }
                break;
        }
    }

    //------请求房间列表函数------
    private void loadRoomList(){
        // Every list load also resets the screen to normal mode, hides the delete bar and empties
        // the selection, so a reload from onRestart drops any selection in progress.
        mode = 0 ; //正常
        ly_delete.setVisibility(View.GONE); //隐藏删除
        btn_right.setText("新建");
        selectedRoomIds = new ArrayList(); //初始化没有被选择房间id
        // Set before the post so that the reply is parsed as a room list.
        requestType = 1 ; //查询房间列表
        loadingDialog.show();
        Map<String, String> params = new HashMap<>();
        params.put("companyCode", companyCode); //企业码
        params.put("userId", userId); //就是userid
        // Posts companyCode and userId as form params with loginToken as a header; both requests
        // use id 100, so the callback tells them apart only by requestType.
        com.zhy.http.okhttp.OkHttpUtils.post().params(params)
                .addHeader("loginToken", loginToken)
                .url("http://api.example:8080/enterprise/userLocation/findDeviceInfo?")
                .id(100)
                .build()
                .execute(new RoomListCallback());
        Log.v("发送:", "http://api.example:8080/enterprise/userLocation/findDeviceInfo?--" + params.toString());
    }

    //--------------------------------------------------------------
    @Override
    protected int getLayoutId() {
        return R.layout.room_management_ac;
    }

    /**
     * Nothing is set up here; the dialog and the first list load happen in onCreate instead.
     */
    @Override
    protected void initView() {

    }

    //删除房间 ids:1, 2, 3, 4
    private void deleteRooms(String ids){
        // Marks the pending reply as a delete result; on success the callback reloads the list.
        requestType = 2 ; //删除房间
        loadingDialog.show();
        Map<String, String> params = new HashMap<>();
        params.put("ids", ids);
        com.zhy.http.okhttp.OkHttpUtils.post().params(params)
                .addHeader("loginToken", loginToken)
                .url("http://api.example:8080/enterprise/userLocation/batchRemove?")
                .id(100)
                .build()
                .execute(new RoomListCallback());
        Log.v("发送:", "http://api.example:8080/enterprise/userLocation/batchRemove?--" + params.toString());
    }




    //------接口------
    @Override
    public void onItemClick(View itemView, int pos) { //点击事件
        // In normal mode a tap opens NewRoomAC for that room with TAG "-1" and the room's id, num
        // and location_name taken from roomList at pos; in delete mode a tap is only logged here.
        if(mode==0){ //正常模式下
            Intent intent = new Intent(this,NewRoomAC.class); //跳转到设备编辑页
            intent.putExtra("TAG","-1");
            intent.putExtra("id",roomList.get(pos).get("id").toString());
            intent.putExtra("num",roomList.get(pos).get("num").toString());
            intent.putExtra("location_name",roomList.get(pos).get("location_name").toString());
            startActivity(intent);
        }else{
            Log.v("1111111111", pos+"");
        }
    }

    @Override
    public void onItemLongClick(View itemView, int pos) { //长按事件
        // Only a long press in normal mode has any effect. The new adapter gets the click listener
        // but not the long-click listener, so long presses in delete mode are not routed back
        // here.
        if(mode==0){ //从正常模式变成删除模式，显示删除
            Log.v("2222222222", pos+"");
            btn_right.setText("取消");
            mode = 1 ; //切换到删除模式
            adapter = new RoomAdapter();//创建适配器
            adapter.setData(roomList, context, mode);//传递到适配器
            re_home_name.setAdapter(adapter);//配置适配器
            adapter.setOnItemClickListener(RoomManagementAC.this); //点击事件
            ly_delete.setVisibility(View.VISIBLE); //显示删除
        }
    }

    //------生命周期------
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate runs first. loadRoomList below uses ly_delete, btn_right and the context
        // field, so they must all be ready before it is called.
        super.onCreate(savedInstanceState);
        context = this;

        Intent intent = getIntent();
        companyCode = intent.getStringExtra("companyCode"); //接收企业Code
        selectedRoomIds = new ArrayList(); //初始化没有被选择房间id
        // The dialog must exist before loadRoomList, which calls show on it.
        loadingDialog = new LoadingDialog.LoadingDialogBuilder(this)
                .setMessage("加载中...")
                .create();
        loadRoomList(); //加载房间列表
    }

    @Override
    protected void releaseResources() {

    }

    @Override
    protected void onRestart() { //列表界面返回加载数据
        super.onRestart();
        // Returning from another screen reloads the list, which also resets the mode to normal.
        loadRoomList();
    }
}
