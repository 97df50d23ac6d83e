/*
 * Shows an enterprise's management screen: it first fills its views from values kept in the base
 * activity, then posts a request for the enterprise's devices and details and refreshes the device
 * count, type, size and introduction from the reply. Taps on the bound views all go through lick,
 * which opens the related enterprise screens or, for the logo, a popup for taking a photo or
 * picking one from the gallery. A chosen image goes to ClipImageActivity through startClipImage,
 * and the clipped result is decoded into the logo view. The camera's output file is kept in
 * imageFile and saved in the instance state, so the camera result can still find it if the
 * activity is recreated.
 */
package com.example.dell.xiaoyu.ui.Activity.enterprise;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;
import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.bean.ProductInfo;
import com.example.dell.xiaoyu.bean.SessionInfo;
import com.example.dell.xiaoyu.bean.SpaceInfo;
import com.example.dell.xiaoyu.tools.SessionUtils;
import com.example.dell.xiaoyu.ui.Activity.BaseActivity;
import com.example.dell.xiaoyu.ui.Activity.personal.ClipImageActivity;
import com.example.dell.xiaoyu.ui.Activity.personal.EnterpriseiIormationAC;
import com.example.dell.xiaoyu.ui.other.FileUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class EnterpriseManagementSetAC extends BaseActivity {

    @BindView(R.id.toolbar_btn)
    ImageView toolbar_btn;//返回键
    @BindView(R.id.qr_code_logo)
    ImageView qr_code_logo;//企业二维码
    @BindView(R.id.tv_enterprise_name)
    TextView tv_enterprise_name;//企业名称；
    @BindView(R.id.tv_enterprise_id)
    TextView tv_enterprise_id;//企业编码
    @BindView(R.id.tv_lock_num)
    TextView tv_lock_num;//设备数量
    @BindView(R.id.tv_enterprise_type)
    TextView tv_enterprise_type;//企业类型
    @BindView(R.id.tv_enterprise_size)
    TextView tv_enterprise_size;//企业规模
    @BindView(R.id.enterprise_introduction)
    TextView enterprise_introduction;//企业介绍
    @BindView(R.id.tv_modify_user)
    TextView tv_modify_user;//修改联系人
    @BindView(R.id.enterprise_user_name)
    TextView enterprise_user_name;//联系人昵称
    @BindView(R.id.enterprise_user_phone)
    TextView enterprise_user_phone;//联系人手机号码
    @BindView(R.id.img_enterprise_logo)
    ImageView img_enterprise_logo;//企业logo

    @BindView(R.id.re_enterprise_qrcode)
    RelativeLayout re_enterprise_qrcode;//企业二维码布局
    @BindView(R.id.re_enterprise_introduction)
    RelativeLayout re_enterprise_introduction;//企业介绍布局
    @BindView(R.id.re_enterprise_size)
    RelativeLayout re_enterprise_size;//企业规模布局
    @BindView(R.id.re_enterprise_type)
    RelativeLayout re_enterprise_type;//企业类型布局
    @BindView(R.id.re_apply)
    RelativeLayout re_apply;//申请布局

    @BindView(R.id.img_point)
    ImageView img_point;

    @BindView(R.id.menu1)
    RelativeLayout menu1;
    @BindView(R.id.menu2)
    RelativeLayout menu2;
    @BindView(R.id.menu3)
    RelativeLayout menu3;

    /**
     * Replaced by a fresh object on every response and filled only when retCode is 200.
     */
    public SpaceInfo enterpriseInfo;
    /**
     * Set to a new, empty ProductInfo on every response; the JSON variable of the same name inside
     * onResponse is a local that shadows it, so parsing never writes into this field.
     */
    public ProductInfo companyDetail;

    /**
     * Set to 1 in initView and passed to ClipImageActivity as the "type" extra.
     */
    private int clipType;
    /**
     * File the camera writes into; created in openCamera, read back for request code 100, and kept
     * across recreation by onSaveInstanceState and onRestoreInstanceState.
     */
    private File imageFile;
    /**
     * Assigned in initView before the network request starts, so the callback's toasts and dialogs
     * can use it.
     */
    private Context context;

    @Override
    protected int getLayoutId() {
        return R.layout.enterprise_management_set_ac;
    }

    @Override
    protected void initView() {
        context = EnterpriseManagementSetAC.this;
        getWindow().getDecorView().setSystemUiVisibility(1040);
        clipType = 1;
        // Cleared so the type, size and introduction rows show blank until the response fills
        // them.
        phone = "";
        address = "";
        email = "";
        // Reads the logo from a file in the external cache directory named after companyName plus
        // ".jpeg"; if no such file exists, decodeFile returns null and the view is left empty.
        img_enterprise_logo.setImageBitmap(BitmapFactory.decodeFile(context.getExternalCacheDir().getAbsolutePath() + "/" + companyName + ".jpeg"));
        tv_enterprise_name.setText(companyId);
        tv_enterprise_id.setText("企业编码：" + companyName);
        tv_lock_num.setText("设备：" + messageCount);
        tv_enterprise_type.setText(phone);
        tv_enterprise_size.setText(address);
        enterprise_introduction.setText(email);
        enterprise_user_name.setText(userName);
        enterprise_user_phone.setText(userPhone);
        // isNetworkAvailable is a base-activity flag; the dot is shown only while it is true, and
        // onRestart checks it again.
        if (isNetworkAvailable) {
            img_point.setVisibility(View.VISIBLE);
        } else {
            img_point.setVisibility(View.GONE);
        }
        // Called after the views are filled, so values from the reply overwrite the cached ones.
        loadCompanyData();
    }

    /**
     * Posts userId and companyName (sent as companyCode) with the loginToken header;
     * EnterpriseDataCallback handles the reply.
     */
    private void loadCompanyData() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("userId", userId);
        params.put("companyCode", companyName);
        OkHttpUtils.post()
                .params(params)
                .addHeader("loginToken", loginToken)
                .url("http://server.example:8080/enterprise/device/queryCompanyUnderTheEquipment")
                .id(100)
                .build()
                .execute(new EnterpriseDataCallback());
        Log.v("发送:", "http://server.example:8080/enterprise/device/queryCompanyUnderTheEquipment" + "--" + params.toString());

    }

    /**
     * Handles the device-list reply on the UI callback of OkHttpUtils; onError only logs and shows
     * a network-error toast.
     */
    private class EnterpriseDataCallback extends StringCallback {
        @Override
        public void onError(okhttp3.Call e, Exception e1, int id) {
            e1.printStackTrace();
            Log.v("企业数据", "用户ID:" + userId + "\n" + "用户名称:" + userName + "\n" + "手机号码:" + userPhone + "\n" + "公司名字：" + companyId + "\n" + "公司编码:" + companyName);
            Log.v("单个企业设备获取失败，失败返回值", e.toString() + "++++" + e1.toString());
            Toast.makeText(EnterpriseManagementSetAC.this, "网络异常", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onResponse(String response, int id) {
            Log.v("通讯成功，数据：", response.toString());
            SessionInfo temp = new SessionInfo();
            enterpriseInfo = new SpaceInfo();
            companyDetail = new ProductInfo();
            try {
                JSONObject re = new JSONObject(response);
                // message, retCode and data are all read before retCode is checked, so a reply
                // without a "data" object goes to the catch block and shows "网络异常" even when its
                // code is not 200.
                temp.setResponseMessage(re.getString("message"));
                temp.setResponseCode(re.getInt("retCode"));
                JSONObject data = re.getJSONObject("data");
                if (temp.getResponseCode() == 200) {
                    // This local shadows the companyDetail field and holds the companyInfo object
                    // from the reply.
                    JSONObject companyDetail = data.getJSONObject("companyInfo");
                    enterpriseInfo.setPhoneNumber(companyDetail.getString("mobile_phone"));
                    enterpriseInfo.setEnterpriseName(companyDetail.getString("company_name"));
                    enterpriseInfo.setEnterpriseType(companyDetail.getString("enterprise_type_name"));
                    enterpriseInfo.setEmployeeCount(companyDetail.getString("employees_total_num"));
                    enterpriseInfo.setIntroduction(companyDetail.getString("remark"));

                    // Copies the parsed values into base-activity fields: phone gets the
                    // enterprise type, address the employee count and email the introduction;
                    // onRestart shows these same fields again.
                    companyId = enterpriseInfo.getEnterpriseName();
                    phone = enterpriseInfo.getEnterpriseType();
                    address = enterpriseInfo.getEmployeeCount();
                    email = enterpriseInfo.getIntroduction();
                    // The device count is the length of deviceList; for example, a list of 3
                    // entries shows "设备：3".
                    messageCount = data.getJSONArray("deviceList").length();

                    tv_lock_num.setText("设备：" + messageCount);
                    tv_enterprise_type.setText(phone);
                    tv_enterprise_size.setText(address);
                    enterprise_introduction.setText(email);

                    Log.v("企业数据", enterpriseInfo + "用户ID:" + userId + "\n" + "用户名称:" + userName + "\n" + "手机号码:" + userPhone + "\n" + "公司名字：" + companyId + "\n" + "公司编码:" + companyName + "\n");

                } else if (temp.getResponseCode() == 500103) {
                    String offlineTime = data.getString("offlineTime");
                    SessionUtils.showKickedDialog(context, offlineTime);
                } else {
                    // Any other code shows the server's message text as it is.
                    Toast.makeText(context, temp.getResponseMessage().toString(), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception ae) {
                ae.printStackTrace();
                Toast.makeText(context, "网络异常", Toast.LENGTH_SHORT).show();
            }

        }
    }

    /**
     * Single click handler for all twelve bound clickable views; the binding class forwards each
     * of their clicks here.
     */
    @OnClick({R.id.toolbar_btn, R.id.re_enterprise_qrcode, R.id.re_enterprise_introduction, R.id.re_enterprise_size, R.id.re_enterprise_type,
            R.id.qr_code_logo, R.id.tv_modify_user, R.id.menu1, R.id.menu2, R.id.menu3, R.id.re_apply, R.id.img_enterprise_logo})
    public void lick(View view) {
        switch (view.getId()) {
            case R.id.toolbar_btn:
                finish();
                break;
            // The QR logo and the QR row open the same screen.
            case R.id.qr_code_logo:
                startActivity(new Intent(EnterpriseManagementSetAC.this, EnterpriseiIormationAC.class));
                break;
            case R.id.re_enterprise_qrcode:
                startActivity(new Intent(EnterpriseManagementSetAC.this, EnterpriseiIormationAC.class));
                break;
            case R.id.re_enterprise_introduction:
                startActivity(new Intent(EnterpriseManagementSetAC.this, EnterpriseIntroductionAC.class));
                break;
            case R.id.re_enterprise_size:
                startActivity(new Intent(EnterpriseManagementSetAC.this, EnterpriseNumberAC.class));
                break;
            case R.id.re_enterprise_type:
                startActivity(new Intent(EnterpriseManagementSetAC.this, EnterpriseTypeSetAC.class));
                break;
            case R.id.tv_modify_user:
                startActivity(new Intent(EnterpriseManagementSetAC.this, EnterpriseContactAC.class));
                break;
            case R.id.menu1:
                // MembersListAC gets TAG as an int (2) in a Bundle, while DepartmentAC gets TAG as
                // the String "1", so each receiver must read it with the matching type.
                Intent intent_members = new Intent(context, MembersListAC.class);
                Bundle bundle1 = new Bundle();
                bundle1.putInt("TAG", 2);
                intent_members.putExtras(bundle1);
                startActivity(intent_members);
                break;
            case R.id.menu2:
                Intent intent = new Intent(context, DepartmentAC.class);
                intent.putExtra("TAG", "1");
                startActivity(intent);
                break;
            case R.id.menu3:
                startActivity(new Intent(context, BatchAuthorizationAC.class));
                break;
            case R.id.re_apply:
                startActivity(new Intent(EnterpriseManagementSetAC.this, EquipmentApplyAC.class));
                break;
            case R.id.img_enterprise_logo:
                // unreadCount is a base-activity field set to 2 before the image chooser opens.
                unreadCount = 2;
                showHeadChooseDialog();
                break;

        }
    }

    /**
     * 更换头像对话框
     */
    private void showHeadChooseDialog() {
        // Builds a bottom popup with camera, gallery and cancel buttons and dims the activity
        // window while it is open.
        View inflate = LayoutInflater.from(this).inflate(R.layout.head_choose, null);
        TextView camera = (TextView) inflate.findViewById(R.id.btn_camera);
        TextView photo = (TextView) inflate.findViewById(R.id.btn_photo);
        TextView cancel = (TextView) inflate.findViewById(R.id.btn_cancel);
        final PopupWindow window = new PopupWindow(inflate, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A background drawable together with outside-touchable lets a touch outside the popup
        // dismiss it.
        window.setBackgroundDrawable(getResources().getDrawable(android.R.color.transparent));
        window.setOutsideTouchable(true);


        // A freshly inflated layout is passed as the parent view for showAtLocation, which places
        // the popup at the bottom.
        View view = LayoutInflater.from(this).inflate(R.layout.personal_center_ac, null);
        window.showAtLocation(view, Gravity.BOTTOM, 0, 0);

        final WindowManager.LayoutParams layoutParams = this.getWindow().getAttributes();
        // Dims the window to half opacity; the dismiss listener below puts it back to 1, and it
        // runs however the popup closes.
        layoutParams.alpha = 0.5f;
        this.getWindow().setAttributes(layoutParams);

        //添加pop窗口关闭事件，主要是实现关闭时改变背景的透明度
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                layoutParams.alpha = 1f;
                EnterpriseManagementSetAC.this.getWindow().setAttributes(layoutParams);
            }
        });
        camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.v("呵呵哒", (ContextCompat.checkSelfPermission(EnterpriseManagementSetAC.this, android.Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) + "");
                // Without CAMERA permission this click only requests it with code 104 and does not
                // open the camera; the popup is dismissed in both cases.
                if (ContextCompat.checkSelfPermission(EnterpriseManagementSetAC.this,
                        android.Manifest.permission.CAMERA)
                        != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(EnterpriseManagementSetAC.this,
                            new String[]{android.Manifest.permission.CAMERA,},
                            104);
                } else {
                    openCamera();
                }

                window.dismiss();
            }
        });

        photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same pattern for the gallery: without READ_EXTERNAL_STORAGE it only requests it
                // with code 103.
                if (ContextCompat.checkSelfPermission(EnterpriseManagementSetAC.this,
                        android.Manifest.permission.READ_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(EnterpriseManagementSetAC.this,
                            new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,},
                            103);
                } else {
                    openGallery();
                }
                window.dismiss();
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                window.dismiss();
            }
        });
    }

    /**
     * 打开图库
     */
    private void openGallery() {
        Log.d("debug", "*****************打开图库********************");
        // Picks from the external image store; the chooser's result comes back as request 101,
        // with the picked image's URI in data.getData().
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

        startActivityForResult(Intent.createChooser(intent, "请选择图片"), 101);
    }

    /**
     * 打开相机
     */
    private void openCamera() {
        Log.d("debug", "*****************打开相机********************" + Build.VERSION.SDK_INT + ":24");

        // Creates a uniquely named "<millis>.jpeg" file in a folder under external storage for the
        // camera to write into.
        imageFile = new File(FileUtils.getSaveFolder(Environment.getExternalStorageDirectory().getPath() + "/yuqidata/user_img_test"), System.currentTimeMillis() + ".jpeg");

        Intent intent2 = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);


        if (Build.VERSION.SDK_INT >= 24) {
            intent2.setFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            intent2.putExtra(MediaStore.EXTRA_OUTPUT,
                    FileProvider.getUriForFile(EnterpriseManagementSetAC.this, "com.example.dell.xiaoyu.fileProvider", imageFile));
        } else {
            intent2.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(imageFile));

        }
        startActivityForResult(intent2, 100);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.v("返回", requestCode + "...");
        switch (requestCode) {
            // The camera returns no data when EXTRA_OUTPUT is set, so the URI is rebuilt from
            // imageFile; request code 100 here is unrelated to the network request id 100.
            case 100:
                if (resultCode == Activity.RESULT_OK) {
                    startClipImage(Uri.fromFile(imageFile));
                }
                break;
            case 101:
                if (resultCode == Activity.RESULT_OK) {
                    // Only reached on RESULT_OK, so data is present for a gallery pick.
                    startClipImage(data.getData());
                }
                break;
            // The clipped image's URI is turned into a file path by FileUtils and decoded into the
            // logo view; a null URI ends handling.
            case 102:
                if (resultCode == Activity.RESULT_OK) {
                    Uri uri = data.getData();
                    if (uri == null) {
                        return;
                    }
                    Log.v("路径2", uri.getPath());
                    String str = FileUtils.getFilePathByUri(getApplicationContext(), uri);
                    Bitmap bitmap = BitmapFactory.decodeFile(str);
                    img_enterprise_logo.setImageBitmap(bitmap);
                }
                break;
        }
    }

    /**
     * 启动剪切图片
     */
    public void startClipImage(Uri uri) {
        // 如果拍照或者从文件中选择后返回后imageUri为空
        if (uri == null) {
            return;
        }
        Intent intent = new Intent();
        intent.setClass(this, ClipImageActivity.class);
        intent.putExtra("type", clipType);
        intent.setData(uri);
        startActivityForResult(intent, 102);
    }

    @Override
    protected void releaseResources() {

    }

    @Override
    protected void onRestart() {
        // Shows the base-activity fields again when returning from a child screen, without
        // reloading from the network; the device count, name and logo are not refreshed here.
        super.onRestart();
        enterprise_introduction.setText(email);
        tv_enterprise_size.setText(address);
        tv_enterprise_type.setText(phone);
        enterprise_user_name.setText(userName);
        enterprise_user_phone.setText(userPhone);
        if (isNetworkAvailable) {
            img_point.setVisibility(View.VISIBLE);
        } else {
            img_point.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores only the path, so restoring rebuilds imageFile for a pending camera result;
        // nothing is saved when no photo was started.
        if (imageFile != null) {
            outState.putString("imageFile", imageFile.getAbsolutePath());
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        String path = savedInstanceState.getString("imageFile");
        // A missing key gives null, which leaves imageFile unchanged.
        if (path != null) {
            imageFile = new File(path);
        }
    }

}
