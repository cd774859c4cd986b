/*
 * Shows the body of a web-type news item in a WebView built in code, with JavaScript enabled. The
 * URL comes from the host activity, which must be a BaseNewsInfoActivity. refresh reloads the
 * current page.
 */
package com.zenvirix.nanyangfreight.fragment.news;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.Fragment;

import com.zenvirix.nanyangfreight.activity.news.BaseNewsInfoActivity;
import com.zenvirix.nanyangfreight.model.news.NewsInfoModel;

/**
 * 网页类资讯的正文：显示宿主页面资讯的链接（没有链接时显示详情地址）
 */
public class NewsWebFragment extends Fragment {

    private WebView webView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        webView = new WebView(getActivity());
        webView.getSettings().setJavaScriptEnabled(true);
        // 页面内的链接仍在本页打开
        webView.setWebViewClient(new WebViewClient());
        // The cast throws ClassCastException if another activity hosts this fragment. getNewsInfo
        // must return a non-null model by the time the view is created.
        NewsInfoModel newsInfo = ((BaseNewsInfoActivity) getActivity()).getNewsInfo();
        // An empty or null link_url falls back to detail_url.
        String url = TextUtils.isEmpty(newsInfo.getLink_url()) ? newsInfo.getDetail_url() : newsInfo.getLink_url();
        webView.loadUrl(url);
        return webView;
    }

    /**
     * 重新加载页面（发表评论后）
     */
    public void refresh() {
        // A call made before onCreateView finds webView still null and does nothing.
        if (webView != null) {
            webView.reload();
        }
    }
}
