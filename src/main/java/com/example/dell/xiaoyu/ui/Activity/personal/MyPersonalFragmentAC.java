/*
 * Hosts three fragments in one content area, switched from a navigation drawer or the options
 * menu, and shows the user's name, masked phone and cached avatar in the drawer header. On
 * creation and on every restart it posts a profile request. ProfileCallback parses the reply into
 * BaseActivity's shared static fields, the header views and the "gestures" preferences, then
 * starts HeadLoadTask and LogoLoadTask to download the avatar and company logo into the external
 * cache. The avatar file is named after userId, and initView, onRestart and the header click all
 * read it back from that path.
 */
package com.example.dell.xiaoyu.ui.Activity.personal;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.zhy.http.okhttp.callback.FileCallBack;
import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.tools.PrefsHelper;
import com.example.dell.xiaoyu.ui.Activity.BaseActivity;
import com.example.dell.xiaoyu.ui.Fragment.MessageFragment;
import com.example.dell.xiaoyu.ui.Fragment.MyPersonalFragment;
import com.example.dell.xiaoyu.ui.Fragment.PersonalSetFragment;
import com.example.dell.xiaoyu.ui.other.PermissionUtil;

import java.io.File;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class MyPersonalFragmentAC extends BaseActivity implements NavigationView.OnNavigationItemSelectedListener{
    /**
     * Fragment that switchFragment hides on the next switch; it starts as personalFragment and is
     * updated after each switch.
     */
    private Fragment currentFragment;
    private MyPersonalFragment personalFragment;
    private MessageFragment messageFragment;
    private PersonalSetFragment personalSetFragment;
    private DrawerLayout drawerLayout;
    private Toolbar toolbar;
    private LinearLayout personalInfoLayout;

    private TextView nameText;
    private TextView phoneText;
    private ImageView headImage;
    private PrefsHelper prefsStore;
    private String maskedPhone;
    /**
     * Base request code; the zxing menu item adds 9, so its permission request uses 120.
     */
    private int permissionRequestCode = 111;
    private Context context;
    private int issuedOut;
    /**
     * Both URLs are set by ProfileCallback and copied by the load tasks when they are constructed.
     */
    private String headUrl;
    private String logoUrl;
    //头像+logo
    public class HeadLoadTask extends AsyncTask {
        /**
         * Copied in the field initializer, so headUrl must already be assigned (non-null) when the
         * task is created; later changes to the outer field do not reach a running task.
         */
        String headUrl = MyPersonalFragmentAC.this.headUrl.toString();

        @Override
        protected Object doInBackground(Object[] objects) {
            // The passed URL array is cast but not used for the download; downloadHeadImage uses
            // the copied field instead.
            return downloadHeadImage((String[])objects);
        }
        protected Bitmap downloadHeadImage(String... urls){
            // Saves the response as userId + ".jpeg" in the external cache dir, replacing any
            // earlier avatar; onResponse decodes that file and shows it in the header.
            com.zhy.http.okhttp.OkHttpUtils.get().url(headUrl).build().execute(new FileCallBack(context.getExternalCacheDir().getAbsolutePath(),userId+".jpeg") {
                @Override
                public void onError(okhttp3.Call call, Exception e, int id) {
                    Log.v("个人头像失败", e.toString());
                }
                @Override
                public void onResponse(File response, int id) {
                    Log.v("个人头像成功", response.toString());
                    Bitmap bitmap = BitmapFactory.decodeFile(response.getPath());
                    headImage.setImageBitmap(bitmap);
                }
            });
            Log.v("发送:",headUrl+"--");
            // Always returns null; the image reaches the view only through the callback.
            return null;
        }
    }
    public class LogoLoadTask extends AsyncTask {
        /**
         * Copied at construction like headUrl, so logoUrl must be set before the task is created.
         */
        String logoUrl = MyPersonalFragmentAC.this.logoUrl.toString();

        @Override
        protected Object doInBackground(Object[] objects) {
            return downloadLogo((String[])objects);
        }
        protected Bitmap downloadLogo(String... urls){
            // Saved as companyId + ".jpeg"; onResponse only logs, so nothing in this class shows
            // the logo.
            com.zhy.http.okhttp.OkHttpUtils.get().url(logoUrl).build().execute(new FileCallBack(context.getExternalCacheDir().getAbsolutePath(),companyId+".jpeg") {
                @Override
                public void onError(okhttp3.Call call, Exception e, int id) {
                    Log.v("企业logo失败", e.toString());
                }
                @Override
                public void onResponse(File response, int id) {
                    Log.v("企业logo成功", response.toString());
                }
            });
            Log.v("发送:",logoUrl+"--");
            return null;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sent on every creation; the reply arrives asynchronously in ProfileCallback, which fills
        // the header and preferences.
        requestDeviceList();
        JPushInterface.getAlias(context,versionCode);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.mypresonal_acc;
    }

    @Override
    protected void initView() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("我的设备");
        setSupportActionBar(toolbar);
        // The cache paths here and in the callbacks, and the JPush call in onCreate, all go
        // through this field.
        context=this;
        personalFragment = new MyPersonalFragment();
        personalSetFragment = new PersonalSetFragment();
        messageFragment = new MessageFragment();
        currentFragment = personalFragment;
        // replace adds personalFragment, so switchFragment later shows it instead of adding it a
        // second time.
        getSupportFragmentManager().beginTransaction().replace(R.id.content, personalFragment).commit();
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this,
                drawerLayout, toolbar, R.string.user_portrait, R.string.user_nickname);
        toggle.syncState();
        // With the drawer indicator disabled, the toggle no longer opens the drawer by itself, so
        // the navigation click listener below opens it by hand.
        toggle.setDrawerIndicatorEnabled(false);//设置主页显示图标
        toggle.setHomeAsUpIndicator(R.mipmap.drawer);//设置主页图标
        //侧拉栏
        toggle.setToolbarNavigationClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                drawerLayout.openDrawer(Gravity.START);
            }
        });
        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        View headerView = navigationView.getHeaderView(0);
        personalInfoLayout = (LinearLayout) headerView.findViewById(R.id.personal_information);
        personalInfoLayout.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                //跳到我的信息页面
                Intent intent = new Intent(MyPersonalFragmentAC.this,PersonalCenterAC.class);
                Bundle bundle = new Bundle();
                Bitmap bitmap = BitmapFactory.decodeFile(context.getExternalCacheDir().getAbsolutePath()+"/"+userId+".jpeg");
                bundle.putString("user_name",nameText.getText().toString()) ;
                // phoneText holds the masked number, so PersonalCenterAC receives the masked form
                // rather than the full phone.
                bundle.putString("user_phone",phoneText.getText().toString());
                bundle.putInt("issued_out",issuedOut);
                intent.putExtras(bundle);
                MyPersonalFragmentAC.this.startActivity(intent);
            }
        });
         nameText = (TextView) headerView.findViewById(R.id.user_name);
         phoneText= (TextView) headerView.findViewById(R.id.user_phone);
         headImage = (ImageView) headerView.findViewById(R.id.img_head);
        prefsStore = new PrefsHelper(this,"gestures");
        // decodeFile gives null when no avatar has been cached yet, and then the layout's default
        // image stays.
        Bitmap bitmap = BitmapFactory.decodeFile(context.getExternalCacheDir().getAbsolutePath()+"/"+userId+".jpeg");
        if (bitmap != null){
            headImage.setImageBitmap(bitmap);
        }

        // The "user_name" preference goes into userPhone and is shown as the name, and
        // "user_phone" goes into userName; ProfileCallback writes back with the same pairing.
        userPhone = prefsStore.getString("user_name","");
        nameText.setText(userPhone);
        userName = prefsStore.getString("user_phone","");
        // Company keys are prefixed with userId, so each account keeps its own company name and
        // id.
        companyName = prefsStore.getString(userId+"enterprise_name","");
        companyId = prefsStore.getString(userId+"enterprise_id","");
        // The "account_type" preference falls back to 100 when unset.
        pageSize = prefsStore.getInt("account_type",100);
        if (userName.length() != 0){
            // Keeps the first 3 and last characters from index 7, e.g. "13800001234" becomes
            // "138****1234"; the stored value needs at least 7 characters.
            maskedPhone = userName.substring(0,3) + "****" + userName.substring(7,userName.length());
        }
        else {
            maskedPhone = "";
        }
        phoneText.setText(maskedPhone);
    }
    @Override
    public void releaseResources() {
    }
    //侧拉栏
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Closes the drawer here as well as at the end, then shows the device list fragment.
        if (id == R.id.nav_camera) {
            //打开我的设备处
            drawerLayout.closeDrawer(Gravity.START);
            toolbar.setTitle("我的设备");
            switchFragment(currentFragment,personalFragment);
        } else if (id == R.id.nav_gallery) {
            //打开消息
            toolbar.setTitle("消息");
            switchFragment(currentFragment,messageFragment);
        } else if (id == R.id.nav_slideshow) {
            //打开转接的电话号码
            String phoneNumber = "000-00000000";
            //创建隐式意图(跳转到系统的拨号页面)
            Intent intent1 = new Intent(
                    Intent.ACTION_DIAL, Uri.parse("tel:"+phoneNumber));
            // Opens the system dialer with the number filled in; the call is not placed
            // automatically.
            intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            this.startActivity(intent1);
        } else if (id == R.id.nav_manage) {
            //切换到设置页
            toolbar.setTitle("设置");
            switchFragment(currentFragment,personalSetFragment);
        }
        // Runs for every item; returning true marks the item as selected in the drawer.
        drawerLayout.closeDrawer(Gravity.START);
        return true;
    }
    /**
     * Hides fromFragment and then adds or shows toFragment in one transaction, so fragments are
     * kept alive and not recreated when switching.
     */
    public void switchFragment(Fragment fromFragment,Fragment toFragment){
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        //如果要切换的碎片未被添加，则隐藏当前碎片，添加新的碎片并提交，
        if(!toFragment.isAdded()){
            // The first switch to a fragment adds it to R.id.content; later switches only show it.
            fragmentTransaction.hide(fromFragment).add(R.id.content,toFragment).commit();
        }else{
            //如果要切换的碎片已被添加于是隐藏当前碎片，显示新碎片并提交
            fragmentTransaction.hide(fromFragment).show(toFragment).commit();
        }
        //把当前的碎片保存为新的碎片
        currentFragment=toFragment;
    }
    //请求个人信息
    public void requestDeviceList(){
        // Posts userId and navigation "1", with loginToken sent as a header.
        Map<String,String> map=new HashMap<>();
        map.put("userId",userId);
        map.put("navigation","1");
        // The id 100 is passed back as the id argument of ProfileCallback's methods.
        com.zhy.http.okhttp.OkHttpUtils.post().params(map).addHeader("loginToken",loginToken).url("http://apptest.service.example:8080/yuqidata/user/getFindOneAndListFindDevice?")
                .id(100).build().execute(new ProfileCallback());
        Log.v("发送:","http://apptest.service.example:8080/yuqidata/user/getFindOneAndListFindDevice?--"+map.toString());
    }
    //主页回退回到主页,信息改变时
    @Override
    protected void onRestart() {
        super.onRestart();
        // Re-reads the name from preferences, which ProfileCallback may have updated while another
        // screen was in front.
        nameText.setText(prefsStore.getString("user_name", ""));
        Bitmap bitmap = BitmapFactory.decodeFile(context.getExternalCacheDir().getAbsolutePath()+"/"+userId+".jpeg");
        if (bitmap == null){
            Log.v("没有上传头像","默认");
        }else {
            headImage.setImageBitmap(bitmap);
        }
        // Refreshes the profile from the server after returning to this screen.
        requestDeviceList();
    }
    @Override
    public void onBackPressed() {
        // Back closes an open drawer first; otherwise it opens the launcher and does not finish
        // this activity.
        if (drawerLayout.isDrawerOpen(Gravity.START)) {
            drawerLayout.closeDrawer(Gravity.START);
        } else {
            //回到系统桌面
            Intent home = new Intent(Intent.ACTION_MAIN);
            home.addCategory(Intent.CATEGORY_HOME);
            home.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            context.startActivity(home);
        }
    }
    //添加菜单
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }
    //选择菜单
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.my_lock){
            drawerLayout.closeDrawer(Gravity.START);
            toolbar.setTitle("我的设备");
            switchFragment(currentFragment,personalFragment);

        }
        else if (id == R.id.zxing) {
            // The scan item only requests permissions when no company is known; once one is
            // stored, it just shows a toast.
            if (companyName.equals("")){
                String[] permission = PermissionUtil.getDeniedPermissions(this);
                if (permission.length != 0) {
                    // Requests only the permissions still denied, with code 120; when none are
                    // denied, nothing happens here.
                    ActivityCompat.requestPermissions(this, permission, permissionRequestCode+9);
                }
            }
            else {
                Toast.makeText(this,"您已加入企业",Toast.LENGTH_LONG).show();
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onMenuOpened(int featureId, Menu menu) {
        if (menu != null) {
            // Calls the support MenuBuilder's hidden setOptionalIconsVisible by reflection so
            // overflow items show icons; if that fails, the stack trace is printed and the menu
            // opens without icons.
            if (menu.getClass().getSimpleName().equalsIgnoreCase("MenuBuilder")) {
                try {
                    Method method = menu.getClass().getDeclaredMethod("setOptionalIconsVisible", Boolean.TYPE);
                    method.setAccessible(true);
                    method.invoke(menu, true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return super.onMenuOpened(featureId, menu);
    }
    /**
     * Handles the profile reply from requestDeviceList, writing to shared static fields, header
     * views, preferences and the download tasks, in that order.
     */
    private class ProfileCallback extends com.zhy.http.okhttp.callback.StringCallback {
        @Override
        public void onError(okhttp3.Call call, Exception e, int id) {
            e.printStackTrace();
            Log.v("主页获取失败，失败返回值--",call.toString()+"++++"+e.toString());
            // Any request failure shows a short network error toast and leaves the current header
            // values unchanged.
            Toast.makeText(MyPersonalFragmentAC.this,"网络异常",Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onResponse(String response, int id) {
            Log.v("通讯成功，数据--：",response.toString());
            try{
                JSONObject jsonObject_entity =new JSONObject(response);
                // Expects the profile under data.entity; a missing key throws a JSONException,
                // which the catch below prints, and every later step is skipped.
                JSONObject jsonObject = jsonObject_entity.getJSONObject("data");
                jsonObject = jsonObject.getJSONObject("entity");
                BaseActivity.userPhone = jsonObject.getString("user_name");
                BaseActivity.userName = jsonObject.getString("mobile_phone");
                issuedOut = jsonObject.getInt("issued_out");
                //手机号变更手机号、手机号控件
                maskedPhone = userName.substring(0,3) + "****" + userName.substring(7,userName.length());
                nameText.setText(userPhone);
                phoneText.setText(maskedPhone);
                BaseActivity.companyName = jsonObject.getString("company_name");
                BaseActivity.companyId = jsonObject.getString("company_code");
                // Stored so that initView and onRestart can show these values before the next
                // reply arrives.
                prefsStore.putValue("user_name",userPhone);
                prefsStore.putValue("user_phone",userName);
                prefsStore.putValue(userId+"enterprise_name",companyName);
                prefsStore.putValue(userId+"enterprise_id",companyId);
                //文件缓存的保存加载
                headUrl = jsonObject.getString("user_head_img");
                logoUrl = jsonObject.getString("logo");
                if (headUrl.length() != 0){
                    String url = headUrl.toString();
                    new HeadLoadTask().execute(new String[]{url});
                }
                // The logo URL is also checked against the literal string "null", which the head
                // URL check does not do.
                if (logoUrl.length() != 0 && !logoUrl.equals("null")){
                    String url = logoUrl.toString();
                    new LogoLoadTask().execute(new String[]{url});
                }
            }
            catch (Exception e){
                e.printStackTrace();
            }
        }
    }
}
