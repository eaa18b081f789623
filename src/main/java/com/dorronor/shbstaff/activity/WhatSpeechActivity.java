package com.dorronor.shbstaff.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * A web page inside the app: the agreement, the privacy policy, help and order logs, from the
 * "url" extra.
 */
public class WhatSpeechActivity extends BaseActivity {
    WebView webView;

    @Override
    public void initView() {
        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps taps on links inside this WebView instead of passing them to
        // a browser.
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
    }

    @Override
    public void initData() {
        String url = getIntent().getStringExtra("url");
        // Without a "url" extra the page stays blank.
        if (url != null) {
            webView.loadUrl(url);
        }
    }

    @Override
    public void onBackPressed() {
        // Back walks the page history first and leaves the screen only when there is none.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
