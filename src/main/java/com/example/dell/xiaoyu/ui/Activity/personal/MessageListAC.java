/*
 * Shows a paged list of push messages of one type (1, 2 or 3, from the launching intent's "type"
 * extra), either for all days or for one day chosen in a date picker. Each load POSTs the user,
 * day, type and page number. MessagesCallback parses the reply into messageBean, and
 * refreshMessageList appends those rows to the shared messages list, which GroupAdapter.setItems
 * then interleaves in place with day-header rows. The page counter, the date label and the
 * messages list are shared state: confirming a date resets page to 1 and starts a new list, while
 * load more increments page and appends. ScrollVisibilityListener reveals the load-more button
 * only when the scroll view reaches its bottom.
 */
package com.example.dell.xiaoyu.ui.Activity.personal;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ImageView;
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
import com.yanzhenjie.recyclerview.SwipeRecyclerView;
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

public class MessageListAC extends BaseActivity {
    @BindView(R.id.tv_date)
    TextView tv_date;
    @BindView(R.id.ly_tv_date)
    LinearLayout ly_tv_date;
    @BindView(R.id.re_data)
    SwipeRecyclerView re_data;
    @BindView(R.id.ly_no_msg)
    LinearLayout ly_no_msg;
    @BindView(R.id.scroll_view)
    StickyNestedScrollView scroll_view;
    @BindView(R.id.add_more)
    TextView add_more;

    /**
     * curYear, curMonth and curDay hold the selected day; once updateDateLabel has run, curMonth
     * is 1-based (January is 1), which is why the picker is opened with curMonth - 1.
     */
    private int curYear;
    private int curMonth;
    private int curDay;
    private int messageType;
    /**
     * 1-based number of the last requested page; load more increments it, a confirmed date resets
     * it, and a reply that fails to parse steps it back.
     */
    private int page;
    private Context context;
    private Titlebar titlebar;
    private LoadingDialog loadingDialog;
    private VersionInfo response;
    private MessageListBean messageBean;
    private MessageItem messageItem;
    /**
     * Rows shown in the list, accumulated over pages; GroupAdapter keeps this same list object and
     * inserts header rows into it, so its contents also change inside setItems.
     */
    private ArrayList<HashMap<String, Object>> messages;

