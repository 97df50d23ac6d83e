/*
 * Runs the user's profile screen. It fills the name, the masked phone, the enterprise, the email
 * and a download switch from fields inherited from BaseActivity and from a PrefsHelper store, and
 * sends every row tap through one click handler to other screens or popups. Changing the avatar is
 * a chain of activity results: the camera (100) or the gallery (101) runs first, each possibly
 * after a runtime permission request (104 or 103), then a crop screen (102) whose result is
 * decoded and shown. The download switch posts its new value to the server, and the callback
 * reverts the switch when the save fails. When the user leaves by the back icon or the back key, a
 * changed portrait is reported to the caller as RESULT_OK.
 */
package com.example.dell.xiaoyu.ui.Activity.personal;

import android.Manifest;
import android.annotation.SuppressLint;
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
import android.text.TextUtils;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.tools.PrefsHelper;
import com.example.dell.xiaoyu.tools.SessionUtils;
import com.example.dell.xiaoyu.tools.Titlebar;
import com.example.dell.xiaoyu.ui.Activity.BaseActivity;
import com.example.dell.xiaoyu.ui.Activity.Login.MainActivity;
import com.example.dell.xiaoyu.ui.Activity.WelComActivity;
import com.example.dell.xiaoyu.ui.Activity.personal.password.PasswordSetAC;
import com.example.dell.xiaoyu.ui.other.ConfirmDialog;
import com.example.dell.xiaoyu.ui.other.FileUtils;
import com.example.dell.xiaoyu.ui.other.PermissionUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

//个人中心
public class PersonalCenterAC extends BaseActivity {

