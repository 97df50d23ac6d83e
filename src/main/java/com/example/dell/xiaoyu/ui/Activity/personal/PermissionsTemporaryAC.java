/*
 * Lets the user set a one-off access window with full date and minute for start and end. initView
 * fills both fields from addUser when it has values. Otherwise the start is now and the end is
 * 23:59 today, and the static timeMode records which case applied. UserPermissions handles back,
 * confirm and the two pickers, and each pick is checked by the static checkTimeRange, whose rules
 * depend on timeMode. Confirm writes both texts with ":00" seconds and type 3 back to addUser and
 * finishes with RESULT_OK.
 */
package com.example.dell.xiaoyu.ui.Activity.personal;

import android.annotation.SuppressLint;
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

public class PermissionsTemporaryAC extends BaseActivity {

    @BindView(R.id.tv_end_time)TextView tv_end_time;
    @BindView(R.id.tv_begin_time)TextView tv_begin_time;
    @BindView(R.id.tv_ok)TextView tv_ok;
    @BindView(R.id.img_back)ImageButton img_back;

    private DatePickDialog timePicker;

    /**
     * Bounds loaded in initView in "yyyy-MM-dd HH:mm" form. Picks are measured against these
     * values, not against later edits.
     */
    private String endTime, beginTime;

    /**
     * Source of the initial times and the destination of the values written on confirm.
     */
    private AddUserAC addUser;

    // 1 为开始时间取当前时间, 2 为开始时间取已有设置
    private static int timeMode;

    @Override
    protected void initView() {

        timePicker = new DatePickDialog(this);
        // Kept static so the static checkTimeRange can read it. It stays 0 until a branch below
        // sets it, and in mode 0 every check fails.
        timeMode = 0;

        Log.v("时间", addUser.beginTime.toString());

        if (addUser.beginTime.toString().length() != 0){
            // Drops the last five characters, e.g. "2018-11-11 08:30:00.0" becomes "2018-11-11
            // 08:30".
            beginTime = addUser.beginTime.substring(0, addUser.beginTime.length()-5);
            tv_begin_time.setText(beginTime);

            timeMode = 2;

        }else{

            // The current time to the minute. Start checks are strict, so picking this same minute
            // is rejected.
            Date data = new Date();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");

            beginTime = sdf.format(data);
            tv_begin_time.setText(beginTime);

            timeMode = 1;
        }

        if (addUser.endTime.toString().length() != 0){
            // The same trimming as the start, dropping the last five characters.
            endTime = addUser.endTime.substring(0, addUser.endTime.length()-5);
            tv_end_time.setText(endTime);
        }else{
            Date data = new Date();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            // The default end is the last minute of the current day.
            endTime = sdf.format(data) + " 23:59";
            tv_end_time.setText(endTime);
        }
    }

