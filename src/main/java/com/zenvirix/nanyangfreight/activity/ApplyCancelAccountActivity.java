/*
 * Cancels the signed-in user's account in two server steps: a confirmation dialog leads to a
 * verification code being sent to the stored login phone, and the code the user types into a
 * second dialog is then sent with the cancel request. Each network call runs on a new thread and
 * reports back through a message whose what value picks the branch in processHandlerMsg: 0 opens
 * the code dialog, 1 logs out, 2 sets the page load state after the protocol list loads, and 100
 * shows an error toast. The protocol list is fetched when the page loads and kept in protocolBeens
 * for the clickable protocol text.
 */
package com.zenvirix.nanyangfreight.activity;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Message;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.albetia.hhbaseutils.HHToastUtils;
import com.albetia.hhbaseutils.JsonUtils;
import com.albetia.hhbaseutils.ScreenUtils;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.ui.HHBaseDataActivity;
import com.zenvirix.nanyangfreight.R;
import com.zenvirix.nanyangfreight.api.FreightApi2;
import com.zenvirix.nanyangfreight.api.UserApi;
import com.zenvirix.nanyangfreight.model.PlatformProtocolInfo;
import com.zenvirix.nanyangfreight.util.DialogUtils;
import com.zenvirix.nanyangfreight.util.ResultHandler;
import com.zenvirix.nanyangfreight.util.SessionPrefs;
import com.zenvirix.nanyangfreight.util.UiUtils;

import java.util.List;

public class ApplyCancelAccountActivity extends HHBaseDataActivity implements View.OnClickListener{
    /**
     * Runs the cancel request off the UI thread with the entered code and the stored user id; the
     * progress dialog shown first is dismissed by whichever message comes back.
     */
    private void cancelAccount(String verifyCode) {
        HHToastUtils.getInstance().showProgressDialog(getPageContext(), getString(R.string.cancelAccountRequest));
        new Thread() {
            @Override
            public void run() {
                // The "5" and the empty last argument are passed to UserApi.editUserInfo as they
                // stand.
                String result = UserApi.editUserInfo("5", verifyCode, SessionPrefs.getUserId(getPageContext()),"");
                int code = com.zenvirix.nanyangfreight.api.JsonUtils.getCode(result);
                String msg = com.zenvirix.nanyangfreight.api.JsonUtils.getJsonString(result, "msg");
                Log.e("HHHHH ", "注销 》》 " + new Gson().toJson(result));
                // Only code 100 counts as success and is posted as what 1 with the server message;
                // any other code goes to ResultHandler.sendErrorMessage.
                if (100 == code) {
                    Message msgObj = getHandler().obtainMessage();
                    msgObj.what = 1;
                    msgObj.obj = msg;
                    msgObj.arg1 = code;
                    sendHandlerMessage(msgObj);
                } else {
                    ResultHandler.sendErrorMessage(getHandler(), code, msg);
                }
            }
        }.start();
    }
    @Override
    public void initListeners() {
        cancelTv.setOnClickListener(this);
    }
    @Override
    public boolean initOnCreate() {
        setPageTitle(R.string.cancelAccount);
        return false;
    }

    @Override
    public void initValues() {
        // Builds the protocol text from protocolBeens, which the background protocol load fills
        // only when that request returns code 100.
        protocolTv.setText(UiUtils.buildProtocolText(getPageContext(),protocolBeens,getString(R.string.accountCancelProtocol)));
        // A transparent highlight keeps a tapped link from showing a coloured background, and
        // LinkMovementMethod is needed for the clickable spans in the text to receive taps.
        protocolTv.setHighlightColor(Color.TRANSPARENT);
        protocolTv.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public View initView() {
        View view = View.inflate(getPageContext(), R.layout.activity_apply_cancel_account, null);
        protocolTv = view.findViewById(R.id.tv_cancelAccount_protocol);
        cancelTv =  view.findViewById(R.id.tv_cancelAccount_cancel);
        return view;
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.tv_cancelAccount_cancel) {
            // The confirm callback dismisses the dialog and starts sending the code; the cancel
            // callback only dismisses it.
            DialogUtils.showConfirmDialog(getPageContext(), getString(R.string.cancelAccountTip), (dialog, view) -> onConfirmCancel(dialog, view),
                    (dialog, view) -> dialog.dismiss(),
                    true
            );
        }
    }

    /**
     * 点击确定
     */
    private void onConfirmCancel(Dialog dialog, View view) {
        dialog.dismiss();
        sendVerifyCode();
    }

    @Override
    public void onPageLoad() {
        loadProtocolsInBackground();
    }

    @Override
    public void processHandlerMsg(Message msg) {
        // Messages posted by the worker threads are handled here; cases 0, 1 and 100 dismiss the
        // progress dialog shown before each request.
        switch (msg.what) {
            case 0:
                HHToastUtils.getInstance().dismissProgressDialog();
                showVerifyDialog();
                break;
            case 1:
                HHToastUtils.getInstance().dismissProgressDialog();
                // loginDialog stays null until showVerifyDialog has run, so it is checked before
                // dismissing.
                if (loginDialog != null && loginDialog.isShowing()) loginDialog.dismiss();
                logoutAndOpenMain();
                break;
            case 2:
                int code = msg.arg1;
                // Code 100 marks the page loaded, and -1 or 100001 mark it failed; any other code,
                // for example 101, shows the no-data state.
                if (100 == code) {
                    changeLoadState(HHLoadState.SUCCESS);
                } else if (-1 == code || 100001 == code) {
                    changeLoadState(HHLoadState.FAILED);
                } else {
                    changeLoadState(HHLoadState.NODATA);
                }
                break;
            case 100:
                HHToastUtils.getInstance().dismissProgressDialog();
                // arg1 carries the result code; -1 shows the generic network-error string instead
                // of the server message in obj.
                if (msg.arg1 != -1) {
                    HHToastUtils.getInstance().showToast(getPageContext(), (String) msg.obj);
                } else {
                    HHToastUtils.getInstance().showToast(getPageContext(), R.string.error_service_net);
                }
                break;
        }
    }

