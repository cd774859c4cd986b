/*
 * System WebView for the signing page, set up once in the constructor for script-driven pages.
 */
package com.zenvirix.nanyangfreight.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * 签约页面用的 WebView（原为腾讯 X5 内核，这里用系统 WebView）：开启 JavaScript 和 DOM 存储，
 * 页面通过 addJavascriptInterface 注入的对象回调
 */
public class X5WebView extends WebView {

    public X5WebView(Context context) {
        this(context, null);
    }

    @SuppressLint("SetJavaScriptEnabled")
    public X5WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // Wide viewport plus overview mode lays a page out at its viewport width, then zooms out
        // to fit the screen.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
    }
}
