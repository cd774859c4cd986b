/*
 * WebChromeClient for the signing page that passes file-chooser and camera permission requests on
 * to WebSignNewActivity. onShowFileChooser stores the callback and params and then asks the
 * activity for permissions. handleOldFaceVerify later launches the chooser from the stored params,
 * and onFileChosen returns its result, so both depend on onShowFileChooser having run first.
 * onPermissionRequest stores the page's request and starts the activity's camera and recording
 * permission request, and grantFaceCameraPermission later grants it. The client also drives a
 * progress bar.
 */
package com.zenvirix.nanyangfreight.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.zenvirix.nanyangfreight.activity.WebSignNewActivity;

public class SignWebChromeClient extends WebChromeClient {
    private WebView webView;
    /**
     * WebView expects one onReceiveValue call for each chooser request, and onFileChosen makes
     * that call for the stored request.
     */
    private ValueCallback<Uri[]> filePathCallback;
    private FileChooserParams fileChooserParams;
    private ProgressBar progressBar;
    private WebSignNewActivity activity;

    //腾讯的H5人脸识别适配
    private PermissionRequest permissionRequest;

    public SignWebChromeClient(WebSignNewActivity mActivity,ProgressBar mProgressBar)
    {
        activity = mActivity;
        progressBar = mProgressBar;
    }

    /**
     * Returns false in every case. The activity's result handling has to pass the REQUEST_VIDEO
     * result to onFileChosen so the page receives an answer.
     */
    public boolean handleOldFaceVerify(boolean isGranted)
    {
        Log.d("H5FaceWebChromeClient", "enterOldFaceVerify");
        boolean isAlreadyHadFaceCameraPermission=false;
        // The page's file input asked for a photo or video: open the chooser it describes.
        activity.startActivityForResult(fileChooserParams.createIntent(), WebSignNewActivity.REQUEST_VIDEO);
        return isAlreadyHadFaceCameraPermission;
    }

    /**
     * Hands the chooser's result (null when cancelled) to the page, which frees its file input.
     */
    public void onFileChosen(int resultCode, Intent data) {
        // Only the single Uri from getData is passed on. A non-OK result, a missing intent or an
        // intent without data all report null.
        Uri chosen = resultCode == Activity.RESULT_OK && data != null ? data.getData() : null;
        filePathCallback.onReceiveValue(chosen == null ? null : new Uri[]{chosen});
    }

    public void grantFaceCameraPermission(){
        Log.d("H5FaceWebChromeClient", "enterWillFaceVerify");
        // The check is strictly greater than LOLLIPOP, so API 21 itself does not grant.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            if(null!=permissionRequest&&null!=permissionRequest.getOrigin()) {
                Log.d("H5FaceWebChromeClient", "enterWillFaceVerify getOrigin()!=null");
                // Grants every resource the page asked for, not only the camera.
                permissionRequest.grant(permissionRequest.getResources());
                Uri originRui = permissionRequest.getOrigin();
            }
        }
    }

    /**
     * 重写onJsConfirm,web页面alert弹窗调用confirm时处理（confirm比alert多一个取消按钮）
     */
    @Override
    public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
        //弹窗确定，网页方法
        result.confirm();
        //返回true表示已处理
        return true;
    }

    /**
     * 重写onJsPrompt
     *
     */
    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        return super.onJsPrompt(view, url, message, defaultValue, result);
    }

    // For Android 5.0+ 腾讯云的H5人脸识别
    @Override
    public void onPermissionRequest(PermissionRequest request) {
        Log.d("H5FaceWebChromeClient", "onPermissionRequest()");
        if (null == request) return;

        // Requests without an origin are neither stored nor answered.
        if(null!=request.getOrigin()) {
            Log.d("H5FaceWebChromeClient", "onPermissionRequest 发起腾讯h5刷脸的相机授权");
            // The request is answered later through grantFaceCameraPermission, after the
            // activity's permission flow.
            permissionRequest = request;
            if(null!=activity){
                activity.requestCameraAndRecordPermissions();
            }
        }
    }

    @Override
    public void onProgressChanged(WebView webView, int newProgress) {
        if (progressBar != null) {
            // At 100 the bar is hidden. Any lower value shows the bar and sets that progress, so
            // 45 shows the bar at 45.
            if (newProgress == 100) {
                progressBar.setVisibility(View.GONE);
            } else {
                progressBar.setVisibility(View.VISIBLE);
                progressBar.setProgress(newProgress);
            }
        }
        super.onProgressChanged(webView, newProgress);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)// H5图片
    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        if(null!=fileChooserParams&&null!=fileChooserParams.getAcceptTypes()&&fileChooserParams.getAcceptTypes().length>0) {
            Log.d("H5FaceWebChromeClient", "onShowFileChooser-------acceptType=" + fileChooserParams.getAcceptTypes()[0]);
        }else{
            Log.d("H5FaceWebChromeClient", "onShowFileChooser-------acceptType=null");
        }
        this.webView = webView;
        this.filePathCallback = filePathCallback;
        this.fileChooserParams = fileChooserParams;

        // The chooser is not opened here but later, after the activity's permission request.
        if(null!=activity){
            activity.requestCameraAndSomePermissions(false);
        }
        // Returning true tells WebView that this client handles the chooser and will answer
        // filePathCallback.
        return true;
    }
}
