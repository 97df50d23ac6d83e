package com.example.dell.xiaoyu.ui.other;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Keeps the links of a page inside the WebView instead of handing them to a browser.
 */
public class CustomWebViewClient extends WebViewClient {

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
    }
}
