/*
 * Shows the balance of one account, chosen by the "account_type" intent extra, for the user in the
 * "driverUserID" extra or else the session user, above a tab strip of RechargeRecordFragment
 * pages. onPageLoad starts getUserAccountInfo on a worker thread, which posts message 0 with the
 * response code; processHandlerMsg then calls bindData to fill the balance and reveal card
 * controls. Tapping the card state opens a confirm dialog, changeEasyCardState sends the new state
 * off the main thread, and message 8 updates the model and the label in place. Recharge, withdraw
 * and transfer screens are started with request codes 5, 6 and 7, and onActivityResult refreshes
 * the matching record page.
 */
package com.zenvirix.nanyangfreight.activity.user;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.albetia.hhbaseutils.DensityUtils;
import com.albetia.hhbaseutils.HHToastUtils;
import com.albetia.hhbaseutils.JsonUtils;
import com.albetia.hhbaseutils.imp.HHDialogListener;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.ui.HHBaseDataActivity;
import com.albetia.hhbaseutils.view.PagerSlidingTabStrip;
import com.zenvirix.nanyangfreight.R;
import com.zenvirix.nanyangfreight.adapter.common.CommonPSTAdapter;
import com.zenvirix.nanyangfreight.api.FreightApi;
import com.zenvirix.nanyangfreight.api.UserApi;
import com.zenvirix.nanyangfreight.fragment.user.RechargeRecordFragment;
import com.zenvirix.nanyangfreight.model.user.UserFeesInfoModel;
import com.zenvirix.nanyangfreight.util.DialogUtils;
import com.zenvirix.nanyangfreight.util.ResultHandler;
import com.zenvirix.nanyangfreight.util.SessionPrefs;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户账户界面
 */
