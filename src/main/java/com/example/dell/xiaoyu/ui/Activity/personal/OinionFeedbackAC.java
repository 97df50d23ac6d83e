/*
 * Collects a feedback text of 10 to 500 characters, an optional phone number, a feedback type from
 * the radio group and up to three picked images, then posts them all as one multipart form to the
 * feedback endpoint. initView wires the character counter and the type listener, and onCreate then
 * builds the grid adapter over imgPaths. The picker result, the preview screen's result and the
 * adapter's delete callback all edit that same list. The submit button validates the input and
 * calls submitFeedback, whose OinionFeedbackCallback hides the loading dialog and then confirms
 * and closes the screen, shows the session-kicked dialog, or toasts the server message.
 */
package com.example.dell.xiaoyu.ui.Activity.personal;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;
import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.tools.PhoneUtils;
import com.example.dell.xiaoyu.tools.SessionUtils;
import com.example.dell.xiaoyu.tools.Titlebar;
import com.example.dell.xiaoyu.ui.Activity.BaseActivity;
import com.example.dell.xiaoyu.ui.adapter.PhotoGridAdapter;
import com.example.dell.xiaoyu.ui.other.ImagePicker;
import com.example.dell.xiaoyu.ui.other.MessageDialog;
import com.example.dell.xiaoyu.ui.view.LoadingDialog;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONObject;

public class OinionFeedbackAC extends BaseActivity {

    private Context context;


    private Titlebar titlebar;
    private LoadingDialog loadingDialog;

