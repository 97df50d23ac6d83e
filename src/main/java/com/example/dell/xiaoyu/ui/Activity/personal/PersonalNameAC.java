/*
 * Screen for editing the signed-in user's display name: onCreate fills the text field from the
 * "user_name" extra, and the right toolbar button posts the edited name with the inherited userId
 * and loginToken. UpdateNameCallback parses the reply: on retCode 200 it stores the new name under
 * "user_name" in the "gestures" preferences and closes the screen, 500103 passes the server's
 * offlineTime to SessionUtils.showKickedDialog, and any other code shows the server message. The
 * loading dialog built in initView is shown before the request and cancelled on a network error or
 * on success.
 */
package com.example.dell.xiaoyu.ui.Activity.personal;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.zhy.http.okhttp.callback.StringCallback;
import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.tools.PrefsHelper;
import com.example.dell.xiaoyu.tools.SessionUtils;
import com.example.dell.xiaoyu.ui.Activity.BaseActivity;
import com.example.dell.xiaoyu.ui.view.LoadingDialog;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class PersonalNameAC extends BaseActivity
{
    @BindView(R.id.toolbar_btn)
    ImageView toolbar_btn;
    @BindView(R.id.btn_right)
    TextView btn_right;
    @BindView(R.id.et_name)
    EditText et_name;
    public String userName3;
    private LoadingDialog loadingDialog;
    private PrefsHelper preferences;

    @Override
    protected int getLayoutId()
    {
        return R.layout.personal_name_ac;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The launching intent must carry extras with a "user_name" string; with no extras at all
        // getExtras returns null and the next line throws.
        Bundle bundle = getIntent().getExtras();//得到传递的参数
        userName3 = bundle.getString("user_name");//得到姓名名字
        Log.v("名字", userName3);
        et_name.setText(userName3);
        preferences = new PrefsHelper(this, "gestures");
    }


    @Override
    protected void initView()
    {
        loadingDialog = new LoadingDialog.LoadingDialogBuilder(this).setMessage("加载中...").create();
    }

    /**
     * Bound to both toolbar_btn and btn_right; the toolbar button only finishes, so nothing typed
     * is saved that way.
     */
    @OnClick(
            {R.id.toolbar_btn, R.id.btn_right}) public void PersonalName(View view)
    {
        switch (view.getId())
        {
            case R.id.toolbar_btn:
                this.finish();
                break;
            case R.id.btn_right:
                // Only an empty field is rejected; a name made only of spaces passes and is sent
                // exactly as typed.
                if (et_name.getText().length() == 0)
                {
                    Toast.makeText(PersonalNameAC.this, "名称不为空", Toast.LENGTH_SHORT).show();
                } else
                {
                    updateUserName(userId, et_name.getText().toString());
                }
                break;
            default:
                break;
        }
    }

    /**
     * Shows the loading dialog, then posts userId and userName as form parameters with the
     * loginToken header; the reply arrives in UpdateNameCallback under request id 100.
     */
    public void updateUserName(String auserId, String aname)
    {
        loadingDialog.show();
        Map<String, String> params = new HashMap<String, String>();
        params.put("userId", auserId);
        params.put("userName", aname);
        String url = "http://api.example:8080/yuqidata/user/updateUserInfo?";
        com.zhy.http.okhttp.OkHttpUtils.post().params(params).addHeader("loginToken", loginToken).url(url).id(100).build().execute(new UpdateNameCallback());
        Log.v("发送:", url + "--" + params.toString());
    }

    private class UpdateNameCallback extends StringCallback
    {
        @Override public void onError(Call call, Exception e, int i)
        {
            Log.v("修改名称失败返回值", call.toString() + "++++" + e.toString());
            Toast.makeText(PersonalNameAC.this, "网络异常", Toast.LENGTH_SHORT).show();
            loadingDialog.cancel();
        }

        @Override public void onResponse(String s, int i)
        {
            Log.v("修改名称成功返回值", s.toString() + "++++" + i);
            JSONObject jsonObject1;
            try
            {
                jsonObject1 = new JSONObject(s);
                int retCode = jsonObject1.getInt("retCode");
                String message = jsonObject1.getString("message");
                // data is read before retCode is checked, so a reply without a "data" object lands
                // in the catch block whatever its retCode, where the exception is only printed.
                JSONObject data = jsonObject1.getJSONObject("data");
                if (retCode == 200)
                {
                    Toast.makeText(PersonalNameAC.this, "修改成功", Toast.LENGTH_SHORT).show();
                    userPhone = et_name.getText().toString();
                    preferences.putValue("user_name", et_name.getText().toString());
                    loadingDialog.cancel();
                    finish();
                } else if (retCode == 500103)
                {
                    // For retCode 500103 the time string in data.offlineTime is handed to
                    // SessionUtils.showKickedDialog with this activity as the context.
                    String timeStr = data.getString("offlineTime");
                    SessionUtils.showKickedDialog(PersonalNameAC.this, timeStr);
                } else
                {
                    Toast.makeText(PersonalNameAC.this, message.toString(), Toast.LENGTH_SHORT).show();
                }

            } catch (JSONException e)
            {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void releaseResources()
    {

    }
}