    /**
     * Not bound by annotation; initView finds it by id and sets it up.
     */
    Titlebar titlebar;
    @BindView(R.id.re_portrait)
    RelativeLayout re_portrait;
    @BindView(R.id.re_name)
    RelativeLayout re_name;
    @BindView(R.id.re_phone)
    RelativeLayout re_phone;
    @BindView(R.id.re_company)
    RelativeLayout re_company;
    @BindView(R.id.re_pws)
    RelativeLayout re_pws;
    @BindView(R.id.re_email)
    RelativeLayout re_email;
    //头像
    @BindView(R.id.img_portrait)
    ImageView img_portrait;
    @BindView(R.id.tv_name)
    TextView tv_name;
    @BindView(R.id.tv_phone)
    TextView tv_phone;
    @BindView(R.id.tv_pws)
    TextView tv_pws;
    //个人企业
    @BindView(R.id.tv_company)
    TextView tv_company;
    //注销
    @BindView(R.id.tv_cancellation)
    TextView tv_cancellation;
    /**
     * Target file for the camera photo. It is set in openCamera and read back when the camera
     * result arrives. It is also saved and restored with the instance state, so the result can
     * still find it if the activity is recreated meanwhile.
     */
    private File imageFile;
    private Bitmap avatarBitmap;
    /**
     * Passed to the crop screen as the "type" extra; onCreate sets it to 1 before any crop can
     * start.
     */
    private int imageType;
    @BindView(R.id.sw_download)
    Switch sw_download;
    private Context context;
    //邮箱
    @BindView(R.id.tv_email)
    TextView tv_email;
    @BindView(R.id.toolbar1)
    Toolbar toolbar;
    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.toolbar_title)
    TextView toolbar_title;
    /**
     * Store named "gestures". It holds the per-user enterprise name, the account, the avatar path
     * and the issued_out flag, and logout blanks the user keys in it.
     */
    private PrefsHelper preferenceStore;
    /**
     * Compared only inside the 111 branch of onActivityResult.
     */
    private int expectedRequestCode = 111;

    //当前的头像是否已改变
    private boolean portraitChanged = false;

    @SuppressLint("SetTextI18n")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WelComActivity.createDataDirectories();
        context = this;
        imageType = 1;
        // tv_name shows userPhone and tv_phone shows userName, both inherited from BaseActivity.
        tv_name.setText(userPhone);
        if (userName != null && userName.length() != 0) {
            // Keeps characters 0 to 2 and everything from index 7 on, and puts four asterisks in
            // place of indices 3 to 6; for example 13812345678 becomes 138****5678.
            tv_phone.setText(userName.substring(0, 3) + "****" + userName.substring(7, userName.length()));
        }
        // pageIndex holds the last confirmed download state: 1 checks the switch and any other
        // value unchecks it. This runs before the listener is attached, so it sends no request.
        if (pageIndex == 1) {
            sw_download.setChecked(true);
        } else {
            sw_download.setChecked(false);
        }
        preferenceStore = new PrefsHelper(this, "gestures");
        // The enterprise name is stored per user under userId + "enterprise_name"; for example,
        // userId "42" reads key "42enterprise_name". It is empty if nothing was saved, and
        // onRestart reads it again.
        tv_company.setText(preferenceStore.getString(BaseActivity.userId + "enterprise_name", ""));
        String userAccount = preferenceStore.getString("user_account", "");
        // When pageSize is 1, the name and company rows are hidden and the email row shows the
        // stored account instead; otherwise only the email row is hidden.
        if (pageSize == 1) {
            re_name.setVisibility(View.GONE);
            re_company.setVisibility(View.GONE);
            re_email.setVisibility(View.VISIBLE);
            tv_email.setText(userAccount);
        } else {
            re_email.setVisibility(View.GONE);
        }

        //监听下载开关
        sw_download.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only a real press sends a request. The callback reverts the switch with
                // setChecked, which also fires this listener, so without this check every revert
                // would post again.
                if (!buttonView.isPressed()) {
                    return;
                }
                //已打开
                if (isChecked) {
                    updateIssuedOut("1");
                } else {
                    //已关闭
                    updateIssuedOut("0");
                }
            }
        });
        //头像图片加载
        Glide.with(PersonalCenterAC.this)
                .load(preferenceStore.getString("user_img_path",""))
                .apply(RequestOptions.skipMemoryCacheOf(true)
                        .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE))
                        .placeholder(R.drawable.ic_default_avatar)
                        .error(R.drawable.ic_default_avatar))
                .into(img_portrait);
    }


    /**
     * Handles the reply from updateIssuedOut. By then the switch already shows the user's choice,
     * so success saves that state and failure flips it back.
     */
    private class UpdateInfoCallback extends com.zhy.http.okhttp.callback.StringCallback {

        @Override
        public void onError(okhttp3.Call call, Exception e, int id) {
            // Network failure: the switch is flipped back to its state before the press.
            if (sw_download.isChecked()) {
                sw_download.setChecked(false);
            } else {
                sw_download.setChecked(true);
            }
            Log.v("设置指纹开关失败", call.toString() + "++++" + e.toString());
            Toast.makeText(PersonalCenterAC.this, "网络异常", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onResponse(String response, int id) {
            Log.v("设置指纹开关成功", response.toString() + "++++" + id);
            try {
                JSONObject jsonResponse = new JSONObject(response);
                int code = jsonResponse.getInt("retCode");
                // data is read before the code is checked. A reply with no object under "data"
                // throws here and goes to the catch, so none of the branches below runs.
                JSONObject data = jsonResponse.getJSONObject("data");
                if (code == 200) {
                    Toast.makeText(PersonalCenterAC.this, "设置成功", Toast.LENGTH_SHORT).show();
                    if (sw_download.isChecked()) {
                        // Copies the confirmed state into pageIndex, which onCreate reads, and
                        // into "issued_out" in the store.
                        pageIndex = 1;
                        preferenceStore.putValue("issued_out", 1);
                    } else {
                        pageIndex = 0;
                        preferenceStore.putValue("issued_out", 0);
                    }
                } else if (code == 500103) {
                    // For code 500103, the offline time from data is passed to the dialog that
                    // SessionUtils shows.
                    String offlineTime = data.getString("offlineTime");
                    SessionUtils.showKickedDialog(context, offlineTime);
                } else {
                    // Any other code reverts the switch; the listener ignores this change because
                    // the switch is not pressed.
                    sw_download.setChecked(!sw_download.isChecked());
                    Toast.makeText(PersonalCenterAC.this, "设置失败", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Posts userId and issuedOut ("1" for on, "0" for off) as form parameters, with loginToken as
     * a header and request id 100. It returns at once; the outcome arrives later in
     * UpdateInfoCallback.
     */
    public void updateIssuedOut(String issuedOut) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("userId", userId);
        params.put("issuedOut", issuedOut);
        com.zhy.http.okhttp.OkHttpUtils.post().params(params).addHeader("loginToken", loginToken).url("http://apptest.server.example:8080/appdata/user/updateUserInfo?").id(100).build().execute(new UpdateInfoCallback());
        Log.v("发送:", "http://apptest.server.example:8080/appdata/user/updateUserInfo?--" + params.toString());

    }

    @Override
    protected int getLayoutId() {
        return R.layout.personal_center_ac;
    }

    @Override
    protected void initView() {
        // The title bar is looked up by hand because it has no @BindView.
        titlebar = (Titlebar) findViewById(R.id.titlebar);
        titlebar.setActivity(this);
        titlebar.setTvTitle("个人信息");
        titlebar.setDefaultBackground();
    }

    /**
     * One handler for all seven click bindings made in PersonalCenterAC_ViewBinding; it picks the
     * action by the clicked view's id.
     */
    @OnClick({R.id.re_portrait, R.id.re_name, R.id.re_phone, R.id.re_pws, R.id.re_company, R.id.tv_cancellation, R.id.back})
    public void PersonalCenter(View view) {
        switch (view.getId()) {
            //返回
            case R.id.back:
                // Reports RESULT_OK to the caller only if a cropped portrait was applied on this
                // screen.
                if (portraitChanged) setResult(RESULT_OK);
                finish();
                break;
            //头像
            case R.id.re_portrait:
                unreadCount = 1;
                showAvatarChooser();
                break;
            case R.id.re_name:
                Intent intent = new Intent(this, PersonalNameAC.class);
                Bundle bundle = new Bundle();
                // Passes the current tv_name text, which is userPhone, to the next screen under
                // the key "user_name".
                bundle.putString("user_name", tv_name.getText().toString());
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            //密码
            case R.id.re_pws:
                startActivity(new Intent(this, PasswordSetAC.class));
                break;
            //手机
            case R.id.re_phone:
                // When pageSize is 1 the phone row does nothing; otherwise it opens phone
                // verification.
                if (pageSize == 1) {
                } else {
                    startActivity(new Intent(this, PersonalVerifyPhoneAC.class));
                }
                break;
            //个人/企业
            case R.id.re_company:
                // With no companyId, the scan-or-enter-code popup is shown; otherwise the
                // enterprise information screen opens.
                if (TextUtils.isEmpty(companyId)) {
                    showEnterpriseChooser();
                } else {
                    startActivity(new Intent(this, MyEnterpriseInformationAC.class));
                }
                break;
            //注销
            case R.id.tv_cancellation:
                new ConfirmDialog(context, "确定退出登录") {
                    @Override
                    public void onConfirm() {
                        super.onConfirm();
                        dismiss();
                        JPushInterface.deleteAlias(context, versionCode);
                        Intent i1 = new Intent(PersonalCenterAC.this, MainActivity.class);
                        // finishAll runs before the login screen starts. The stored user keys and
                        // the in-memory session fields are then blanked.
                        finishAll();
                        startActivity(i1);
                        preferenceStore.putValue("user_id", "");
                        preferenceStore.putValue("user_name", "");
                        preferenceStore.putValue("user_phone", "");
                        preferenceStore.putValue("true_name", "");
                        preferenceStore.putValue("lock_num", 0);
                        preferenceStore.putValue("user_img_path", "");
                        // userId is also read as BaseActivity.userId, so clearing it here affects
                        // the other screens that read it.
                        userId = "";
                        userName = "";
                        userPhone = "";
                        companyId = "";
                        companyName = "";
                        trueName = "";
                        userType = 0;
                    }
                }.show();
                break;
            default:
                break;
        }
    }

    //捕获返回按键
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Back key on release follows the same result rule as the back icon. It returns true so
        // the default back handling does not also run.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            if (portraitChanged) setResult(RESULT_OK);
            finish();
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    //显示选择头像的窗口
    private void showAvatarChooser() {
        View view = LayoutInflater.from(PersonalCenterAC.this).inflate(R.layout.head_choose, null);
        TextView btn_camera = (TextView) view.findViewById(R.id.btn_camera);
        TextView btn_photo = (TextView) view.findViewById(R.id.btn_photo);
        TextView btn_cancel = (TextView) view.findViewById(R.id.btn_cancel);
        final PopupWindow window = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setBackgroundDrawable(getResources().getDrawable(android.R.color.transparent));
        window.setOutsideTouchable(true);
        // A fresh copy of the screen layout is inflated only to give showAtLocation a view; the
        // popup is anchored to the bottom.
        View parent = LayoutInflater.from(PersonalCenterAC.this).inflate(R.layout.personal_center_ac, null);
        window.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        //设置背景半透明
        final WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = 0.5f;
        getWindow().setAttributes(params);
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                params.alpha = 1f;
                getWindow().setAttributes(params);
            }
        });
        btn_camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.v("呵呵哒", (ContextCompat.checkSelfPermission(PersonalCenterAC.this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) + "");
                //判断权限
                if (ContextCompat.checkSelfPermission(PersonalCenterAC.this,
                        Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    // Request code 104 sends the grant back to openCamera in
                    // onRequestPermissionsResult.
                    ActivityCompat.requestPermissions(PersonalCenterAC.this, new String[]{Manifest.permission.CAMERA}, 104);
                } else {
                    openCamera();
                }
                // The popup closes whether the camera opened now or waits for the permission
                // answer.
                window.dismiss();

            }
        });
        btn_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //判断权限
                if (ContextCompat.checkSelfPermission(PersonalCenterAC.this,
                        Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    // Request code 103 leads to openGallery once the permission is granted.
                    ActivityCompat.requestPermissions(PersonalCenterAC.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 103);
                } else {
                    openGallery();
                }
                window.dismiss();
            }
        });
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                window.dismiss();
            }
        });
    }

    // 查看用户的企业未加入显示的界面内容
    private void showEnterpriseChooser() {
        // Same popup and dimming pattern as showAvatarChooser, with the enterprise choices
        // instead.
        View view = LayoutInflater.from(PersonalCenterAC.this).inflate(R.layout.enterprise_choose, null);
        TextView btn_scan_enterprise = (TextView) view.findViewById(R.id.btn_scan_enterprise);
        TextView btn_write_enterprise = (TextView) view.findViewById(R.id.btn_write_enterprise);
        TextView btn_cancel = (TextView) view.findViewById(R.id.btn_cancel_enterprise);
        final PopupWindow window = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setBackgroundDrawable(getResources().getDrawable(android.R.color.transparent));
        window.setOutsideTouchable(true);
        View parent = LayoutInflater.from(PersonalCenterAC.this).inflate(R.layout.personal_center_ac, null);
        window.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        //设置背景半透明
        final WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = 0.5f;
        getWindow().setAttributes(params);
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                params.alpha = 1f;
                getWindow().setAttributes(params);
            }
        });

        // 扫描
        btn_scan_enterprise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks, with request code 120, only for the permissions that PermissionUtil
                // reports as denied; if none are denied, the tap just closes the popup.
                String[] permissions = PermissionUtil.getDeniedPermissions(PersonalCenterAC.this);
                if (permissions.length != 0) {
                    ActivityCompat.requestPermissions(PersonalCenterAC.this, permissions, 120);
                }
                window.dismiss();
            }
        });

        btn_write_enterprise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(PersonalCenterAC.this, EnterpriseCodeAC.class));
                window.dismiss();
            }
        });

        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                window.dismiss();
            }
        });
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // If request is cancelled, the result arrays are empty.
        if (requestCode == 104) {
            // Each of these requests asks for one permission, so only the first result is checked.
            // An empty array means the dialog was cancelled, and nothing opens.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openCamera();
            }
        } else if (requestCode == 103) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openGallery();
            }
        } else if (requestCode == 120) {
            if (grantResults.length > 0) {
                int result = grantResults[0];
            }
        }

    }

    //打开相册
    private void openGallery() {
        Log.d("evan", "*****************打开图库********************");
        //激活系统图库，选择一张图片
        Intent intent1 = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        // Request code 101; onActivityResult passes the picked image's URI to startCrop.
        startActivityForResult(Intent.createChooser(intent1, "请选择图片"), 101);
    }

    // 打开相机
    private void openCamera() {
        Log.d("evan", "*****************打开相机********************" + Build.VERSION.SDK_INT + ":" + Build.VERSION_CODES.N);
        // 创建File对象，用于存储拍照后的照片
        File outputImage = new File(FileUtils.ensureDirectory(Environment.getExternalStorageDirectory().getPath() + "/yuqidata/user_img_test"),
                System.currentTimeMillis() + ".jpeg");
        // Kept so that result 100 can build the crop input. The file is named by the current time
        // in milliseconds and placed in yuqidata/user_img_test under external storage.
        imageFile = outputImage;
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {//如果在Android7.0以上,使用FileProvider获取Uri
            intent.setFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            Uri contentUri = FileProvider.getUriForFile(PersonalCenterAC.this, "com.example.dell.xiaoyu.fileProvider", outputImage);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, contentUri);
        } else {  //否则使用Uri.fromFile(file)方法获取Uri
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(outputImage));
        }
        startActivityForResult(intent, 100);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.v("返回", requestCode + "...");
        // Steps of the avatar chain, keyed by request code: 100 and 101 feed startCrop, and 102
        // receives the cropped image.
        switch (requestCode) {
            case 100://相机返回
                if (resultCode == RESULT_OK) {
                    // With EXTRA_OUTPUT set, the camera writes to imageFile instead of returning
                    // the image, so the crop input is built from that file.
                    startCrop(Uri.fromFile(imageFile));
                }
                break;
            case 101:
                if (resultCode == RESULT_OK) {
                    startCrop(data.getData());
                }
                break;
            case 111:
                if (requestCode == expectedRequestCode) {
                    if (data != null && data.getExtras() == null) {
                        break;
                    }
                }

                break;
            case 102:
                if (resultCode == RESULT_OK) {
                    // The crop screen returns its output as the intent's data URI; a null URI
                    // leaves the portrait unchanged.
                    Uri mUri = data.getData();
                    if (mUri == null) {
                        break;
                    }
                    Log.v("路径2", mUri.getPath());
                    //通过URi找到图片的绝对路径
                    String filePath = FileUtils.getPathFromUri(getApplicationContext(), mUri);
                    // BitmapFactory.decodeFile returns null when the file can't be decoded.
                    final Bitmap bitmap;
                    //通过绝对路径获取Bitmap
                    bitmap = BitmapFactory.decodeFile(filePath);
                    img_portrait.setImageBitmap(bitmap);
                    // Both back paths read this flag. setResult is also called here so that any
                    // other way of finishing still reports the change.
                    portraitChanged = true;
                    setResult(RESULT_OK);
                }
                break;
        }
    }

    //Intent跳转到裁剪图片的Activity
    public void startCrop(Uri uri) {
        //如果为null，跳出这个方法
        if (uri == null) {
            return;
        }
        // The crop screen receives the source as intent data and imageType as "type"; its result
        // comes back with code 102.
        Intent intent = new Intent();
        intent.setClass(this, ClipImageActivity.class);
        intent.putExtra("type", imageType);
        intent.setData(uri);
        startActivityForResult(intent, 102);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Log.v("sharedPreferencesHelper", preferenceStore.getString("user_name", "1111") + "??" + userPhone);
        // Re-reads the values another screen may have changed while this one was stopped: the
        // enterprise name and the name row.
        tv_company.setText(preferenceStore.getString(BaseActivity.userId+ "enterprise_name", ""));
        tv_name.setText(userPhone);
        WelComActivity.createDataDirectories();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the bitmap's pixels if one is held; setting the field to null prevents a second
        // recycle.
        if (avatarBitmap != null) {
            avatarBitmap.recycle();
            avatarBitmap = null;
        }
    }

    @Override
    protected void releaseResources() {

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // imageFile is the only state saved here. If the activity is recreated while the camera is
        // open, the restored path lets case 100 still find the photo.
        if (imageFile != null) {
            outState.putString("imageFile", imageFile.getAbsolutePath());
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // The key is absent when no photo was pending, which leaves imageFile unchanged.
        String path = savedInstanceState.getString("imageFile");
        if (path != null) {
            imageFile = new File(path);
        }
    }
}
