/*
 * Shows one lock's status, battery, fingerprint count, network state and user list, and lets the
 * user open or close it and reach the lock's detail, record and settings screens. requestLockInfo
 * and requestUnlock both post to the server and share LockInfoCallback, which tells the replies
 * apart by the request type captured when the callback was built. A successful info reply goes
 * through parseLockInfo into ruleGroup, owner and deviceInfo, then refreshUi draws the page from
 * those objects and rebuilds the list. The navigation handlers read deviceInfo and ruleGroup, so
 * they need a successful load first. The page reloads on onRestart.
 */
package com.example.dell.xiaoyu.ui.Activity.personal;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.bean.DeviceDetail;
import com.example.dell.xiaoyu.bean.ProfileItem;
import com.example.dell.xiaoyu.bean.RangeControl;
import com.example.dell.xiaoyu.bean.RuleGroup;
import com.example.dell.xiaoyu.bean.SwitchControl;
import com.example.dell.xiaoyu.bean.TokenInfo;
import com.example.dell.xiaoyu.tools.PhoneUtils;
import com.example.dell.xiaoyu.tools.SessionUtils;
import com.example.dell.xiaoyu.ui.Activity.BaseActivity;
import com.example.dell.xiaoyu.ui.Activity.enterprise.ManyPeopleLockAC;
import com.example.dell.xiaoyu.ui.adapter.TextSimpleAdapter;
import com.example.dell.xiaoyu.ui.other.MessageDialog;
import com.example.dell.xiaoyu.ui.view.LoadingDialog;
import com.example.library.popup.MenuPopup;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.BitmapCallback;
import com.zhy.http.okhttp.callback.FileCallBack;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONObject;

//锁具信息主页面
public class LockInformationAC extends BaseActivity{
	

	@BindView(R.id.back)
	ImageView back;
	@BindView(R.id.toolbar)
	Toolbar toolbar;
	@BindView(R.id.tv_lock_state)
	TextView tv_lock_state;
	@BindView(R.id.tv_lock_net)
	TextView tv_lock_net;
	@BindView(R.id.tv_lock_fingerprint)
	TextView tv_lock_fingerprint;
	@BindView(R.id.tv_lock_electricity)
	TextView tv_lock_electricity;
	@BindView(R.id.img_lock_net)
	ImageView img_lock_net;
	@BindView(R.id.img_lock_fingerprint)
	ImageView img_lock_fingerprint;
	@BindView(R.id.img_lock_electricity)
	ImageView img_lock_electricity;
	@BindView(R.id.img_new_user)
	ImageView img_new_user;
	@BindView(R.id.tv_new_user)
	TextView tv_new_user;
	@BindView(R.id.toolbar_title)
    TextView toolbar_title;
	@BindView(R.id.toolbar_menu)
	ImageView toolbar_menu;
	@BindView(R.id.device_equipment)
	ImageView deviceEquipment;
	@BindView(R.id.lock)
	ImageView lock;
	@BindView(R.id.set)
	LinearLayout set;
	@BindView(R.id.record)
	LinearLayout record;
	/**
	 * Shown before lock-info and unlock requests; onResponse cancels it first thing, and the other
	 * outcome paths cancel it again.
	 */
	private LoadingDialog loadingDialog;

	private Context context;
	/**
	 * Holds retCode and message of the latest parsed lock-info reply; parseLockInfo replaces it on
	 * each call.
	 */
	private TokenInfo response;
	private RecyclerView recyclerView;        //  声明创建RecyclerView对象
	private TextSimpleAdapter adapter;   //  声明创建TextSimpleAdapter对象
	/**
	 * One HashMap per list row with keys user_name, user_img, Itemtext and expired; refreshUi
	 * clears and refills it, and TextSimpleAdapter displays it.
	 */
	private ArrayList<HashMap<String,Object>> itemList;
	private String headImgUrl;
	/**
	 * Read from the launching intent; 1 makes the list and the user detail extras use true names
	 * instead of user names.
	 */
	private int lockType;
	/**
	 * Filled by parseLockInfo with the unexpired and expired user lists, the user total (amount),
	 * the master role and the auto-lockout value.
	 */
	private RuleGroup ruleGroup;
	private ProfileItem owner;
	private SwitchControl currentUser;
	private RangeControl expiredUser;
	private DeviceDetail deviceInfo;
	private String lockName;
	private MenuPopup menuPopup;
	private int lockState;    // 1是关锁，2是开锁
	/**
	 * Set from the reply's "open" field; 1 sends a new-user click to AddUserAC, any other value
	 * sends it to ManyPeopleLockAC.
	 */
	public static int openStatus;
	private int requestType;     // 1是获取锁信息，2是开关锁
	private int requestState;     // 记录上一个请求是否成功
	/**
	 * Sent as the "number" parameter of an unlock request; starts at 1, goes up by one on each 226
	 * reply, and goes back to 1 on any other result or on a network error.
	 */
	private int retryCount = 1;
	/**
	 * Only written by the avatar loop, where it holds the index last queued.
	 */
	private int position;
	/**
	 * Parallel lists filled in the same order, unexpired users first and then expired ones, so
	 * index i in userIds matches index i in headImgUrls; the owner is not in them.
	 */
	private ArrayList headImgUrls,userIds;
	private int firmwareId;
	/**
	 * Copied from the latest device reply; allowConnection 0 makes the add-user button show a
	 * standalone-mode notice instead of opening a screen.
	 */
	public static int wakeupStatus,powerSavingMode,restPeriod,wakeupPeriod,allowConnection;
	private int openMode;
	private int version;
	/**
	 * Handles replies to both request kinds; the kind comes from type, not from the request id,
	 * which is 100 for both.
	 */
	private class LockInfoCallback extends StringCallback {
		/**
		 * Copied from requestType when the callback is built, so a reply is read as the kind of
		 * request that produced it even if another request changed requestType meanwhile.
		 */
		private final int type = requestType;
		@Override
		public void onError(Call request, Exception e, int id) {
			Log.v("获取锁信息失败返回值",  request.toString() + "++++" + e.toString());
			Toast.makeText(LockInformationAC.this, "网络异常", Toast.LENGTH_SHORT).show();
			loadingDialog.cancel();
			// Marks the last request as failed; the list click handler then shows a refresh prompt
			// instead of opening user details.
			requestState = 2;
			retryCount=1;
		}

