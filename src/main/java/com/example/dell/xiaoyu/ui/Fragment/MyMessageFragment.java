/*
 * Shows a paged, filterable list of message log entries fetched from the server. requestMessages
 * posts the user id, date, push type and page. MessageCallback parses the JSON reply into
 * MessageItem objects, and showMessages appends them as maps to mItems and binds them through a
 * new GroupAdapter. The three tabs, the date picker and the load-more text change the shared
 * filter state (mDateFilter, mPushType, mPage) and then request again. Tab and date changes
 * restart at page 1 with a new list, while load-more raises mPage and appends to the current one.
 */
package com.example.dell.xiaoyu.ui.Fragment;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;
import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.bean.MessageItem;
import com.example.dell.xiaoyu.bean.MessageListBean;
import com.example.dell.xiaoyu.bean.VersionInfo;
import com.example.dell.xiaoyu.tools.SessionUtils;
import com.example.dell.xiaoyu.ui.Activity.BaseActivity;
import com.example.dell.xiaoyu.ui.Activity.personal.MessageListAC;
import com.example.dell.xiaoyu.ui.Activity.personal.Search_AC;
import com.example.dell.xiaoyu.ui.view.LoadingDialog;
import com.yanzhenjie.recyclerview.widget.StickyNestedScrollView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyMessageFragment extends Fragment implements View.OnClickListener
{
    private View mRootView;
    private Context mContext;

    private StickyNestedScrollView mScrollView;
    private ImageView mSearchImg;
    private ImageView mDateImg;

    private RecyclerView mRecyclerView;
    private GroupAdapter mAdapter;
    private MessageListAC.GroupAdapter mOldAdapter;

    private RelativeLayout mAllLayout;
    private TextView mAllText;
    private View mAllLine;

    private RelativeLayout mWarnLayout;
    private TextView mWarnText;
    private View mWarnLine;

    private RelativeLayout mAccountsLayout;
    private TextView mAccountsText;
    private View mAccountsLine;

    /**
     * Parsed reply of the latest request; onResponse rebuilds it on each reply, and showMessages
     * reads it.
     */
    private MessageListBean mMessageList;
    private MessageItem mMessageItem;
    /**
     * Holds the retCode and message of the latest reply; only the callback uses them.
     */
    private VersionInfo mResponse;

    /**
     * Sent as addTime: empty for all dates, or a zero-padded year-month-day string built by
     * updateDateFilter.
     */
    private String mDateFilter;
    /**
     * Sent as push: empty for the All tab, or the value set by the Warn or Accounts tab.
     */
    private String mPushType;

    /**
     * Rows the adapter shows, one map per message with keys ItemTime, ItemName, ItemTime2, YesNo
     * and week; showMessages appends to it, and each reset replaces it with a new list.
     */
    private ArrayList<HashMap<String, Object>> mItems;
    private LinearLayout mEmptyLayout;       //无消息布局
    private TextView mLoadMoreText;

    /**
     * Date parts for the picker; mMonth is zero-based after it is read from a Calendar or a
     * DatePicker, and one-based after updateDateFilter runs.
     */
    private int mYear;
    private int mMonth;
    private int mDay;
    /**
     * Page number sent with each request; it starts at 1, and only load-more raises it.
     */
    private int  mPage;

    private LoadingDialog mLoadingDialog;

    /**
     * Shows the load-more text when the scroll view reaches its bottom, and hides it again at the
     * top.
     */
    private class ScrollTouchListener implements View.OnTouchListener
    {
        @Override
        public boolean onTouch(View view, MotionEvent event)
        {
            switch (event.getAction())
            {
                case MotionEvent.ACTION_DOWN:
                    break;
                case MotionEvent.ACTION_MOVE:
                    // 返回值 getScrollY()：是竖直滑动条经过的距离
                    // getHeight()：显示区域高度
                    // scrollViewMeasuredHeight： 总布局高度
                    int scrollY = view.getScrollY();
                    int height = view.getHeight();
                    int scrollViewMeasuredHeight =mScrollView.getChildAt(0).getMeasuredHeight();
                    if(scrollY == 0){
                        System.out.println("滑动到了顶端 view.getScrollY()="+scrollY);
                        mLoadMoreText.setVisibility(View.GONE);
                    }
                    // The bottom counts only when the scrolled distance plus the visible height
                    // equals the content height exactly; for example, content 2000 tall in an 800
                    // viewport needs scrollY 1200.
                    if((scrollY + height) == scrollViewMeasuredHeight){
                        mLoadMoreText.setVisibility(View.VISIBLE);
                        System.out.println("滑动到了底部 scrollY="+scrollY);
                        System.out.println("滑动到了底部 height="+height);
                        System.out.println("滑动到了底部 scrollViewMeasuredHeight="+scrollViewMeasuredHeight);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    break;
                default:
                    break;
            }
            // Returning false leaves the event unconsumed, so the scroll view still scrolls
            // normally.
            return false;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState)
    {
        mRootView = inflater.inflate(R.layout.my_message_fragment, container, false);

        mContext = getActivity();

        // Dark status bar icons and layout under the status bar, set on the host window.
        getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

        initViews();

        updateDateFilter();

        mOldAdapter = new MessageListAC.GroupAdapter();
        mAdapter = new GroupAdapter();

        // Clears the today string that updateDateFilter just built, so the first request covers
        // all dates; mMonth is still left one-based by that call.
        mDateFilter = "";

        // First load: page 1 and an empty push type, both set in initViews.
        requestMessages(mDateFilter,mPage, mPushType);

        return mRootView;
    }

    private void initViews(){
        // Created once here; MessageCallback cancels it on every reply or error.
        mLoadingDialog = new LoadingDialog.LoadingDialogBuilder(mContext)
                .setMessage("加载中...")
                .create();

        // Initial filter state that the first request in onCreateView depends on.
        mDateFilter = "";
        mPushType = "";
        mPage = 1;

        final Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);        //以当前时间的年，月，日作为默认日期的初始值
        mMonth=c.get(Calendar.MONTH);  //month：月份从0-11依次代表1到12月，所以需要显示的话要+1
        mDay=c.get(Calendar.DAY_OF_MONTH);

        mAllLayout = (RelativeLayout)mRootView.findViewById(R.id.re_all);
        mAllText = (TextView)mRootView.findViewById(R.id.tv_all);
        mAllLine = mRootView.findViewById(R.id.view_all);
        mAllLayout.setOnClickListener(this);

        mWarnLayout = (RelativeLayout)mRootView.findViewById(R.id.re_warn);
        mWarnText = (TextView)mRootView.findViewById(R.id.tv_warn);
        mWarnLine = mRootView.findViewById(R.id.view_warn);
        mWarnLayout.setOnClickListener(this);

        mAccountsLayout = (RelativeLayout)mRootView.findViewById(R.id.re_accounts);
        mAccountsText = (TextView)mRootView.findViewById(R.id.tv_accounts);
        mAccountsLine = mRootView.findViewById(R.id.view_accounts);
        mAccountsLayout.setOnClickListener(this);

        mLoadMoreText = (TextView)mRootView.findViewById(R.id.add_more);
        mLoadMoreText.setOnClickListener(this);
        mLoadMoreText.setVisibility(View.GONE);

        mSearchImg =(ImageView)mRootView.findViewById(R.id.img_search);
        mSearchImg.setOnClickListener(this);
        mDateImg =(ImageView)mRootView.findViewById(R.id.img_date);
        mDateImg.setOnClickListener(this);

        mEmptyLayout = (LinearLayout)mRootView.findViewById(R.id.ly_no_msg);

        mScrollView = (StickyNestedScrollView)mRootView.findViewById(R.id.scroll_view);
        mRecyclerView = (RecyclerView)mRootView.findViewById(R.id.re_data);
        mItems = new ArrayList<>();

        // The touch listener drives load-more visibility. Nested scrolling is off for the
        // RecyclerView, so the outer scroll view does all the scrolling, and its bottom marks the
        // end of the list.
        mScrollView.setOnTouchListener(new ScrollTouchListener());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mRecyclerView.setNestedScrollingEnabled(false);
    }

    /**
     * Posts the filters as form parameters with the login token in a header; the reply goes to
     * MessageCallback with id 100. The page is sent as a string, so 2 becomes "2". The call
     * returns at once, and results arrive later through the callback.
     */
    public void requestMessages(String time,int page,String push)
    {
        Map<String, String> Params = new HashMap<String, String>();
        Params.put("userId",BaseActivity.userId);
        Params.put("addTime", time);
        Params.put("push", push);
        Params.put("page",""+page);
        OkHttpUtils
                .post()
                .params(Params)
                .addHeader("loginToken", BaseActivity.loginToken)
                .url("http://api.example:8080/enterprise/log/findLogInfo?")
                .id(100)
                .build()
                .execute(new MessageCallback());
        Log.v("发送:", "http://api.example:8080/enterprise/log/findLogInfo?" + "--"+ Params.toString());
    }


    /**
     * Restarts paging at page 1 with a new empty list and no date filter, and restores the
     * load-more text; the push type is left for the caller to set.
     */
    private void resetList(){
        mLoadMoreText.setText("点击加载更多...");
        mPage = 1;
        mDateFilter = "";
        mItems = new ArrayList<>();
    }

    @Override
    public void onClick(View arg0)
    {
        Intent intent;
        switch(arg0.getId()) {
            case R.id.add_more:
                // Next page with the same filter and type; showMessages appends its rows to the
                // current mItems.
                mPage ++;
                if(mDateFilter.equals(""))
                {
                    requestMessages("", mPage, mPushType);
                }
                else {
                    requestMessages(mDateFilter, mPage, mPushType);
                }
                break;

            case R.id.img_date:
                // Reloads today's date. updateDateFilter then makes mMonth one-based, and the
                // mMonth-1 passed below gives the picker back a zero-based month; for example,
                // Calendar month 4 becomes 5 and then 4 again.
                final Calendar c = Calendar.getInstance();
                mYear = c.get(Calendar.YEAR);        //以当前时间的年，月，日作为默认日期的初始值
                mMonth=c.get(Calendar.MONTH);  //month：月份从0-11依次代表1到12月，所以需要显示的话要+1
                mDay=c.get(Calendar.DAY_OF_MONTH);
                updateDateFilter();
                // The dialog's own date-set listener does nothing; the chosen date is read from
                // its DatePicker in the negative button handler instead.
                final DatePickerDialog dateDialog =
                        new DatePickerDialog(mContext,new DatePickerDialog.OnDateSetListener()
                        {

                            @Override
                            public void onDateSet(DatePicker view, int year, int month,
                                                  int dayOfMonth) {

                            }
                        },mYear,mMonth-1,mDay);
                // The positive button only closes the dialog and leaves the filter unchanged.
                dateDialog.setButton(DialogInterface.BUTTON_POSITIVE, "取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which)
                    {
                        dialog.dismiss();
                    }
                });
                // The negative button applies the picked date. DatePicker months are zero-based,
                // so the increment in updateDateFilter yields the calendar month. The list then
                // restarts at page 1 with the new date and the current type.
                dateDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        mYear = dateDialog.getDatePicker().getYear();
                        mMonth = dateDialog.getDatePicker().getMonth();
                        mDay = dateDialog.getDatePicker().getDayOfMonth();

                        updateDateFilter();
                        mLoadMoreText.setText("点击加载更多...");
                        mPage = 1;
                        mItems = new ArrayList<>();
                        requestMessages(mDateFilter, mPage, mPushType);
                    }
                });
                // Touching outside the dialog closes it without applying a date.
                dateDialog.setCanceledOnTouchOutside(true);
                dateDialog.show();
                break;

            case R.id.img_search:
                intent = new Intent(mContext, Search_AC.class);
                intent.putExtra("Fragment","2");
                startActivity(intent);
                break;

            case R.id.re_all:
                //刷新列表，重新从第一页开始请求
                mPushType ="";
                // Must run before requestMessages, because it resets mPage and mDateFilter, which
                // are then passed to the request.
                resetList();
                requestMessages(mDateFilter, mPage, mPushType);

                mAllText.setTextColor(mContext.getResources().getColor(R.color.xiaoyu));
                mAllLine.setBackgroundColor(mContext.getResources().getColor(R.color.xiaoyu));
                mWarnText.setTextColor(mContext.getResources().getColor(R.color.textcolor));
                mWarnLine.setBackgroundColor(mContext.getResources().getColor(R.color.tongming));
                mAccountsText.setTextColor(mContext.getResources().getColor(R.color.textcolor));
                mAccountsLine.setBackgroundColor(mContext.getResources().getColor(R.color.tongming));

                break;

            case R.id.re_warn:
                // Same steps as the All tab, with push value "3".
                mPushType ="3";
                resetList();
                requestMessages(mDateFilter, mPage, mPushType);
                mAllText.setTextColor(mContext.getResources().getColor(R.color.textcolor));
                mAllLine.setBackgroundColor(mContext.getResources().getColor(R.color.tongming));
                mWarnText.setTextColor(mContext.getResources().getColor(R.color.xiaoyu));
                mWarnLine.setBackgroundColor(mContext.getResources().getColor(R.color.xiaoyu));
                mAccountsText.setTextColor(mContext.getResources().getColor(R.color.textcolor));
                mAccountsLine.setBackgroundColor(mContext.getResources().getColor(R.color.tongming));
                break;

            case R.id.re_accounts:
                // Same steps as the All tab, with push value "1".
                mPushType ="1";
                resetList();
                requestMessages(mDateFilter, mPage, mPushType);
                mAllText.setTextColor(mContext.getResources().getColor(R.color.textcolor));
                mAllLine.setBackgroundColor(mContext.getResources().getColor(R.color.tongming));
                mWarnText.setTextColor(mContext.getResources().getColor(R.color.textcolor));
                mWarnLine.setBackgroundColor(mContext.getResources().getColor(R.color.tongming));
                mAccountsText.setTextColor(mContext.getResources().getColor(R.color.xiaoyu));
                mAccountsLine.setBackgroundColor(mContext.getResources().getColor(R.color.xiaoyu));
                break;
        }
    }

    /**
     * Handles every reply to requestMessages; both paths cancel the loading dialog first.
     */
    private  class MessageCallback extends StringCallback
    {
        @Override
        public void onError(Call call, Exception e ,int id)
        {
            mLoadingDialog.cancel();
            Toast.makeText(mContext,"网络异常",Toast.LENGTH_SHORT).show();
            Log.v("失败返回值",e.toString());
        }

        @Override
        public void onResponse(String s, int id)
        {
            mLoadingDialog.cancel();
            mResponse = new VersionInfo();
            mMessageList = new MessageListBean();
            Log.v("获取消息通知成功",s.toString());
            try
            {
                // message, retCode and data are read before the code is checked, so a reply
                // missing any of them throws and ends in the catch toast.
                JSONObject jsonObjectMessage = new JSONObject(s);
                mResponse.setMessage(jsonObjectMessage.getString("message"));
                mResponse.setRetCode(jsonObjectMessage.getInt("retCode"));
                JSONObject jsonObjectData = jsonObjectMessage.getJSONObject("data");
                if(mResponse.getRetCode() == 200)
                {
                    // Hides load-more after each successful page; scrolling to the bottom or an
                    // empty later page shows it again.
                    mLoadMoreText.setVisibility(View.GONE);
                    JSONArray jsonArray = jsonObjectData.getJSONArray("listPushMessages");
                    List<MessageItem> list = new ArrayList<>();
                    // Each entry needs add_time, content, add_time2 and an integer status; one
                    // missing or malformed field throws and drops the whole page.
                    for(int i=0;i<jsonArray.length();i++)
                    {
                        mMessageItem = new MessageItem();
                        JSONObject json = jsonArray.getJSONObject(i);
                        mMessageItem.setAddTime(json.getString("add_time"));
                        mMessageItem.setContent(json.getString("content"));
                        mMessageItem.setAddTime2(json.getString("add_time2"));
                        mMessageItem.setStatus(json.getInt("status"));
                        list.add(mMessageItem);
                    }
                    mMessageList.setMessages(list);
                    // Appends and rebinds; a ParseException from a badly formed add_time2 is
                    // caught below.
                    showMessages();
                }
                else if(mResponse.getRetCode() == 500103)
                {
                    // For this retCode the list is left unchanged, and the kicked dialog receives
                    // offlineTime from data.
                    String offlineTime = jsonObjectData.getString("offlineTime");  //离线时间
                    SessionUtils.showKickedDialog(mContext, offlineTime);
                }
                else
                {
                    // Any other code shows the server's message and leaves the list as it is.
                    Toast.makeText(mContext,mResponse.getMessage().toString(),Toast.LENGTH_SHORT).show();
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
                Toast.makeText(mContext,"网络异常",Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Parses the pattern yyyy-MM-dd HH:mm:ss in the device's default time zone; text that does not
     * fit throws ParseException.
     */
    private Date parseTime(String time) throws ParseException
    {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = formatter.parse(time);
        return date;
    }

    public void showMessages() throws ParseException
    {
        // An empty reply on page 1 means no messages for this filter, so the empty layout shows.
        // An empty reply on a later page means paging is finished, so load-more shows the finished
        // text. Otherwise the empty layout is hidden and the rows are appended.
        if(mMessageList.getMessages().size() == 0 && mPage == 1)
        {
            Toast.makeText(mContext,"当天没有消息通知",Toast.LENGTH_SHORT).show();
            mEmptyLayout.setVisibility(View.VISIBLE);
        }
        else if(mMessageList.getMessages().size() == 0)
        {
            mLoadMoreText.setVisibility(View.VISIBLE);
            mLoadMoreText.setText("已经全部加载完毕");
        }
        else {
            mEmptyLayout.setVisibility(View.GONE);
            for(int i=0;i<mMessageList.getMessages().size();i++)
            {
                HashMap<String, Object> hashMap = new HashMap<>();
                hashMap.put("ItemTime",mMessageList.getMessages().get(i).getAddTime());
                hashMap.put("ItemName",mMessageList.getMessages().get(i).getContent());
                hashMap.put("ItemTime2",mMessageList.getMessages().get(i).getAddTime2());
                hashMap.put("YesNo",mMessageList.getMessages().get(i).getStatus());
                //判断是星期几
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(parseTime(mMessageList.getMessages().get(i).getAddTime2()));
                // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so subtracting 1 stores 0 for
                // Sunday through 6 for Saturday.
                hashMap.put("week",calendar.get(Calendar.DAY_OF_WEEK)-1);
                mItems.add(hashMap);
            }
        }
        Log.v("数据21",":"+mItems);
        // A new adapter is set on every call, so the whole list built up so far is bound again
        // from the start.
        mAdapter = new GroupAdapter();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mRecyclerView.setAdapter(mAdapter);
        for(int i=0;i<mItems.size();i++){
            // Entries whose ItemName equals this literal are removed before binding.
            if(mItems.get(i).get("ItemName").toString().equals("FsNaZq"))
            {
                mItems.remove(i);
            }
        }
        // Display mode 2 keeps the status icon visible; bind hides it only for mode 1.
        mAdapter.setItems(mItems, 2);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Each call increments mMonth, so callers must set a zero-based month first. It then builds
     * year-month-day with zero padding; for example, mMonth 2 and mDay 5 give Y-03-05, and mMonth
     * 10 and mDay 21 give Y-11-21.
     */
    public void updateDateFilter()
    {
        mMonth ++ ;
        if(mMonth < 10 && mDay >= 10)
        {
            String monthStr = "0" + mMonth;
            mDateFilter = new StringBuffer().append(mYear).append("-").append(monthStr).append("-").append(mDay).toString();
        }
        else if(mDay < 10 && mMonth >= 10)
        {
            String dayStr = "0" + mDay;
            mDateFilter = new StringBuffer().append(mYear).append("-").append(mMonth).append("-").append(dayStr).toString();
        }
        else if(mMonth < 10 && mDay < 10)
        {
            String monthStr = "0" + mMonth;
            String dayStr = "0" + mDay;
            mDateFilter = new StringBuffer().append(mYear).append("-").append(monthStr).append("-").append(dayStr).toString();
        }
        else
        {
            mDateFilter = new StringBuffer().append(mYear).append("-").append(mMonth).append("-").append(mDay).toString();
        }
    }

    private static class MessageViewHolder extends RecyclerView.ViewHolder {
        private TextView mNameText;
        private ImageView mYesNoImg;
        private TextView mTimeText;

        MessageViewHolder(View view) {
            super(view);
            mNameText = (TextView) view.findViewById(R.id.tv_lock_user);
            mYesNoImg = (ImageView) view.findViewById(R.id.log_yes_no);
            mTimeText = (TextView) view.findViewById(R.id.ItemTime2);
        }

        void bind(ArrayList<HashMap<String, Object>> mListItems,int i , int mDisplayMode) {
            Log.v("mListItems11", "" + mListItems);
            // Rows whose ItemName equals this literal get no text or icon set.
            if((mListItems.get(i).get("ItemName").equals("FsNaZq")))
            {
                //这一种信息不显示出来
            }
            else
            {
                mNameText.setText(mListItems.get(i).get("ItemName").toString());
                // YesNo holds the status integer; 0 shows the yes icon, and any other value shows
                // the no icon.
                if (Integer.parseInt(mListItems.get(i).get("YesNo").toString()) == 0) {
                    mYesNoImg.setImageResource(R.mipmap.log_yes1);
                } else {
                    mYesNoImg.setImageResource(R.mipmap.log_no1);
                }
                if (mDisplayMode == 1) {
                    mYesNoImg.setVisibility(View.GONE);
                } else {
                    mYesNoImg.setVisibility(View.VISIBLE);
                }
                // Drops the first five and the last three characters; a value shaped yyyy-MM-dd
                // HH:mm:ss keeps indexes 5 to 15, which is MM-dd HH:mm.
                mTimeText.setText(mListItems.get(i).get("ItemTime2").toString().substring(5, mListItems.get(i).get("ItemTime2").toString().length() - 3));
            }
        }
    }

    /**
     * getItemViewType returns the item layout id, and onCreateViewHolder inflates that id
     * directly, so every row uses item_message_fragment.
     */
    public static class GroupAdapter extends RecyclerView.Adapter {
        private ArrayList<HashMap<String, Object>> mItems = new ArrayList<HashMap<String, Object>>();
        private int mDisplayMode;

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindItem((MessageViewHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
        {
            return inflateItemView(parent, viewType);
        }

        public MessageViewHolder inflateItemView(ViewGroup parent, int viewType)
        {
            View view = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
            return new MessageViewHolder(view);
        }

        public void bindItem(MessageViewHolder holder, final int position) {
            holder.bind(mItems,position,mDisplayMode);
        }

        @Override
        public int getItemCount() {
            return mItems.size();
        }

        /**
         * Keeps the caller's list object itself rather than a copy, then redraws all rows.
         */
        public void setItems(ArrayList<HashMap<String, Object>> items, int displayMode) {
            mItems = items;
            mDisplayMode=displayMode;
            for (int i = 0, size = mItems.size(); i < size; i++)
            {
                new HashMap();
                HashMap mItem = mItems.get(i);
                String dateStr = mItem.get("ItemTime2").toString().substring(0, 10);
            }
            notifyDataSetChanged();
        }

        @Override
        public int getItemViewType(int position)
        {
            return R.layout.item_message_fragment;
        }
    }
}
