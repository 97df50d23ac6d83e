/*
 * Lets the user pick a begin and an end time for a temporary permission, checks each pick against
 * bounds, and on confirm writes the result into static fields of AmUserInformationAC before
 * closing with RESULT_OK. initView fills both labels from the saved AmUserInformationAC times or
 * from defaults, and records which case applied in timeState. Clicks on either label open one
 * shared date picker whose confirm callback passes the pick through checkTimeValid, whose rules
 * depend on timeState. Labels hold "yyyy-MM-dd HH:mm" text, and ":00" seconds are added only when
 * the values are written back.
 */
package com.example.dell.xiaoyu.ui.Activity.personal;

import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.codbking.widget.DatePickDialog;
import com.codbking.widget.bean.DateType;
import com.codbking.widget.OnChangeLisener;
import com.codbking.widget.OnSureLisener;
import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.ui.Activity.BaseActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class PermissionsTemporaryModifyAC extends BaseActivity {

    @BindView(R.id.img_back)
    ImageButton img_back;
    @BindView(R.id.tv_begin_time)
    TextView tv_begin_time;
    @BindView(R.id.tv_end_time)
    TextView tv_end_time;
    @BindView(R.id.tv_ok)
    TextView tv_ok;

    private AmUserInformationAC amUserInfo;
    /**
     * One dialog serves both labels, so each click sets its year limit, title, type and confirm
     * listener again; the listener installed by the last click is the one that fires.
     */
    private DatePickDialog datePicker;

    /**
     * The bounds the screen opened with, assigned only in initView; later picks are checked
     * against these, not against the labels' current text.
     */
    private String beginTime;
    private String endTime;

    /**
     * Static, so every instance shares it; initView resets it to 0 and then sets 1 or 2, and
     * checkTimeValid accepts nothing while it is 0.
     */
    private static int timeState = 0;//0未初始化 1使用默认时间 2使用已保存的时间

    @Override
    protected int getLayoutId() {
        return R.layout.permissions_temporary_ac;
    }

    @Override
    protected void initView() {
        datePicker = new DatePickDialog(this);
        timeState = 0;
        Log.v("species",AmUserInformationAC.beginTime.toString()+ "oooo" +AmUserInformationAC.beginTime.length());
        // A non-empty saved begin time is shown without its last five characters and sets
        // timeState to 2, so the saved value must be at least five characters long.
        if (AmUserInformationAC.beginTime.toString().length() != 0)
        {
            beginTime = AmUserInformationAC.beginTime;
            tv_begin_time.setText(beginTime.substring(0,beginTime.length()-5));
            timeState = 2;
        }
        else
        {
            // With no saved begin time, the label starts at the current minute and timeState
            // becomes 1.
            Date data = new Date();
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            beginTime = dateFormat.format(data);
            tv_begin_time.setText(beginTime);
            timeState = 1;
        }
        // The end label follows the same choice independently, but timeState depends on the begin
        // time alone.
        if (AmUserInformationAC.endTime.toString().length() != 0)
        {
            endTime = AmUserInformationAC.endTime;
            tv_end_time.setText(endTime.substring(0,endTime.length()-5));
        }
        else
        {
            Date data = new Date();
            SimpleDateFormat date = new SimpleDateFormat("yyyy-MM-dd");
            // The default end is the last minute of today, for example "<today> 23:59" with today
            // in yyyy-MM-dd form.
            endTime = date.format(data) + " 23:59";
            tv_end_time.setText(endTime);
        }
    }

    /**
     * The binding class routes the back button, confirm and both time labels here.
     */
    @OnClick({R.id.img_back, R.id.tv_ok, R.id.tv_begin_time, R.id.tv_end_time})
    public void UserPermissions(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.tv_ok:
                // Confirm stores the label text, not beginTime or endTime, with ":00" added so the
                // stored values carry seconds, and marks the type as 3 next to the "临时" label.
                AmUserInformationAC.permissions = "临时";
                AmUserInformationAC.beginTime = tv_begin_time.getText().toString() + ":00";
                AmUserInformationAC.endTime = tv_end_time.getText().toString() + ":00";
                AmUserInformationAC.userType = 3;//临时
                setResult(RESULT_OK);
                finish();
                break;
            case R.id.tv_begin_time:
                datePicker.setYearLimt(5);
                datePicker.setTitle("选择时间");
                datePicker.setType(DateType.TYPE_YMDHM);
                // Clears any change listener so that only the confirm callback reacts to the
                // picker.
                datePicker.setOnChangeLisener((OnChangeLisener)null);
                datePicker.setOnSureLisener(new OnSureLisener() {
                    @Override
                    public void onSure(Date date) {
                        // curdate is the pick at minute precision, and t is only its day, used to
                        // build that day's 23:59 as the fourth bound.
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                        String curdate = sdf.format(date);
                        Log.v("时间", curdate + "+++" + beginTime);

                        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd");
                        String t = sdf1.format(date);

                        // For type 1 the check reads data2 as the opening begin, data3 as the
                        // opening end and data4 as the picked day's 23:59; e.g. opening begin
                        // 10:00, pick 14:00 the same day passes in state 1 since 10:00 < 14:00 <
                        // 23:59.
                        if(checkTimeValid(curdate, beginTime, endTime,t +" 23:59",1))
                        {
                            tv_begin_time.setText(curdate);
                            //如果开始日期晚于结束日期，结束时间设为开始日期的23:59

                            if (timeState == 1)
                            {
                                SimpleDateFormat dateFormater = new SimpleDateFormat("yyyy-MM-dd");
                                try
                                {
                                    Date dateFrom = dateFormater.parse(t);
                                    // Parsing with "yyyy-MM-dd" reads only the leading date of the
                                    // end label; a parse failure is only logged and leaves the end
                                    // label as it is.
                                    Date dateTo = dateFormater.parse(tv_end_time.getText().toString());
                                    // Whole days are compared, so a new begin later on the same
                                    // day as the end does not move the end.
                                    if(dateFrom.getTime() > dateTo.getTime())
                                    {
                                        tv_end_time.setText(t + " 23:59");
                                    }
                                }catch (Exception e)
                                {
                                    e.printStackTrace();
                                }

                            }

                        }
                        else
                        {
                            Toast.makeText(PermissionsTemporaryModifyAC.this, "超出开始权限时间", Toast.LENGTH_SHORT).show();
                        }

                    }
                });
                datePicker.show();
                break;
            case R.id.tv_end_time:
                datePicker.setYearLimt(5);
                datePicker.setTitle("选择时间");
                datePicker.setType(DateType.TYPE_YMDHM);
                datePicker.setOnChangeLisener((OnChangeLisener)null);
                datePicker.setOnSureLisener(new OnSureLisener() {
                    @Override
                    public void onSure(Date date) {
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                        String curdate = sdf.format(date);
                        Log.v("时间", curdate + "+++" + beginTime);
                        // For type 2 the arguments become data2 as the opening end, data3 as the
                        // opening begin and data4 as the current begin label, so a new end must
                        // come after both begins.
                        if(checkTimeValid(curdate, endTime, beginTime, tv_begin_time.getText().toString(),2))
                        {
                            tv_end_time.setText(curdate);
                        }
                        else
                        {
                            Toast.makeText(PermissionsTemporaryModifyAC.this, "超出结束权限时间", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                datePicker.show();
                break;
        }

    }


    /**
     * Returns true only if data1 lies strictly inside the bounds chosen by timeState and type;
     * parse failure of any string, timeState 0 or a type other than 1 or 2 gives false. Type 1
     * checks a begin pick: after data2 and before data4, and in state 2 also before data3. Type 2
     * checks an end pick: after data3 and data4, and in state 2 also before data2. A pick equal to
     * a bound is rejected.
     */
    public boolean checkTimeValid(String data1, String data2, String data3, String data4, int type)
    {
        boolean b = false;
        SimpleDateFormat dateFormater = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        try
        {
            Date dateDate1 = dateFormater.parse(data1);
            Date dateDate2 = dateFormater.parse(data2);
            Date dateDate3 = dateFormater.parse(data3);
            Date dateDate4 = dateFormater.parse(data4);
            Log.v("数据1",dateDate1.getTime()+"");
            Log.v("数据2",dateDate2.getTime()+"");
            Log.v("数据3",dateDate3.getTime()+"");
            Log.v("数据4",dateDate4.getTime()+"");
            // timeState is static, so the result follows the latest initView of any instance.
            if (timeState == 1)
            {
                //开始时间须晚于原开始时间且早于所选日期的23:59
                if (type == 1)
                {
                    if (dateDate1.getTime() > dateDate2.getTime() && dateDate1.getTime() < dateDate4.getTime())
                    {
                        b = true;
                    }
                }
                //结束时间须晚于原开始时间和当前开始时间
                else if (type == 2)
                {
                    if (dateDate1.getTime() > dateDate3.getTime() && dateDate1.getTime() > dateDate4.getTime())
                    {
                        b = true;
                    }
                }
            }
            else if (timeState == 2)
            {
                //开始时间须晚于原开始时间，并早于原结束时间和所选日期的23:59
                if (type == 1)
                {
                    // Example in state 2: opening begin 09:00 and opening end 18:00 on one day; a
                    // pick of 12:00 that day gives true, while 18:00 fails because the comparison
                    // is strict.
                    if (dateDate1.getTime() > dateDate2.getTime() && dateDate1.getTime() < dateDate3.getTime() && dateDate1.getTime() < dateDate4.getTime())
                    {
                        b = true;
                    }
                }
                //结束时间须早于原结束时间，并晚于原开始时间和当前开始时间
                else if (type == 2)
                {
                    if (dateDate1.getTime() < dateDate2.getTime() && dateDate1.getTime() > dateDate3.getTime() && dateDate1.getTime() > dateDate4.getTime())
                    {
                        b = true;
                    }
                }
            }
        }catch (ParseException e)
        {
            e.printStackTrace();

        }
        return b;
    }

    @Override
    protected void releaseResources() {

    }
}
