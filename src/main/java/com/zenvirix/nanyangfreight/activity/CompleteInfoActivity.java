/*
 * Shows how far the user's profile is complete, with a percentage and a progress bar, plus the
 * certification, car and bank-card states, and sends taps to the screens that finish each item.
 * startLoad runs loadCertState on a new thread. That method fetches the certification state,
 * fetches the service phone only if the first call returned 100, and then posts the last result
 * code to the handler. processHandlerMsg then sets the load state and, on 100, calls
 * showCertState. loginModel from the "model" extra is used by every step. certStateInfo and
 * serviceTel are written by the worker thread and read by the UI and the click handlers.
 * needReturnHome decides whether leaving the page goes to MainActivity.
 */
package com.zenvirix.nanyangfreight.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.albetia.hhbaseutils.HHToastUtils;
import com.albetia.hhbaseutils.JsonUtils;
import com.albetia.hhbaseutils.loadview.TitleBarView;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.ui.HHBaseDataActivity;
import com.zenvirix.nanyangfreight.R;
import com.zenvirix.nanyangfreight.activity.user.UserAccountManagerActivity;
import com.zenvirix.nanyangfreight.activity.user.UserPerfectInfoActivity;
import com.zenvirix.nanyangfreight.api.FreightApi2;
import com.zenvirix.nanyangfreight.model.LoginModel;
import com.zenvirix.nanyangfreight.model.UserCertStateInfo;
import com.zenvirix.nanyangfreight.util.NumberUtils;
import com.zenvirix.nanyangfreight.util.SessionPrefs;
import com.zenvirix.nanyangfreight.second.activity.CarManagerActivity;

public class CompleteInfoActivity extends HHBaseDataActivity implements View.OnClickListener {

    /**相关标记判断，true则返回时回到首页 {@link MainActivity}*/
    private boolean needReturnHome = false;
    /**
     * Read from the "model" extra in initOnCreate and passed on to the editor, account and car
     * screens. The finish button changes it and saves it.
     */
    private LoginModel loginModel;
    private FrameLayout perfectInfoLayout, carLayout, accountLayout;
    private ProgressBar completeProgress;
    private TextView completeRateText, certStateText, carStateText, cardStateText, telButton, finishButton;
    /**
     * Assigned only when the status request returns code 100. showCertState and the row click
     * handlers read it.
     */
    private UserCertStateInfo certStateInfo;
    private SwipeRefreshLayout refreshLayout;
    /**
     * Assigned only when both the status request and the phone request return 100.
     */
    private String serviceTel;

