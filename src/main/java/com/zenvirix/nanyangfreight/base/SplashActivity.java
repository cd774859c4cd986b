/*
 * Decides at launch whether to show a privacy consent dialog or go straight to MainActivity.
 * initValues reads the stored consent flags, shows the last cached splash image and starts a
 * background fetch of the next one. It needs splashImage, which initView sets. On the first focus
 * gain, both flags must equal "1" to skip ahead. Otherwise user info is cleared and the protocol
 * list is fetched on a worker thread, and its result reaches processHandlerMsg as a message.
 * Agreeing stores both flags and calls goToMain, which waits two seconds before opening
 * MainActivity; disagreeing closes the screen.
 */
package com.zenvirix.nanyangfreight.base;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.CountDownTimer;
import android.os.Message;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.location.AMapLocationClient;
import com.albetia.hhbaseutils.DeviceUtils;
import com.albetia.hhbaseutils.ScreenUtils;
import com.albetia.hhbaseutils.ui.HHBaseActivity;
import com.zenvirix.nanyangfreight.R;
import com.zenvirix.nanyangfreight.activity.MainActivity;
import com.zenvirix.nanyangfreight.api.FreightApi2;
import com.zenvirix.nanyangfreight.api.JsonUtils;
import com.zenvirix.nanyangfreight.model.PlatformProtocolInfo;
import com.zenvirix.nanyangfreight.util.ResultHandler;
import com.zenvirix.nanyangfreight.util.PreferenceUtils;
import com.zenvirix.nanyangfreight.util.SessionPrefs;
import com.zenvirix.nanyangfreight.util.UiUtils;
import com.zenvirix.nanyangfreight.glide.GlideLoader;
import com.snail.antifake.jni.EmulatorDetectUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 闪屏页
 */
public class SplashActivity extends HHBaseActivity {
    private ImageView splashImage;
    private String privacyAgreeFlag, mapAgreeFlag;
    private List<PlatformProtocolInfo> listProtocolInfo;
    /**
     * Limits the consent check in onWindowFocusChanged to the first focus change; it is set false
     * after the first change, gained or lost.
     */
    private boolean isFirstFocus = true;

    @Override
    public void initListeners() {

    }

    @Override
    public void initValues() {
        getBaseTopLayout().removeAllViews();
        // Reports to the AMap location SDK that its privacy notice is shown and contained, before
        // goToMain or onDisagreeClick sets the agreement state.
        AMapLocationClient.updatePrivacyShow(getPageContext(), true, true);
        Map<String, String> preferenceValues = new HashMap<>();
        preferenceValues.put("is_agree_privacy_protect", "0");
        PreferenceUtils.loadValues(getPageContext(), preferenceValues);
        privacyAgreeFlag = PreferenceUtils.getStringOrDefault(getPageContext(), "is_agree_privacy_protect", "0");
        mapAgreeFlag = PreferenceUtils.getStringOrDefault(getPageContext(), "is_map_agree", "0");
        privacyAgreeFlag = preferenceValues.get("is_agree_privacy_protect");
        SharedPreferences sp = getSharedPreferences("preference_file", Context.MODE_PRIVATE);
        // The path is read before fetchSplashInBackground starts, so an image fetched now only
        // appears on a later launch.
        String localPath = sp.getString("preference_splash_drawable_local_path", "");
        GlideLoader.getInstance().load2(getPageContext(), R.drawable.icon_default, localPath, splashImage);
        fetchSplashInBackground();
    }

