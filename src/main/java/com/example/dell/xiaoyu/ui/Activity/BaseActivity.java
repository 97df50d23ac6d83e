/*
 * Base class for every screen here. onCreate sets the subclass layout, styles the status bar,
 * locks portrait, registers the activity and binds its views before calling initView. onDestroy
 * reverses that registration and then calls releaseResources. The class also holds app-wide
 * session values as public statics that any screen reads and writes, and it drops touches that
 * come too soon after an accepted one.
 */
package com.example.dell.xiaoyu.ui.Activity;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;

import butterknife.ButterKnife;

import com.example.dell.xiaoyu.R;
import com.gyf.barlibrary.ImmersionBar;

import java.util.ArrayList;
import java.util.Map;

public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Shared by all screens; these static fields live for the whole process and are not saved when
     * the process dies.
     */
    public static ArrayList activityStack;
    private Context context;
    public static boolean isDebug = false;
    public static int pageIndex;
    public static int pageSize;
    /**
     * Sent as the "loginToken" header on HTTP requests; the splash screen fills it from the device
     * id.
     */
    public static String loginToken;
    /**
     * Starts empty rather than null, so callers can test its length without a null check.
     */
    public static String userId = "";
    public static String userName;
    public static String userPhone;
    public static String email;
    public static int userType;
    /**
     * Starts empty so registration can test it with equals(""); a non-empty value is treated as
     * already known.
     */
    public static String trueName = "";
    public static int messageCount;
    public static String avatarUrl;
    public static String companyId;
    public static boolean isOffline;
    public static boolean isLoggedIn;
    public static String companyName;
    public static String address;
    public static boolean isNetworkAvailable;
    public static Boolean isRemembered;
    //    存储本地路径
    public static String dataDir = Environment.getExternalStorageDirectory() + "/yuqidata";

    public static int versionCode = 1;

    public static String cachedData = "";
    public static ArrayList dataList;
    public static Map<String, Object> enterpriseParams;
    public static int screenWidth, screenHeight;
    public static int statusBarHeight;

    public static int unreadCount;
    public static String phone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before ButterKnife.bind runs. initView runs last, so
        // subclasses can use their bound fields there.
        setContentView(getLayoutId());
        ImmersionBar.with(this).statusBarColor(R.color.text_hint).init();
        context = this;
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        // Registered here and removed in onDestroy, so finishAll reaches every live screen.
        activities.add(this);
        ButterKnife.bind(this);
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the screen from the list before subclass cleanup, so finishAll never finishes a
        // destroyed screen.
        activities.remove(this);
        releaseResources();
        ImmersionBar.with(this).destroy();
    }

    protected abstract int getLayoutId();

    protected abstract void initView();

    protected abstract void releaseResources();

    /**
     * Kept in creation order; its entries are only added and removed in onCreate and onDestroy.
     */
    public static ArrayList<Activity> activities = new ArrayList<>();

    /**
     * Closes every registered screen. Their removal from the list happens later, in onDestroy, not
     * inside this loop.
     */
    public static void finishAll() {
        for (Activity activity : activities) {
            activity.finish();
        }
    }

    /**
     * 防止点击事件时间过短
     * 上次点击的时间
     */
    private static long startTime = System.currentTimeMillis();

    /**
     * 判断点击时间差，500毫秒内的再次点击返回true
     */
    public static boolean isFastDoubleClick() {
        //当前点击的时间
        long currentTime = System.currentTimeMillis();
        //判断两次点击的时间差
        long time = currentTime - startTime;
        // The gap is measured from the last accepted click, because startTime only moves on a
        // false return. Example: accepted at 1000 ms, touch at 1300 ms gives 300, so it is
        // rejected and startTime stays 1000; touch at 1600 ms gives 600, so it is accepted and
        // startTime becomes 1600. A negative gap, from the clock going back, is accepted.
        if (time >= 0 && time <= 500) {
            return true;
        }
        //上个点击时间等于当前时间
        startTime = currentTime;
        return false;
    }

    /**
     * 如果是重复点击或过短时间点击，消费掉，什么都不做
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN is tested, so move and up events always pass. startTime is static, so a
        // quick touch on a new screen right after one on another is also swallowed.
        if (ev.getAction() == MotionEvent.ACTION_DOWN && isFastDoubleClick()) {
            //消费掉，什么都不做
            return true;
        } else {
            return super.dispatchTouchEvent(ev);
        }
    }
}
