/*
 * Role selection after login: loads the certification types for the user in the intent's
 * LoginModel and fills each role tile's description. A tile tap fetches tips for that role and
 * shows a confirm dialog. onPageLoad starts loadCertTypes on a worker thread, which reports
 * through handler message 0 with the response code in arg1. Tile taps go through submitCertType
 * and message 1, whose Bundle carries the cert type and tips. Confirming the dialog maps the cert
 * type to a user type on the LoginModel and opens the info completion screen.
 */
package com.zenvirix.nanyangfreight.activity.user;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager.LayoutParams;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.albetia.hhbaseutils.DensityUtils;
import com.albetia.hhbaseutils.HHToastUtils;
import com.albetia.hhbaseutils.JsonUtils;
import com.albetia.hhbaseutils.ScreenUtils;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.ui.HHBaseDataActivity;
import com.zenvirix.nanyangfreight.R;
import com.zenvirix.nanyangfreight.activity.CompleteInfoActivity;
import com.zenvirix.nanyangfreight.api.FreightApi2;
import com.zenvirix.nanyangfreight.model.LoginModel;
import com.zenvirix.nanyangfreight.model.UserCertTypeInfo;
import com.zenvirix.nanyangfreight.util.ResultHandler;
import com.zenvirix.nanyangfreight.util.SessionPrefs;

import java.util.List;

/**
 * 角色选择
 */
public class UserTypeListActivity extends HHBaseDataActivity implements OnClickListener {


    @Override
    public View initView() {
        View view = View.inflate(getPageContext(), R.layout.activity_user_type_list, null);
        farm_info = (TextView) view.findViewById(R.id.farm_info);
        car_owen_onfo = (TextView) view.findViewById(R.id.car_owen_info);
        drivera_info = (TextView) view.findViewById(R.id.driver_info);
        fleet_owner_info = (TextView) view.findViewById(R.id.fleet_owner_info);
        all_farmer = (FrameLayout) view.findViewById(R.id.all_farmer);
        driver = (FrameLayout) view.findViewById(R.id.driver);
        car_owner_l = (FrameLayout) view.findViewById(R.id.car_owner);
        fleet_owner_l = (FrameLayout) view.findViewById(R.id.fleet_owner);
        return view;
    }


    @Override
    public void initListeners() {
        all_farmer.setOnClickListener(this);
        driver.setOnClickListener(this);
        car_owner_l.setOnClickListener(this);
        fleet_owner_l.setOnClickListener(this);
    }

    /**
     * Fetches the tips text for the chosen cert type off the UI thread. On code 100, the decoded
     * tips value read under result is bundled with the cert type as message 1, so the handler
     * knows which title to show.
     */
    private void submitCertType(final String certType) {
        HHToastUtils.getInstance().showProgressDialog(getPageContext(), R.string.loading_data_hint, false);
        new Thread(new Runnable() {
            @Override
            public void run() {
                String json = FreightApi2.buildSystemTips(certType);
                int code = com.zenvirix.nanyangfreight.api.JsonUtils.getCode(json);
                String msg = ResultHandler.getMessage(json);
                if (code == 100) {
                    String str = com.zenvirix.nanyangfreight.api.JsonUtils.getDecodedJsonString(json, "result", "tips");
                    Message m = getHandler().obtainMessage();
                    m.what = 1;
                    Bundle bundle = new Bundle();
                    bundle.putString("mark", certType);
                    bundle.putString("tips", str);
                    m.obj = bundle;
                    sendHandlerMessage(m);
                } else {
                    ResultHandler.sendErrorMessage(getHandler(), code, msg);
                }
            }
        }).start();
    }

    /**
     * Maps the cert type to the user_type stored on the LoginModel before passing it on: 38 to 1,
     * 39 to 5, 40 to 3, 41 to 7. Any other value leaves user_type as it came in the intent.
     */
    private void openCompleteInfo(Dialog dialog, String certType, View view) {
        dialog.dismiss();
        Intent intent = new Intent(getPageContext(), CompleteInfoActivity.class);
        // The model is read back from this activity's own intent at confirm time, so the same
        // "model" extra used to load the list must be present.
        LoginModel loginModel = (LoginModel) getIntent().getSerializableExtra("model");
        if ("38".equals(certType)) {
            loginModel.setUser_type("1");
        } else if ("39".equals(certType)) {
            loginModel.setUser_type("5");
        } else if ("40".equals(certType)) {
            loginModel.setUser_type("3");
        } else if ("41".equals(certType)) {
            loginModel.setUser_type("7");
        }
        intent.putExtra("model", loginModel);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        // Each tile sends its own cert type code. The values 38 to 41 are the only ones the dialog
        // title and openCompleteInfo recognise.
        switch (v.getId()) {
            case R.id.all_farmer://全体农民
                submitCertType("38");
                break;
            case R.id.driver://司机
                submitCertType("39");
                break;
            case R.id.car_owner://车主
                submitCertType("40");
                break;
            case R.id.fleet_owner://车队队长
                submitCertType("41");
                break;
        }
    }

