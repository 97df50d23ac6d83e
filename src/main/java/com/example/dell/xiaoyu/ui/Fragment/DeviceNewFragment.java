/*
 * Shows the signed-in user's devices in a two-column grid. The grid is filtered first by the
 * chosen family or company, then by one of its locations. Each onResume sends one request that
 * returns devices, companies, families, locations and user settings. ApiCallback parses that reply
 * into homeData, caches parts of it in BaseActivity statics and preferences, and then rebuilds the
 * screen through refreshDeviceList and refreshHomeNameList. The shared requestType field tells the
 * single callback which of three requests it is answering. Scanned codes arrive through
 * onActivityResult, and FamilyUpdateEvent posts from the event bus rebuild the grid.
 */
package com.example.dell.xiaoyu.ui.Fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.zhy.http.okhttp.callback.StringCallback;
import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.bean.SceneResult;
import com.example.dell.xiaoyu.tools.PrefsHelper;
import com.example.dell.xiaoyu.tools.SessionUtils;
import com.example.dell.xiaoyu.ui.Activity.BaseActivity;
import com.example.dell.xiaoyu.ui.Activity.Login.EnterpriseRegisteredAC;
import com.example.dell.xiaoyu.ui.Activity.family.event.FamilyUpdateEvent;
import com.example.dell.xiaoyu.ui.Activity.personal.EnterpriseCodeAC;
import com.example.dell.xiaoyu.ui.Activity.personal.JoinEnterpriseAC;
import com.example.dell.xiaoyu.ui.Activity.personal.LockInformationAC;
import com.example.dell.xiaoyu.ui.Activity.personal.RoomManagementAC;
import com.example.dell.xiaoyu.ui.Activity.personal.Search_AC;
import com.example.dell.xiaoyu.ui.Activity.personal.SetRouterAC;
import com.example.dell.xiaoyu.ui.Activity.scan.CaptureActivity;
import com.example.dell.xiaoyu.ui.adapter.MainHomeNameAdapter;
import com.example.dell.xiaoyu.ui.adapter.MainLockAdapter;
import com.example.dell.xiaoyu.ui.adapter.MainUserTypeAdapter;
import com.example.dell.xiaoyu.ui.listener.ItemClickListener;
import com.example.dell.xiaoyu.ui.other.DeviceAuthDialog;
import com.example.dell.xiaoyu.ui.other.GestureAttempts;
import com.example.dell.xiaoyu.ui.other.MessageDialog;
import com.example.dell.xiaoyu.ui.other.PermissionUtil;
import com.example.dell.xiaoyu.ui.view.LoadingDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.angmarch.views.NiceSpinner;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements OnClickListener itself, so the add button, search button, home header, settings row
 * and empty-list text all go through the single onClick switch on view id.
 */
public class DeviceNewFragment extends Fragment implements OnClickListener {

	/**
	 * Set to getActivity() in onCreateView and used for layouts, dialogs and intents.
	 */
	private Context context;
	private NiceSpinner typeSpinner;
	/**
	 * Holds only the one "全部设备" item added in onCreateView; the spinner itself is hidden in
	 * initViews.
	 */
	private List spinnerItems;
	private RecyclerView lockList;
	private ImageView addButton;
	/**
	 * Holds whichever popup was created last, either the add menu or the family list. Both item
	 * handlers dismiss through this field, so it must point at the popup that is currently
	 * showing.
	 */
	private com.example.zhouwei.library.CustomPopWindow popupWindow;
	private MainLockAdapter lockAdapter;
	private MainHomeNameAdapter homeNameAdapter;
	private TextView homeText, lockNumText, emptyLockText;
	private ImageView homeArrow;
	/**
	 * One map per family followed by one map per company, built by refreshDeviceList. Family maps
	 * carry family_name and family_code, company maps carry company_name and company_code, and
	 * both carry an Integer role_code. A missing company_name is how the code tells a family from
	 * a company.
	 */
	private ArrayList<HashMap<String, Object>> familyEntries;
	private LinearLayout homeLayout;
	/**
	 * Static list rebuilt on each refreshDeviceList call. Each row is a map for MainLockAdapter
	 * with ItemTitle, ItemText, ItemImage, re_devide_bag, device_code, allow_connection and
	 * location_name.
	 */
	private static ArrayList<HashMap<String, Object>> lockItems;
	private LinearLayout emptyLockLayout,settingsLayout;
	private String homeName;
	private View rootView;
	private ImageView searchButton;
	/**
	 * Full, unfiltered device list from the last successful full load, exposed statically; emptied
	 * in onCreateView until that load arrives.
	 */
	public static ArrayList deviceItems;
	private RecyclerView homeTypeList;
	private String avatarUrl;

