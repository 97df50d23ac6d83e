/*
 * Shows a lock's push-message history as a paged list that can be filtered by day. Requests go out
 * through loadMessages with a date string, which is empty for all days, and a page number.
 * ResponseCallback parses the JSON reply into pushMessageList, and showMessages appends each item
 * as a map to dataList3 and hands the whole list to a fresh GroupAdapter. The page counter, the
 * date fields and dataList3 are shared by the click handler, the callback and the date dialog.
 * Choosing a date resets page to 1 and clears dataList3 before fetching, while load-more only
 * raises page and reuses the date shown in tv_date.
 */
package com.example.dell.xiaoyu.ui.Activity.personal;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.bean.MessageItem;
import com.example.dell.xiaoyu.bean.MessageListBean;
import com.example.dell.xiaoyu.bean.VersionInfo;
import com.example.dell.xiaoyu.tools.SessionUtils;
import com.example.dell.xiaoyu.tools.Titlebar;
import com.example.dell.xiaoyu.ui.Activity.BaseActivity;
import com.example.dell.xiaoyu.ui.view.LoadingDialog;
import com.yanzhenjie.recyclerview.widget.StickyNestedScrollView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONObject;

public class LockRecordAC extends BaseActivity {
    @BindView(R.id.ly_tv_date)LinearLayout ly_tv_date;
    @BindView(R.id.ly_no_msg) LinearLayout ly_no_msg;
    @BindView(R.id.tv_date)TextView tv_date;
    @BindView(R.id.re_data)
    RecyclerView re_data;
    @BindView(R.id.scroll_view)
    StickyNestedScrollView scroll_view;
    @BindView(R.id.add_more) TextView add_more;
    private  String lockName;
    private Titlebar titlebar;
    private MessageListAC.GroupAdapter adapter;
    private Context context;
    /**
     * Selected date. After updateDateText runs, month holds the 1-based calendar month, while
     * Calendar and the picker use 0-based months; this is why the date dialog opens with month-1.
     */
    private int day;
    private int month;
    private int year;
    private LoadingDialog loadingDialog;
    private VersionInfo baseResult;
    /**
     * Holds only the latest response page; showMessages reads it, while dataList3 keeps the items
     * of every page fetched for the current filter.
     */
    private MessageListBean pushMessageList;
    private MessageItem pushMessage;
    /**
     * Page number sent with each request; it starts at 1 and grows by one per load-more tap.
     */
    private int page;