    /**
     * 发送验证码至绑定手机号
     */
    private void sendVerifyCode(){
        // The code goes to the phone number stored under "login_name", the same value shown in the
        // code dialog's tip.
        String phoneStr = SessionPrefs.getString(getPageContext(), "login_name");
        HHToastUtils.getInstance().showProgressDialog(getPageContext(), R.string.cancelAccountRequest, false);
        // getVerifyCode starts its own thread, so this thread only launches it.
        new Thread(() -> getVerifyCode(phoneStr)).start();
    }

    /**
     * 获取验证码
     *
     * @param userTel 手机号
     */
    private void getVerifyCode(final String userTel) {
        new Thread() {
            @Override
            public void run() {
                // The "0" argument is passed as it stands; on code 100 the server message is
                // posted as what 0, which dismisses the progress dialog and opens the code-entry
                // dialog.
                String result = FreightApi2.buildVerifyCodeByUserTel(userTel, "0");
                int code = com.zenvirix.nanyangfreight.api.JsonUtils.getCode(result);
                String msg = ResultHandler.getMessage(result);

                if (100 == code) {
                    Message msgObj = getHandler().obtainMessage();
                    msgObj.what = 0;
                    msgObj.obj = msg;
                    sendHandlerMessage(msgObj);
                } else {
                    ResultHandler.sendErrorMessage(getHandler(), code, msg);
                }
            }

        }.start();
    }


    /**
     * 获取平台协议
     */
    private void loadProtocols() {
        // Runs on the thread started by loadProtocolsInBackground; "4" is passed as it stands with
        // the stored user id.
        String result = FreightApi2.buildPlatformProtocolList("4", SessionPrefs.getUserId(getPageContext()));
        int code = com.zenvirix.nanyangfreight.api.JsonUtils.getCode(result);
        String msg = ResultHandler.getMessage(result);
        if (100 == code) {
            // The list is stored only on success, so after a failure protocolBeens keeps its
            // previous value, which is null on the first load.
            protocolBeens = JsonUtils.getModelList(PlatformProtocolInfo.class, result);
        }
        // The message is sent whatever the code, so case 2 sets a load state for every outcome.
        Message msgObj = getNewHandlerMessage();
        msgObj.what = 2;
        msgObj.arg1 = code;
        msgObj.obj = msg;
        sendHandlerMessage(msgObj);
    }

    /**
     * 加载协议
     */
    private void loadProtocolsInBackground() {
        new Thread(() -> loadProtocols()).start();
    }


    /**
     * Code-entry dialog; showVerifyDialog replaces it with a new instance on each call, and a
     * successful cancel dismisses it.
     */
    private Dialog loginDialog;

    private void showVerifyDialog() {
        loginDialog = new Dialog(getPageContext(), R.style.dialogCommon);
        View dialogView = View.inflate(getPageContext(), R.layout.dialog_cancel_confirm, null);
        loginDialog.setContentView(dialogView);
        loginDialog.getWindow().setBackgroundDrawableResource(R.drawable.bg_game_dialog);
        WindowManager.LayoutParams params = loginDialog.getWindow().getAttributes();
        // The dialog is 4/5 of the screen width, e.g. 864 px on a 1080 px wide screen.
        params.width = ScreenUtils.getScreenWidth(getPageContext()) * 4 / 5;
        loginDialog.getWindow().setAttributes(params);
        loginDialog.show();
        TextView tipTv = dialogView.findViewById(R.id.tv_cancel_confirm_tip);
        EditText codeEt = dialogView.findViewById(R.id.et_cancel_confirm_code);
        TextView confirmTv = dialogView.findViewById(R.id.tv_cancel_confirm_confirm);
        String phoneStr = SessionPrefs.getString(getPageContext(), "login_name");
        // Puts the stored login phone number into the sendVerifyCodeTip format string.
        tipTv.setText(String.format(getString(R.string.sendVerifyCodeTip), phoneStr));

        confirmTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String code = codeEt.getText().toString().trim();
                if (TextUtils.isEmpty(code)) {
                    HHToastUtils.getInstance().showToast(getPageContext(), R.string.input_login_code);
                    return;
                }
                // After trimming, a code shorter than 4 characters such as "123" is rejected;
                // "1234" or longer is submitted as is.
                if (code.length() < 4) {
                    HHToastUtils.getInstance().showToast(getPageContext(), getString(R.string.invalid_code));
                    return;
                }
                cancelAccount(code);
            }
        });

    }
    /**
     * 退出登录并跳转主页
     */
    private void logoutAndOpenMain() {
        NotificationManager notificationManager = (NotificationManager) getPageContext().getSystemService(Context.NOTIFICATION_SERVICE);
        // Removes every notification this app has posted before the session data is cleared.
        notificationManager.cancelAll();

        SessionPrefs.clearUserInfo(getPageContext());
        Intent intent = new Intent(getPageContext(), MainActivity.class);
        // NEW_TASK with CLEAR_TASK starts MainActivity in a fresh task and drops the old task's
        // activities, so Back cannot return to signed-in screens; finish() also ends this page.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }
    private TextView protocolTv,cancelTv;

    /**
     * Written from a worker thread in loadProtocols and read on the UI thread in initValues.
     */
    private List<PlatformProtocolInfo> protocolBeens;

}