		@Override
		public void onResponse(String response, int id) {
			loadingDialog.cancel();
			// Set before parsing, so a reply that arrives but fails to parse still counts as a
			// success for the list click check.
			requestState = 1;
			Log.v("获取锁信息成功返回值", response.toString()+ "++++" + id );
			int code;
			String message;
			try {
				JSONObject object = new JSONObject(response);
				code = object.getInt("retCode");
				message = object.getString("message");
				// getJSONObject throws if "data" is missing or not an object, so such a reply
				// skips every branch below and lands in the catch block.
				JSONObject object2 = object.getJSONObject("data");
				// Type 1 is a lock-info reply; 500103 shows the kicked-offline dialog with the
				// offlineTime from data, and any other code goes to parseLockInfo, which checks
				// for 200 itself.
				if (type == 1) {
					// 获取锁具信息的回调
					if (code == 500103) {
						// 显示被踢下线的提示框
						String offlineTime = object2.getString("offlineTime");
						SessionUtils.showKickedDialog(context, offlineTime);
					} else {
						parseLockInfo(response);
					}
				} else if (type == 2) {
					// 226 asks for another try: the count goes up and the same request is sent
					// again with the new number, so a first try sent with "1" is followed by one
					// sent with "2".
					if(code==226){
						retryCount++;
						// The one-second wait runs on a new thread; requestUnlock only builds and
						// enqueues the request.
						new Thread(new Runnable() {
							@Override
							public void run() {
								try {
									Thread.sleep(1000);
									// Sends the opposite of the current state: open (2) asks for
									// "1", closed (1) asks for "2".
									if(lockState==2){
										requestUnlock(BaseActivity.userId,BaseActivity.avatarUrl,retryCount+"","1");
									}else if(lockState==1){
										requestUnlock(BaseActivity.userId,BaseActivity.avatarUrl,retryCount+"","2");
									}
								}catch (Exception e){
									e.printStackTrace();
								}
							}
						}).start();
					}else if(code==200){
						// Success flips lockState and swaps the state text and both lock images to
						// match, then shows the server message.
						retryCount=1;
						if (lockState == 2) {
							lockState = 1;
							tv_lock_state.setText("已关锁");
							deviceEquipment.setImageResource(R.mipmap.main_lock_off1);
							lock.setImageResource(R.mipmap.img_lock_off);
							Toast.makeText(LockInformationAC.this, message.toString(), Toast.LENGTH_SHORT).show();
							loadingDialog.cancel();
						}else if(lockState==1){
							lockState=2;
							Toast.makeText(LockInformationAC.this, message.toString(), Toast.LENGTH_SHORT).show();
							tv_lock_state.setText("已开锁");
							deviceEquipment.setImageResource(R.mipmap.main_lock_on1);
							lock.setImageResource(R.mipmap.img_lock_on);
							loadingDialog.cancel();
						}
					}else if(code==235){
						retryCount=1;
						Toast.makeText(LockInformationAC.this, message.toString(), Toast.LENGTH_SHORT).show();
						loadingDialog.cancel();
					}else if(code==237){
						retryCount=1;
						loadingDialog.cancel();
						AlertDialog.Builder builder=new AlertDialog.Builder(LockInformationAC.this);
						builder.setCancelable(false);
						builder.setTitle("提示");
						builder.setMessage(message.toString());
						builder.setNegativeButton("确定",null);
						builder.show();
					}else if (code == 500103) {
						// 显示被踢下线的提示框
						String offlineTime = object2.getString("offlineTime");
						SessionUtils.showKickedDialog(context, offlineTime);
					} else {
						// Any other code ends the attempt with the server message as a toast.
						retryCount=1;
						Toast.makeText(LockInformationAC.this, message.toString(), Toast.LENGTH_SHORT).show();
						loadingDialog.cancel();
					}
				}
			}catch (Exception e){
				e.printStackTrace();
			}
		}
	}



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Starts as success so list clicks work until a request fails.
		requestState = 1;
		toolbar.setTitle("");
		Log.v("lock_id",avatarUrl+".."+userId);
		// The inherited avatarUrl value is what requestLockInfo sends as the device code.
		requestLockInfo(userId,avatarUrl);

	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflates the lock_set menu that onOptionsItemSelected handles.
		getMenuInflater().inflate(R.menu.lock_set,menu);
		return true;
	}
	@Override
	public boolean onMenuOpened(int featureId,Menu menu){
		if (menu != null) {
			// Only the support MenuBuilder class has setOptionalIconsVisible; it is found and
			// called through reflection so overflow items show their icons, and any failure is
			// printed and the menu opens without icons.
			if (menu.getClass().getSimpleName().equalsIgnoreCase("MenuBuilder")) {
				try {

					Method m = menu.getClass().getDeclaredMethod(

							"setOptionalIconsVisible", Boolean.TYPE);

					m.setAccessible(true);

					m.invoke(menu, true);

				} catch (Exception e) {
					e.printStackTrace();
				}

			}

		}

		return super.onMenuOpened(featureId, menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()){
			// Opens the settings screen with device values from the last successful load; it reads
			// deviceInfo and ruleGroup, so it needs parseLockInfo to have filled them.
			case R.id.set:Intent mIntent5 = new Intent(LockInformationAC.this, LockSetAC.class);
				Bundle bundle5 = new Bundle();
				bundle5.putString("lock_name",lockName);bundle5.putInt("electricity_ratio",deviceInfo.getElectricityRatio());
				bundle5.putString("electricity_update_time",deviceInfo.getElectricityUpdateTime());
				bundle5.putString("device_model",deviceInfo.getDeviceModel());
				bundle5.putString("device_code",deviceInfo.getDeviceCode());
				bundle5.putInt("fingerprint_num",deviceInfo.getFingerprintNum());
				bundle5.putInt("fingerprint_total_num",deviceInfo.getFingerprintTotalNum());
				bundle5.putString("firmware_version",deviceInfo.getVersionName());
				bundle5.putInt("default_status",deviceInfo.getDefaultStatus());
				bundle5.putInt("power_saving_mode",deviceInfo.getPowerSavingMode());
				bundle5.putInt("wait_time",deviceInfo.getWaitTime());
				bundle5.putInt("autoLockout",ruleGroup.getAutoLockout());
				bundle5.putInt("rest_period",deviceInfo.getRestPeriod());
				bundle5.putInt("wakup_period",deviceInfo.getWakeupPeriod());
				bundle5.putInt("wakeup_status",deviceInfo.getWakeupStatus());
				mIntent5.putExtras(bundle5);
				startActivity(mIntent5);
				break;
			case R.id.record:Intent mIntent2 = new Intent(this, LockRecordAC.class);
				Bundle bundle2 = new Bundle();
				bundle2.putString("lock_name",lockName);
				mIntent2.putExtras(bundle2);
				startActivity(mIntent2);
				break;
			// Opens the detail screen with device values plus the firmware id and the upgrade
			// status stored in version.
			case R.id.information:Intent mIntent = new Intent(this, LockDetailsAC.class);
				Bundle bundle = new Bundle();
				bundle.putString("lock_name",lockName);bundle.putInt("electricity_ratio",deviceInfo.getElectricityRatio());
				bundle.putString("electricity_update_time",deviceInfo.getElectricityUpdateTime());
				bundle.putString("device_model",deviceInfo.getDeviceModel());
				bundle.putString("device_code",deviceInfo.getDeviceCode());
				bundle.putInt("fingerprint_num",deviceInfo.getFingerprintNum());
				bundle.putInt("fingerprint_total_num",deviceInfo.getFingerprintTotalNum());
				bundle.putString("firmware_version",deviceInfo.getVersionName());
				bundle.putInt("version",version);
				bundle.putInt("firmwareId",firmwareId);
				mIntent.putExtras(bundle);
				startActivity(mIntent);
				break;

		}
		return super.onOptionsItemSelected(item);
	}

	// 点击事件
	@OnClick({R.id.back,R.id.img_new_user,R.id.tv_new_user,R.id.lock,R.id.set,R.id.record,R.id.toolbar_menu })
	public void LockInformation(View v){
		switch(v.getId()){
			case R.id.back:
				finish();
				break;
			case R.id.img_new_user:
			case R.id.tv_new_user:
				// allowConnection 0 shows a notice whose confirm only closes it; otherwise
				// openStatus picks the add-user screen.
				if(allowConnection==0){
					MessageDialog messageDialog=new MessageDialog(context,"当前设备处于单机模式,如需关闭请长按设备指纹器5S,听到“滴”声后移开手指"){
						@Override
					public void onConfirm() {
						super.onConfirm();
						dismiss();
					}};
					messageDialog.show();
				}else {
					if(openStatus==1){
						Intent mIntent=new Intent(this,AddUserAC.class);
						startActivity(mIntent);
					}else {
						Intent mIntent = new Intent(context, ManyPeopleLockAC.class);
						Bundle bundle = new Bundle();
						bundle.putInt("lock_more",openMode);
						// ManyPeopleLockAC gets the open mode as lock_more and a fixed status of
						// 2.
						bundle.putInt("status", 2);
						mIntent.putExtras(bundle);
						startActivity(mIntent);
					}
				}
				break;
			case R.id.lock:
				// isClickAllowed limits how often the lock can be toggled; a refused click shows a
				// non-cancelable notice instead.
				if (PhoneUtils.isClickAllowed()) {
					loadingDialog.show();
					// lockState is 0 until refreshUi sees an open status of 1 or 2, so before that
					// the click only shows the refresh prompt.
					if (lockState == 2) {
						requestUnlock(BaseActivity.userId, avatarUrl, retryCount+"","1");
					} else if (lockState == 1) {
						requestUnlock(BaseActivity.userId, avatarUrl, retryCount+"","2");
					} else {
						Toast.makeText(this, "数据获取失败，请刷新此页面", Toast.LENGTH_SHORT).show();
						loadingDialog.cancel();
					}
				} else {
					AlertDialog.Builder builder = new AlertDialog.Builder(this);
					builder.setTitle("点击太过频繁，请稍候在试");
					builder.setPositiveButton("确定", null);

					builder.setCancelable(false);
					builder.show();
				}
				break;
			case R.id.set:
				Intent mIntent5 = new Intent(LockInformationAC.this, LockSetAC.class);
				Bundle bundle5 = new Bundle();
				bundle5.putString("lock_name",lockName);bundle5.putInt("electricity_ratio",deviceInfo.getElectricityRatio());
				bundle5.putString("electricity_update_time",deviceInfo.getElectricityUpdateTime());
				bundle5.putString("device_model",deviceInfo.getDeviceModel());
				bundle5.putString("device_code",deviceInfo.getDeviceCode());
				bundle5.putInt("fingerprint_num",deviceInfo.getFingerprintNum());
				bundle5.putInt("fingerprint_total_num",deviceInfo.getFingerprintTotalNum());
				bundle5.putString("firmware_version",deviceInfo.getVersionName());
				bundle5.putInt("default_status",deviceInfo.getDefaultStatus());
				bundle5.putInt("power_saving_mode",deviceInfo.getPowerSavingMode());
				bundle5.putInt("wait_time",deviceInfo.getWaitTime());
				bundle5.putInt("autoLockout",ruleGroup.getAutoLockout());
				bundle5.putInt("rest_period",deviceInfo.getRestPeriod());
				bundle5.putInt("wakup_period",deviceInfo.getWakeupPeriod());
				bundle5.putInt("wakeup_status",deviceInfo.getWakeupStatus());
				// Unlike the menu path in onOptionsItemSelected, this bundle also carries
				// open_mode and open.
				bundle5.putInt("open_mode",openMode);
				bundle5.putInt("open",openStatus);
				mIntent5.putExtras(bundle5);
				startActivity(mIntent5);
				break;
			case R.id.record:
				Intent mIntent2 = new Intent(this, LockRecordAC.class);
				Bundle bundle2 = new Bundle();
				bundle2.putString("lock_name",lockName);
				mIntent2.putExtras(bundle2);
				startActivity(mIntent2);
				break;
			case R.id.toolbar_menu:
				// Inflates a fresh popup layout on each click and binds its items before building
				// the popup, so menuPopup refers to the popup now shown when an item is clicked.
				LayoutInflater inflater = LayoutInflater.from(this);
				View v1 = inflater.inflate(R.layout.lock_set_popwindow, null);
				// 绑定popwindow点击事件
				bindPopupMenu(v1);

				// Focusable and outside-touchable let a tap outside close the popup; the
				// background is dimmed while it shows.
				menuPopup = new MenuPopup.PopWindowBuilder(this)

						.setView(v1)

						.setFocusable(true)

						.setOutsideTouchable(true)

						.enableBackgroundDark(true)

						.create();

				menuPopup.showAsDropDown(toolbar_menu, 0, 0);



				break;
		}
	}





	@Override
	protected int getLayoutId() {
		return R.layout.lock_information_ac;
	}

	@Override
	protected void initView() {
		context = this;

		// 获取上一个界面传来的锁名和锁类型
		Bundle b = getIntent().getExtras();
		lockName=b.getString("lock_name");
		lockType=b.getInt("lock_type");
		toolbar_title.setText(lockName);

		// 初始化加载框
		loadingDialog=new LoadingDialog.LoadingDialogBuilder(this)
				.setCancelable(true)
				.setCancelOutside(true)
				.setMessage("加载中..."). create();

		// 初始化列表数据
		initItemList();
	}

	@Override
	protected void releaseResources() {
	}

	// 列表item数据初始化
	public void initItemList(){
		// Created once here; refreshUi only clears and refills this list.
		itemList = new ArrayList<>();
	}

	// 请求锁具信息
	public void requestLockInfo(String userId,String deviceCode){
		// Sets requestType to 1 before the callback is created so the callback reads the reply as
		// lock info.
		loadingDialog.show();
		Map<String, String> params = new HashMap<String, String>();
		params.put("userId", userId);
		params.put("deviceCode", deviceCode);
		requestType = 1;
		// Posts with the stored login token as a header; the reply is handled by a fresh
		// LockInfoCallback.
		OkHttpUtils.post().params(params).addHeader("loginToken", BaseActivity.loginToken).url("http://api.example:8080/yuqidata/user/listDeviceEquipmentGrantor?").id(100).build().execute(new LockInfoCallback());
		Log.v("发送:", "http://api.example:8080/yuqidata/user/listDeviceEquipmentGrantor?"+"--"+params.toString());

	}

	// 请求返回值解析
	public void parseLockInfo(String response) {
		// New objects and lists on each call, so a reload replaces the earlier data instead of
		// appending to it.
		this.response =new TokenInfo();
		ruleGroup = new RuleGroup();
		userIds=new ArrayList();
		headImgUrls=new ArrayList();
		JSONObject json;
		try {
			json = new JSONObject(response);
			this.response.setMessage(json.getString("message"));
			this.response.setRetCode(json.getInt("retCode"));

			// Only 200 is parsed; any other code shows the server message and closes the loading
			// dialog.
			if(this.response.getRetCode() == 200){

				JSONObject obj=json.getJSONObject("data");

				// Each unexpired user adds one SwitchControl to the list and its id and avatar to
				// the parallel lists, in reply order.
				JSONArray array=obj.getJSONArray("notExpired");
				List<SwitchControl> users=new ArrayList<>();
				for (int i=0;i< array.length();i++){
					currentUser=new SwitchControl();
					JSONObject obj2=array.getJSONObject(i);
					currentUser.setWithGrants(obj2.getInt("with_grants"));
					currentUser.setUserType(obj2.getInt("user_type"));
					currentUser.setUserId(obj2.getString("user_id"));
					currentUser.setUserName(obj2.getString("user_name"));
					currentUser.setEndTime(obj2.getString("end_time"));
					currentUser.setBeginTime(obj2.getString("begin_time"));
					currentUser.setWeeklySetup(obj2.getInt("weekly_setup"));
					currentUser.setUserHeadImg(obj2.getString("user_head_img"));
					currentUser.setMobilePhone(obj2.getString("mobile_phone"));
					currentUser.setAssignerName(obj2.getString("assigner_name"));
					currentUser.setTrueName(obj2.getString("true_name"));
					users.add(currentUser);
					userIds.add(currentUser.getUserId());
					headImgUrls.add(currentUser.getUserHeadImg());

				}
				ruleGroup.setNotExpired(users);
				// amount is what refreshUi and the avatar loop use as the row count, with the
				// owner at row 0.
				ruleGroup.setAmount(obj.getInt("amount"));


				// 设备归属者信息
				JSONObject obj3=obj.getJSONObject("deviceEquipmentGrantor");
				// The owner is kept apart from both lists and is always drawn as the first row.
				this.owner=new ProfileItem();
				this.owner.setUserId(obj3.getString("user_id"));
				this.owner.setUserName(obj3.getString("user_name"));
				this.owner.setUserHeadImg(obj3.getString("user_head_img"));
				this.owner.setTrueName(obj3.getString("true_name"));

				// 已过期用户信息
				JSONArray array1=obj.getJSONArray("expired");
				List<RangeControl> users1=new ArrayList<>();
				for (int j=0;j< array1.length();j++){
					expiredUser=new RangeControl();
					JSONObject obj4=array1.getJSONObject(j);
					expiredUser.setWithGrants(obj4.getInt("with_grants"));
					expiredUser.setUserType(obj4.getInt("user_type"));
					expiredUser.setUserId(obj4.getString("user_id"));
					expiredUser.setUserName(obj4.getString("user_name"));
					expiredUser.setEndTime(obj4.getString("end_time"));
					expiredUser.setBeginTime(obj4.getString("begin_time"));
					expiredUser.setWeeklySetup(obj4.getInt("weekly_setup"));
					expiredUser.setUserHeadImg(obj4.getString("user_head_img"));
					expiredUser.setMobilePhone(obj4.getString("mobile_phone"));
					expiredUser.setAssignerName(obj4.getString("assigner_name"));
					expiredUser.setTrueName(obj4.getString("true_name"));
					users1.add(expiredUser);
					userIds.add(expiredUser.getUserId());
					headImgUrls.add(expiredUser.getUserHeadImg());
				}
				ruleGroup.setExpired(users1);

				// 锁具信息
				JSONObject obj5=obj.getJSONObject("deviceEquipment");
				deviceInfo=new DeviceDetail();
				deviceInfo.setWakeupStatus(obj5.getInt("wakeup_status"));
				deviceInfo.setDeviceModel(obj5.getString("device_model"));
				deviceInfo.setRestPeriod(obj5.getInt("rest_period"));
				deviceInfo.setPowerSavingMode(obj5.getInt("power_saving_mode"));
				deviceInfo.setRestTime(obj5.getString("rest_time"));
				deviceInfo.setDefaultStatus(obj5.getInt("default_status"));
				deviceInfo.setFingerprintNum(obj5.getInt("fingerprint_num"));
				deviceInfo.setRegType(obj5.getInt("reg_type"));
				statusBarHeight=deviceInfo.getRegType();
				deviceInfo.setVersionName(obj5.getString("version_name"));
				deviceInfo.setType(obj5.getInt("type"));
				deviceInfo.setOpenStatus(obj5.getInt("open_status"));
				deviceInfo.setWakeupPeriod(obj5.getInt("wakup_period"));
				deviceInfo.setNetworkSignalStrength(obj5.getInt("network_signal_strength"));
				deviceInfo.setWakeupTime(obj5.getString("wakeup_time"));
				deviceInfo.setDeviceName(obj5.getString("device_name"));
				deviceInfo.setElectricityRatio(obj5.getInt("electricity_ratio"));
				deviceInfo.setDefaultOwner(obj5.getString("default_owner"));
				deviceInfo.setDeviceCode(obj5.getString("device_code"));
				deviceInfo.setFingerprintTotalNum(obj5.getInt("fingerprint_total_num"));
				deviceInfo.setRegTime(obj5.getString("reg_time"));
				deviceInfo.setLogo(obj5.getString("logo"));
				deviceInfo.setId(obj5.getInt("id"));
				deviceInfo.setElectricityUpdateTime(obj5.getString("electricity_update_time"));
				deviceInfo.setFingerprintModule(obj5.getString("fingerprint_module"));
				deviceInfo.setIssuedTime(obj5.getString("issued_time"));
				deviceInfo.setIssuedIn(obj5.getInt("issued_in"));
				deviceInfo.setCompanyCode(obj5.getString("company_code"));
				companyName=deviceInfo.getCompanyCode();
				// openMode and openStatus come from the device object, not from deviceInfo; both
				// are passed to later screens.
				openMode=obj5.getInt("open_mode");
				openStatus=obj5.getInt("open");
				deviceInfo.setWaitTime(obj5.getInt("wait_time"));
				deviceInfo.setFirmwareUpgradeStatus(obj5.getInt("firmware_upgrade_status"));
				// The firmware upgrade status is stored as version and sent under that key to the
				// detail screen.
				version=deviceInfo.getFirmwareUpgradeStatus();
				toolbar_title.setText(deviceInfo.getDeviceName());
				wakeupStatus=deviceInfo.getWakeupStatus();
				powerSavingMode=deviceInfo.getPowerSavingMode();
				restPeriod=deviceInfo.getRestPeriod();
				wakeupPeriod=deviceInfo.getWakeupPeriod();
				ruleGroup.setMaster(obj.getInt("master"));
				firmwareId=obj.getInt("firmwareId");
				allowConnection=obj.getInt("allowConnection");
				ruleGroup.setAutoLockout(obj.getInt("autoLockout"));
				// screenWidth holds the master value; refreshUi reads it to label the owner row,
				// and 1 also shows the toolbar menu button.
				screenWidth=0;
				screenWidth=ruleGroup.getMaster();
				if(screenWidth==1){
					toolbar_menu.setVisibility(View.VISIBLE);
				}
				Log.v("用户", headImgUrls+"..."+version+"..."+firmwareId);
				// 逐个下载除设备归属者外的用户头像
				for (int i=0;i<ruleGroup.getAmount()-1;i++){
					position=i;
					headImgUrl=headImgUrls.get(i).toString();
					Log.v("头像路径", userIds.get(i).toString()+"....."+headImgUrl+"--"+position);
					// Each task gets the avatar URL and the user id, and the id becomes the cached
					// file name.
					new AvatarLoadTask().execute(new String[]{headImgUrl, userIds.get(i).toString()});
					// Waits 50 ms between starting avatar tasks.
					Thread.sleep(50L);
				}
				refreshUi();
			}
			else{
				Toast.makeText(this, this.response.getMessage().toString() , Toast.LENGTH_SHORT).show();
				loadingDialog.cancel();
			}

		} catch (Exception e) {
			e.printStackTrace();
			loadingDialog.cancel();
		}
	}

	// 刷新界面
	public void refreshUi(){
		Log.v("用户id", userIds+"");
		// 刷新开关门状态
		if(deviceInfo.getOpenStatus()==2){
			tv_lock_state.setText("已开锁");
			deviceEquipment.setImageResource(R.mipmap.main_lock_on1);
			lock.setImageResource(R.mipmap.img_lock_on);
			lockState=2;
		}else if(deviceInfo.getOpenStatus()==1){
			tv_lock_state.setText("已关锁");
			deviceEquipment.setImageResource(R.mipmap.main_lock_off1);
			lock.setImageResource(R.mipmap.img_lock_off);
			lockState=1;
		}

		//刷新联网状态
		if(deviceInfo.getWakeupStatus()==1){
			tv_lock_net.setText("已联网");img_lock_net.setImageResource(R.mipmap.wifi);
		}else{
			tv_lock_net.setText("未联网");img_lock_net.setImageResource(R.mipmap.wifino);
		}
		//刷新电量
		Log.v("电量",deviceInfo.getElectricityRatio()+"");
		// Thresholds are checked top down: 85 gives electricity70, exactly 60 fails the
		// greater-than-60 test and gives electricity50, and 30 or below gives electricity30.
		if(deviceInfo.getElectricityRatio()>=90){
			img_lock_electricity.setImageResource(R.mipmap.electricity100);
		}else if(deviceInfo.getElectricityRatio()>=80){
			img_lock_electricity.setImageResource(R.mipmap.electricity70);
		}else if(deviceInfo.getElectricityRatio()>60){
			img_lock_electricity.setImageResource(R.mipmap.electricity60);
		}else if(deviceInfo.getElectricityRatio()>30){
			img_lock_electricity.setImageResource(R.mipmap.electricity50);
		}else{
			img_lock_electricity.setImageResource(R.mipmap.electricity30);
		}
		tv_lock_electricity.setText(deviceInfo.getElectricityRatio() + "%");
		tv_lock_fingerprint.setText(deviceInfo.getFingerprintNum()+"/"+deviceInfo.getFingerprintTotalNum());

		// 判断是否是管理员
		if(ruleGroup.getMaster()==1){
			set.setVisibility(View.VISIBLE);
			record.setVisibility(View.VISIBLE);
			tv_new_user.setVisibility(View.GONE);img_new_user.setVisibility(View.VISIBLE);
		}else if(ruleGroup.getMaster()==2){
			tv_new_user.setVisibility(View.GONE);img_new_user.setVisibility(View.VISIBLE);
		}



		// 刷新用户列表
		itemList.clear();
		// i1 walks the unexpired list and k the expired list while i walks the rows.
		int i1 = 0;int k=0;
		for(int i=0;i<ruleGroup.getAmount();i++){
			HashMap item = new HashMap();
			// Row layout: row 0 is the owner, rows 1 to n are the n unexpired users, and later
			// rows are expired users.
			if(i==0)
			{
				if(lockType==1){
					item.put("user_name",owner.getTrueName());
				}else {
					item.put("user_name", owner.getUserName());
				}
				// The owner avatar is read from the cache file named after the inherited userId;
				// decodeFile returns null when that file is absent, so the row gets no image.
				Bitmap avatar=BitmapFactory.decodeFile(context.getExternalCacheDir().getAbsolutePath()+"/"+userId+".jpeg");
				item.put("user_img",avatar);
				// 1 gives the main-administrator label, 2 administrator and 3 member; other values
				// add no label.
				if(screenWidth==1)
					item.put("Itemtext", "主管理员");
				else if(screenWidth==2){
					item.put("Itemtext", "管理员");
				}else if(screenWidth==3){
					item.put("Itemtext", "成员");
				}
				item.put("expired", 0);

			} else if (i<ruleGroup.getNotExpired().size()+1){
				if (lockType == 1) {
					item.put("user_name", ruleGroup.getNotExpired().get(i1).getTrueName());
				} else {
					item.put("user_name", ruleGroup.getNotExpired().get(i1).getUserName());
				}
				Log.v("人呢", ruleGroup.getNotExpired().get(i1).getUserName() + "..." + ruleGroup.getNotExpired().get(i1).getWithGrants());
				item.put("user_img",ruleGroup.getNotExpired().get(i1).getUserHeadImg());
				// with_grants 0 labels a member and 1 an administrator; other values leave the row
				// unlabeled.
				if(ruleGroup.getNotExpired().get(i1).getWithGrants()==0){
					item.put("Itemtext", "成员");
				}
				else if (ruleGroup.getNotExpired().get(i1).getWithGrants()==1){
					item.put("Itemtext", "管理员");
				}
				i1++;
				item.put("expired", 0);

			} else {
				if (lockType == 1) {
					item.put("user_name", ruleGroup.getExpired().get(k).getTrueName());
				} else {
					item.put("user_name", ruleGroup.getExpired().get(k).getUserName());
				}
				item.put("user_img",ruleGroup.getExpired().get(k).getUserHeadImg());
				if(ruleGroup.getExpired().get(k).getWithGrants()==0){
					item.put("Itemtext", "成员");
				}
				else if (ruleGroup.getExpired().get(k).getWithGrants()==1){
					item.put("Itemtext", "管理员");
				}
				k++;
				// expired 1 marks the row as expired for the adapter.
				item.put("expired", 1);
			}
			itemList.add(item);
		}
			// A new adapter and layout manager are set on each refresh, replacing the earlier
			// ones.
			recyclerView = (RecyclerView)findViewById(R.id.my_recycler_view);
			adapter = new TextSimpleAdapter(this,itemList);
			recyclerView.setAdapter(adapter);
			LinearLayoutManager manager = new LinearLayoutManager(this);
			recyclerView.setLayoutManager(manager);


			adapter.setOnItemClickListener(new TextSimpleAdapter.OnItemClickListener() {
				@Override
				public void onItemClick(View parent, int position) {
					// requestState 2 means the last request failed, so no detail screen opens.
					if(requestState==2){
						Toast.makeText(context, "数据获取失败，请刷新此页面", Toast.LENGTH_SHORT).show();
					}else {
						ImageView img = (ImageView) parent.findViewById(R.id.show);
						// Row 0 opens the owner's details using the inherited userId and, for
						// lockType other than 1, the inherited userPhone as user_name.
						if (position == 0) {
							Intent mIntent1 = new Intent(LockInformationAC.this, AmUserInformationAC.class);
							Bundle bundle1 = new Bundle();
							bundle1.putString("click_id", userId);bundle1.putInt("expired",1);
							if (lockType == 1) {
								bundle1.putString("user_name",owner.getTrueName());
							} else {
								bundle1.putString("user_name", userPhone);
							}

							bundle1.putString("mobile_phone",userName);
							mIntent1.putExtras(bundle1);
							startActivity(mIntent1);
						} else if (position < ruleGroup.getNotExpired().size() + 1){
							Intent mIntent1 = new Intent();
							mIntent1 = new Intent(LockInformationAC.this, AmUserInformationAC.class);
							Bundle bundle1 = new Bundle();
							bundle1.putString("click_id", ruleGroup.getNotExpired().get(position - 1).getUserId());
							if (lockType == 1) {
								bundle1.putString("user_name",ruleGroup.getNotExpired().get(position - 1).getTrueName());
							} else {
								bundle1.putString("user_name", ruleGroup.getNotExpired().get(position - 1).getUserName());
							}

							bundle1.putString("mobile_phone", ruleGroup.getNotExpired().get(position-1).getMobilePhone());bundle1.putInt("expired",1);
							mIntent1.putExtras(bundle1);
							startActivity(mIntent1);
						} else {
							Intent mIntent1 = new Intent();
							mIntent1 = new Intent(LockInformationAC.this, AmUserInformationAC.class);
							Bundle bundle1 = new Bundle();
							bundle1.putString("click_id", ruleGroup.getExpired().get(position - ruleGroup.getNotExpired().size() - 1).getUserId());
							if (lockType == 1) {
								bundle1.putString("user_name",ruleGroup.getExpired().get(position - ruleGroup.getNotExpired().size() - 1).getTrueName());
							} else {
								bundle1.putString("user_name",ruleGroup.getExpired().get(position - ruleGroup.getNotExpired().size() - 1).getUserName());
							}

							bundle1.putString("mobile_phone", ruleGroup.getExpired().get(position - ruleGroup.getNotExpired().size() - 1).getMobilePhone());bundle1.putInt("expired",0);
							mIntent1.putExtras(bundle1);
							startActivity(mIntent1);
						}
					}
				}
			});

		// Closes the loading dialog once the page is drawn.
		loadingDialog.cancel();
	}

	// 请求开关锁
	public void requestUnlock(String userId,String lockId,String retryCount,String openStatus){
		Map<String, String> params = new HashMap<String, String>();
		params.put("userId", userId);
		params.put("deviceCode", lockId);
		params.put("openStatus", openStatus);
		params.put("number", retryCount);
		// Set before the callback is built so the callback reads the reply as an unlock result.
		requestType = 2;
		OkHttpUtils.post().params(params).addHeader("loginToken", BaseActivity.loginToken).url("http://api.example:8080/yuqidata/user/userUnlock?").id(100).build().execute(new LockInfoCallback());
		Log.v("发送:", "http://api.example:8080/yuqidata/user/userUnlock?"+"--"+params.toString());

	}

	// 在重新打开当前Activity时，刷新页面数据
	@Override
	protected void onRestart() {
		super.onRestart();
		requestLockInfo(userId,avatarUrl);
	}



	/**
	 * Started once per non-owner user from parseLockInfo with a two-element string array of URL
	 * and user id.
	 */
	public class AvatarLoadTask extends AsyncTask {

		@Override
		protected Object doInBackground(Object[] arg0) {
			// The String[] passed to execute becomes the varargs array itself, so this cast holds.
			return downloadAvatar((String[]) arg0);
		}

		@SuppressWarnings("deprecation")
		protected Bitmap downloadAvatar(String... params) {
			Bitmap bm = null;
			final String url = params[0];
			// The file is named after the user id, the same naming refreshUi uses to read the
			// owner avatar.
			final String fileName = params[1] + ".jpeg";
			OkHttpUtils.get()
					.url(url)
					.build()
					.execute(new FileCallBack(context.getExternalCacheDir().getAbsolutePath(),fileName) {

						@Override
						public void onError(Call request, Exception e, int id) {
							Log.v("头像失败", e.toString());
							// 异常

						}

						@Override
						public void onResponse(File response, int id) {

							Log.v("头像成功", response.toString());
							Log.v("头像成功1", url);
							Log.v("头像成功1", fileName);
						}
					});

			OkHttpUtils.get().url(url).build().execute(new BitmapCallback() {
				@Override
				public void onResponse(Bitmap response, int id) {

				}


				@Override
				public void onError(Call request, Exception e, int id) {

				}


			});


			return bm;
		}


	}

	/**
	 * Returns a new ARGB_8888 bitmap of the same size drawn through a saturation filter; a null
	 * input is returned as is.
	 */
	public static Bitmap toGrayscale(Bitmap bmpOriginal) {
		if (bmpOriginal != null) {
			int width, height;
			height = bmpOriginal.getHeight();
			width = bmpOriginal.getWidth();

			Bitmap bmpGrayscale = Bitmap.createBitmap(width, height,
					Bitmap.Config.ARGB_8888);
			Canvas c = new Canvas(bmpGrayscale);
			Paint paint = new Paint();
			ColorMatrix cm = new ColorMatrix();
			// Saturation 0.1 keeps a trace of colour; 0 would be fully grey.
			cm.setSaturation(0.1f);
			ColorMatrixColorFilter f = new ColorMatrixColorFilter(cm);
			paint.setColorFilter(f);
			c.drawBitmap(bmpOriginal, 0, 0, paint);
			return bmpGrayscale;
		}
		return bmpOriginal;
	}

	/**
	 * Binds the three popup items to one listener; deviceInfo and ruleGroup must be filled before
	 * an item is clicked.
	 */
	private void bindPopupMenu(View view) {

		View.OnClickListener onClickListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The popup is closed before the switch so it is gone when the next screen opens.
				if (menuPopup != null) {

					menuPopup.dismiss();

				}

				switch (v.getId()) {


					case R.id.menu1:Intent mIntent = new Intent(LockInformationAC.this, LockDetailsAC.class);
						Bundle bundle = new Bundle();
						bundle.putString("lock_name",lockName);bundle.putInt("electricity_ratio",deviceInfo.getElectricityRatio());
						bundle.putString("electricity_update_time",deviceInfo.getElectricityUpdateTime());
						bundle.putString("device_model",deviceInfo.getDeviceModel());
						bundle.putString("device_code",deviceInfo.getDeviceCode());
						bundle.putInt("fingerprint_num",deviceInfo.getFingerprintNum());
						bundle.putInt("fingerprint_total_num",deviceInfo.getFingerprintTotalNum());
						bundle.putString("firmware_version",deviceInfo.getVersionName());
						bundle.putInt("version",version);
						bundle.putInt("firmwareId",firmwareId);
						mIntent.putExtras(bundle);
						startActivity(mIntent);
						break;
					// Sends buried-point event 10 through SessionUtils before opening the record
					// screen.
					case R.id.menu2:SessionUtils.uploadBuriedPoint(context, 10);Intent mIntent2 = new Intent(LockInformationAC.this, LockRecordAC.class);
						Bundle bundle2 = new Bundle();
						bundle2.putString("lock_name",lockName);
						mIntent2.putExtras(bundle2);
						startActivity(mIntent2);
						break;
					case R.id.menu3:
						Intent mIntent5 = new Intent(LockInformationAC.this, LockSetAC.class);
						Bundle bundle5 = new Bundle();
						bundle5.putString("lock_name",lockName);bundle5.putInt("electricity_ratio",deviceInfo.getElectricityRatio());
						bundle5.putString("electricity_update_time",deviceInfo.getElectricityUpdateTime());
						bundle5.putString("device_model",deviceInfo.getDeviceModel());
						bundle5.putString("device_code",deviceInfo.getDeviceCode());
						bundle5.putInt("fingerprint_num",deviceInfo.getFingerprintNum());
						bundle5.putInt("fingerprint_total_num",deviceInfo.getFingerprintTotalNum());
						bundle5.putString("firmware_version",deviceInfo.getVersionName());
						bundle5.putInt("default_status",deviceInfo.getDefaultStatus());
						bundle5.putInt("power_saving_mode",deviceInfo.getPowerSavingMode());
						bundle5.putInt("wait_time",deviceInfo.getWaitTime());
						bundle5.putInt("autoLockout",ruleGroup.getAutoLockout());
						bundle5.putInt("rest_period",deviceInfo.getRestPeriod());
						bundle5.putInt("wakup_period",deviceInfo.getWakeupPeriod());
						bundle5.putInt("wakeup_status",deviceInfo.getWakeupStatus());
						bundle5.putInt("open_mode",openMode);
						bundle5.putInt("open",openStatus);
						mIntent5.putExtras(bundle5);
						startActivity(mIntent5);
						break;
				}

			}

		};

		// The inflated layout must contain menu1, menu2 and menu3, or findViewById returns null
		// here.
		view.findViewById(R.id.menu1).setOnClickListener(onClickListener);

		view.findViewById(R.id.menu2).setOnClickListener(onClickListener);

		view.findViewById(R.id.menu3).setOnClickListener(onClickListener);

	}

}