    @Override
    public View initView() {
        View view = View.inflate(getPageContext(), R.layout.activity_splash, null);
        splashImage = (ImageView) getViewByID(view, R.id.iv_splash);
        return view;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus && isFirstFocus) {
            // Reread from preferences here, so the value assigned in initValues does not decide
            // the branch; mapAgreeFlag is not reread and keeps its initValues value.
            privacyAgreeFlag = PreferenceUtils.getStringOrDefault(getPageContext(), "is_agree_privacy_protect", "0");
            if ("1".equals(privacyAgreeFlag) && "1".equals(mapAgreeFlag)) {
                goToMain();
            } else {
                SessionPrefs.clearUserInfo(getPageContext());
                startProtocolRequest();
            }
        }
        // Runs even when hasFocus is false, so if the first change is a focus loss, the consent
        // check never runs.
        isFirstFocus = false;
    }

    /**
     * 模拟器拦截未启用，始终放行
     */
    private boolean isEmulator() {
        return false;
    }

    /**
     * 拉取开屏图
     */
    private void fetchSplashInBackground() {
        // The network call runs off the main thread; its only effect is a preference write, so no
        // handler message is needed.
        new Thread(() -> cacheSplashImage()).start();

    }

    private void cacheSplashImage() {
        String splashJson = FreightApi2.buildStartPageInfo();
        int responseCode = JsonUtils.getCode(splashJson);
        String sourceImg = JsonUtils.getDecodedJsonString(splashJson, "result", "source_img");
        // Only code 100 overwrites the stored path; any other code keeps the previous image for
        // the next launch.
        if (100 == responseCode) {
            SharedPreferences sp = getSharedPreferences("preference_file", Context.MODE_PRIVATE);
            SharedPreferences.Editor edit = sp.edit();
            edit.putString("preference_splash_drawable_local_path", sourceImg);
            edit.apply();
        }
    }

    private void goToMain() {
        Log.e("HHH ", "是否是模拟器 " + DeviceUtils.isEmulator() + " \n===\n " + EmulatorDetectUtil.isEmulator(getPageContext()));
        if (isEmulator()) {
            return;
        }
        /*
         * 同意隐私弹框才开启定位
         */
        AMapLocationClient.updatePrivacyAgree(getPageContext(), "1".equals(mapAgreeFlag));
        // 2000 ms total with 1000 ms ticks; onTick does nothing, so this is a two-second delay
        // before onFinish.
        new CountDownTimer(2000L, 1000L) {

            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                Intent intent = new Intent(getPageContext(), MainActivity.class);
                startActivity(intent);
                // Finishing removes the splash screen so Back from MainActivity does not return to
                // it.
                finish();
            }
        }.start();
    }

    private void startProtocolRequest() {
        new Thread(() -> requestProtocol()).start();
    }

    private void requestProtocol() {
        String json = FreightApi2.buildPlatformProtocolList("0", SessionPrefs.getUserId(getPageContext()));
        int code = JsonUtils.getCode(json);
        String msg = ResultHandler.getMessage(json);
        if (code == 100) {
            // Set only on code 100, and that is the only code that leads processHandlerMsg to
            // showPrivacyDialog, which reads this list.
            listProtocolInfo = com.albetia.hhbaseutils.JsonUtils.getModelList(PlatformProtocolInfo.class, json);
        }
        // The result is handed to processHandlerMsg as a message rather than touching views from
        // this worker thread.
        Message message = getNewHandlerMessage();
        message.what = 0;
        message.arg1 = code;
        message.obj = msg;
        sendHandlerMessage(message);
    }

    @Override
    public void processHandlerMsg(Message msg) {
        switch (msg.what) {
            case 0:
                if (100 == msg.arg1) {
                    // Code 100 shows the dialog titled with the server message; any other code
                    // skips consent and calls goToMain.
                    showPrivacyDialog(msg.obj.toString());
                } else {
                    goToMain();
                }
                break;
            default:
                break;
        }
    }

    private void showPrivacyDialog(String title) {
        Dialog builder = new Dialog(getPageContext(), R.style.CustomDialog);
        final View dialogView = View.inflate(getPageContext(), R.layout.layout_privacy_dialog, null);
        builder.setContentView(dialogView);
        WindowManager.LayoutParams layoutParams = builder.getWindow().getAttributes();
        // Multiplies before dividing so integer math keeps precision, e.g. 1080 px wide gives
        // 1080*4/5 = 864 px.
        layoutParams.width = ScreenUtils.getScreenWidth(getPageContext()) * 4 / 5;
        builder.getWindow().setAttributes(layoutParams);
        // Not cancelable, so the user must tap agree or disagree to leave the dialog.
        builder.setCancelable(false);
        builder.show();
        TextView tv_title = dialogView.findViewById(R.id.tv_privacy_title);
        TextView tv_content = dialogView.findViewById(R.id.tv_privacy_protect_content);
        TextView tv_disagree = dialogView.findViewById(R.id.tv_privacy_protect_not_agree);
        TextView tv_agree = dialogView.findViewById(R.id.tv_privacy_protect_agree);
        tv_title.setText(title);
        tv_content.setText(UiUtils.buildProtocolText(getPageContext(), listProtocolInfo, ""));
        // A highlight color of 0 is transparent, so tapped links show no highlight; the movement
        // method makes the link spans clickable.
        tv_content.setHighlightColor(0);
        tv_content.setMovementMethod(LinkMovementMethod.getInstance());
        tv_disagree.setOnClickListener(v -> {
            builder.dismiss();
            onDisagreeClick(v);
        });
        tv_agree.setOnClickListener(v -> onAgreeClick(builder, v));
    }

    /**
     * 不同意
     *
     * @param mView 视图
     */
    private void onDisagreeClick(View mView) {
        // No flag is stored, so the next launch shows the dialog again.
        this.finish();
        /*
           不同意隐私弹框不开启定位
         */
        AMapLocationClient.updatePrivacyAgree(getPageContext(), false);
    }

    /**
     * 同意
     *
     * @param dialog 弹框
     * @param mView  视图
     */
    private void onAgreeClick(Dialog dialog, View mView) {
        dialog.dismiss();
        // Consent is written to two stores; onWindowFocusChanged reads the PreferenceUtils copy.
        SessionPrefs.putString(getPageContext(), SessionPrefs.privacyProtectKey, "1");
        PreferenceUtils.putString(getPageContext(), "is_agree_privacy_protect", "1");
        PreferenceUtils.putString(getPageContext(), "is_map_agree", "1");
        // Must be set before goToMain, which passes this field to
        // AMapLocationClient.updatePrivacyAgree.
        mapAgreeFlag = "1";
        goToMain();
    }
}