    private GridView imgGridView;
    /**
     * Compressed local paths of the chosen images. The adapter, the preview intent and the upload
     * all read this one list, and the grid's picker limit keeps it at three entries or fewer.
     */
    private ArrayList<String> imgPaths = new ArrayList<>();
    private PhotoGridAdapter imgAdapter;
    /**
     * Sent as feedbackTypeId: 1 by default and for rb1, 2 for rb2, and 3 for any other checked
     * button.
     */
    private int feedbackType=1;
    @BindView(R.id.btn_feedback)
    Button btn_feedback;
    @BindView(R.id.et_context)
    EditText et_context;
    @BindView(R.id.tv_counts)
    TextView tvCounts;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.radio_group)
    RadioGroup radioGroup;


    @Override
    protected int getLayoutId() {
        return R.layout.oinion_feedback_ac;
    }

    @Override
    protected void initView() {
        // Stored here because initAdapter passes it to PhotoGridAdapter and openImagePreview
        // builds its intent with it.
        context=this;

        titlebar = (Titlebar) findViewById(R.id.titlebar);
        titlebar.setActivity(this);
        titlebar.setTvTitle("帮助反馈");
        titlebar.setDefaultBackground();

        imgGridView = (GridView) findViewById(R.id.img_gridView);

        loadingDialog = new LoadingDialog.LoadingDialogBuilder(this).setMessage("加载中...").create();

        et_context.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {

            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

                // Reads the whole current text from the field rather than using the callback
                // arguments, so len is the full character count after the edit.
                Editable editable = et_context.getText();
                int len = editable.length();

                // Submission is only allowed from 10 characters on; below that the button is
                // disabled and greyed out.
                if(len>=10){
                    btn_feedback.setEnabled(true);
                    btn_feedback.setBackgroundResource(R.drawable.button_selector);
                }else {
                    btn_feedback.setEnabled(false);
                    btn_feedback.setBackgroundResource(R.drawable.button_unable);
                }
                // Shows the running count against the cap, for example "42/500".
                tvCounts.setText(String.format("%s/500",len));

                // Over the cap the text is cut to its first 500 characters; for example, a paste
                // that reaches 520 characters with the cursor at 520 leaves 500 characters and the
                // cursor at 500.
                if (len > 500)
                {
                    Toast.makeText(OinionFeedbackAC.this,"超出字数限制",Toast.LENGTH_SHORT).show();
                    int selEndIndex = Selection.getSelectionEnd(editable);
                    String str = editable.toString();
                    //截取新字符串
                    String newStr = str.substring(0,500);
                    // setText fires this watcher again with exactly 500 characters, which passes
                    // the length check, so the truncation happens only once.
                    et_context.setText(newStr);
                    editable = et_context.getText();
                    //新字符串的长度
                    int newLen = editable.length();
                    //旧光标位置超过字符串长度
                    if(selEndIndex > newLen)
                    {
                        selEndIndex = editable.length();
                    }
                    //设置新光标所在的位置
                    Selection.setSelection(editable, selEndIndex);

                }
            }

        });

        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId==R.id.rb1){
                    feedbackType=1;
                }else if (checkedId==R.id.rb2){
                    feedbackType=2;
                }else {
                    feedbackType=3;
                }

            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initAdapter must run before initAdapterListener, because the listener is registered on
        // the adapter that initAdapter creates; both use context and imgGridView, which are
        // assigned in initView.
        super.onCreate(savedInstanceState);
        //设置adapter
        initAdapter();
        //设置适配器事件监听器
        initAdapterListener();

    }

    /**
     * 初始化GridView所使用的适配器
     */
    private void initAdapter() {
        // The adapter is given imgPaths itself, so every change to the list followed by
        // notifyDataSetChanged redraws the grid.
        imgAdapter = new PhotoGridAdapter(context, imgPaths, true);
        imgGridView.setAdapter(imgAdapter);
        imgGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The last child cell asks the picker for the remaining slots unless three images
                // are already held; for example, with one path, tapping it requests up to 3 - 1 =
                // 2 more. With three images, or on any other cell, the preview opens at that
                // position instead.
                if (position == parent.getChildCount() - 1) {
                    if (imgPaths.size() == 3) {
                        openImagePreview(position);
                    } else {
                        requestImages(3 - imgPaths.size());
                    }
                } else {
                    openImagePreview(position);
                }
            }
        });
    }

    /**
     * 打开图片浏览页面
     *
     * @param position
     */
    private void openImagePreview(int position) {
        // Request code 10 pairs with the result code 11 branch in onActivityResult, where the
        // preview's returned list replaces imgPaths.
        Intent intent = new Intent(context, PlusImageActivity.class);
        intent.putStringArrayListExtra("img_list", imgPaths);
        intent.putExtra("position", position);
        startActivityForResult(intent, 10);
        Log.v("查看图片数据",imgPaths.get(position));
    }

    /**
     * 请求获取图片
     *
     * @param max
     */
    private void requestImages(int max) {
        // The chosen media come back through onActivityResult, which reads them only for request
        // code 188 with RESULT_OK.
        ImagePicker.pickImages(this, max);
    }

    /**
     * 将图片路径添加到图片适配器中
     *
     * @param images
     */
    private void addSelectedImages(List<LocalMedia> images) {
        for (LocalMedia media : images) {
            // Only compressed entries are added, using their compressed path; any uncompressed
            // entry is skipped without notice.
            if (media.isCompressed()) {
                String path = media.getCompressPath();
                imgPaths.add(path);
                imgAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 处理图片选择和图片浏览页面的返回结果
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Picker results add to the list rather than replace it, which is why requestImages asks
        // for only the remaining slots.
        if (resultCode == RESULT_OK && requestCode == 188) {
            List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
            addSelectedImages(selectList);
        }
        //删除图片回调
        if (requestCode == 10 && resultCode == 11) {
            // The preview returns the images it kept under "img_list", and that list replaces the
            // current paths wholesale.
            ArrayList<String> delImgList = data.getStringArrayListExtra("img_list");
            imgPaths.clear();
            imgPaths.addAll(delImgList);
            imgAdapter.notifyDataSetChanged();
        }
    }
    /**
     * 删除图片的回调接口
     */
    private void initAdapterListener() {
        imgAdapter.setDeleteListener(new PhotoGridAdapter.OnDeleteListener() {
            @Override
            public void onDelete(int position) {
                // The index from the adapter is removed directly from the shared list, so the
                // adapter's positions must line up with imgPaths.
                imgPaths.remove(position);
                imgAdapter.notifyDataSetChanged();

            }
        });
    }

    @Override
    protected void releaseResources() {

    }

    @OnClick({R.id.btn_feedback})
    public void OinionFeedback(View view) {
        switch (view.getId()){
            case R.id.btn_feedback:
                // Only empty text is rejected here; the watcher keeps the button disabled below 10
                // characters anyway.
                if (et_context.getText().toString().equals("")) {
                    Toast.makeText(OinionFeedbackAC.this,"请输入您的意见",Toast.LENGTH_SHORT).show();
                    return;
                }
                // The phone number is optional: an empty field passes, while a non-empty one must
                // satisfy PhoneUtils.isPhoneNumber.
                if (etPhone.getText().length()>0&&!PhoneUtils.isPhoneNumber(etPhone.getText().toString())) {
                    Toast.makeText(OinionFeedbackAC.this,"请输入正确手机号",Toast.LENGTH_SHORT).show();
                    return;
                }
                submitFeedback(et_context.getText().toString());
                break;

        }
    }


    /**
     * 实现上传服务器数据
     *
     */
    public void submitFeedback(String Opinion) {
        // The dialog is cancelled in both callback paths of OinionFeedbackCallback.
        loadingDialog.show();
        Map map = new HashMap<>();
        map.put("userId", userId);
        map.put("proposal",Opinion);
        map.put("feedbackTypeId",String.valueOf(feedbackType));
        map.put("phoneNumber",etPhone.getText().toString());

        // Keeps only the file name after the last slash; for example, "/sdcard/pic/a.jpg" gives
        // "a.jpg".
        ArrayList<String> imgNameLists = new ArrayList<String>();
        for (int i=0;i<imgPaths.size();i++){
            final String picPath = imgPaths.get(i).toString();
            imgNameLists.add(picPath.substring(picPath.lastIndexOf("/") + 1, picPath.length()));

        }
        // One branch per image count from zero to three. Each image is sent as a part named "file"
        // whose file name is userId followed by the bare name.
        if (imgPaths.size()==0){
            OkHttpUtils.post().params(map).addHeader("loginToken",loginToken)
                    .url("http://apptest.server.example:8080/appdata/user/feedback")
                    .build().execute(new OinionFeedbackCallback());
        }else if (imgPaths.size()==1){
            OkHttpUtils.post().params(map).addHeader("loginToken",loginToken)
                    .addFile("file", userId+imgNameLists.get(0).toString(),new File(imgPaths.get(0).toString()))
                    .url("http://apptest.server.example:8080/appdata/user/feedback")
                    .build().execute(new OinionFeedbackCallback());
        }else if (imgPaths.size()==2){
            OkHttpUtils.post().params(map).addHeader("loginToken",loginToken)
                    .addFile("file", userId+imgNameLists.get(0).toString(),new File(imgPaths.get(0).toString()))
                    .addFile("file", userId+imgNameLists.get(1).toString(),new File(imgPaths.get(1).toString()))
                    .url("http://apptest.server.example:8080/appdata/user/feedback")
                    .build().execute(new OinionFeedbackCallback());
        }else if (imgPaths.size()==3){
            OkHttpUtils.post().params(map).addHeader("loginToken",loginToken)
                    .addFile("file", userId+imgNameLists.get(0).toString(),new File(imgPaths.get(0).toString()))
                    .addFile("file", userId+imgNameLists.get(1).toString(),new File(imgPaths.get(1).toString()))
                    .addFile("file", userId+imgNameLists.get(2).toString(),new File(imgPaths.get(2).toString()))
                    .url("http://apptest.server.example:8080/appdata/user/feedback")
                    .build().execute(new OinionFeedbackCallback());
        }
        Log.v("发送:","http://apptest.server.example:8080/appdata/user/feedback--"+map.toString());

    }

    private class OinionFeedbackCallback extends StringCallback {
        @Override
        public void onError(Call call, Exception e, int id) {
            // On a transport failure the dialog is closed and only a generic network toast is
            // shown.
            loadingDialog.cancel();
            Log.v("意见反馈失败返回值",call.toString()+"++++"+e.toString());

            Toast.makeText(OinionFeedbackAC.this, "网络异常",Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onResponse(String response, int id) {
            Log.v("意见反馈成功返回值",response.toString()+"++++"+id);
            loadingDialog.cancel();
            try {
                // The body must hold message, retCode and an object under data. If any is missing,
                // the exception is caught before retCode is checked and only a stack trace
                // results.
                JSONObject jsonObject = new JSONObject(response);
                String message = jsonObject.getString("message");
                int retCode = jsonObject.getInt("retCode");
                JSONObject json_data = jsonObject.getJSONObject("data");
                // On 200, the confirm button of the thank-you dialog dismisses it and closes this
                // screen.
                if (retCode == 200) {
                    new MessageDialog(OinionFeedbackAC.this, "您的意见已经收到，感谢您的支持") {
                        @Override
                        public void onConfirm() {
                            super.onConfirm();
                            this.dismiss();
                            OinionFeedbackAC.this.finish();
                        }
                    }.show();

                } else if (retCode == 500103) {
                    // Code 500103 carries offlineTime inside data, which is passed to the
                    // session-kicked dialog.
                    String offlineTime = json_data.getString("offlineTime");
                    SessionUtils.showKickedDialog(OinionFeedbackAC.this, offlineTime);
                } else {
                    Toast.makeText(OinionFeedbackAC.this, message.toString(), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

}