	/**
	 * Latest response's retCode and message; overwritten by every reply that reaches onResponse.
	 */
	private SceneResult apiResponse;
	/**
	 * Payload of the last full load (requestType 3). refreshDeviceList and refreshHomeNameList
	 * read it, so neither may run before that first reply.
	 */
	private SceneResult.SceneData homeData;
	/**
	 * Scratch objects reused while parsing the deviceList, companyInfo, familyInfo and
	 * locationInfo arrays; they carry no state between loads.
	 */
	private SceneResult.SceneData.SceneDevice familyItem;
	private SceneResult.SceneData.SceneAction deviceItem;
	private SceneResult.SceneData.SceneCondition companyItem;
	private SceneResult.SceneData.SceneTimer locationItem;
	/**
	 * Location id chosen in the horizontal tab list; 0 means the "全部" tab and turns off location
	 * filtering. Reset to 0 on every reload and every family or company switch.
	 */
	private int selectedFamilyId;
	private LoadingDialog loadingDialog;
	/**
	 * Last scanned QR text. checkCompanyExist sends it, and it is then passed on to
	 * JoinEnterpriseAC as "coding".
	 */
	private String pendingCode;
	//1 验证家庭或企业是否存在，2 扫描锁具二维码
	private int requestType;
	/**
	 * One-shot guard. onActivityResult clears it so the next onResume skips its reload; that
	 * onResume then sets it back to true.
	 */
	private boolean shouldRefresh = true;
	/**
	 * Code of the selected family or company, written by refreshDeviceList. It filters the
	 * location tabs and is passed on to RoomManagementAC.
	 */
	private String currentCompanyCode;
	/**
	 * Backed by the "gestures" preferences file; per-user keys are prefixed with
	 * BaseActivity.userId.
	 */
	private PrefsHelper prefs;
	/**
	 * Index into familyEntries, persisted under userId + "selectItem" so the choice survives
	 * restarts.
	 */
	private int selectedIndex = 0;
    /**
     * Set by a "delete" FamilyUpdateEvent and consumed by the next refreshDeviceList call to move
     * the selection.
     */
    private boolean reselectPending=false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view is inflated once and reused when the fragment view is recreated.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.device_new_fragment, container, false);
		}
		getActivity().getWindow().getDecorView().setSystemUiVisibility(1040);
		// A View can have only one parent, and adding it again while still attached throws
		// IllegalStateException, so any old parent releases it first.
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}

		this.context = this.getActivity();
        // Starts with no company code and no location filter until the first load fills them in.
        currentCompanyCode="";
        selectedFamilyId = 0;
		initViews();
		initPlaceholder();
		typeSpinner.setBackgroundColor(0);
		spinnerItems = new ArrayList();
		deviceItems = new ArrayList();
		spinnerItems.add("全部设备");
		typeSpinner.attachDataSource(spinnerItems);
		return rootView;
	}



    /**
     * Binds views and listeners, and builds the loading dialog. It fills the header from cached
     * preferences so the last home name and device count show before the network reply, then
     * registers for bus events.
     */
    private void initViews() {
        homeTypeList = (RecyclerView) rootView.findViewById(R.id.re_hometype);
        typeSpinner = (NiceSpinner) rootView.findViewById(R.id.sp_sblx);
        typeSpinner.setVisibility(View.GONE);
        addButton = (ImageView) rootView.findViewById(R.id.img_add);
        addButton.setOnClickListener(this);
        homeLayout = (LinearLayout) rootView.findViewById(R.id.ly_main_home);
        homeLayout.setOnClickListener(this);
        homeText = (TextView) rootView.findViewById(R.id.tv_home);
        homeArrow = (ImageView) rootView.findViewById(R.id.img_main_jt);
        searchButton = (ImageView) rootView.findViewById(R.id.img_search);
        searchButton.setOnClickListener(this);
        lockList = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        lockNumText = (TextView) rootView.findViewById(R.id.tv_lock_num);

        prefs= new PrefsHelper(getActivity(), "gestures");
        loadingDialog = new  LoadingDialog.LoadingDialogBuilder(getActivity())
                .setMessage("加载中...")
                .create();
        // These keys are written by ApiCallback with the same field pairing, so each static gets
        // back the value it last held.
        BaseActivity.userPhone = prefs.getString("user_name", "");
        BaseActivity.userName = prefs.getString("user_phone", "");
        BaseActivity.trueName = prefs.getString("true_name", "");
        BaseActivity.userType = prefs.getInt("lock_num", 0);
        // The name and index are keyed by userId, so each account on the device keeps its own
        // selection. The name defaults to "我的家" and the index to 0.
        homeName = prefs.getString(BaseActivity.userId + "item_lick_name", "我的家");
        selectedIndex = prefs.getInt(BaseActivity.userId + "selectItem",  0);

        //时间段
        prefs.getString(BaseActivity.userId + "acc_msg_rec_start_at", "00:00");
        prefs.getString(BaseActivity.userId + "acc_msg_rec_end_at", "23:59");
        prefs.getString(BaseActivity.userId + "dev_msg_rec_start_at", "00:00");
        prefs.getString(BaseActivity.userId + "dev_msg_rec_end_at", "23:59");
        prefs.getString(BaseActivity.userId + "ops_msg_rec_start_at", "00:00");
        prefs.getString(BaseActivity.userId + "ops_msg_rec_end_at", "23:59");
        // Empty placeholders; a full load refills both lists with names and codes in matching
        // order.
        BaseActivity.dataList = new ArrayList<String>();
        BaseActivity.activityStack = new ArrayList<String>();

        familyEntries = new ArrayList<HashMap<String, Object>>();
        homeText.setText(homeName);
        // lock_num holds the total device count from the last full load, across all families and
        // companies.
        lockNumText.setText(BaseActivity.userType + "台设备");
        settingsLayout = (LinearLayout) rootView.findViewById(R.id.re_main_set);
        settingsLayout.setOnClickListener(this);
        emptyLockLayout = (LinearLayout) rootView.findViewById(R.id.ly_null_lock);
        emptyLockText = (TextView) rootView.findViewById(R.id.tv_null_lock);
        emptyLockText.setOnClickListener(this);

        // 注册事件
        EventBus.getDefault().register(this);
    }

    private void initPlaceholder() {
    }

	/**
	 * Fills the pop_list RecyclerView with familyEntries, handing the adapter the current header
	 * text along with the entries. A tap persists the choice and rebuilds both lists.
	 */
	private void setupFamilyList(View view)
	{
		RecyclerView familyList_choose = (RecyclerView) view.findViewById(R.id.recyclerView);
		familyList_choose.setLayoutManager(new LinearLayoutManager(getActivity()));
		MainUserTypeAdapter adapter = new MainUserTypeAdapter();



		adapter.setData(familyEntries,homeText.getText().toString(),context);
		familyList_choose.setAdapter(adapter);
		adapter.setListener(new ItemClickListener() {

			@Override
			public void onItemClick(View v, int position) {
				// Saved immediately, so a restart reopens the same entry even if the refresh below
				// fails.
				selectedIndex = position;
				prefs.putValue(BaseActivity.userId + "selectItem", selectedIndex);
				 popupWindow.dissmiss();

				 // Family and company entries store their own name and code under the same
				 // preference keys, so later readers need not know which kind was chosen.
				 if(familyEntries.get(position).get("company_name")==null)
				 {
					 homeText.setText(familyEntries.get(position).get("family_name").toString());
					 prefs.putValue(BaseActivity.userId + "item_lick_name", familyEntries.get(position).get("family_name").toString());
					 prefs.putValue(BaseActivity.userId + "item_click_code", familyEntries.get(position).get("family_code").toString());
				 }
				 else {
					 homeText.setText(familyEntries.get(position).get("company_name").toString());
					 prefs.putValue(BaseActivity.userId + "item_lick_name", familyEntries.get(position).get("company_name").toString());
					 prefs.putValue(BaseActivity.userId + "item_click_code", familyEntries.get(position).get("company_code").toString());
				 }
                // The location filter is reset before rebuilding. refreshDeviceList must run
                // first, because refreshHomeNameList filters tabs by the currentCompanyCode it
                // sets.
                selectedFamilyId = 0;
				refreshDeviceList();
                refreshHomeNameList();
			}

		});
	}

	/**
	 * Wires the four rows of the add menu to one listener; each tap closes the popup before
	 * acting.
	 */
	private void setupPopupMenu(View view)
	{
		OnClickListener clickListener = new OnClickListener() {

            @Override
            public void onClick(View v) {
                if(popupWindow!=null) {
                    popupWindow.dissmiss();
                }
                switch (v.getId()) {
                    case R.id.menu1:
                        // The scanner opens only when no permission is missing. Otherwise the
                        // request is made with code 120 and the user has to tap the row again.
                        String perString[] = PermissionUtil.getMissingPermissions(getActivity());
                        if (perString.length == 0) {

                            Intent intent = new Intent(getActivity(), CaptureActivity.class);
                            // Request code 1028 is the one onActivityResult treats as a scan
                            // result.
                            startActivityForResult(intent, 1028);
                        } else {
                            ActivityCompat.requestPermissions(getActivity(), perString, 120);
                        }

                        break;
                    case R.id.menu2:
                        // Same destination and empty "type" extra as the empty-list text in
                        // onClick.
                        Intent intent = new Intent(context, SetRouterAC.class);
                        intent.putExtra("type", "");
                        startActivity(intent);
                        break;

                    case R.id.menu3:

                        showEnterpriseChoosePopup();
                        break;
                    case R.id.menu4:

                        startActivity(new Intent(context, EnterpriseRegisteredAC.class));
                        break;

                }
            }
        };

        view.findViewById(R.id.menu1).setOnClickListener(clickListener);
		view.findViewById(R.id.menu2).setOnClickListener(clickListener);
		view.findViewById(R.id.menu3).setOnClickListener(clickListener);
		view.findViewById(R.id.menu4).setOnClickListener(clickListener);
	}

    /**
     * Marks the pending request as type 1 before sending, so the callback opens JoinEnterpriseAC
     * with the returned companyName.
     */
    private void checkCompanyExist() {
        requestType = 1;
        Map<String, String> map = new HashMap();
        map.put("companyCode", pendingCode);


        // All three requests use the same id 100 and a fresh ApiCallback, so the callback can only
        // tell them apart through requestType, which holds the type of the request sent most
        // recently.
        com.zhy.http.okhttp.OkHttpUtils
                .post()
                .params(map)
                .addHeader("loginToken", BaseActivity.loginToken)
                .url("http://app.backend.example:8080/enterprise/company/decideUserCompanyExist?")
                .id(100)
                .build()
                .execute(new ApiCallback());
        Log.v("发送:", "http://app.backend.example:8080/enterprise/company/decideUserCompanyExist?--" + map.toString());
    }

    /**
     * Type 2 sends the user id and the scanned code; a 200 reply opens LockInformationAC for the
     * returned device.
     */
    private void scanDeviceCode( String code) {
        requestType = 2;
        Map<String, String> map = new HashMap();
        map.put("userId", BaseActivity.userId);
        map.put("code", code);
        Log.v("发送:", "http://app.backend.example:8080/enterprise/device/scanDeviceCode?--" + map.toString());
        com.zhy.http.okhttp.OkHttpUtils
                .post()
                .params(map)
                .addHeader("loginToken", BaseActivity.loginToken)
                .url("http://app.backend.example:8080/enterprise/device/scanDeviceCode?")
                .id(100)
                .build()
                .execute(new ApiCallback());
    }

    /**
     * Type 3 is the full load behind the whole screen. Only userId is sent in the body.
     */
    private void loadDevicesAndLocations( String typeCode, String codeSet) {
        requestType = 3;
        Map<String, String> map = new HashMap();
        map.put("userId", BaseActivity.userId);
        Log.v("发送:", "http://app.backend.example:8080/enterprise/userLocation/findDeviceAndLocation?--" + map.toString());
        com.zhy.http.okhttp.OkHttpUtils
                .post()
                .params(map)
                .addHeader("loginToken", BaseActivity.loginToken)
                .url("http://app.backend.example:8080/enterprise/userLocation/findDeviceAndLocation?")
                .id(100)
                .build()
                .execute(new ApiCallback());
    }

	@Override
	public void onClick(View view) {
		switch (view.getId()) {

		case R.id.img_add:
			// The add menu is rebuilt on every tap and shown as a drop-down under the add button.
			View contentView = LayoutInflater.from(context).inflate(
					R.layout.popwindow_amin_add,null);
			setupPopupMenu(contentView);
            popupWindow = new com.example.zhouwei.library.CustomPopWindow.PopupWindowBuilder(context)
                    .setView(contentView)
                    .setFocusable(true)
                    .setOutsideTouchable(true)
                    .enableBackgroundDark(true)
                    .create();
            popupWindow.showAsDropDown(addButton,0, 0);

			break;
		case R.id.img_search:
			Intent intent = new Intent(context, Search_AC.class);
			intent.putExtra("Fragment", "1");
			startActivity(intent);
			break;
		case R.id.ly_main_home:
			// The family list is rebuilt from the current familyEntries on every tap. The -1/-2
			// size is MATCH_PARENT width by WRAP_CONTENT height, anchored under the header.
			View contentView_home = LayoutInflater.from(context).inflate(
					R.layout.pop_list, null);
			setupFamilyList(contentView_home);
			popupWindow = new com.example.zhouwei.library.CustomPopWindow.PopupWindowBuilder(context)
                    .setView(contentView_home)
                    .setFocusable(true)
                    .setOutsideTouchable(true)
                    .enableBackgroundDark(true)
                    .size(-1,-2)
                    .create();
            popupWindow.showAsDropDown(homeLayout,0, 0);
			break;
		case R.id.re_main_set:
			// RoomManagementAC receives the code of the selected family or company.
			Intent intent1 = new Intent(getActivity(), RoomManagementAC.class);
            intent1.putExtra("companyCode", currentCompanyCode);
			startActivity(intent1);
			break;
			case R.id.tv_null_lock:
				// The empty-list text is visible only to role 1 users in a family, and opens the
				// same screen as menu2.
				Intent intent2 = new Intent(context, SetRouterAC.class);
			intent2.putExtra("type", "");
			startActivity(intent2);
			break;
		}
	}
    /**
     * Rebuilds familyEntries, applies the selection, then filters homeData's devices first by the
     * selected code and then by location, and installs a new grid adapter. It needs homeData from
     * a full load and at least one family or company, since it indexes familyEntries with
     * selectedIndex.
     */
    private void refreshDeviceList() {
        // Entries are rebuilt on every call, so the order is always families first, then
        // companies, and indexes stay stable between calls for the same data.
        if(familyEntries.size()>0){
            familyEntries.clear();
        }
        if (familyEntries.size() == 0) {
            for (int j = 0; j < homeData.getFamilyList().size(); j++) {
                HashMap<String, Object> itemMap = new HashMap<String, Object>();
                itemMap.put("family_name", homeData.getFamilyList().get(j).getFamilyName());
                itemMap.put("family_code", homeData.getFamilyList().get(j).getFamilyCode());
                itemMap.put("role_code", homeData.getFamilyList().get(j).getRoleCode());
                familyEntries.add(itemMap);
            }
            for (int k = 0; k < homeData.getCompanyList().size(); k++) {
                HashMap<String, Object> itemMap1 = new HashMap<String, Object>();
                itemMap1.put("company_name", homeData.getCompanyList().get(k).getCompanyName());
                itemMap1.put("company_code", homeData.getCompanyList().get(k).getCompanyCode());
                itemMap1.put("role_code", homeData.getCompanyList().get(k).getRoleCode());
                familyEntries.add(itemMap1);
            }

        }
         lockItems = new ArrayList<HashMap<String, Object>>();
        final ArrayList<SceneResult.SceneData.SceneAction> deviceMap = new ArrayList<SceneResult.SceneData.SceneAction>();

        // Filtering works on this copy so homeData keeps every device for later location or family
        // switches.
        deviceMap.addAll(homeData.getDeviceList());
        // After a delete, the selection moves one step back. Example with 3 entries and index 2:
        // the list drops to 2 entries, so 2 ≥ 2 clamps to 1. Starting at index 1 of 3 remaining
        // entries, it decrements to 0. Index 0 decrements to −1 and is raised back to 0.
        if(reselectPending)
        {
            reselectPending=false;
            if(selectedIndex>=familyEntries.size()){
                selectedIndex=familyEntries.size()-1;
                prefs.putValue(BaseActivity.userId + "selectItem", selectedIndex);
            }else{
                selectedIndex--;

                if(selectedIndex<0)
                {
                    selectedIndex=0;
                }
                prefs.putValue(BaseActivity.userId + "selectItem", selectedIndex);
            }
            if(familyEntries.get(selectedIndex).get("company_name") == null)
            {
                homeText.setText(familyEntries.get(selectedIndex).get("family_name").toString());
                prefs.putValue(BaseActivity.userId + "item_lick_name", familyEntries.get(selectedIndex).get("family_name").toString());

            }
            else {
                homeText.setText(familyEntries.get(selectedIndex).get("company_name").toString());
                prefs.putValue(BaseActivity.userId + "item_lick_name", familyEntries.get(selectedIndex).get("company_name").toString());
            }
        }
        // Covers lists that shrank without a delete event. For example, a saved index of 4 with
        // only 3 entries becomes 2.
        if (selectedIndex >= familyEntries.size()) {
            selectedIndex = familyEntries.size() - 1;
        }
        if(familyEntries.get(selectedIndex).get("company_name") == null)
        {
            homeText.setText(familyEntries.get(selectedIndex).get("family_name").toString());

        }
        else {
            homeText.setText(familyEntries.get(selectedIndex).get("company_name").toString());

        }
        // role_code is stored boxed as an Integer, so the cast unboxes it. Role 1 shows the
        // settings row and, for families, the empty-list add text.
        int role_type =(int) (familyEntries.get(selectedIndex).get("role_code"));
        //判断是否有权限
        if(role_type==1)
        {
            settingsLayout.setVisibility(View.VISIBLE);
        }
        else
        {
            settingsLayout.setVisibility(View.GONE);
        }

        if(familyEntries.get(selectedIndex).get("family_name")!=null)
        {
            // Persisted so the next start can restore the code as well as the name.
            currentCompanyCode=familyEntries.get(selectedIndex).get("family_code").toString();
            prefs.putValue(BaseActivity.userId + "item_click_code", currentCompanyCode);

            // Walks backwards so removing index i never shifts an element that has not been
            // visited yet.
            for (int i = deviceMap.size() - 1; i >= 0; i--) {

                if (!deviceMap.get(i).getCompanyCode().equals(currentCompanyCode)) {

                    Log.v("我的家", deviceMap.size() + "--" + i);
                    deviceMap.remove(i);
                }

            }

            if(deviceMap.size()==0)
            {emptyLockLayout.setVisibility(View.VISIBLE);
                if(role_type!=1)
                {
                    emptyLockText.setVisibility(View.GONE);
                }
                else {
                    emptyLockText.setVisibility(View.VISIBLE);
                }
            }
            else {
                emptyLockLayout.setVisibility(View.INVISIBLE);
            }
            // The count is taken after the family filter but before the location filter. The
            // header therefore counts every device of the home, whichever location tab is active.
            lockNumText.setText(deviceMap.size() + "台设备");
            //如果是我的家
            for (int h = deviceMap.size() - 1; h >= 0; h--) {

                // With selectedFamilyId 0 ("全部") nothing is removed. Otherwise only devices whose
                // user location id matches stay.
                if (deviceMap.get(h).getUserLocationId()!=selectedFamilyId&&selectedFamilyId!=0) {

                    deviceMap.remove(h);
                }

            }

        }else {
            //如果是企业点击事件;


            currentCompanyCode = familyEntries.get(selectedIndex).get("company_code").toString();
            prefs.putValue(BaseActivity.userId + "item_click_code", currentCompanyCode);

            for (int o = deviceMap.size() - 1; o >= 0; o--) {

                if (!deviceMap.get(o).getCompanyCode().equals(currentCompanyCode)) {
                    deviceMap.remove(o);
                }

            }
            // Unlike the family branch, emptyLockText visibility is not touched here, so it keeps
            // whatever the last family refresh set.
            if(deviceMap.size()==0)
            {
                emptyLockLayout.setVisibility(View.VISIBLE);}
            else {
                emptyLockLayout.setVisibility(View.INVISIBLE);
            }
            lockNumText.setText(deviceMap.size() + "台设备");
            for (int k = deviceMap.size() - 1; k >= 0; k--) {

                if (deviceMap.get(k).getUserLocationId()!=selectedFamilyId&&selectedFamilyId!=0) {

                    deviceMap.remove(k);
                }

            }

        }

        // Each remaining device becomes one grid row. Number −1, 0 and 1 become role labels, open
        // status 1 and 2 become locked and unlocked, and wake-up status 0 and 1 choose the
        // background. Any other value leaves that key out of the map.
        for (int i = 0; i < deviceMap.size(); i++) {
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("ItemTitle", deviceMap.get(i).getDeviceName());

            if(deviceMap.get(i).getNumber()==-1)
            {
                map.put("ItemText", "主管理员");
            }
            else if(deviceMap.get(i).getNumber()==0)
            {
                map.put("ItemText", "成员");
            }
            else if(deviceMap.get(i).getNumber()==1)
            {
                map.put("ItemText", "管理员");
            }

            if(deviceMap.get(i).getOpenStatus()==1)
            {
                map.put("ItemImage", "已关锁");
            }
            else if(deviceMap.get(i).getOpenStatus()==2)
            {
                map.put("ItemImage", "已开锁");
            }
            if(deviceMap.get(i).getWakeupStatus()==0)
            {
                map.put("re_devide_bag", R.mipmap.no_work_back);
            }
            else if(deviceMap.get(i).getWakeupStatus()==1)
            {
                map.put("re_devide_bag", R.mipmap.yes_work_back);
            }
            map.put("device_code", deviceMap.get(i).getDeviceCode());
            map.put("allow_connection", deviceMap.get(i).getAllowConnection());
            map.put("location_name", deviceMap.get(i).getLocationName());

            lockItems.add(map);
        }
        // Two columns; a new layout manager and adapter are installed on every refresh.
        GridLayoutManager mLayoutManager = new GridLayoutManager(getActivity(), 2);

        lockList.setLayoutManager(mLayoutManager);

        lockList.setHasFixedSize(true);

        lockAdapter = new MainLockAdapter(lockItems);
        lockList.setAdapter(lockAdapter);
        // The listener captures this call's deviceMap. Its positions line up with lockItems
        // because both come from the same filtered list in the same order.
        lockAdapter.setListener(new ItemClickListener() {

            @Override
            public void onItemClick(View v, int position) {

                Intent intent = new Intent(getActivity(), LockInformationAC.class);

                Bundle bundle = new Bundle();


                Log.v("发送:", deviceMap.size() + "--" + position + ",," + deviceMap.get(position).getDeviceName() + "--");

                bundle.putString("lock_name", deviceMap.get(position).getDeviceName());
                // The device code reaches the next screen through the static
                // BaseActivity.avatarUrl, not through the bundle.
                BaseActivity.avatarUrl=deviceMap.get(position).getDeviceCode();
                int wake_status=deviceMap.get(position).getAllowConnection();
                bundle.putInt("lock_type",deviceMap.get(position).getRegType());

                intent.putExtras(bundle);
                // allow_connection 0 shows a message dialog first, and only its confirm opens the
                // details. Any other value opens them directly.
                if(wake_status==0)
                {
                    new MessageDialog(context,"当前设备处于单机模式,如需关闭请长按设备指纹器5S,听到“滴”声后移开手指") {

                        @Override
                        public void onConfirm() {
                            super.onConfirm();
                            dismiss();
                            startActivity(intent);
                        }

                    }.show();

                }
                else {
                    startActivity(intent);
                }
            }
        });

    }

    /**
     * Bottom sheet offering QR scan, manual code entry or cancel for joining a company. The window
     * is dimmed while it is open.
     */
    private void showEnterpriseChoosePopup() {
        View contentView = LayoutInflater.from(context).inflate(
                R.layout.enterprise_choose, null);
        TextView QRCodeBtn = (TextView) contentView
                .findViewById(R.id.btn_scan_enterprise);
        TextView fillCodeBtn = (TextView) contentView
                .findViewById(R.id.btn_write_enterprise);

        TextView cancelBtn = (TextView) contentView
                .findViewById(R.id.btn_cancel_enterprise);
        PopupWindow popupWindows = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindows.setBackgroundDrawable(getResources().getDrawable(
                android.R.color.transparent));
        popupWindows.setOutsideTouchable(true);
        // Shown at the bottom of the screen, using a freshly inflated personal_center_ac view as
        // the anchor argument.
        popupWindows.showAtLocation(LayoutInflater.from(context).inflate(R.layout.personal_center_ac, null), Gravity.BOTTOM, 0, 0);
        WindowManager.LayoutParams params = getActivity().getWindow().getAttributes();
        // Dims the activity to half opacity. The dismiss listener restores 1.0, so every path that
        // dismisses the popup undims the screen.
        params.alpha = 0.5f;
        getActivity().getWindow().setAttributes(params);
        popupWindows.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                params.alpha = 1f;
                getActivity().getWindow().setAttributes(params);
            }
        });
        // "扫码加入"
        QRCodeBtn.setOnClickListener(new OnClickListener() {

            @Override
                    public void onClick(View v) {
                        // Records a usage event through SessionUtils before the permission check,
                        // whether or not the scanner then opens.
                        SessionUtils.uploadBuriedPoint(context, 4);
                        String perString[] = PermissionUtil.getMissingPermissions(context);
                        if (perString.length == 0) {
                            Intent intent = new Intent(getActivity(), CaptureActivity.class);
                            startActivityForResult(intent, 1028);
                        } else {
                            ActivityCompat.requestPermissions(getActivity(), perString, 120);
                        }
                        // Dismissed in both branches, so the dim is also undone when only
                        // permissions are requested.
                        popupWindows.dismiss();
                    }
                });
        // 填写码加入
        fillCodeBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(),
                        EnterpriseCodeAC.class));
                popupWindows.dismiss();
            }
        });
        cancelBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindows.dismiss();
            }
        });
    }
    /**
     * Handles scanner results (code 1028) and sends each code to one of two checks; other request
     * codes are only logged.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 扫码返回值
        Log.v("发送----1-:", "--" + requestCode);

        if (requestCode == 1028) {
            // Cleared even when data is null, so the onResume that follows this return skips one
            // reload and the result request is not replaced by a full load.
            shouldRefresh = false;
            if (data != null) {
                Bundle bundle = data.getExtras();
                if (bundle == null) {
                    return;
                }
                // The string extra is read even when the bundle lacks that key; a null here makes
                // the length check below throw.
                pendingCode = data.getStringExtra("qrcode_result");

                Log.v("扫码结果:", pendingCode);

                // Exactly 18 characters beginning with "CP" is treated as a company code. For
                // example, "CP" plus 16 more characters goes to checkCompanyExist. Any other text,
                // including 18-character codes with another prefix, goes to scanDeviceCode.
                if (pendingCode.length() == 18 && pendingCode.substring(0, 2).equals("CP")) {

                    checkCompanyExist();
                }else{
                    scanDeviceCode(pendingCode);
                }

            }
        } else {
            Log.v("不是扫码-----:", "111" + requestCode);
        }
        // super runs after handling, for every request code.
        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public void onResume() {
        super.onResume();
        Log.v("onResume", "onResume");
        // GestureAttempts.skipRefresh is a one-shot flag consumed here; when it is set, the reload
        // is skipped and shouldRefresh is left unchanged.
        if (GestureAttempts.skipRefresh) {
            GestureAttempts.skipRefresh = false;
        }else{
            if (shouldRefresh) {
                // Each full reload starts with the "全部" location tab in effect and shows the
                // loading dialog, which ApiCallback cancels on both error and response.
                selectedFamilyId=0;
                loadingDialog.show();
                loadDevicesAndLocations("0", "");
            } else
                shouldRefresh = true;

        }
    }

    /**
     * Builds the horizontal location tabs: a leading "全部" tab with id 0, then each location whose
     * company code equals currentCompanyCode. It must therefore run after refreshDeviceList has
     * set that code.
     */
    private void refreshHomeNameList() {
        final ArrayList<HashMap<String, Object>> homeNames = new ArrayList<HashMap<String, Object>>();
        HashMap<String, Object> itemMap2 = new HashMap<String, Object>();
        itemMap2.put("ItemTitle", "全部");
        itemMap2.put("id", 0);
        homeNames.add(itemMap2);
        for (int m = 0; m < homeData.getLocationList().size(); m++) {
            HashMap<String, Object> itemMap3 = new HashMap<String, Object>();
            if (homeData.getLocationList().get(m).getCompanyCode().equals(currentCompanyCode)) {
                itemMap3.put("ItemTitle", homeData.getLocationList().get(m).getLocationName());
                itemMap3.put("id", homeData.getLocationList().get(m).getId());
                homeNames.add(itemMap3);
            }
        }

        LinearLayoutManager linearLayoutManager_home = new LinearLayoutManager(getActivity());
        linearLayoutManager_home.setOrientation(LinearLayoutManager.HORIZONTAL);
        homeTypeList.setLayoutManager(linearLayoutManager_home);
        homeTypeList.setHasFixedSize(true);
        homeNameAdapter = new MainHomeNameAdapter();
        homeNameAdapter.setData(homeNames, context);
        homeTypeList.setAdapter(homeNameAdapter);
        homeNameAdapter.setListener(new ItemClickListener() {

            @Override
            public void onItemClick(View v, int position) {
                // Tapping a tab highlights it and re-filters only the grid. The family list and
                // the tabs themselves are not rebuilt, so the highlight survives.
                homeNameAdapter.setSelectedPosition(position);
                homeNameAdapter.notifyDataSetChanged();

                // The tab id becomes the location filter; the "全部" tab yields 0, which disables
                // it.
                selectedFamilyId=(int) (homeNames.get(position).get("id"));
                refreshDeviceList();
            }

        });

    }

	// 重写这个方法接受和处理订阅事件
	@Subscribe
	public void onEvent(FamilyUpdateEvent mEvent) {
		// familyEntries is cleared and rebuilt from the current homeData by refreshDeviceList,
		// without a new network call. Only a "delete" event moves the selection back; other types
		// keep the index.
		Log.v("onEvent", "MessageEvent");

        familyEntries.clear();
        if(mEvent.getType().equals("delete"))
        {
            reselectPending=true;
        }

        refreshDeviceList();
	}

	@Override
	public void onDestroy() {

		super.onDestroy();
		// Stops bus delivery that initViews started, so no event reaches this fragment after
		// destruction.
		EventBus.getDefault().unregister(this);
	}
    /**
     * Shared callback for all three requests. It cancels the loading dialog and then branches on
     * retCode and, for 200, on requestType.
     */
    private class ApiCallback extends StringCallback {
        @Override
        public void onError(okhttp3.Call call, Exception e, int i) {
            e.printStackTrace();
            loadingDialog.cancel();
            Log.v("获取失败", call.toString() + "++++" + e.toString());
            // The toast is skipped once the fragment is detached, because getActivity() then
            // returns null.
            if (getActivity() != null) Toast.makeText(getActivity(), "网络异常", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onResponse(String response, int id) {
            Log.v("获取成功", response.toString());
            loadingDialog.cancel();
            try {

                apiResponse = new SceneResult();
                JSONObject sceneInfo = new JSONObject(response);
                apiResponse.setRetCode(sceneInfo.getInt("retCode"));
                apiResponse.setMessage(sceneInfo.getString("message"));

                // "data" is read before retCode is checked. A reply without a data object throws,
                // lands in the catch and shows the network-error toast, whatever its retCode.
                JSONObject s4 = sceneInfo.getJSONObject("data");
                if (apiResponse.getRetCode() == 200) {
                    // 验证家庭或企业是否存在
                    if (requestType==1) {
                        // Type 1 reply: the company exists, so the join screen receives its name,
                        // the scanned code and type 1.
                        String companyName = s4.getString("companyName");

                        Intent intent = new Intent(context, JoinEnterpriseAC.class);
                        intent.putExtra("companyName", companyName);
                        intent.putExtra("coding", pendingCode);
                        intent.putExtra("type", 1);

                        startActivity(intent);
                    } else if (requestType==2) {
                        // 查询设备验证绑定码
                        JSONObject devicesName = s4.getJSONObject("code");
                        Intent lockInt = new Intent(getActivity(), LockInformationAC.class);
                        Bundle lockbundle = new Bundle();
                        lockbundle.putString("lock_name", devicesName.getString("device_name"));
                        BaseActivity.avatarUrl=devicesName.getString("device_code");
                        lockbundle.putInt("lock_type", devicesName.getInt("reg_type"));
                        lockInt.putExtras(lockbundle);
                        startActivity(lockInt);
                    } else if (requestType==3) {
                        // 查询设备及位置
                        // 重置位置和锁
                        homeData = new SceneResult.SceneData();
                        // 设备
                        JSONArray deviceList = s4.getJSONArray("deviceList");
                        ArrayList<SceneResult.SceneData.SceneAction> sceneItems = new ArrayList<SceneResult.SceneData.SceneAction>();
                        for (int i1 = 0; i1 < deviceList.length(); i1++) {
                            deviceItem = new SceneResult.SceneData.SceneAction();
                            JSONObject itemData = deviceList.getJSONObject(i1);
                            deviceItem.setDeviceName(itemData.getString("device_name"));
                            deviceItem.setDeviceCode(itemData.getString("device_code"));
                            deviceItem.setNumber(itemData.getInt("number"));
                            deviceItem.setWithGrants(itemData.getInt("with_grants"));
                            deviceItem.setOpenStatus(itemData.getInt("open_status"));
                            deviceItem.setRegType(itemData.getInt("reg_type"));
                            deviceItem.setWakeupStatus(itemData.getInt("wakeup_status"));
                            deviceItem.setAllowConnection(itemData.getInt("allow_connection"));
                            deviceItem.setCompanyCode(itemData.getString("company_code"));
                            deviceItem.setUserLocationId(itemData.getInt("user_location_id"));
                            deviceItem.setLocationName(itemData.getString("location_name"));
                            sceneItems.add(deviceItem);
                        }
                        homeData.setDeviceList(sceneItems);
                        // userType becomes the total device count across all families and
                        // companies. It is persisted as lock_num, which initViews shows on the
                        // next start.
                        BaseActivity.userType = homeData.getDeviceList().size();
                        prefs.putValue("lock_num", BaseActivity.userType);
                        lockNumText.setText(BaseActivity.userType + "台设备");

                        deviceItems = new ArrayList();
                        deviceItems.addAll(homeData.getDeviceList());
                        // 成员企业
                        JSONArray companyInfo = s4.getJSONArray("companyInfo");
                        // Names and codes are appended in step, companies first and then families,
                        // so index i in dataList matches index i in activityStack.
                        BaseActivity.dataList = new ArrayList<String>();
                        BaseActivity.activityStack = new ArrayList<String>();
                        ArrayList<SceneResult.SceneData.SceneCondition> scenItems = new ArrayList<SceneResult.SceneData.SceneCondition>();
                        for (int i2 = 0; i2 < companyInfo.length(); i2++) {
                            companyItem = new SceneResult.SceneData.SceneCondition();
                            JSONObject itemData1 = companyInfo.getJSONObject(i2);

                            companyItem.setCompanyCode(itemData1.getString("company_code"));
                            companyItem.setCompanyName(itemData1.getString("company_name"));
                            companyItem.setRoleCode(itemData1.getInt("role_code"));
                            BaseActivity.dataList.add(companyItem.getCompanyName());
                            BaseActivity.activityStack.add(companyItem.getCompanyCode());
                            scenItems.add(companyItem);
                        }
                        homeData.setCompanyList(scenItems);

                        // 成员家庭
                        JSONArray familyInfo = s4.getJSONArray("familyInfo");

                        ArrayList<SceneResult.SceneData.SceneDevice> familyItems = new ArrayList<SceneResult.SceneData.SceneDevice>();
                        for (int i3 = 0; i3 < familyInfo.length(); i3++) {
                            familyItem = new SceneResult.SceneData.SceneDevice();
                            JSONObject itemData2 = familyInfo.getJSONObject(i3);
                            familyItem.setFamilyCode(itemData2.getString("family_code"));
                            familyItem.setFamilyName(itemData2.getString("family_name"));
                            familyItem.setFamilyOwner(itemData2.getString("family_owner"));
                            familyItem.setRoleCode(itemData2.getInt("role_code"));
                            BaseActivity.dataList.add(familyItem.getFamilyName());
                            BaseActivity.activityStack.add(familyItem.getFamilyCode());

                            familyItems.add(familyItem);
                        }
                        homeData.setFamilyList(familyItems);

                        JSONArray locationInfo = s4.getJSONArray("locationInfo");

                        ArrayList<SceneResult.SceneData.SceneTimer> locationItems = new ArrayList<SceneResult.SceneData.SceneTimer>();
                        for (int i4 = 0; i4 < locationInfo.length(); i4++) {
                            locationItem = new SceneResult.SceneData.SceneTimer();
                            JSONObject itemData3 = locationInfo.getJSONObject(i4);
                            locationItem.setLocationName(itemData3.getString("location_name"));
                            locationItem.setCompanyCode(itemData3.getString("company_code"));
                            locationItem.setId(itemData3.getInt("id"));

                            locationItems.add(locationItem);
                        }
                        homeData.setLocationList(locationItems);

                        //用户信息
                        JSONObject userInfo = s4.getJSONObject("userInfo");
                        // The three message flags are copied into BaseActivity statics and
                        // persisted per user.
                        BaseActivity.isDebug = userInfo.getBoolean("account_msg_status");
                        BaseActivity.isOffline = userInfo.getBoolean("device_msg_status");
                        BaseActivity.isLoggedIn = userInfo.getBoolean("lock_operate_msg_status");

                        prefs.putValue(BaseActivity.userId + "account_msg_status",  BaseActivity.isDebug);
                        prefs.putValue(BaseActivity.userId + "device_msg_status",  BaseActivity.isOffline);
                        prefs.putValue(BaseActivity.userId + "lock_operate_msg_status",  BaseActivity.isLoggedIn);
                        //手机
                        BaseActivity.userName = userInfo.getString("mobile_phone");
                        BaseActivity.userPhone = userInfo.getString("user_name");
                        BaseActivity.trueName = userInfo.getString("true_name");
                        prefs.putValue("user_name", BaseActivity.userPhone);
                        //手机
                        prefs.putValue("user_phone", BaseActivity.userName);
                        prefs.putValue("true_name", BaseActivity.trueName);
                        // head_img is kept in avatarUrl for AvatarDownloadTask and persisted under
                        // user_img_path.
                        avatarUrl = userInfo.getString("head_img");
                        prefs.putValue("user_img_path", avatarUrl);
                        BaseActivity.pageIndex = userInfo.getInt("issued_out");

                        // The six message-receiving time windows are persisted per user, so their
                        // start/end keys always stay paired.
                        prefs.putValue(BaseActivity.userId + "acc_msg_rec_start_at", userInfo.getString("acc_msg_rec_start_at"));
                        prefs.putValue(BaseActivity.userId + "acc_msg_rec_end_at", userInfo.getString("acc_msg_rec_end_at"));
                        prefs.putValue(BaseActivity.userId + "dev_msg_rec_start_at", userInfo.getString("dev_msg_rec_start_at"));
                        prefs.putValue(BaseActivity.userId + "dev_msg_rec_end_at",  userInfo.getString("dev_msg_rec_end_at"));
                        prefs.putValue(BaseActivity.userId + "ops_msg_rec_start_at", userInfo.getString("ops_msg_rec_start_at"));
                        prefs.putValue(BaseActivity.userId + "ops_msg_rec_end_at", userInfo.getString("ops_msg_rec_end_at"));

                        // The avatar download starts before the lists refresh, so the grid does
                        // not wait for it.
                        new AvatarDownloadTask().execute();

                        // homeData is now complete. refreshDeviceList runs first because it sets
                        // currentCompanyCode, which refreshHomeNameList filters by.
                        refreshDeviceList();
                        refreshHomeNameList();


                    }
                }
                // 用户在另一设备登录
                else if (apiResponse.getRetCode() == 500103) {
                    // 500103 means the account was signed in elsewhere; the dialog is given the
                    // server's offlineTime.
                    String offlineTime = s4.getString("offlineTime");
                    SessionUtils.showKickedDialog(getActivity(), offlineTime);
                }
                else if (apiResponse.getRetCode() == 265) {
                    // 某个智能锁
                    JSONObject deviceObject = s4.getJSONObject("code");
                    String trueName = deviceObject.getString("true_name");
                    String userNameOrPhone = deviceObject.getString("mobile_phone");
                    // Masks the middle of the phone number: "13812345678" becomes "138****5678". A
                    // number shorter than 7 characters throws here and ends in the catch toast.
                    userNameOrPhone = userNameOrPhone.substring(0, 3) + "****"
                            + userNameOrPhone.substring(7, userNameOrPhone.length());
                    new DeviceAuthDialog(context, deviceObject.getString("device_name"),
                            deviceObject.getString("device_code"), trueName, userNameOrPhone) {

                        @Override
                        public void onConfirm() {
                            super.onConfirm();
                            dismiss();
                        }

                    }.show();

                }
                else if (apiResponse.getRetCode() == 264) {
                    // 弹窗提示

                    new MessageDialog(context, apiResponse.getMessage()) {

                        @Override
                        public void onConfirm() {
                            super.onConfirm();
                            dismiss();
                        }

                    }.show();

                }
                else if (apiResponse.getRetCode() == 266) {
                    // 266 and every other non-200 code show the server message as a short toast.
                    Toast.makeText(getActivity(), apiResponse.getMessage(), Toast.LENGTH_SHORT).show();
                } else {

                    Toast.makeText(getActivity(), apiResponse.getMessage(), Toast.LENGTH_SHORT).show();
                }

            } catch (Exception e) {
                // Any parsing or UI failure above ends here with the same toast as a network
                // error.
                e.printStackTrace();
                Toast.makeText(getActivity(), "网络异常", Toast.LENGTH_SHORT).show();
            }

        }

    }


    /**
     * Starts a download of the head_img URL into the external cache directory as userId + ".jpeg".
     * doInBackground only starts the request and returns null at once. The result is reported only
     * to the logging callbacks, and nothing on screen is updated.
     */
    private class AvatarDownloadTask extends AsyncTask<String, Void, Bitmap> {
        @Override
        protected Bitmap doInBackground(String... args) {
                com.zhy.http.okhttp.OkHttpUtils
                        .get()
                        .url(avatarUrl)
                        .build()
                        .execute(new com.zhy.http.okhttp.callback.FileCallBack(getActivity().getExternalCacheDir().getAbsolutePath(), BaseActivity.userId + ".jpeg") {
                            @Override
                            public void onError(okhttp3.Call call, Exception e, int id) {
                                Log.v("用户头像失败", e.toString());

                            }

                            @Override
                            public void onResponse(File response, int id) {

                                Log.v("用户头像成功", response.toString());
                            }
                        });
                return null;
        }
    }
}
