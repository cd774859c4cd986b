/*
 * Collects the recipient's phone number for a transfer, checks it locally, then looks the
 * recipient up on a background thread and hands the result to the UI thread through the handler.
 * The parsed recipient model is kept in transferUserInfo. The worker thread writes it, and
 * processHandlerMsg and onActivityResult read it. From there the flow either opens step two with
 * the model (request code 0) or first sends the user to set a pay password (request code 5). A
 * successful step two result closes this screen as well. Some user types also get a scan shortcut
 * in the title bar.
 */
package com.zenvirix.nanyangfreight.activity.user;

import android.app.Dialog;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.TextView;

import com.albetia.hhbaseutils.HHToastUtils;
import com.albetia.hhbaseutils.InputValidator;
import com.albetia.hhbaseutils.JsonUtils;
import com.albetia.hhbaseutils.constants.PermissionGroups;
import com.albetia.hhbaseutils.imp.HHDialogListener;
import com.albetia.hhbaseutils.loadview.TitleBarView;
import com.albetia.hhbaseutils.ui.HHBaseActivity;
import com.zenvirix.nanyangfreight.R;
import com.zenvirix.nanyangfreight.api.FreightApi;
import com.zenvirix.nanyangfreight.model.user.UserTransferUserInfoModel;
import com.zenvirix.nanyangfreight.util.DialogUtils;
import com.zenvirix.nanyangfreight.util.ResultHandler;
import com.zenvirix.nanyangfreight.util.SessionPrefs;
import com.zenvirix.nanyangfreight.zxing.CaptureActivity;

/**
 * 第一步输入手机号
 */
public class UserTransferStepOneActivity extends HHBaseActivity implements OnClickListener {
    private EditText getCode;
    private TextView next;


    /**
     * 校验手机号
     */
    private void queryTransferUser() {
        // Checks run in order: empty, phone format, then equality with the stored login name. Each
        // failure stops with a toast before any request is made. Trimming first means a number
        // padded with spaces still matches the stored login name.
        final String loginName = getCode.getText().toString().trim();
        if (TextUtils.isEmpty(loginName)) {
            HHToastUtils.getInstance().showToast(getPageContext(), getString(R.string.please_input) + getString(R.string.phone));
            return;
        }
        if (!InputValidator.isValidPhone(loginName)) {
            HHToastUtils.getInstance().showToast(getPageContext(), getString(R.string.incorrect_phone_input));
            return;
        }
        String isSame = SessionPrefs.getString(getPageContext(), "login_name");
        if (loginName.equals(isSame)) {
            //不能转账给自己
            HHToastUtils.getInstance().showToast(getPageContext(), R.string.cannot_transfer_to_myself);
            return;
        }
        final String userId = SessionPrefs.getUserId(getPageContext());

        // The progress dialog opened here is dismissed at the top of processHandlerMsg, whichever
        // message arrives.
        HHToastUtils.getInstance().showProgressDialog(getPageContext(), R.string.loading_data_hint);
        new Thread(new Runnable() {
            @Override
            public void run() {
                String json = FreightApi.getTransferUserInfo(userId, loginName, "");
                // The model is parsed before the code is checked. It is only read on the UI thread
                // after message 10, which is sent only when the code is 100.
                transferUserInfo = JsonUtils.getModel(UserTransferUserInfoModel.class, json);
                int code = com.zenvirix.nanyangfreight.api.JsonUtils.getCode(json);
                String msg = ResultHandler.getMessage(json);
                if (code == 100) {
                    sendEmptyHandlerMessage(10);
                } else {
                    ResultHandler.sendErrorMessage(getHandler(), code, msg);
                }
            }
        }).start();
    }

    /**
     * Recipient from the last lookup, set on the worker thread and passed to step two as the
     * "model" extra.
     */
    private UserTransferUserInfoModel transferUserInfo;


    @Override
    public void initListeners() {
        next.setOnClickListener(this);
    }