    private GroupAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.lock_record_ac;
    }

    @Override
    protected void releaseResources() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // add_more and the other bound views must already be set when super.onCreate returns, or
        // these calls fail.
        add_more.setVisibility(View.GONE);//加载更多按钮不可见
        messages = new ArrayList<HashMap<String, Object>>();

        // Touches on the scroll view drive the load-more button's visibility; nested scrolling is
        // off so the outer scroll view does the scrolling.
        scroll_view.setOnTouchListener(new ScrollVisibilityListener());
        re_data.setLayoutManager(new LinearLayoutManager(this));
        // 禁止RecyclerView滑动
        re_data.setNestedScrollingEnabled(false);

        adapter = new MessageListAC.GroupAdapter();

        // An empty addTime asks for messages without a day limit, matching the "全部" label set in
        // initView.
        loadMessages("", 1);
    }

    @Override
    protected void initView() {
        context = this;
        page = 1;
        Intent it = getIntent();
        Bundle bundle = it.getExtras();
        // getExtras() must be non-null; a missing "type" key gives 0, which leaves the title unset
        // and is still sent as push=0.
        messageType = bundle.getInt("type");

        titlebar = (Titlebar) findViewById(R.id.titlebar);
        titlebar.setActivity(this);
        if (messageType == 1) {
            titlebar.setTvTitle("账号消息");
        } else if (messageType == 2) {
            titlebar.setTvTitle("设备消息");
        } else if (messageType == 3) {
            titlebar.setTvTitle("锁操作消息");
        }
        titlebar.setDefaultBackground();

        loadingDialog = new LoadingDialog.LoadingDialogBuilder(this)
                .setMessage("加载中...").create();

        Calendar calendar = Calendar.getInstance();
        curYear = calendar.get(Calendar.YEAR);
        curMonth = calendar.get(Calendar.MONTH); //获取Calendar对象中的月
        curDay = calendar.get(Calendar.DAY_OF_MONTH);//获取这个月的第几天
        // updateDateLabel turns curMonth 1-based; the label it writes is replaced at once by "全部"
        // so the first load is unfiltered, but the 1-based month stays for the picker.
        updateDateLabel();
        tv_date.setText("全部");
    }

    // 日期设置框day
    @OnClick({R.id.ly_tv_date, R.id.add_more})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.ly_tv_date:
                // This date listener does nothing; the chosen day is read from the picker when the
                // button in the negative slot is pressed.
                final DatePickerDialog dialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {

                    }
                }, curYear, curMonth - 1, curDay);
                // The positive slot carries the cancel label and only dismisses.
                dialog.setButton(DialogInterface.BUTTON_POSITIVE, "取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

                // The negative slot confirms: it copies the picker's 0-based month, then
                // updateDateLabel makes it 1-based before the reload.
                dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        curYear = dialog.getDatePicker().getYear();
                        curMonth = dialog.getDatePicker().getMonth();
                        curDay = dialog.getDatePicker().getDayOfMonth();

                        updateDateLabel();

                        // 按时间查询数据
                        add_more.setText("点击加载更多...");//提示用户点击可以加载更多
                        page = 1;
                        // A fresh list drops the previous day's rows; the old adapter keeps
                        // showing the old list until refreshMessageList installs a new one.
                        messages = new ArrayList<HashMap<String, Object>>();


                        // The label now holds the chosen day as yyyy-MM-dd, which is sent as
                        // addTime.
                        loadMessages(tv_date.getText().toString(), page);
                    }
                });
                dialog.setCanceledOnTouchOutside(true);//设置屏幕外点击有效
                dialog.show();
                break;

            case R.id.add_more:
                // 点击加载更多
                page++;
                // The label "全部" means no day filter and maps to an empty addTime; any other label
                // is the chosen day.
                if (tv_date.getText().toString().equals("全部")) {
                    loadMessages("", page);
                } else {
                    loadMessages(tv_date.getText().toString(), page);
                }

                break;
        }
    }


    /**
     * Adds 1 to curMonth and writes curYear-MM-dd to tv_date, zero-padding month and day below 10;
     * e.g. curMonth 2 and curDay 5 give month 3 and text ending "-03-05". Each call adds 1 again,
     * so it must follow exactly one assignment of a 0-based month.
     */
    public void updateDateLabel() {
        curMonth = curMonth + 1;

        if (curMonth < 10 && curDay >= 10) {
            String nm = "0" + curMonth;
            tv_date.setText(new StringBuffer().append(curYear).append("-").append(nm).append("-").append(curDay));
        } else if (curDay < 10 && curMonth >= 10) {
            String nd = "0" + curDay;
            tv_date.setText(new StringBuffer().append(curYear).append("-").append(curMonth).append("-").append(nd));
        } else if (curMonth < 10 && curDay < 10) {
            String nm = "0" + curMonth;
            String nd = "0" + curDay;
            tv_date.setText(new StringBuffer().append(curYear).append("-").append(nm).append("-").append(nd));
        } else {
            tv_date.setText(new StringBuffer().append(curYear).append("-").append(curMonth).append("-").append(curDay));
        }

    }

    /**
     * Sends one page request; MessagesCallback handles the reply asynchronously and reads page and
     * messageType when it runs, not when the request was made.
     */
    public void loadMessages(String time, int nowPage) {
        Map<String, String> maps = new HashMap<>();
        maps.put("userId", userId);
        maps.put("addTime", time);
        maps.put("push", messageType + "");
        maps.put("page", nowPage + "");

        OkHttpUtils
                .post()
                .params(maps)
                .addHeader("loginToken", loginToken)
                .url("http://apptest.example:8080/appdata/user/viewPushMessagesLimit?")
                .id(100)
                .build()
                .execute(new MessageListAC.MessagesCallback());

        Log.v("发送:", "http://apptest.example:8080/appdata/user/viewPushMessagesLimit?" + "--" + maps.toString());
    }

    /**
     * Runs after messageBean holds the latest page. An empty first page shows the no-message
     * layout, an empty later page labels the load-more button "已经全部加载完毕", and otherwise each item
     * becomes a row map appended to messages. A ParseException from parseTime reaches the
     * callback's catch and counts as a failed load.
     */
    public void refreshMessageList() throws ParseException {
        if (messageBean.getMessages().size() == 0 && page == 1) {
            Toast.makeText(MessageListAC.this, "当天没有消息通知", Toast.LENGTH_SHORT).show();

            ly_no_msg.setVisibility(View.VISIBLE);
        } else if (messageBean.getMessages().size() == 0) {
            add_more.setVisibility(View.VISIBLE);
            add_more.setText("已经全部加载完毕");

        } else {
            ly_no_msg.setVisibility(View.GONE);
            HashMap<String, Object> mapMsg;
            for (int i = 0; i < messageBean.getMessages().size(); i++) {
                mapMsg = new HashMap<String, Object>();
                mapMsg.put("ItemTime", messageBean.getMessages().get(i).getAddTime());
                mapMsg.put("ItemName", messageBean.getMessages().get(i).getContent());
                mapMsg.put("ItemTime2", messageBean.getMessages().get(i).getAddTime2());
                mapMsg.put("YesNo", messageBean.getMessages().get(i).getStatus());

                Calendar calendar = Calendar.getInstance(); //得到日历
                calendar.setTime(parseTime(messageBean.getMessages().get(i).getAddTime2()));                  //把消息时间赋给日历
                // DAY_OF_WEEK runs from 1 (Sunday) to 7, so subtracting 1 gives 0 to 6, the index
                // into weekNames, which starts at "星期天".
                mapMsg.put("week", calendar.get(Calendar.DAY_OF_WEEK) - 1);

                messages.add(mapMsg);
            }
        }

        // A new adapter is installed on every refresh, so the RecyclerView rebinds from the
        // current messages list.
        adapter = new MessageListAC.GroupAdapter();
        re_data.setLayoutManager(new LinearLayoutManager(this));
        re_data.setAdapter(adapter);

        // Header rows inserted by the previous setItems are stripped before the headers are
        // rebuilt, so they don't pile up. Each header is directly followed by a message row, so
        // the element that shifts into i after a removal is never a header, and skipping it loses
        // nothing.
        for (int i = 0; i < messages.size(); i++) {
            if (messages.get(i).get("ItemName").toString().equals("FsNaZq")) {
                messages.remove(i);
            }
        }
        //加入悬浮的日期
        adapter.setItems(messages, 1);
        adapter.notifyDataSetChanged();
    }

    /**
     * add_time2 must match yyyy-MM-dd HH:mm:ss; its first 10 characters also serve as the day key
     * in setItems.
     */
    private Date parseTime(String time) throws ParseException {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return format.parse(time);
    }

    /**
     * Holds the yyyy-MM-dd key of the last header so setItems can tell when the day changes.
     */
    private static class DateHolder {
        protected String date;

        DateHolder(String date) {
            this.date = date;
        }
    }

    private static class DayHeader extends DateHolder {
        DayHeader(String date) {
            super(date);
        }
    }

    /**
     * Shows message rows and day headers from one list. A header is marked by an ItemName of
     * "FsNaZq", and the view type is the layout resource id itself, which createHolder inflates
     * directly.
     */
    public static class GroupAdapter extends RecyclerView.Adapter {

        private ArrayList<HashMap<String, Object>> items = new ArrayList<HashMap<String, Object>>();
        private int hideStatus;

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindViewHolder((MessageListAC.LockRecordViewHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }

        public MessageListAC.LockRecordViewHolder createHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View contact = inflater.inflate(viewType, parent, false);
            return new MessageListAC.LockRecordViewHolder(contact);
        }

        public void bindViewHolder(MessageListAC.LockRecordViewHolder holder, int position) {
            holder.bind(items, position, hideStatus);
        }

        @Override
        public int getItemViewType(int position) {
            if (items.get(position).get("ItemName").equals("FsNaZq")) {
                return R.layout.item_menu_sticky;
            } else {
                return R.layout.message_list_item;
            }
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        /**
         * Keeps the caller's list, not a copy, and inserts a header before the first row of each
         * new day, reading the size afresh on each pass as the list grows. After an insert at i,
         * the next pass lands on the shifted message row, whose day now matches, so headers are
         * never read as messages. E.g. days A, A, B become header A, A, A, header B, B.
         */
        public void setItems(ArrayList<HashMap<String, Object>> items, int statusType) {
            this.items = items;
            this.hideStatus = statusType;

            DayHeader lastDayHeader = null;
            for (int i = 0; i < items.size(); i++) {
                HashMap<String, Object> mapHead = new HashMap<String, Object>();

                int days = i;
                //取日期的年月日
                String msgTime = items.get(days).get("ItemTime2").toString().substring(0, 10);
                if (lastDayHeader == null || !lastDayHeader.date.equals(msgTime)) {
                    lastDayHeader = new DayHeader(msgTime);
                    mapHead.put("ItemTime", msgTime);
                    mapHead.put("ItemName", "FsNaZq");
                    // A header copies the week index of the first message of its day.
                    mapHead.put("week", items.get(days).get("week").toString());

                    items.add(i, mapHead);
                }
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Serves both row kinds: bind uses userView and statusIcon only for message rows and weekView
     * only for headers, so each layout needs only the views its branch uses.
     */
    private static class LockRecordViewHolder extends RecyclerView.ViewHolder {

        private TextView timeView;
        private TextView weekView;
        private TextView userView;
        private ImageView statusIcon;
        private String[] weekNames = {"星期天", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};

        LockRecordViewHolder(View view) {
            super(view);
            timeView = (TextView) view.findViewById(R.id.tv_lock_time);
            weekView = (TextView) view.findViewById(R.id.tv_lock_week);
            userView = (TextView) view.findViewById(R.id.tv_lock_user);
            statusIcon = (ImageView) view.findViewById(R.id.log_yes_no);
        }

        void bind(ArrayList<HashMap<String, Object>> items, int pos, int hideStatus) {
            //区分日期与内容
            if (!items.get(pos).get("ItemName").equals("FsNaZq")) {

                userView.setText(items.get(pos).get("ItemName").toString());
                // A YesNo of 0 shows the yes icon; any other number shows the no icon.
                if (Integer.parseInt(items.get(pos).get("YesNo").toString()) == 0) {
                    statusIcon.setImageResource(R.mipmap.log_yes);
                } else {
                    statusIcon.setImageResource(R.mipmap.log_no);
                }
                //将开锁操作隐藏
                if (hideStatus == 1) {
                    statusIcon.setVisibility(View.GONE);
                } else {
                    statusIcon.setVisibility(View.VISIBLE);
                }

            } else if (items.get(pos).get("ItemName").equals("FsNaZq")) {
                int weekDay = Integer.parseInt(items.get(pos).get("week").toString());
                weekView.setText(weekNames[weekDay]);
            }
            // Both kinds set timeView: a header shows its day string, a message shows its
            // add_time.
            timeView.setText(items.get(pos).get("ItemTime").toString());
        }
    }

    //判断滑动到哪个位置，控制显示与隐藏加载更多按钮
    class ScrollVisibilityListener implements View.OnTouchListener {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            int action = event.getAction();

            switch (action) {
                case MotionEvent.ACTION_DOWN:

                    break;
                case MotionEvent.ACTION_MOVE:

                    //此处得到的数值，为滑动条到顶部的距离，到顶部为0，离开顶部以后，为顶部与当前位置间的像素
                    int scrollY = v.getScrollY();

                    //此处得到的数值，为控件可视部分的高度
                    int height = v.getHeight();

                    //此处得到的数值，为scrollView子控件LinearLayout实际高度
                    int scrollViewMeasuredHeight = scroll_view.getChildAt(0).getMeasuredHeight();
                    // scrollY is 0 only at the top, where the button is hidden again.
                    if (scrollY == 0) {
                        System.out.println("滑动到了顶端 view.getScrollY()=" + scrollY);
                        add_more.setVisibility(View.GONE);//加载更多按钮不可见
                    }
                    // The bottom is reached when scroll offset plus visible height equals the
                    // content height; e.g. content 2000 px, visible 800 px and offset 1200 px show
                    // the button. Only exact equality counts.
                    if ((scrollY + height) == scrollViewMeasuredHeight) {
                        add_more.setVisibility(View.VISIBLE);//加载更多按钮可见
                    }
                    break;
                case MotionEvent.ACTION_UP:

                    break;
                default:
                    break;
            }
            // Returning false leaves the event to the scroll view, so scrolling still works.
            return false;
        }
    }

    private class MessagesCallback extends StringCallback {

        @Override
        public void onError(Call e, Exception e1, int i) {
            // A transport failure closes the dialog and only shows a toast; page is not stepped
            // back here.
            loadingDialog.cancel();
            Toast.makeText(MessageListAC.this, "网络异常", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onResponse(String response1, int i) {
            loadingDialog.cancel();
            JSONArray jsonArray;
            JSONObject jsonObject;

            response = new VersionInfo();
            messageBean = new MessageListBean();

            Log.v("获取消息通知成功", response1.toString());
            try {
                jsonObject = new JSONObject(response1);
                response.setRetMessage(jsonObject.getString("message"));
                response.setCode(jsonObject.getInt("retCode"));
                // A reply without a data object throws here and goes to the catch, whatever its
                // code.
                JSONObject data = jsonObject.getJSONObject("data");


                if (response.getCode() == 200) {
                    add_more.setVisibility(View.GONE);//加载更多按钮不可见
                    jsonArray = data.getJSONArray("listPushMessages");
                    ArrayList<MessageItem> messages = new ArrayList<MessageItem>();
                    for (int j = 0; j < jsonArray.length(); j++) {
                        messageItem = new MessageItem();
                        JSONObject message = jsonArray.getJSONObject(j);

                        messageItem.setAddTime(message.getString("add_time"));
                        messageItem.setContent(message.getString("content"));
                        messageItem.setAddTime2(message.getString("add_time2"));
                        messageItem.setStatus(message.getInt("status"));
                        messages.add(messageItem);
                    }
                    messageBean.setMessages(messages);
                    // refreshMessageList runs only after messageBean is filled; a ParseException
                    // it throws also lands in the catch below.
                    refreshMessageList();

                } else if (response.getCode() == 500103) {
                    // Code 500103 passes data.offlineTime to SessionUtils.showKickedDialog instead
                    // of showing rows.
                    String lineTime = data.getString("offlineTime");
                    SessionUtils.showKickedDialog(context, lineTime);
                } else {
                    Toast.makeText(MessageListAC.this,
                            response.getRetMessage().toString(), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Stepping page back makes the next load more ask for the same page again; page 1
                // is never decremented.
                if (page > 1) {
                    page--;
                }
                Toast.makeText(MessageListAC.this, "网络异常", Toast.LENGTH_SHORT).show();
            }

        }

    }
}
