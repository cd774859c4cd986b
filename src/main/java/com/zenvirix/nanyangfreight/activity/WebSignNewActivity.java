/*
 * Hosts a signing web page in an X5WebView and closes the activity when navigation reaches the
 * flow's return address. onCreate reads the url and title extras, and initViews wires up the back
 * button and the WebViewClient. loadWebPage then starts the load and installs a
 * SignWebChromeClient. Two public methods check CAMERA and RECORD_AUDIO, and either call back into
 * that client or ask for both permissions under their own request code. Results come back through
 * onRequestPermissionsResult, or, after a trip to system settings, through onActivityResult, which
 * reruns the matching check; a video pick result is passed to the client's onFileChosen.
 */
package com.zenvirix.nanyangfreight.activity;

import static android.content.pm.PackageManager.PERMISSION_GRANTED;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.albetia.hhbaseutils.HHToastUtils;
import com.albetia.hhbaseutils.KeyboardUtils;
import com.zenvirix.nanyangfreight.R;
import com.zenvirix.nanyangfreight.util.SignWebChromeClient;
import com.zenvirix.nanyangfreight.view.X5WebView;

public class WebSignNewActivity extends AppCompatActivity {
    /**
     * Request code for the grantFaceCameraPermission path. It is used both for the runtime
     * permission request and for returning from app settings.
     */
    private static final int PERMISSION_QUEST_CAMERA_RECORD_VERIFY = 12;
    /**
     * Request code for the handleOldFaceVerify path. onRequestPermissionsResult and
     * onActivityResult use it to choose that path again.
     */
    private static final int PERMISSION_QUEST_CAMERA_RECORD_VERIFY_2 = 10;
    /**
     * Request code of a video or file pick. onActivityResult passes its result to the chrome
     * client's onFileChosen.
     */
    public static final int REQUEST_VIDEO = 17;

    private String url;
    private X5WebView webView;
    private ProgressBar progress;
    private Context context;
    private final String TAG = "HHH  " + WebSignNewActivity.class.getSimpleName();
    /**
     * Assigned only in loadWebPage. The permission methods and onActivityResult call it, so they
     * rely on onCreate having completed.
     */
    private SignWebChromeClient mSignWebChromeClient;
    /**
     * Makes sure the return-page check closes the activity at most once, even if the page reports
     * finished more than once.
     */
    private boolean isLoadFinish;

    /**
     * 关闭
     */
    private void finish(View v) {
        // This overload takes a View so it can serve as the back button's click handler; it only
        // closes the activity.
        finish();
    }

