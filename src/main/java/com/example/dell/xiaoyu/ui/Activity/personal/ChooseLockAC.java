/*
 * Lets the user pick a lock model from a filterable drop-down, then forwards the Wi-Fi setup data
 * it received to ScanAddLockAC. The byte-array and string extras read in initView are passed on
 * unchanged under the same keys, except the device type and selected position, which the
 * drop-down's item click sets. The list is a copy of the inherited dataList, and the add button
 * only proceeds once a device type is set.
 */
package com.example.dell.xiaoyu.ui.Activity.personal;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.Toast;

import butterknife.BindView;

import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.tools.Titlebar;
import com.example.dell.xiaoyu.ui.Activity.BaseActivity;
import com.example.dell.xiaoyu.ui.adapter.FilterableListAdapter;

import java.util.ArrayList;

public class ChooseLockAC extends BaseActivity {

    /**
     * Taken from the "type" extra and replaced by "0" or "1" when an item is chosen; an empty
     * string blocks the add button.
     */
    private String deviceType;
    private String wifiName;
    private String wifiPassword;
    private byte[] ssidBytes;
    private byte[] passwordBytes;
    private byte[] bssidBytes;
    private byte[] deviceCountBytes;
    private String selectedItem;

    @BindView(R.id.search)
    AutoCompleteTextView search;
    @BindView(R.id.btn_add_lock)
    Button btn_add_lock;

    private Titlebar titlebar;
    /**
     * A shallow copy of dataList, so the adapter works on its own list object.
     */
    private ArrayList lockItems;

    @Override
    protected int getLayoutId() {
        return R.layout.choose_lock_ac;
    }

    @Override
    protected void initView() {
        titlebar = (Titlebar) findViewById(R.id.titlebar);
        titlebar.setActivity(this);
        titlebar.setTvTitle("添加设备");
        titlebar.setDefaultBackground();

        Intent intent = getIntent();
        ssidBytes = intent.getByteArrayExtra("ssid");
        passwordBytes = intent.getByteArrayExtra("password");
        bssidBytes = intent.getByteArrayExtra("bssid");
        deviceCountBytes = intent.getByteArrayExtra("deviceCount");
        deviceType = intent.getStringExtra("type");
        selectedItem = intent.getStringExtra("lick_item");
        wifiName = intent.getStringExtra("wifi_name");
        wifiPassword = intent.getStringExtra("wifi_psw");

        lockItems = (ArrayList) dataList.clone();
        // The "lick_item" extra read above is overwritten here, so "-1" is forwarded unless an
        // item is clicked.
        selectedItem = "-1";
        // Tapping the field opens the full list without typing first.
        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                search.showDropDown();
            }
        });
        search.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The entry of activityStack at the clicked row's position decides the type: text
                // starting with "FM" gives "0", anything else "1".
                if (activityStack.get(position).toString().startsWith("FM")) {

                    deviceType = "0";
                } else {
                    deviceType = "1";
                }
                // Stored as a decimal string, so the third row gives "2".
                selectedItem = String.valueOf(position);
            }
        });
        //设置适配器
        FilterableListAdapter f1 = new FilterableListAdapter<String>(ChooseLockAC.this, android.R.layout.simple_list_item_1, lockItems, -1);
        search.setAdapter(f1);
        //添加按钮
        btn_add_lock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                if (deviceType.equals("")) {
                    Toast.makeText(ChooseLockAC.this, "请选择设备类型", Toast.LENGTH_SHORT).show();
                } else {

                    // Sends every extra on under the same keys this screen read, so ScanAddLockAC
                    // receives them as passed in, plus the type and position chosen here.
                    Intent intent = new Intent(ChooseLockAC.this, ScanAddLockAC.class);
                    intent.putExtra("ssid", ssidBytes);
                    intent.putExtra("password", passwordBytes);
                    intent.putExtra("bssid", bssidBytes);
                    intent.putExtra("deviceCount", deviceCountBytes);
                    intent.putExtra("type", deviceType);
                    intent.putExtra("lick_item", selectedItem);
                    intent.putExtra("wifi_name", wifiName);
                    intent.putExtra("wifi_psw", wifiPassword);
                    ChooseLockAC.this.startActivity(intent);
                }
            }
        });
    }

    @Override
    protected void releaseResources() {

    }
}