    @Override
    public void initValues() {
        setPageTitle(R.string.transfer);
        // Only user types "1", "3" and "5" get the scan icon and its click handler. For every
        // other type the title bar's more view is left untouched.
        String mark = SessionPrefs.getUserType(getPageContext());
        // 1农户   3车主   5司机
        if ("1".equals(mark) || "3".equals(mark) || "5".equals(mark)) {
            TitleBarView titleBarView = (TitleBarView) getTopManager().getManager();
            titleBarView.getMoreTextView().setCompoundDrawablesWithIntrinsicBounds(R.drawable.fire_scan, 0, 0, 0);
            titleBarView.getMoreTextView().setOnClickListener(new OnClickListener() {
                private void requestCameraPermission(Dialog dialog, View v) {
                    dialog.dismiss();
                    requestPermission(getString(R.string.camera_permission_apply), PermissionGroups.cameraPermission);
                }

                @Override
                public void onClick(View v) {
                    // Without camera permission a confirm dialog is shown first, and the system
                    // request is only made when the user confirms. With permission the scanner
                    // opens directly.
                    if (!hasPermissions(PermissionGroups.cameraPermission)) {
                        DialogUtils.showConfirmDialog(getPageContext(),
                                getString(R.string.camera_permission_apply),
                                (dialog, view) -> requestCameraPermission(dialog, view),
                                (dialog, view) -> dialog.dismiss(), true);
                    } else {
                        Intent intent = new Intent(getPageContext(), CaptureActivity.class);
                        startActivity(intent);
                    }
                }
            });
        }

    }

    @Override
    public View initView() {
        View view = View.inflate(getPageContext(), R.layout.activity_user_transfer_step_one, null);
        getCode = (EditText) getViewByID(view, R.id.etv_transfer_step_one_get_code);
        next = (TextView) getViewByID(view, R.id.tv_transfer_step_one_next);
        return view;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 0 is step two: an OK there means the transfer went through, so this screen
        // reports OK to its own caller and closes. Request 5 is the pay password setup: an OK
        // there sets the cached model's pay password flag to "1".
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 0:
                    setResult(RESULT_OK);
                    finish();
                    break;
                case 5:
                    transferUserInfo.setIs_set_pay_pwd("1");
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_transfer_step_one_next:// 下一步
                queryTransferUser();
                break;
        }
    }

    @Override
    public void processHandlerMsg(Message msg) {
        HHToastUtils.getInstance().dismissProgressDialog();
        switch (msg.what) {
            case 10:
                // Going on needs audit state "2" and pay password flag "1". For example, audit "2"
                // with flag "0" shows the set-password dialog, while any other audit state only
                // shows a toast.
                if ("2".equals(transferUserInfo.getAudit_state())) {
                    if ("1".equals(transferUserInfo.getIs_set_pay_pwd())) {
                        //已设置支付密码
                        Intent intent = new Intent(getPageContext(), UserTransferStepTwoActivity.class);
                        intent.putExtra("model", transferUserInfo);
                        startActivityForResult(intent, 0);
                    } else {
                        //去设置支付密码
                        DialogUtils.showConfirmDialog(getPageContext(), getString(R.string.dialog_set_pay_pwd_hint), new HHDialogListener() {
                            @Override
                            public void onClick(Dialog dialog, View v) {
                                dialog.dismiss();
                                Intent intent = new Intent(getPageContext(), UserSettingPayPwdActivity.class);
                                startActivityForResult(intent, 5);
                            }
                        }, new HHDialogListener() {
                            @Override
                            public void onClick(Dialog dialog, View v) {
                                dialog.dismiss();
                            }
                        }, true);
                    }
                } else {
                    HHToastUtils.getInstance().showToast(getPageContext(), R.string.not_audit_success);
                }
                break;
            case 100:
                // Error path: an arg1 of -1 falls back to the generic loading failure text, and
                // any other value shows the message text carried in obj.
                if (msg.arg1 != -1) {
                    HHToastUtils.getInstance().showToast(getPageContext(), msg.obj.toString());
                } else {
                    HHToastUtils.getInstance().showToast(getPageContext(), R.string.loading_failed);
                }
                break;
        }
    }

}
