/*
 * Shows one of three web pages in a WebView, picked by the numeric string passed as the TAG intent
 * extra, and sets a matching title. Tapping the no-network image reruns the whole setup to reload
 * the same page.
 */
package com.example.dell.xiaoyu.ui.Activity.Login;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import butterknife.BindView;

import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.tools.Titlebar;
import com.example.dell.xiaoyu.ui.Activity.BaseActivity;
import com.example.dell.xiaoyu.ui.other.CustomWebViewClient;

public class UserAgreementAC extends BaseActivity {

    @BindView(R.id.web_view)
    WebView web_view;
    private int agreementType;
    @BindView(R.id.no_network)
    ImageView no_network;
    Titlebar titlebar;

    @Override
    protected void initView() {
        // TAG must be a numeric string; 1 selects the agreement page, 2 the operation guide, 3 the
        // user manual, and any other number sets no title and loads nothing.
        agreementType=Integer.parseInt(getIntent().getStringExtra("TAG"));
        titlebar= (Titlebar) findViewById(R.id.titlebar);
        titlebar.setActivity(this);
        web_view.setWebViewClient(new WebViewClient());
        // JavaScript is enabled so the loaded pages can run their scripts.
        web_view.getSettings().setJavaScriptEnabled(true);
        if (agreementType==1){
            titlebar.setTvTitle("隐私政策与用户协议");
            web_view.loadUrl("http://www.example:8080/registProtocol");
        } else if (agreementType==2){
            titlebar.setTvTitle("操作指引");
            web_view.loadUrl("http://www.example:8080/factWifi");
        }else if (agreementType==3){
            titlebar.setTvTitle("使用手册");
            web_view.loadUrl("http://www.example:8080/factTag");
        }
        titlebar.setDefaultBackground();
        // This replaces the plain WebViewClient set earlier; only the last client set stays
        // attached to the view.
        web_view.setWebViewClient(new CustomWebViewClient());
        no_network.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rerunning initView reads the same TAG again, so the same page and title are
                // reloaded.
                initView();
            }
        });


    }

    @Override
    protected int getLayoutId() {
        return R.layout.user_agreement_ac;
    }

    @Override
    protected void releaseResources() {

    }
}
