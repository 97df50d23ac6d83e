/*
 * Lets the user crop an image given as the launching intent's data URI and upload it either as
 * their own picture or as a company logo. The "type" extra picks which of two crop layouts is
 * shown and clipped, and the inherited unreadCount picks between user and company file names, form
 * fields and endpoints. On confirm the crop is written as a JPEG under dataDir/user_img_test and
 * uploadImage then posts that same file. Only after the server answers retCode 200 is a second
 * copy written to the external cache dir, the place EnterpriseiIormationAC decodes the logo from,
 * and the cache URI is returned to the caller.
 */
package com.example.dell.xiaoyu.ui.Activity.personal;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;
import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.tools.SessionUtils;
import com.example.dell.xiaoyu.ui.Activity.BaseActivity;
import com.example.dell.xiaoyu.ui.view.ClipViewLayout;
import com.example.dell.xiaoyu.ui.view.LoadingDialog;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONObject;

public class ClipImageActivity extends BaseActivity implements View.OnClickListener {
    private ClipViewLayout clipLayout1;
    private ClipViewLayout clipLayout2;
    private ImageView ivBack;
    private TextView cancelView;
    private TextView confirmView;
    /**
     * Read from the "type" extra in onCreate. A value of 1 selects clipLayout1 and any other value
     * selects clipLayout2, and onResume and both save methods branch on it the same way.
     */
    private int imageType;
    private LoadingDialog loadingDialog;
    private Context context;
    /**
     * Reset to false at the start of every saveCropToStorage and set true only when
     * Bitmap.compress reports success; onClick reads it immediately afterwards to decide whether
     * to upload.
     */
    private boolean cropSaved;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_clip_image;
    }

    @Override
    protected void initView() {
        loadingDialog = new LoadingDialog.LoadingDialogBuilder(this)
                .setMessage("加载中...")
                .create();
        initViews();
    }

    /**
     * onResume dereferences clipLayout1 and clipLayout2, so these lookups must have run before the
     * first onResume.
     */
    public void initViews() {
        clipLayout1 = (ClipViewLayout) findViewById(R.id.clipViewLayout1);
        clipLayout2 = (ClipViewLayout) findViewById(R.id.clipViewLayout2);

        ivBack = (ImageView) findViewById(R.id.iv_back);
        cancelView = (TextView) findViewById(R.id.btn_cancel);
        confirmView = (TextView) findViewById(R.id.bt_ok);
        ivBack.setOnClickListener(this);
        cancelView.setOnClickListener(this);
        confirmView.setOnClickListener(this);

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Defaults to 1 when the extra is absent, so a caller that omits "type" gets the first
        // crop layout.
        imageType = getIntent().getIntExtra("type", 1);
        context = this;

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, each time loading the same intent data URI into the visible layout
        // and hiding the other one.
        if (imageType == 1) {
            clipLayout1.setVisibility(View.VISIBLE);
            clipLayout2.setVisibility(View.GONE);
            clipLayout1.setImageSrc(getIntent().getData());
        } else {
            clipLayout2.setVisibility(View.VISIBLE);
            clipLayout1.setVisibility(View.GONE);
            clipLayout2.setImageSrc(getIntent().getData());
        }


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_cancel:
                finish();
                break;
            case R.id.bt_ok:
                // saveCropToStorage is synchronous, so cropSaved is final by the next line; the
                // upload is asynchronous and its dialog is cancelled in UploadCallback, while a
                // failed save cancels it here at once.
                loadingDialog.show();
                saveCropToStorage();
                if (cropSaved) {
                    uploadImage();
                } else {
                    loadingDialog.cancel();
                    Toast.makeText(ClipImageActivity.this, "更改失败", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.iv_back:
                finish();
                break;
        }
    }

    @Override
    protected void releaseResources() {

    }

    /**
     * Clips the visible layout and writes it through the ContentResolver as JPEG at quality 90.
     * cropSaved stays false when clip returns null, when no stream can be opened or when compress
     * returns false. Example: unreadCount 1 and userId "42" give dataDir/user_img_test/42.jpeg,
     * the exact path uploadImage later reads.
     */
    private void saveCropToStorage() {
        cropSaved = false;
        Bitmap zoomedCropBitmap;
        if (imageType == 1) {
            zoomedCropBitmap = clipLayout1.clip();
        } else {
            zoomedCropBitmap = clipLayout2.clip();
        }
        if (zoomedCropBitmap == null) {
            Log.e("android", "zoomedCropBitmap == null");
            return;
        }
        Uri mSaveUri = null;
        if (unreadCount == 1) {
            mSaveUri = Uri.fromFile(new File(dataDir + "/user_img_test", userId + ".jpeg"));
        } else {
            mSaveUri = Uri.fromFile(new File(dataDir + "/user_img_test", companyName + ".jpeg"));
        }
        if (mSaveUri != null) {
            OutputStream outputStream = null;
            try {
                outputStream = getContentResolver().openOutputStream(mSaveUri);
                if (outputStream != null) {
                    cropSaved = zoomedCropBitmap.compress(
                            Bitmap.CompressFormat.JPEG, 90, outputStream);
                }
            } catch (IOException ex) {

                Log.e("android", "Cannot open file: " + mSaveUri, ex);
            } finally {
                if (outputStream != null) {
                    try {
                        outputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Clips the visible layout again and writes the JPEG under the same name into the external
     * cache dir, without checking the compress result. It then returns RESULT_OK with that cache
     * URI and finishes. It is called only from UploadCallback when retCode is 200.
     */
    private void saveCropToCache() {

        Bitmap zoomedCropBitmap;
        if (imageType == 1) {
            zoomedCropBitmap = clipLayout1.clip();
        } else {
            zoomedCropBitmap = clipLayout2.clip();
        }
        if (zoomedCropBitmap == null) {
            Log.e("android", "zoomedCropBitmap == null");
            return;
        }
        Uri mSaveUri = null;
        if (unreadCount == 1) {
            mSaveUri = Uri.fromFile(new File(context.getExternalCacheDir().getAbsolutePath(), userId + ".jpeg"));
        } else {
            mSaveUri = Uri.fromFile(new File(context.getExternalCacheDir().getAbsolutePath(), companyName + ".jpeg"));
        }
        if (mSaveUri != null) {
            OutputStream outputStream = null;
            try {
                outputStream = getContentResolver().openOutputStream(mSaveUri);
                if (outputStream != null) {
                    zoomedCropBitmap.compress(
                            Bitmap.CompressFormat.JPEG, 90, outputStream);
                }
            } catch (IOException ex) {

                Log.e("android", "Cannot open file: " + mSaveUri, ex);
            } finally {
                if (outputStream != null) {
                    try {
                        outputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            Intent data = new Intent();
            data.setData(mSaveUri);
            setResult(RESULT_OK, data);
            finish();
        }
    }

    /**
     * Shared by both upload endpoints. The response must be JSON with "message", "retCode" and a
     * "data" object; a missing key throws JSONException, which is caught and leaves only the
     * dialog cancel.
     */
    private class UploadCallback extends StringCallback {

        @Override
        public void onError(Call request, Exception e, int id) {
            e.printStackTrace();
            Log.v("上传失败返回值", request.toString() + "++++" + e.toString());
            Toast.makeText(ClipImageActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
            loadingDialog.cancel();
        }

        @Override
        public void onResponse(String response, int id) {
            Log.v("上传成功，数据：", response.toString());
            try {
                JSONObject jsonObject = new JSONObject(response);
                String message = jsonObject.getString("message");
                int retCode = jsonObject.getInt("retCode");
                JSONObject data = jsonObject.getJSONObject("data");
                if (retCode == 200) {
                    saveCropToCache();
                    Toast.makeText(ClipImageActivity.this, "更改成功", Toast.LENGTH_SHORT).show();
                    finish();
                } else if (retCode == 500103) {
                    String offlineTime = data.getString("offlineTime");
                    SessionUtils.showKickedDialog(context, offlineTime);
                } else {
                    Toast.makeText(ClipImageActivity.this, message.toString(), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Reached after every parsed or failed response, including the 200 path that has
            // already finished the activity.
            loadingDialog.cancel();
        }


    }

    /**
     * Posts a multipart request with the userId parameter and the loginToken header. The user
     * branch sends the file as part "img" named <userId>.jpeg, and the company branch adds
     * companyCode=companyName and sends part "logo". The file path must match the one
     * saveCropToStorage writes, and the local url is used only by the final log line.
     */
    public void uploadImage() {
        Map<String, String> params = new HashMap<>();
        params.put("userId", userId);
        String url;
        File img;
        // 1 uploads the user's image, anything else the company logo
        if (unreadCount == 1) {
            url = "http://apptest.service.example:8080/yuqidata/user/updateUserInfo?";
            img = new File(dataDir + "/user_img_test", userId + ".jpeg");

            // The existence check only logs; the request is sent whether or not the file exists.
            if (img.exists()) {
                Log.v("存在:", img.getPath() + "...");
            }
            OkHttpUtils.post()
                    .params(params)
                    .addHeader("loginToken", BaseActivity.loginToken)
                    .addFile("img", userId + ".jpeg", img)
                    .url("http://apptest.service.example:8080/yuqidata/user/updateUserInfo?")
                    .build().execute(new UploadCallback());

        } else {
            params.put("companyCode", companyName);
            url = "http://appxtest.service.example:8080/enterprise/company/updateUserCompanyInfo?";
            img = new File(dataDir + "/user_img_test", companyName + ".jpeg");
            if (img.exists()) {
                Log.v("存在:", img.getPath() + "...");
            }
            OkHttpUtils.post()
                    .params(params)
                    .addHeader("loginToken", BaseActivity.loginToken)
                    .addFile("logo", companyName + ".jpeg", img)
                    .url("http://appxtest.service.example:8080/enterprise/company/updateUserCompanyInfo?")
                    .build().execute(new UploadCallback());
        }

        Log.v("发送:", url + "--" + img.toString() + "...");


    }


}