    @Override
    public void processHandlerMsg(Message msg) {
        HHToastUtils.getInstance().dismissProgressDialog();
        switch (msg.what) {
            case 0:// 初始化的数据
                // arg1 holds the list response code. 100001 and -1 show the failed state, 100
                // shows the page and the descriptions, and anything else shows the no-data state.
                switch (msg.arg1) {
                    case 100001:
                    case -1:
                        changeLoadState(HHLoadState.FAILED);
                        break;
                    case 100:
                        changeLoadState(HHLoadState.SUCCESS);
                        // certTypes is assigned only when the code is 100 and is only iterated
                        // under arg1 100, so it is set whenever it is read here. Each entry's
                        // user_type picks a tile among 1, 3, 5 and 7. Entries with other types are
                        // ignored, and a later entry with the same type overwrites the earlier
                        // text.
                        for (UserCertTypeInfo info : certTypes) {
                            // 农户，车主，司机，车队
                            if ("1".equals(info.getUser_type())) {
                                farm_info.setText(info.getUser_type_desc());
                            } else if ("3".equals(info.getUser_type())) {
                                car_owen_onfo.setText(info.getUser_type_desc());
                            } else if ("5".equals(info.getUser_type())) {
                                drivera_info.setText(info.getUser_type_desc());
                            } else if ("7".equals(info.getUser_type())) {
                                fleet_owner_info.setText(info.getUser_type_desc());
                            }
                        }
                        break;
                    default:
                        changeLoadState(HHLoadState.NODATA);
                        break;
                }
                break;
            case 1:
                Bundle b = (Bundle) msg.obj;
                final String mark = b.getString("mark");
                String tips = b.getString("tips");
                final Dialog dialog = new Dialog(getPageContext(), R.style.dialog_float);
                View dialogView = View.inflate(getPageContext(), R.layout.dialog_select_certification_type, null);
                dialog.setContentView(dialogView);
                LayoutParams params = dialog.getWindow().getAttributes();
                // The dialog width is the screen width minus 50 dp converted to pixels, and the
                // height wraps its content.
                params.width = ScreenUtils.getScreenWidth(getPageContext()) - DensityUtils.dip2px(getPageContext(), 50);
                params.height = LayoutParams.WRAP_CONTENT;
                dialog.getWindow().setAttributes(params);
                dialog.show();
                ImageView ivClose = (ImageView) dialogView.findViewById(R.id.iv_dialog_select_certification_close);
                TextView tvTitle = (TextView) dialogView.findViewById(R.id.tv_dialog_select_certification_title);
                TextView tvTips = (TextView) dialogView.findViewById(R.id.tv_dialog_select_certification_tips);
                TextView tvCancel = (TextView) dialogView.findViewById(R.id.tv_dialog_select_certification_cancel);
                TextView tvConfirm = (TextView) dialogView.findViewById(R.id.tv_dialog_select_certification_confirm);
                // The title is chosen by cert type; an unrecognised mark leaves the layout's
                // default title.
                if ("38".equals(mark)) {
                    tvTitle.setText(Html.fromHtml(getString(R.string.dialog_farmers_cert_title)));
                } else if ("39".equals(mark)) {
                    tvTitle.setText(Html.fromHtml(getString(R.string.dialog_driver_cert_title)));
                } else if ("40".equals(mark)) {
                    tvTitle.setText(Html.fromHtml(getString(R.string.dialog_owner_cert_title)));
                } else if ("41".equals(mark)) {
                    tvTitle.setText(Html.fromHtml(getString(R.string.dialog_fleet_cert_title)));
                }
                // The tips string is formatted into the template and the whole result is rendered
                // as HTML, so markup in the server tips takes effect.
                tvTips.setText(Html.fromHtml(String.format(getString(R.string.dialog_cert_tips), tips)));
                ivClose.setOnClickListener((view) -> dialog.dismiss());
                tvCancel.setOnClickListener((view) -> dialog.dismiss());
                // mark is final, so the lambda captures the cert type this dialog was opened for.
                tvConfirm.setOnClickListener((view) -> openCompleteInfo(dialog, mark, view));

                break;
            case 100:
                // Submit failures: an arg1 of -1 uses the generic submit-failure text, and any
                // other value shows the server message in obj.
                if (msg.arg1 == -1) {
                    HHToastUtils.getInstance().showToast(getPageContext(), R.string.data_submit_failed);
                } else {
                    HHToastUtils.getInstance().showToast(getPageContext(), msg.obj.toString());
                }
                break;
        }
    }

    private TextView farm_info;
    private TextView car_owen_onfo;
    private TextView drivera_info;
    private TextView fleet_owner_info;
    private FrameLayout all_farmer;
    private FrameLayout driver;
    private FrameLayout car_owner_l;
    private FrameLayout fleet_owner_l;

    @Override
    public boolean initOnCreate() {
        setPageTitle(R.string.select_certification_type_title);
        // Returns false, unlike the transfer screen, which marks itself loaded in its own
        // initOnCreate. Here the load state is set by handler message 0.
        return false;
    }

    @Override
    public void initValues() {
    }

    private List<UserCertTypeInfo> certTypes;

    private void loadCertTypes() {
        // Runs on the worker thread started by loadCertTypesAsync. The handler message is sent
        // whatever the outcome, with the code in arg1 and the message in obj.
        final String userId = ((LoginModel) getIntent().getSerializableExtra("model")).getUser_id();
        String json = FreightApi2.buildUserCertTypeList(userId);
        int code = com.zenvirix.nanyangfreight.api.JsonUtils.getCode(json);
        String msg = ResultHandler.getMessage(json);
        if (code == 100) {
            certTypes = JsonUtils.getModelList(UserCertTypeInfo.class, json);
        }
        Message m = getNewHandlerMessage();
        m.what = 0;
        m.arg1 = code;
        m.obj = msg;
        sendHandlerMessage(m);
    }

    private void loadCertTypesAsync() {
        new Thread(() -> loadCertTypes()).start();
    }

    @Override
    public void onPageLoad() {
        loadCertTypesAsync();
    }
}
