/*
 * Fetches a contract-signing address on a background thread, then shows it in a web view that the
 * loaded page can close through a JavaScript bridge. onPageLoad starts requestSignUrl, which calls
 * the server, stores signUrl and returnUrl when the code is 100, and posts a message carrying the
 * code and the server's message text. processHandlerMsg turns that code into a load state. Only
 * the code-100 branch calls setupWebView, so signUrl has been filled before it is loaded.
 */
package com.zenvirix.nanyangfreight.activity.evaluation;

import android.annotation.SuppressLint;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.widget.ProgressBar;

import com.google.gson.Gson;
import com.albetia.hhbaseutils.HHToastUtils;
import com.albetia.hhbaseutils.loadview.LoadingStateView;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.ui.HHBaseDataActivity;
import com.zenvirix.nanyangfreight.view.X5WebView;
import com.zenvirix.nanyangfreight.R;
import com.zenvirix.nanyangfreight.api.FreightApi2;
import com.zenvirix.nanyangfreight.api.JsonUtils;
import com.zenvirix.nanyangfreight.util.ResultHandler;
import com.zenvirix.nanyangfreight.util.SessionPrefs;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

public class AgreementSignActivity extends HHBaseDataActivity implements View.OnClickListener {


    private X5WebView webView;
    private ProgressBar progressBar;
    /**
     * Written on the worker thread and read later by setupWebView on the handler side; it stays
     * null unless the server returned code 100.
     */
    private String signUrl;
    private String returnUrl;


    @SuppressLint("JavascriptInterface")
    private void setupWebView() {
        try {
            // Build.VERSION.SDK is a string; if parsing it throws, the empty catch skips the
            // hardware-acceleration flag and loading goes on.
            if (Integer.parseInt(android.os.Build.VERSION.SDK) >= 11) {
                // Enable hardware acceleration for the window
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
            }
        } catch (Exception e) {
        }
        webView.loadUrl(signUrl);
        // Exposes this activity to page scripts under the name "sign", so the page can call
        // sign.finishActivity() once signing is done.
        webView.addJavascriptInterface(this, "sign");
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {//载入进度改变而触发

                super.onProgressChanged(view, progress);
                // Hides the bar only at 100; any other value, such as 40, shows it and sets that
                // value.
                if (progress == 100) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(progress);
                }
                super.onProgressChanged(webView, progress);
            }
        });
    }

    /**
     * 获取签章地址
     */
    private void requestSignUrl() {
        // Both values are read on the calling thread before the worker starts, and are then
        // captured by the runnable.
        final String userId = SessionPrefs.getUserId(getPageContext());
        final String freightOrderId = getIntent().getStringExtra("freightOrderId");
        new Thread(new Runnable() {
            @Override
            public void run() {
                String json = FreightApi2.buildSignContract(userId, freightOrderId);

                int code = JsonUtils.getCode(json);
                // Only code 100 counts as success; any other code leaves both addresses as they
                // were.
                if (100 == code) {
                    signUrl = JsonUtils.getDecodedJsonString(json, "result", "sign_url");
                    returnUrl = JsonUtils.getDecodedJsonString(json, "result", "return_url");
                }
                Log.e("HHH", "" + new Gson().toJson(json));
                Log.e("HHH", "" + signUrl);
                Log.e("HHH", "" + returnUrl);
                String msg = ResultHandler.getMessage(json);
                // what 0 selects the branch in processHandlerMsg, arg1 carries the code, and obj
                // carries the message text used by the no-data view.
                Message message = getNewHandlerMessage();
                message.what = 0;
                message.arg1 = code;
                message.obj = msg;
                sendHandlerMessage(message);
            }
        }).start();
    }

    /**
     * 签章完成
     */
    @JavascriptInterface
    public void finishActivity() {

        // RESULT_OK tells the calling screen that signing finished; the page triggers this through
        // the "sign" bridge.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public boolean initOnCreate() {
        setPageTitle(R.string.agreement_sign_contract);
        return false;

    }

    @Override
    public View initView() {
        View view = View.inflate(getPageContext(), R.layout.activity_agreement_sign, null);
        webView = view.findViewById(R.id.wb_content);
        progressBar = view.findViewById(R.id.progress_bar);
        return view;
    }

    @Override
    public void initListeners() {

    }

    @Override
    public void initValues() {


    }

    @Override
    public void onPageLoad() {
        requestSignUrl();
    }

    @Override
    public void processHandlerMsg(Message msg) {
        // Dismisses any progress dialog whatever the result.
        HHToastUtils.getInstance().dismissProgressDialog();
        switch (msg.what) {
            case 0:
                int code = msg.arg1;
                switch (code) {
                    // -1 and 100001 show the failed state; any code other than these and 100 shows
                    // the no-data view with the server's text, so msg.obj must not be null there.
                    case -1:
                    case 100001:
                        changeLoadState(HHLoadState.FAILED);
                        break;
                    case 100:
                        changeLoadState(HHLoadState.SUCCESS);
                        setupWebView();
                        break;
                    default:
                        LoadingStateView loadViewManager = getLoadViewManager();
                        loadViewManager.setStateInfo(HHLoadState.NODATA, R.drawable.empty_img, msg.obj.toString());
                        changeLoadState(HHLoadState.NODATA);
                        break;
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
    }
}