    @SuppressLint("NonConstantResourceId")
    @OnClick({R.id.img_back, R.id.tv_begin_time, R.id.tv_end_time, R.id.tv_ok})
    public void UserPermissions(View view) {

        switch (view.getId()){

            case R.id.img_back:

                finish();

                break;
            case R.id.tv_ok:

                // Values are written back as "yyyy-MM-dd HH:mm:00", built from the shown texts.
                addUser.validityText = "临时";
                addUser.beginTime = tv_begin_time.getText().toString() + ":00";
                addUser.endTime = tv_end_time.getText().toString() + ":00";
                addUser.validityType = 3;

                setResult(RESULT_OK);
                finish();

                break;
            case R.id.tv_begin_time:

                timePicker.setYearLimt(5);
                timePicker.setTitle("选择时间");
                // Unlike the weekly screen, this picker offers year, month, day, hour and minute.
                timePicker.setType(DateType.TYPE_YMDHM);
                timePicker.setOnChangeLisener((OnChangeLisener) null);
                timePicker.setOnSureLisener(new OnSureLisener() {
                    @Override
                    public void onSure(Date date) {

                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                        String time = sdf.format(date);

                        Log.v("时间", time+"+++"+beginTime);

                        SimpleDateFormat sdfs = new SimpleDateFormat("yyyy-MM-dd");
                        // The chosen day alone. Its 23:59 serves as the upper bound for the start.
                        String time2 = sdfs.format(date);

                        // In mode 1 the start must be after the initial "now" and before 23:59 of
                        // its own day. For example, with the start set at 10:00 today, picking
                        // 12:00 tomorrow passes because it lies before 23:59 tomorrow.
                        if (checkTimeRange(time, beginTime, endTime, time2 + " 23:59", 1)){
                           tv_begin_time.setText(time);

                           // Only in mode 1 is the end pulled along. If the new start is later
                           // than the shown end, the end becomes 23:59 of the chosen day, so a
                           // start of 12:00 tomorrow turns an end of 23:59 today into 23:59
                           // tomorrow. A parse failure is only logged.
                           if (timeMode == 1){
                               SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                               try {

                                   Date date3 = simpleDateFormat.parse(time);
                                   Date date4 = simpleDateFormat.parse(tv_end_time.getText().toString());

                                   Log.v("时间2222", time2+"+++"+tv_end_time.getText().toString());

                                   if (date3.getTime() > date4.getTime()){
                                       tv_end_time.setText(time2 + " 23:59");
                                   }
                               }catch (Exception e){
                                   e.printStackTrace();
                               }
                           }
                        } else {
                            Toast.makeText(PermissionsTemporaryAC.this, "超出开始权限时间", Toast.LENGTH_SHORT).show();
                        }
                    }
                });

                timePicker.show();

                break;
            case R.id.tv_end_time:

                timePicker.setYearLimt(5);
                timePicker.setTitle("选择时间");
                timePicker.setType(DateType.TYPE_YMDHM);
                timePicker.setOnChangeLisener((OnChangeLisener) null);
                timePicker.setOnSureLisener(new OnSureLisener() {
                    @Override
                    public void onSure(Date date) {

                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                        String time = sdf.format(date);

                        Log.v("时间", time+"+++"+beginTime);

                        // The end must be after the loaded start and after the start now shown. In
                        // mode 2 it must also be before the loaded end.
                        if (checkTimeRange(time, endTime, beginTime, tv_begin_time.getText().toString(), 2)){
                            tv_end_time.setText(time);
                        }else{
                            Toast.makeText(PermissionsTemporaryAC.this, "超出结束权限时间", Toast.LENGTH_SHORT).show();
                        }
                    }
                });

                timePicker.show();

                break;
        }
    }

    /**
     * Compares full date and minute, and the rules depend on timeMode. Mode 1 start needs
     * checkTime after ymm and before sssTime, ignoring btf. Mode 1 end needs it after btf and
     * after sssTime, ignoring ymm. Mode 2 applies all three strict bounds as in the weekly screen.
     * Mode 0, any other n, or a parse failure returns false.
     */
    public static boolean checkTimeRange(String checkTime, String ymm, String btf, String sssTime,int n) {

//        ymm 跟 btf 是进行比较的时间
//        n 是开始时间还是结束时间  1为开始  2为结束
//        sssTime 是获取的针对恒等的时间

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        boolean bTF = false;
        try {
            Date date = simpleDateFormat.parse(checkTime);
            Date ymmD = simpleDateFormat.parse(ymm);
            Date btfD = simpleDateFormat.parse(btf);
            Date sssTimeD = simpleDateFormat.parse(sssTime);

            Log.v("数据1", date.getTime()+"");
            Log.v("数据2", ymmD.getTime()+"");
            Log.v("数据3", btfD.getTime()+"");
            Log.v("数据4", sssTimeD.getTime()+"");

            if (timeMode == 1){
                if (n == 1){
                    if (date.getTime() > ymmD.getTime() && date.getTime() < sssTimeD.getTime()) {
                        bTF = true;
                    }
                } else if (n == 2) {
                    if(date.getTime() > btfD.getTime() && date.getTime() > sssTimeD.getTime()){
                        bTF = true;
                    }
                }
            }else if (timeMode == 2){
                if (n == 1){
                    if (date.getTime() > ymmD.getTime() && date.getTime() < btfD.getTime() && date.getTime() < sssTimeD.getTime()) {
                        bTF = true;
                    }
                } else if (n == 2) {
                    if(date.getTime() < ymmD.getTime() && date.getTime() > btfD.getTime() && date.getTime() > sssTimeD.getTime()){
                        bTF = true;
                    }
                }
            }

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return bTF;
    }

    @Override
    protected int getLayoutId() {

        return R.layout.permissions_temporary_ac;
    }

    @Override
    protected void releaseResources() {

    }
}