public class UserAccountActivity extends HHBaseDataActivity implements
        View.OnClickListener {
    /**
     * Parsed account data, assigned on the worker thread before message 0 is posted. It stays null
     * until the first response arrives, and onResume relies on that to skip reloading before the
     * first load. bindData, the withdraw and transfer clicks and the card-state code all read it,
     * so they expect a finished load.
     */
    private UserFeesInfoModel accountInfoModel;
    private ImageView userHeadImg;
    private TextView feesText, driverFeesText, easyCardNumText, rechargeText;
    private View rechargeDeviderView;
    private TextView withdrawText;
    private View easyCardSingleLayout, easyCardDeviderView;

    private TextView setPwdText;
    private View easyCardStateLayout;
    private TextView cardStateText, transferText;

    private PagerSlidingTabStrip userOrderPST;
    private ViewPager userOrderPager;
    /**
     * Built in orderCount. onActivityResult refreshes pages by their positions in this list.
     */
    private List<Fragment> fragmentList;
    /**
     * Whose account is shown. bindData compares it with the session user id to decide whether the
     * card controls appear.
     */
    private String driverUserID;

    /**
     * 填充数据集合
     */
    private void orderCount() {
        String[] titles;
        String accountType = getIntent().getStringExtra("account_type");
        fragmentList = new ArrayList<>();
        // Types "1" and "5" get two record pages with marks "1" and "3". Every other type gets
        // three pages with marks "1", "2" and "3". The adapter pairs titles and fragments by
        // index, so each title array must be as long as its list.
        if ("1".equals(accountType) || "5".equals(accountType)) {
            titles = getResources().getStringArray(R.array.amap_navi_lbs_naviguide_item_child);
            fragmentList.add(getRecFragment("1"));
            fragmentList.add(getRecFragment("3"));
        } else {
            titles = getResources().getStringArray(R.array.amap_navi_lbs_naviguide_item_group);
            fragmentList.add(getRecFragment("1"));
            fragmentList.add(getRecFragment("2"));
            fragmentList.add(getRecFragment("3"));
        }
        CommonPSTAdapter fragmentPagerAdapter = new CommonPSTAdapter(
                getSupportFragmentManager(), getPageContext(), fragmentList,
                titles);
        // Setting the limit to the page count keeps every created page alive rather than
        // destroying off-screen ones.
        userOrderPager.setOffscreenPageLimit(titles.length);
        userOrderPager.setAdapter(fragmentPagerAdapter);
        // Converts 10dp to pixels with the display density. For example, density 3.0 gives 30 px.
        int bottomMagin = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 10,
                getResources().getDisplayMetrics());
        userOrderPager.setPageMargin(bottomMagin);
        userOrderPST.setViewPager(userOrderPager);
        userOrderPST.setUnderlineHeight(0);
        // 设置下划线颜色
        userOrderPST.setUnderlineColorResource(R.color.white);
        // 设置分割线颜色
        userOrderPST.setDividerColor(0xFFFFFFFF);
        // 设置指示器的高度
        userOrderPST.setIndicatorHeight(DensityUtils.dip2px(getPageContext(), 2));
        // 设置指示器的颜色

        userOrderPST.setIndicatorColorResource(R.color.main_orange);
        userOrderPST.setTextColorResource(R.color.font_black);
        // 设置Tab选中字体的颜色

        userOrderPST.setSelectedTextColorResource(R.color.main_orange);
        // 设置整个Tab页的背景颜色

        userOrderPST.setBackgroundResource(R.color.white);
        // Stretches the tabs to share the strip's full width.
        userOrderPST.setShouldExpand(true);
        // 初始化当前ViewPager显示的位置

        userOrderPager.setCurrentItem(0);
    }

    /**
     * 获取充值提现记录Fragment
     *
     * @param mark 标记
     * @return 充值提现记录Fragment
     */
    private Fragment getRecFragment(String mark) {
        // Each call creates a new fragment. The mark tells the fragment which record kind to list.
        // driverUserID must already be set, which holds because initOnCreate runs before
        // initValues calls orderCount.
        Fragment bookedFragment = new RechargeRecordFragment();
        Bundle bookedArgs = new Bundle();
        bookedArgs.putString("account_type",
                getIntent().getStringExtra("account_type"));
        bookedArgs.putString("mark", mark);
        bookedArgs.putString("driverUserID",driverUserID);
        bookedFragment.setArguments(bookedArgs);
        return bookedFragment;
    }

    /**
     * 获取用户账户
     */
    private void getUserAccountInfo() {
        // The request and JSON parsing run off the main thread. The model is assigned before the
        // message is sent, so the handler sees it when it handles code 0.
        new Thread() {
            @Override
            public void run() {
                String accountInfo = com.zenvirix.nanyangfreight.api.FreightApi2.buildUserFeesInfo(driverUserID);
                accountInfoModel = JsonUtils.getModel(UserFeesInfoModel.class, accountInfo);
                // The code comes from the app's own JsonUtils, not the library JsonUtils used to
                // parse the model.
                int code = com.zenvirix.nanyangfreight.api.JsonUtils.getCode(accountInfo);
                Message msg = getNewHandlerMessage();
                msg.what = 0;
                msg.arg1 = code;
                sendHandlerMessage(msg);
            }
        }.start();
    }

    /**
     * 绑定数据
     */
    private void bindData() {
        // Runs only after a response with code 100. Type "5" shows the injection balance and the
        // air card, type "1" shows the user balance and the easy card, and type "2" shows the
        // business balance and reveals the recharge entry. Any other type leaves every view
        // unchanged.
        String accountType = getIntent().getStringExtra("account_type");
        if ("5".equals(accountType)) {
            feesText.setText(accountInfoModel.getInjection_fees());
            driverFeesText.setText(getString(R.string.injection_account));
            // The card number and card controls appear only when the viewer owns the account and a
            // card number is present.
            if (driverUserID.equals(SessionPrefs.getUserId(getPageContext())) && !TextUtils.isEmpty(accountInfoModel.getAir_easy_card_num()) && accountInfoModel.getAir_easy_card_num().length() > 0) {
                easyCardNumText.setText(String.format(
                        getString(R.string.card_number),
                        accountInfoModel.getAir_easy_card_num()));
                easyCardDeviderView.setVisibility(View.VISIBLE);
                setPwdText.setVisibility(View.VISIBLE);
                easyCardStateLayout.setVisibility(View.VISIBLE);
                cardStateText.setVisibility(View.VISIBLE);
                updateEasyCardState();
            }
        } else if ("1".equals(accountType)) {
            feesText.setText(accountInfoModel.getUser_fees());
            driverFeesText.setText(getString(R.string.driver_account));
            if (driverUserID.equals(SessionPrefs.getUserId(getPageContext())) && !TextUtils.isEmpty(accountInfoModel.getEasy_card_num()) && accountInfoModel.getEasy_card_num().length() > 0) {
                easyCardNumText.setText(String.format(
                        getString(R.string.card_number),
                        accountInfoModel.getEasy_card_num()));
                easyCardDeviderView.setVisibility(View.VISIBLE);
                setPwdText.setVisibility(View.VISIBLE);
                easyCardStateLayout.setVisibility(View.VISIBLE);
                cardStateText.setVisibility(View.VISIBLE);
                updateEasyCardState();
            }
        } else if ("2".equals(accountType)) {
            feesText.setText(accountInfoModel.getBusiness_account_fees());
            driverFeesText.setText(getString(R.string.buss_account));
            // Only business accounts reveal the recharge button and its divider here.
            rechargeDeviderView.setVisibility(View.VISIBLE);
            rechargeText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 刷新卡片状态显示
     */
    private void updateEasyCardState() {
        // A card state of "1" shows R.string.statute, and any other value, including null, shows
        // R.string.w_statute. Types other than "1" and "5" leave the label untouched.
        String accountType = getIntent().getStringExtra("account_type");
        if ("1".equals(accountType)) {
            String cardState = accountInfoModel.getEasy_card_state();
            if ("1".equals(cardState)) {
                cardStateText.setText(R.string.statute);
            } else {
                cardStateText.setText(R.string.w_statute);
            }
        } else if ("5".equals(accountType)) {
            String cardState = accountInfoModel.getAir_easy_card_state();
            if ("1".equals(cardState)) {
                cardStateText.setText(R.string.statute);
            } else {
                cardStateText.setText(R.string.w_statute);
            }
        }
    }

    /**
     * 修改卡片状态
     */
    private void changeEasyCardState() {
        // Holds the account_type extra. Only types "1" and "5" have a card, so any other type
        // returns without sending a request.
        String easyCardState = getIntent().getStringExtra("account_type");
        if (!"1".equals(easyCardState) && !"5".equals(easyCardState)) {
            return;
        }
        final String cardNumberStr = "1".equals(easyCardState) ?
                accountInfoModel.getEasy_card_num() : accountInfoModel.getAir_easy_card_num();
        // The requested new state inverts the current one: a current "1" sends "0", and any other
        // value sends "1". For example, an easy card in state "1" produces mark "0".
        final String mark = "1".equals(easyCardState) ?
                "1".equals(accountInfoModel.getEasy_card_state()) ? "0" : "1"
                : "1".equals(accountInfoModel.getAir_easy_card_state()) ? "0" : "1";
        // processHandlerMsg dismisses this dialog whenever any message is handled.
        HHToastUtils.getInstance().showProgressDialog(getPageContext(), R.string.is_loding, false);
        new Thread() {
            @Override
            public void run() {
                String result = FreightApi.updateEasyCardState(mark,
                        cardNumberStr, driverUserID);
                int code = com.zenvirix.nanyangfreight.api.JsonUtils.getCode(result);
                String hintStr = ResultHandler.getMessage(result);
                // On code 100, the server hint and the sent mark travel in a Bundle under message
                // 8. Any other code goes to ResultHandler.sendErrorMessage with this activity's
                // handler.
                if (100 == code) {
                    Message msg = getNewHandlerMessage();
                    msg.what = 8;
                    Bundle args = new Bundle();
                    args.putString("hint", hintStr);
                    args.putString("mark", mark);
                    msg.obj = args;
                    sendHandlerMessage(msg);
                } else {
                    ResultHandler
                            .sendErrorMessage(getHandler(), code, hintStr);
                }
            }
        }.start();
    }

    /**
     * 显示更新卡片状态对话框
     */
    private void showUpdateEasyCardDialog() {
        // The dialog text depends on the current state: "1" picks sure_d_card, and anything else
        // picks sure_u_card. Every type other than "1" reads the air card state.
        int stringId;
        if ("1".equals(getIntent().getStringExtra("account_type"))) {
            stringId = "1".equals(accountInfoModel.getEasy_card_state()) ? R.string.sure_d_card
                    : R.string.sure_u_card;
        } else {
            stringId = "1".equals(accountInfoModel.getAir_easy_card_state()) ? R.string.sure_d_card
                    : R.string.sure_u_card;
        }
        String mark = getString(stringId);
        // Confirming dismisses the dialog and starts the state change. Cancelling only dismisses
        // it.
        DialogUtils.showConfirmDialog(getPageContext(), mark, new HHDialogListener() {
            @Override
            public void onClick(Dialog dialog, View v) {
                dialog.dismiss();
                changeEasyCardState();
            }
        }, new HHDialogListener() {
            @Override
            public void onClick(Dialog dialog, View v) {
                dialog.dismiss();
            }
        }, true);
    }

    @Override
    public void initListeners() {
        userHeadImg.setOnClickListener(this);
        transferText.setOnClickListener(this);
        setPwdText.setOnClickListener(this);
        cardStateText.setOnClickListener(this);
        rechargeText.setOnClickListener(this);
        withdrawText.setOnClickListener(this);
    }

    @Override
    public boolean initOnCreate() {
        setPageTitle(R.string.user_account);
        // An empty or missing extra falls back to the logged-in user, so the page then shows the
        // viewer's own account.
        driverUserID = getIntent().getStringExtra("driverUserID");
        if (TextUtils.isEmpty(driverUserID)) {
            driverUserID = SessionPrefs.getUserId(getPageContext());
        }
        return false;
    }

    @Override
    public void initValues() {
        // The base class's top layout is cleared before the tab pager is built.
        getBaseTopLayout().removeAllViews();
        orderCount();
    }

    @Override
    public View initView() {
        View contentView = View.inflate(getPageContext(), R.layout.activity_user_account, null);
        userHeadImg = (ImageView) getViewByID(contentView, R.id.iv_uac_head);
        // 账户余额
        feesText = (TextView) getViewByID(contentView, R.id.tv_uac_fees);
        driverFeesText = (TextView) getViewByID(contentView,R.id.tv_driverFees);
        easyCardNumText = (TextView) getViewByID(contentView, R.id.tv_uac_easy_card_number);
        rechargeText = (TextView) getViewByID(contentView, R.id.tv_uac_recharge_money);
        rechargeDeviderView = getViewByID(contentView, R.id.v_uac_recharge_devider);
        withdrawText = (TextView) getViewByID(contentView, R.id.tv_uac_wirhdraw);
        easyCardSingleLayout = getViewByID(contentView, R.id.v_jm_bj);
        easyCardDeviderView = getViewByID(contentView, R.id.v_uac_easycard_devider);
        setPwdText = (TextView) getViewByID(contentView, R.id.tv_uac_set_pay_pwd);
        easyCardStateLayout = getViewByID(contentView, R.id.v_uac_easy_card_state);
        cardStateText = (TextView) getViewByID(contentView, R.id.tv_uac_easy_card_state);
        transferText = (TextView) getViewByID(contentView, R.id.tv_uac_transfer);
        userOrderPST = (PagerSlidingTabStrip) getViewByID(contentView, R.id
                .pst_uao_order_list);
        userOrderPager = (ViewPager) getViewByID(contentView, R.id.vp_uao_order_list);
        return contentView;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 5 (recharge) refreshes page 1, 6 (withdraw) page 0, and 7 (transfer) the
        // last page. The indexes are positions in fragmentList as built in orderCount.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 5:
                    ((RechargeRecordFragment) fragmentList.get(1)).onRefresh();
                    break;
                case 6:
                    ((RechargeRecordFragment) fragmentList.get(0)).onRefresh();
                    break;
                case 7:
                    ((RechargeRecordFragment) fragmentList.get(fragmentList.size() - 1)).onRefresh();
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_uac_head:
                finish();
                break;
            // Recharge is allowed only when the audit state is "2". A session user of type "5"
            // picks online or offline recharge, and both paths use request code 5. Every other
            // user goes straight to online recharge with the account type passed along.
            case R.id.tv_uac_recharge_money: //充值
                String authStatus = SessionPrefs.getAuditState(getPageContext());
                if ("2".equals(authStatus)) {
                    if ("5".equals(SessionPrefs.getString(getPageContext(), "user_type"))) {
                        DialogUtils.showTwoOptionDialog(getPageContext(),
                                new HHDialogListener() {
                                    @Override
                                    public void onClick(Dialog dialog, View v) {
                                        Intent intent = new Intent(
                                                getPageContext(),
                                                UserRechargeOnlineActivity.class);
                                        startActivityForResult(intent, 5);
                                        dialog.dismiss();
                                    }
                                }, new HHDialogListener() {
                                    @Override
                                    public void onClick(Dialog dialog, View v) {
                                        Intent intent = new Intent(
                                                getPageContext(),
                                                UserRechargeOutlineActivity.class);
                                        startActivityForResult(intent, 5);
                                        dialog.dismiss();
                                    }
                                });
                    } else {
                        Intent intent = new Intent(getPageContext(), UserRechargeOnlineActivity.class);
                        intent.putExtra("account_type", getIntent().getStringExtra("account_type"));
                        startActivityForResult(intent, 5);
                    }
                } else {
                    // This flag is true for every audit state except "1". For example, state "0"
                    // makes the confirm button open UserPerfectInfoActivity with mark 1, while
                    // state "1" only closes the dialog.
                    final boolean urlResult = !"1".equals(authStatus);
                    String authStatusStr = getString(R.string.w_verification);
                    DialogUtils.showConfirmDialog(getPageContext(), authStatusStr, new HHDialogListener() {
                        @Override
                        public void onClick(Dialog dialog, View v) {
                            dialog.dismiss();
                            if (urlResult) {
                                Intent intent = new Intent(getPageContext(), UserPerfectInfoActivity.class);
                                intent.putExtra("mark", 1);
                                startActivity(intent);
                            }
                        }
                    }, new HHDialogListener() {
                        @Override
                        public void onClick(Dialog dialog, View v) {
                            dialog.dismiss();
                        }
                    }, urlResult);
                }
                break;
            case R.id.tv_uac_wirhdraw: //提现
                // Request code 6 makes onActivityResult refresh page 0 when the withdraw screen
                // returns RESULT_OK.
                Intent intent = new Intent(getPageContext(), UserWithdrawActivity.class);
                // Account type "5" passes the injection balance; every other type passes the user
                // balance.
                intent.putExtra("fees", "5".equals(getIntent().getStringExtra("account_type")) ? accountInfoModel.getInjection_fees() : accountInfoModel.getUser_fees());
                intent.putExtra("account_type", getIntent().getStringExtra("account_type"));
                startActivityForResult(intent, 6);
                break;
            case R.id.tv_uac_set_pay_pwd: //设置支付密码
                // Started without a result, so returning from it triggers no record refresh.
                Intent intent1 = new Intent(getPageContext(), UserSettingPayPwdActivity.class);
                startActivity(intent1);
                break;
            case R.id.tv_uac_easy_card_state://设置卡片状态
                showUpdateEasyCardDialog();
                break;
            case R.id.tv_uac_transfer:
                Intent intent2 = new Intent(getPageContext(),UserTransferStepOneActivity.class);
                // Request code 7 refreshes the last record page on return.
                intent2.putExtra("is_have_boss",accountInfoModel.getIs_have_boss());
                startActivityForResult(intent2,7);
                break;
        }
    }

    @Override
    public void onPageLoad() {
        getUserAccountInfo();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The first load comes from onPageLoad. Later resumes, such as returning from a recharge
        // or withdraw screen, reload the balance because the model then exists.
        if (accountInfoModel != null) {
            getUserAccountInfo();
        }
    }

    @Override
    public void processHandlerMsg(Message msg) {
        // Dismissing on every message covers both the progress dialog from the card change and the
        // error messages.
        HHToastUtils.getInstance().dismissProgressDialog();
        switch (msg.what) {
            case 0:
                int arg1 = msg.arg1;
                // Code 100 shows the data. Codes -1 and 100001 mark the load as failed, and every
                // other code shows the no-data state.
                if (arg1 == 100) {
                    changeLoadState(HHLoadState.SUCCESS);
                    bindData();
                } else if (arg1 == -1 || arg1 == 100001) {
                    changeLoadState(HHLoadState.FAILED);
                } else {
                    changeLoadState(HHLoadState.NODATA);
                }
                break;
            case 8:
                Bundle bundle = (Bundle) msg.obj;
                HHToastUtils.getInstance().showToast(getPageContext(), bundle.getString("hint"));
                // The server mark is mapped to the stored state: "0" stores "2" and "1" stores
                // "1". For example, a card in state "1" sends mark "0" and now holds "2", so the
                // next toggle sends "1". The label is updated from the model without reloading.
                String returnStr = "0".equals(bundle.getString("mark")) ? "2" : "1";
                if ("1".equals(getIntent().getStringExtra("account_type"))) {
                    accountInfoModel.setEasy_card_state(returnStr);
                } else {
                    accountInfoModel.setAir_easy_card_state(returnStr);
                }
                updateEasyCardState();
                break;
            case 100:
                // Message 100 carries text in obj. An arg1 of -1 shows the generic loading-failure
                // string instead.
                if (msg.arg1 != -1) {
                    HHToastUtils.getInstance().showToast(getPageContext(), (String) msg.obj);
                } else {
                    HHToastUtils.getInstance().showToast(getPageContext(), R.string.is_loding_failure);
                }
                break;
        }
    }

}