    private ArrayList<HashMap<String, Object>> dataList3;
    /**
     * Copies a picked date, with its 0-based month, into the fields and reformats tv_date.
     */
    private DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
            LockRecordAC.this.year = year;
            LockRecordAC.this.month = month;
            LockRecordAC.this.day = dayOfMonth;
            updateDateText();
        }
    };
    @Override
    protected int getLayoutId() {
        return R.layout.lock_record_ac;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The load-more row stays hidden until the scroll listener sees the bottom of the content.
        add_more.setVisibility(View.GONE);
        dataList3=new ArrayList<HashMap<String, Object>>();

        scroll_view.setOnTouchListener(new ScrollTouchListener());
        re_data.setLayoutManager(new LinearLayoutManager(this));
        // Nested scrolling is off so the list scrolls as part of the outer StickyNestedScrollView,
        // whose touch listener drives the load-more row.
        re_data.setNestedScrollingEnabled(false);
        adapter = new MessageListAC.GroupAdapter();

        // The first request asks for page 1 across all days (empty date), and the label says so,
        // replacing any date text written earlier.
        loadMessages("",1);
        tv_date.setText("全部");
    }
    /**
     * Posts one page request. The date is the yyyy-MM-dd text from tv_date, or empty for all days,
     * and push is always sent as 2. The reply goes to ResponseCallback, which appends rather than
     * replaces, so a caller that changes the filter must clear dataList3 first.
     */
    public void loadMessages(String date ,int page){
        Map<String, String> params = new HashMap<>();
        params.put("userId",userId);
        params.put("deviceCode",avatarUrl);
        params.put("addTime", date);
        params.put("push", "2");
        params.put("page",page+"");
        //按日期和页码请求推送消息
        OkHttpUtils
                .post()
                .params(params)
                .addHeader("loginToken",loginToken)
                .url("http://apptest.example:8080/appdata/user/viewPushMessagesLimit?")
                .id(100)
                .build()
                .execute(new ResponseCallback());
        Log.v("发送:","http://apptest.example:8080/appdata/user/viewPushMessagesLimit?"+"--"+params.toString());
    }
    @Override
    protected void initView() {
        page=1;
        context=this;
        // The starting intent must carry extras; calling getString on null extras throws, and the
        // lock_name string becomes the title bar text.
        lockName=getIntent().getExtras().getString("lock_name");
        titlebar = (Titlebar) findViewById(R.id.titlebar);
        titlebar.setActivity(this);
        titlebar.setTvTitle(lockName);
        titlebar.setDefaultBackground();
        loadingDialog = new LoadingDialog.LoadingDialogBuilder(this)
                .setMessage("加载中...")
                .create();
        // Seeds the fields with today's date. Calendar.MONTH is 0-based, and updateDateText turns
        // it into the 1-based month it stores.
        Calendar cal = Calendar.getInstance();
        year = cal.get(Calendar.YEAR);
        month = cal.get(Calendar.MONTH);
        day = cal.get(Calendar.DAY_OF_MONTH);
        updateDateText();
    }
    @OnClick ({R.id.add_more,R.id.ly_tv_date})
    public void LockRecord(View view){
        switch (view.getId()){
            case R.id.add_more://加载更多
                page++;
                // The label 全部 means no date filter, so an empty date is sent; otherwise the label
                // text itself is the filter. For example, a third load-more tap on a dated list
                // requests page 4 with that same label text.
                if (tv_date.getText().toString().equals("全部")){
                    loadMessages("",page);

                }else {
                    loadMessages(tv_date.getText().toString(),page);
                }
                break;
            case R.id.ly_tv_date://选择日期
                // The picker opens at the stored date, and month-1 converts the stored 1-based
                // month back to the picker's 0-based one. The listener passed here does nothing;
                // the picked date is read in the button handler below.
                final DatePickerDialog dialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfYear) {
                    }
                }, this.year, this.month-1, this.day);
                //设置取消键
                dialog.setButton(DialogInterface.BUTTON_POSITIVE, "取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                //设置确定按钮
                dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "确定", new DialogInterface.OnClickListener() {
                    // The button in the negative slot carries the confirm label. Its handler reads
                    // the picker directly (0-based month), reformats tv_date, resets the footer
                    // text, page and dataList3, and then fetches page 1 of the chosen day.
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        //监听设置点击事件
                        LockRecordAC.this.year = dialog.getDatePicker().getYear();
                        LockRecordAC.this.month = dialog.getDatePicker().getMonth() ;
                        LockRecordAC.this.day = dialog.getDatePicker().getDayOfMonth();
                        updateDateText();
                        add_more.setText("点击加载更多...");
                        LockRecordAC.this.page=1;
                        dataList3=new ArrayList<HashMap<String, Object>>();
                        loadMessages( tv_date.getText().toString(),page);
                    }
                });

                dialog.setCanceledOnTouchOutside(true);
                dialog.show();
                break;
        }
    }
    /**
     * Adds one to the stored month in place, then writes year-month-day to tv_date, padding a
     * month or day below 10 with a leading zero. For example, month 2 and day 5 become month 3 and
     * text ending -03-05. Each call adds one again, so the fields must be reset from a 0-based
     * source before each call.
     */
    public void updateDateText() {
        month = month+1;
        Log.v("时间",month+":"+day);
        if(month<10 && day>=10){
            String months="0"+month;
            tv_date.setText(new StringBuffer().append(year).append("-").append(months).append("-").append(day));
        }else if(day<10 && month>=10){
            String days="0"+day;
            tv_date.setText(new StringBuffer().append(year).append("-").append(month).append("-").append(days));
        }else if(month<10 && day<10){
            String months="0"+month;
            String days="0"+day;
            tv_date.setText(new StringBuffer().append(year).append("-").append(months).append("-").append(days));
        }else {
            tv_date.setText(new StringBuffer().append(year).append("-").append(month).append("-").append(day));
        }

    }
    /**
     * Shows the load-more row only when the scroll view sits exactly at the bottom, and hides it
     * at the top. Returning false leaves the touch to the scroll view, so normal scrolling still
     * happens.
     */
    private class ScrollTouchListener implements View.OnTouchListener {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    break;
                case MotionEvent.ACTION_MOVE:
                    int scrollY       = v.getScrollY();
                    int height        = v.getHeight();
                    int scrollViewMeasuredHeight = scroll_view.getChildAt(0).getMeasuredHeight();

                    if (scrollY == 0) {
                        System.out.println("滑动到了顶端 view.getScrollY()=" + scrollY);
                        add_more.setVisibility(View.GONE);
                    }
                    // Needs an exact match. For example, with content 2000 px tall, a viewport of
                    // 800 px and scrollY 1200, 1200+800 equals 2000 and the row is shown. Any
                    // other offset leaves visibility unchanged.
                    if ((scrollY + height) == scrollViewMeasuredHeight) {
                        add_more.setVisibility(View.VISIBLE);
                    }
                    break;
            }

            return false;
        }

    }
    /**
     * Picks one of three cases from the latest page: nothing at all on page 1, an empty later page
     * marking the end of the data, or items to append to dataList3.
     */
    public void showMessages() throws ParseException {
        // On an empty first page, shows a toast and the no-message view; dataList3 is left as it
        // was.
        if (pushMessageList.getMessageList().size()==0 && page==1){
            Toast.makeText(context, "当天没有消息通知", Toast.LENGTH_SHORT).show();
            ly_no_msg.setVisibility(View.VISIBLE);
        }
        else {
            // An empty later page means there is nothing more, so the footer is shown with the
            // finished text.
            if(pushMessageList.getMessageList().size()==0){
                add_more.setVisibility(View.VISIBLE);
                add_more.setText("已经全部加载完毕");
            }else {
                ly_no_msg.setVisibility(View.GONE);
                for (int i = 0; i < pushMessageList.getMessageList().size(); i++) {

                    HashMap<String, Object> map = new HashMap<String, Object>();
                    // add_time2 must fit yyyy-MM-dd HH:mm:ss, or parseDate throws and stops this
                    // page part way. Items already appended stay, and the exception reaches the
                    // catch in onResponse.
                    Date date = parseDate(pushMessageList.getMessageList().get(i).getAddTime2());
                    map.put("ItemTime", pushMessageList.getMessageList().get(i).getAddTime());
                    map.put("ItemName", pushMessageList.getMessageList().get(i).getContent());
                    map.put("ItemTime2", pushMessageList.getMessageList().get(i).getAddTime2());
                    map.put("YesNo", pushMessageList.getMessageList().get(i).getStatus());

                    Calendar cal = Calendar.getInstance();
                    cal.setTime(date);
                    // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so the stored week value
                    // goes from 0 for Sunday to 6 for Saturday, whatever the variable name says.
                    int hour = cal.get(Calendar.DAY_OF_WEEK) - 1;
                    map.put("week", hour);
                    dataList3.add(map);
                }
            }
        }
        Log.v("数据21",":"+dataList3);

        // Builds a new adapter on every response and gives it the full accumulated list, so the
        // view shows every page loaded so far.
        adapter = new MessageListAC.GroupAdapter();
        re_data.setLayoutManager(new LinearLayoutManager(this));
        re_data.setAdapter(adapter);
        // Removes entries whose content equals a fixed string. The i-- keeps the loop on the
        // element that slid into slot i after a removal.
        for (int i=0;i<dataList3.size();i++){

            String ItemName= dataList3.get(i).get("ItemName").toString();
            if(ItemName.equals("FsNaZq")){
                dataList3.remove(i);
                i--;
            }
        }
        adapter.setItems(dataList3, 2);
        adapter.notifyDataSetChanged();
    }

    /**
     * Builds a new formatter on each call, using the default locale and time zone. Text that does
     * not fit the pattern raises ParseException to the caller.
     */
    private Date parseDate(String string) throws ParseException {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = format.parse(string);
        return date;
    }
    /**
     * Receives the reply to loadMessages (request id 100).
     */
    private class ResponseCallback extends StringCallback {
        @Override
        public void onError(Call call, Exception e, int id) {
            // On a network error only a toast and a log happen; page keeps the value it was
            // already raised to.
            loadingDialog.cancel();
            Toast.makeText(LockRecordAC.this, "网络异常", Toast.LENGTH_SHORT).show();
            Log.v("失败返回值",e.toString());
        }

        @Override
        public void onResponse(String response, int id) {
            loadingDialog.cancel();
            baseResult=new VersionInfo();
            pushMessageList=new MessageListBean();
            Log.v("获取消息通知成功",response.toString());
            try {
                JSONObject json = new JSONObject(response);
                baseResult.setRetMessage(json.getString("message"));
                baseResult.setCode(json.getInt("retCode"));
                // data is read before the code check, so a reply without it goes straight to the
                // catch below.
                JSONObject object=json.getJSONObject("data");
                // retCode 200 carries the page under data.listPushMessages. Each entry needs
                // add_time, content, add_time2 and an int status, or a JSONException ends parsing.
                if(baseResult.getCode()==200){
                    // The footer is hidden on each successful page and shown again by showMessages
                    // or the scroll listener.
                    add_more.setVisibility(View.GONE);
                    JSONArray array=object.getJSONArray("listPushMessages");
                    ArrayList<MessageItem> list=new ArrayList<>();
                    for (int i=0;i<array.length();i++){
                        pushMessage =new MessageItem();
                        JSONObject ob=array.getJSONObject(i);
                        pushMessage.setAddTime(ob.getString("add_time"));
                        pushMessage.setContent(ob.getString("content"));
                        pushMessage.setAddTime2(ob.getString("add_time2"));
                        pushMessage.setStatus(ob.getInt("status"));
                        list.add(pushMessage);
                    }
                    pushMessageList.setMessageList(list);
                    showMessages();
                }else if(baseResult.getCode()==500103){
                    String offlineTime=object.getString("offlineTime");
                    SessionUtils.showKickedDialog(context, offlineTime);
                }
                else {
                    Toast.makeText(context, baseResult.getRetMessage().toString(), Toast.LENGTH_SHORT).show();
                }


            } catch (Exception e) {
                // Any JSON or date failure, including a missing data object, is only printed, and
                // the list keeps what it already had.
                e.printStackTrace();
            }
        }
    }
    @Override
    protected void releaseResources() {

    }
}
