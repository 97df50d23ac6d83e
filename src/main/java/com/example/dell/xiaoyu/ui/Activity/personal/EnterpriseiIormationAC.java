/*
 * Shows the user's company: a QR code encoded from the inherited companyName, companyId as the
 * name text, companyName prefixed as the code text, and a logo decoded from <external
 * cache>/<companyName>.jpeg. That file is the one ClipImageActivity writes after a successful
 * company logo upload. Everything is filled once in initView, and prefs and loadingDialog are
 * created but not used in this class.
 */
package com.example.dell.xiaoyu.ui.Activity.personal;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.tools.PrefsHelper;
import com.example.dell.xiaoyu.tools.Titlebar;
import com.example.dell.xiaoyu.ui.Activity.BaseActivity;
import com.example.dell.xiaoyu.ui.view.LoadingDialog;
import com.example.dell.xiaoyu.zxing.common.BitmapUtils;
import com.google.zxing.WriterException;

public class EnterpriseiIormationAC extends BaseActivity {
    private Titlebar titlebar;
    @BindView(R.id.qr_code)
    ImageView qr_code;
    @BindView(R.id.enterprise_name)
    TextView tv_enterprise_name;
    private LoadingDialog loadingDialog;
    private PrefsHelper prefs;
    @BindView(R.id.enterprise_id)
    TextView tv_enterprise_id;
    @BindView(R.id.refresh)
    TextView refresh;
    @BindView(R.id.enterprise_logo)
    ImageView enterprise_logo;
    private Context context;

    @Override
    protected int getLayoutId() {
        return R.layout.enterprisei_iormation_ac;
    }

    @Override
    protected void initView() {
        context = this;
        titlebar = (Titlebar) findViewById(R.id.titlebar);
        titlebar.setActivity(this);
        titlebar.setTvTitle("我的企业");
        titlebar.setDefaultBackground();
        prefs = new PrefsHelper(this, "gestures");
        try {
            // A WriterException from QR encoding is only printed, leaving the QR view without an
            // image.
            Bitmap qrCode = BitmapUtils.createQRCode(companyName);
            qr_code.setImageBitmap(qrCode);
        } catch (WriterException e) {
            e.printStackTrace();
        }
        tv_enterprise_name.setText(companyId);
        tv_enterprise_id.setText("企业编码:" + companyName);
        // decodeFile returns null when the file is absent or undecodable, and setImageBitmap(null)
        // then shows no logo.
        Bitmap bitmap = BitmapFactory.decodeFile(context.getExternalCacheDir().getAbsolutePath() + "/" + companyName + ".jpeg");
        enterprise_logo.setImageBitmap(bitmap);
        loadingDialog = new LoadingDialog.LoadingDialogBuilder(this)
                .setMessage("加载中...")
                .create();
    }


    @Override
    protected void releaseResources() {

    }
}