    public void initViews() {
        progress = (ProgressBar) findViewById(R.id.progress);
        webView = (X5WebView) findViewById(R.id.wv_content);
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText(getIntent().getStringExtra("title"));
        findViewById(R.id.iv_back).setOnClickListener(arg0 -> finish(arg0));
        KeyboardUtils.hideKeyboard(getPageContext(), tvTitle);
        // The callbacks below decide when the flow is over. Reaching the fixed return page, or
        // navigating to any URL that contains "freightapp", closes the activity.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Only an exact match of the finished URL with the fixed return page counts. The
                // first match sets isLoadFinish and then closes.
                if (!isLoadFinish && "http://api.freightapp.example/ssqreturn.html".equals(url)) {
                    isLoadFinish = true;
                    WebSignNewActivity.this.finish();
                }
                Log.e("HH", "onPageFinished = " + url);
            }

            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
                Log.e(TAG, "webview访问网址ssl证书无效！询问客户");
                //ssl证书无效时停止访问
                sslErrorHandler.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.e("HHHHH", "shouldOverrideUrlLoading url= " + url);
                // A non-empty URL containing "freightapp" ends the flow and is not loaded. Every
                // other URL loads in this same WebView, and returning true keeps the system from
                // also handling it.
                if (!TextUtils.isEmpty(url) && url.contains("freightapp")){
                    WebSignNewActivity.this.finish();
                    return true;
                }
                view.loadUrl(url);
                return true;
            }
        });
    }

    /**
     * Returns PERMISSION_GRANTED or PERMISSION_DENIED. API 23 and up uses the runtime check; older
     * versions ask PackageManager about this package. The initial 0 is overwritten in both
     * branches.
     */
    private int checkSdkPermission(String permission) {
        int versionCode = Build.VERSION.SDK_INT;
        int result = 0;
        if (versionCode >= 23) {
            result = ContextCompat.checkSelfPermission(this, permission);
            Log.d(TAG, "checkSdkPermission >=23 " + result + " permission=" + permission);
        } else {
            PackageManager pm = getPackageManager();
            result = pm.checkPermission(permission, getPackageName());
            Log.d(TAG, "checkSdkPermission <23 =" + result  + " permission=" + permission);
        }
        return result;
    }

    //人脸认证 相机和录制权限
    public void requestCameraAndRecordPermissions() {
        // CAMERA and RECORD_AUDIO must both be granted before the chrome client is told to
        // proceed. If either is missing, both are requested.
        if (checkSdkPermission(Manifest.permission.CAMERA)
                == PackageManager.PERMISSION_GRANTED && checkSdkPermission(
                Manifest.permission.RECORD_AUDIO) == PERMISSION_GRANTED) {
            Log.d(TAG, "checkSelfPermission true");
            mSignWebChromeClient.grantFaceCameraPermission();
        } else {
            Log.d(TAG, "checkSelfPermission false");
            if (Build.VERSION.SDK_INT >= 23) {
                // Both rationale branches send the same request under code 12 and differ only in
                // the log line. The outcome arrives in onRequestPermissionsResult.
                if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                        Manifest.permission.CAMERA)  || ActivityCompat.shouldShowRequestPermissionRationale(this,
                        Manifest.permission.RECORD_AUDIO)) {
                    Log.d(TAG, "shouldShowRequestPermissionRationale true");
                    ActivityCompat.requestPermissions(this,
                            new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO},
                            PERMISSION_QUEST_CAMERA_RECORD_VERIFY);
                } else {
                    Log.d(TAG, "shouldShowRequestPermissionRationale false");
                    ActivityCompat.requestPermissions(this,
                            new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO},
                            PERMISSION_QUEST_CAMERA_RECORD_VERIFY);
                }
            } else {//android 6.0 以下提示去设置中打开权限
                // Below API 23 nothing is requested at runtime. The dialog sends the user to
                // settings instead, and returning reruns this check through onActivityResult.
                showPermissionPrompt(PERMISSION_QUEST_CAMERA_RECORD_VERIFY);
            }
        }
    }

    /**
     * 跳转到应用设置页
     */
    private void openAppSetting(int requestCode) {
        // Opens this app's details page in system settings. If no activity resolves the intent,
        // nothing starts and no onActivityResult follows.
        Uri packageURI = Uri.fromParts("package", getApplicationContext().getPackageName(), null);
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
        if (getPackageManager().resolveActivity(intent, 0) != null) {
            startActivityForResult(intent, requestCode);
        }
    }

    /**
     * Kept so the dialog's buttons and onDestroy can dismiss it; it is set back to null once
     * dismissed.
     */
    private AlertDialog alertDialog;

    /**
     * 权限提示框
     */
    private void showPermissionPrompt(final int requestCode) {
        // The dialog can't be cancelled, so the user must choose a button. Confirm dismisses it
        // and opens settings with the same requestCode, so onActivityResult reruns the matching
        // check. Cancel only dismisses it, and the flow stops there.
        alertDialog = new AlertDialog.Builder(this).setTitle("权限申请提示").setMessage("请前往设置->应用->权限中打开相关权限，否则功能无法正常运行！").setPositiveButton("确定", (dialogInterface, i) -> {
            if (alertDialog != null && alertDialog.isShowing()) {
                alertDialog.dismiss();
            }
            alertDialog = null;
            openAppSetting(requestCode);
        }).setNegativeButton("取消", (dialogInterface, i) -> {
            if (alertDialog != null && alertDialog.isShowing()) {
                alertDialog.dismiss();
            }
            alertDialog = null;
        }).setCancelable(false).show();
    }

    /***
     * 人脸认证 请求相机和录制权限
     *
     * @param isError 传给人脸认证处理
     */
    public void requestCameraAndSomePermissions(boolean isError) {
        Log.d(TAG, "requestCameraAndSomePermissionsNew");
        // Saved before the check so that a later retry from settings, through onActivityResult,
        // passes the same flag.
        isErrorTips = isError;
        // Same two-permission check as requestCameraAndRecordPermissions, except that success
        // calls handleOldFaceVerify and requests use code 10.
        if (checkSdkPermission(Manifest.permission.CAMERA)
                == PackageManager.PERMISSION_GRANTED && checkSdkPermission(
                Manifest.permission.RECORD_AUDIO) == PERMISSION_GRANTED) {
            mSignWebChromeClient.handleOldFaceVerify(isError);

        } else {
            Log.d(TAG, "checkSelfPermissionNew false");
            if (Build.VERSION.SDK_INT >= 23) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                        Manifest.permission.CAMERA) || ActivityCompat.shouldShowRequestPermissionRationale(this,
                        Manifest.permission.RECORD_AUDIO)) {
                    Log.d(TAG, "shouldShowRequestPermissionRationale true");
                    ActivityCompat.requestPermissions(this,
                            new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO},
                            PERMISSION_QUEST_CAMERA_RECORD_VERIFY_2);
                } else {
                    Log.d(TAG, "shouldShowRequestPermissionRationale false");
                    ActivityCompat.requestPermissions(this,
                            new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO},
                            PERMISSION_QUEST_CAMERA_RECORD_VERIFY_2);
                }
            } else {
                showPermissionPrompt(PERMISSION_QUEST_CAMERA_RECORD_VERIFY_2);
            }
        }
    }

    protected void loadWebPage(X5WebView webView, String url) {
        // Sets the window to hardware acceleration and starts the load. It then creates the
        // SignWebChromeClient with the progress bar and installs it; the permission paths depend
        // on that assignment.
        enableHardwareAcceleration();
        webView.loadUrl(url);
        WebChromeClient wvcc = mSignWebChromeClient = new SignWebChromeClient(this, progress);
        webView.setWebChromeClient(wvcc);
    }

    /**
     * 开启硬件加速
     */
    private void enableHardwareAcceleration() {
        // Any exception while setting the flag is ignored, so loading still goes ahead.
        try {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                    WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        } catch (Exception e) {

        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "onActivityResult --------" + requestCode);
        super.onActivityResult(requestCode, resultCode, data);
        // Example: returning from settings with requestCode 12 calls
        // requestCameraAndRecordPermissions again, which either proceeds or asks once more.
        // resultCode is not checked for the two permission codes.
        if (requestCode == REQUEST_VIDEO) {
            Log.d(TAG, "onActivityResult recordVideo");
            mSignWebChromeClient.onFileChosen(resultCode, data);
        } else if (requestCode == PERMISSION_QUEST_CAMERA_RECORD_VERIFY) {
            Log.d(TAG, "onActivityResult willface cameraAndRecord");
            requestCameraAndRecordPermissions();//人脸认证需要
        } else if (requestCode == PERMISSION_QUEST_CAMERA_RECORD_VERIFY_2) {
            Log.d(TAG, "onActivityResult cameraAndSome");
            requestCameraAndSomePermissions(isErrorTips);//人脸认证需要
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_webview);
        // The url extra is read before initViews and loadWebPage. loadWebPage must come after
        // initViews because it uses the webView and progress found there.
        url = getIntent().getStringExtra("url");
        context = this;
        initViews();
        loadWebPage(webView, url);
    }

    private Context getPageContext() {
        return context;
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The dialog is dismissed here so it does not outlive the activity's window. The WebView
        // is then stopped, detached from both clients and destroyed.
        if (alertDialog != null) {
            if (alertDialog.isShowing()) {
                alertDialog.dismiss();
            }
            alertDialog = null;
        }
        if (webView != null) {
            webView.stopLoading();
            webView.setWebChromeClient(null);
            webView.setWebViewClient(null);
            webView.destroy();
            webView = null;
        }
    }

    /**
     * The last isError value passed to requestCameraAndSomePermissions, reused on a retry from
     * settings.
     */
    private boolean isErrorTips;

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // grantResults follows the order of the requested array: index 0 is CAMERA and index 1 is
        // RECORD_AUDIO.
        if (requestCode == PERMISSION_QUEST_CAMERA_RECORD_VERIFY_2) {
            // If request is cancelled, the result arrays are empty.
            if (grantResults.length > 0) {
                if (grantResults[0] == PERMISSION_GRANTED) {
                    if (grantResults[1] == PERMISSION_GRANTED) { //必须两个权限同时同意之后同意
                        Log.d(TAG, "PERMISSION_QUEST_CAMERA_RECORD_VERIFY GRANTED ");
                        mSignWebChromeClient.handleOldFaceVerify(isErrorTips);
                    } else {
                        //拒绝并选择了不再提示，引导用户去设置中打开
                        if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.RECORD_AUDIO)) {
                            HHToastUtils.getInstance().showToast(getPageContext(), "请前往设置->应用->权限中打开录制权限，否则功能无法正常运行");
                            showPermissionPrompt(PERMISSION_QUEST_CAMERA_RECORD_VERIFY_2);
                            return;
                        } else {
                            Log.d(TAG, "onRequestPermissionsResult  record deny");
                            showExitToast();
                            return;
                        }
                    }
                } else {
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
                        //拒绝并选择了不再提示，引导用户去设置中打开
                        HHToastUtils.getInstance().showToast(getPageContext(), "请前往设置->应用->权限中打开相机权限，否则功能无法正常运行");
                        showPermissionPrompt(PERMISSION_QUEST_CAMERA_RECORD_VERIFY_2);
                        return;
                    } else {
                        Log.d(TAG, "onRequestPermissionsResult  camera deny");
                        showExitToast();
                        return;
                    }
                }
            }
        } else if (requestCode == PERMISSION_QUEST_CAMERA_RECORD_VERIFY) {
            // Handled the same way as code 10 above, except that success calls
            // grantFaceCameraPermission and retries through settings use code 12.
            if (grantResults.length > 0) { //录制权限
                if (grantResults[0] == PERMISSION_GRANTED) {
                    if (grantResults[1] == PERMISSION_GRANTED) { //必须两个权限同时同意之后同意
                        Log.d(TAG, "PERMISSION_QUEST_CAMERA_RECORD_VERIFY GRANTED ");
                        mSignWebChromeClient.grantFaceCameraPermission();
                    } else {
                        //拒绝并选择了不再提示，引导用户去设置中打开
                        if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.RECORD_AUDIO)) {
                            HHToastUtils.getInstance().showToast(getPageContext(), "请前往设置->应用->权限中打开录制权限，否则功能无法正常运行");
                            showPermissionPrompt(PERMISSION_QUEST_CAMERA_RECORD_VERIFY);
                            return;
                        } else {
                            Log.d(TAG, "onRequestPermissionsResult  record deny");
                            showExitToast();
                            return;
                        }
                    }
                } else {
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
                        //拒绝并选择了不再提示，引导用户去设置中打开
                        HHToastUtils.getInstance().showToast(getPageContext(), "请前往设置->应用->权限中打开相机权限，否则功能无法正常运行");
                        showPermissionPrompt(PERMISSION_QUEST_CAMERA_RECORD_VERIFY);
                        return;
                    } else {
                        Log.d(TAG, "onRequestPermissionsResult  camera deny");
                        showExitToast();
                        return;
                    }
                }
            }
        }
    }

    private void showExitToast() {
        // Shown when a permission was denied but can still be requested again; the activity stays
        // open.
        HHToastUtils.getInstance().showToast(getPageContext(), "用户拒绝了权限,退出刷脸");
    }
}