    /**
     * When needReturnHome is set, MainActivity is started with CLEAR_TOP and SINGLE_TOP, so an
     * existing instance in the task comes to the front and the activities above it are closed.
     * Then this page finishes. Otherwise the page only finishes. Both the back key and the title
     * bar's back text lead here.
     */
    private void backToHome() {
        if (needReturnHome) {
            Intent intent = new Intent(getPageContext(), MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
            finish();
        } else {
            finish();
        }
    }

    /**
     * 显示资料完善进度和各项状态
     */
    private void showCertState() {
        // The finish button shows only when the rate string is exactly "100". For example, a rate
        // of "60" hides it, sets the progress to 60 (0 is passed as the fallback for toInt) and
        // shows "60%".
        finishButton.setVisibility("100".equals(certStateInfo.getCompleted_rate()) ? View.VISIBLE : View.GONE);
        completeProgress.setProgress(NumberUtils.toInt(certStateInfo.getCompleted_rate(), 0));
        completeRateText.setText(certStateInfo.getCompleted_rate() + "%");
        // State "1" (under review) shows the waiting text with no icon, and "2" (passed) shows the
        // pass text with a green tick. "3" and every other value, including null, end with the
        // reject text and an arrow.
        if ("1".equals(certStateInfo.getUser_cert_state())) {
            certStateText.setText(R.string.card_authentication_waitting);
            certStateText.setTextColor(ContextCompat.getColor(getPageContext(), R.color.dialog_btn_blue_normal));
            certStateText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        } else if ("2".equals(certStateInfo.getUser_cert_state())) {
            certStateText.setText(R.string.card_authentication_pass);
            certStateText.setTextColor(Color.parseColor("#23BC6B"));
            certStateText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.gou_icon, 0, 0, 0);
        } else if ("3".equals(certStateInfo.getUser_cert_state())) {
            certStateText.setText(R.string.perfect);
            certStateText.setText(R.string.card_authentication_reject);
            certStateText.setTextColor(ContextCompat.getColor(getPageContext(), R.color.dialog_btn_blue_normal));
            certStateText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.rightarrow_icon, 0);
        } else {
            certStateText.setText(R.string.card_authentication_reject);
            certStateText.setTextColor(ContextCompat.getColor(getPageContext(), R.color.dialog_btn_blue_normal));
            certStateText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.rightarrow_icon, 0);
        }
        // When is_has_car is "1", the row shows "have" in green with a tick. Any other value,
        // including null, shows "not have" with an arrow.
        if("1".equals(certStateInfo.getIs_has_car())){
            carStateText.setText(R.string.have);
            carStateText.setTextColor(Color.parseColor("#23BC6B"));
            carStateText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.gou_icon, 0, 0, 0);
        } else {
            carStateText.setText(R.string.not_have);
            carStateText.setTextColor(ContextCompat.getColor(getPageContext(), R.color.dialog_btn_blue_normal));
            carStateText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.rightarrow_icon, 0);
        }
        // Same rule for the bank card, but the "not have" case uses the rightarrow_icon1 drawable.
        if("1".equals(certStateInfo.getIs_has_card())){
            cardStateText.setText(R.string.have);
            cardStateText.setTextColor(Color.parseColor("#23BC6B"));
            cardStateText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.gou_icon, 0, 0, 0);
        } else {
            cardStateText.setText(R.string.not_have);
            cardStateText.setTextColor(ContextCompat.getColor(getPageContext(), R.color.dialog_btn_blue_normal));
            cardStateText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.rightarrow_icon1, 0);
        }
        // The service phone is placed into the contact_service format string.
        telButton.setText(String.format(getString(R.string.contact_service), serviceTel));
    }

    @Override
    public void initListeners() {
        // All five views share this activity as their listener, and onClick tells them apart by
        // view id.
        perfectInfoLayout.setOnClickListener(this);
        carLayout.setOnClickListener(this);
        accountLayout.setOnClickListener(this);
        finishButton.setOnClickListener(this);
        telButton.setOnClickListener(this);
        // Pulling to refresh reloads both requests. The spinner is stopped inside loadCertState
        // once the status request has returned.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                startLoad();
            }
        });
    }

    @Override
    public boolean initOnCreate() {
        setPageTitle(R.string.complete_info);
        // initValues and the click handlers dereference loginModel, so this extra must be present.
        loginModel = (LoginModel) getIntent().getSerializableExtra("model");
        ((TitleBarView) getTopManager().getManager()).getBackTextView().setOnClickListener(this::onBackClick);
        return false;
    }

    @Override
    public void initValues() {
        // User types "1" and "3" show the car row, and "5" and "7" hide it. Any other type leaves
        // the visibility set in the layout.
        if ("1".equals(loginModel.getUser_type()) || "3".equals(loginModel.getUser_type())) {
            carLayout.setVisibility(View.VISIBLE);
        } else if ("5".equals(loginModel.getUser_type()) || "7".equals(loginModel.getUser_type())) {
            carLayout.setVisibility(View.GONE);
        }
        refreshLayout.setColorSchemeResources(R.color.title_bar_blue);
    }

    @SuppressLint("InflateParams")
    @Override
    public View initView() {
        View view = View.inflate(getPageContext(), R.layout.activity_complete_info, null);
        perfectInfoLayout = (FrameLayout) view.findViewById(R.id.fl_perfect_info);
        completeProgress = (ProgressBar) view.findViewById(R.id.pb_complete_rate);
        completeRateText = (TextView) view.findViewById(R.id.tv_complete_rate);
        certStateText = (TextView) view.findViewById(R.id.tv_perfect_cert_state);
        carLayout = (FrameLayout) view.findViewById(R.id.fl_car);
        carStateText = (TextView) view.findViewById(R.id.tv_bind_car_state);
        accountLayout = (FrameLayout) view.findViewById(R.id.fl_bank_card);
        cardStateText = (TextView) view.findViewById(R.id.tv_bind_card_state);
        telButton = (TextView) view.findViewById(R.id.tv_contact_service);
        finishButton = (TextView) view.findViewById(R.id.tv_complete);
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.sr_refresh_layout);
        return view;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // needReturnHome is set only when request 0, the profile editor opened from
        // fl_perfect_info, returns RESULT_OK. Nothing in this class clears it again, so later
        // exits also go to MainActivity.
        if (resultCode == RESULT_OK) {
            if (requestCode == 0) {
                needReturnHome = true;
            }
        }
    }

    @Override
    public void onBackPressed() {
        backToHome();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fl_perfect_info:
                // Any state other than "1" (under review) opens the editor. It is started with
                // request code 0 so that onActivityResult can recognise it.
                if (!"1".equals(certStateInfo.getUser_cert_state())) {
                    Intent intent0 = new Intent(getPageContext(), UserPerfectInfoActivity.class);
                    intent0.putExtra("model", loginModel);
                    intent0.putExtra("mark", 0);
                    startActivityForResult(intent0, 0);
                } else {
                    HHToastUtils.getInstance().showToast(getPageContext(), R.string.card_authentication_tip);
                }
                break;
            case R.id.fl_bank_card:
                // The bank-card row needs certification state "2". If a card is already bound, the
                // tap does nothing. Otherwise it opens the account manager with the user id.
                if ("2".equals(certStateInfo.getUser_cert_state())) {
                    if (!"1".equals(certStateInfo.getIs_has_card())) {
                        Intent intent1 = new Intent(getPageContext(), UserAccountManagerActivity.class);
                        intent1.putExtra("user_id", loginModel.getUser_id());
                        startActivity(intent1);
                    }
                } else {
                    HHToastUtils.getInstance().showToast(getPageContext(), R.string.card_authentication_tip);
                }
                break;

            case R.id.fl_car:
                // The car row follows the same rule as the bank-card row, also passes user_type
                // and shows its own toast when the user is not certified.
                if ("2".equals(certStateInfo.getUser_cert_state())) {
                    if (!"1".equals(certStateInfo.getIs_has_car())) {
                        Intent intent2 = new Intent(getPageContext(), CarManagerActivity.class);
                        intent2.putExtra("user_id", loginModel.getUser_id());
                        intent2.putExtra("user_type", loginModel.getUser_type());
                        startActivity(intent2);
                    }
                } else {
                    HHToastUtils.getInstance().showToast(getPageContext(), R.string.car_add_tip);
                }
                break;
            case R.id.tv_contact_service:
                //dial the service phone
                Uri uri = Uri.parse("tel:" + serviceTel);
                // ACTION_DIAL opens the dialer with the number filled in. It does not place the
                // call.
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(uri);
                startActivity(intent);
                break;
            case R.id.tv_complete:
                // This button is reachable only when the rate is "100". It sets
                // is_need_compaltedata to "0", stores the model through both SessionPrefs calls,
                // and then returns to MainActivity the same way backToHome does.
                loginModel.setIs_need_compaltedata("0");
                SessionPrefs.saveLoginFields(getPageContext(),loginModel);
                SessionPrefs.saveLoginModel(getPageContext(),loginModel);
                Intent intent3 = new Intent(getPageContext(),MainActivity.class);
                intent3.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent3);
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onPageLoad() {
        startLoad();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // accountLayout is null until initView has run, so this step does nothing before the views
        // exist.
        if (accountLayout != null) {
            changeLoadState(HHLoadState.LOADING);
        }
    }

    private void onBackClick(View v) {
        backToHome();
    }

    private void startLoad() {
        // The network calls run off the main thread, and their result comes back through
        // sendHandlerMessage.
        new Thread(this::loadCertState).start();
    }

    private void loadCertState() {
        String certStateJson = FreightApi2.buildUserInfoState(loginModel.getUser_id());
        // The code is read with the project's api.JsonUtils, while the models are parsed with the
        // hhbaseutils JsonUtils.
        int code = com.zenvirix.nanyangfreight.api.JsonUtils.getCode(certStateJson);
        if (refreshLayout != null) {
            // The spinner is stopped on the UI thread before the code is checked, so it stops
            // whether the request succeeds or fails.
            runOnUiThread(() -> refreshLayout.setRefreshing(false));
        }
        // code is overwritten by the phone request. For example, status 100 followed by phone -1
        // posts -1, so the page shows FAILED even though certStateInfo was parsed.
        if (code == 100) {
            certStateInfo = JsonUtils.getModel(UserCertStateInfo.class, certStateJson);
            String telJson = FreightApi2.buildServiceTel();
            code = com.zenvirix.nanyangfreight.api.JsonUtils.getCode(telJson);
            if (code == 100) {
                serviceTel = com.zenvirix.nanyangfreight.api.JsonUtils.getDecodedJsonString(telJson, "result", "service_tel");
            }
        }
        Message message = getNewHandlerMessage();
        message.what = 0;
        // arg1 carries the code of the last request made.
        message.arg1 = code;
        sendHandlerMessage(message);
    }

    @Override
    public void processHandlerMsg(Message msg) {
        HHToastUtils.getInstance().dismissProgressDialog();
        switch (msg.what) {
            case 0:
                // Only 100 leads to SUCCESS and showCertState. The codes -1 and 100001, and every
                // other code, set FAILED.
                switch (msg.arg1) {
                    case 100:
                        changeLoadState(HHLoadState.SUCCESS);
                        showCertState();
                        break;
                    case -1:
                    case 100001:
                    default:
                        changeLoadState(HHLoadState.FAILED);
                        break;
                }
                break;
            default:
                break;
        }
    }
}
