/*
 * Shows the first bank account on file for the user in the "user_id" extra, or else the session
 * user, or an add entry when there is none. onPageLoad starts loadAccounts, whose worker thread
 * stores the parsed list and posts message 0 with the response code, and processHandlerMsg then
 * calls bindAccounts. The add and change entries open AddBankCardActivity with request code 0, and
 * a RESULT_OK return reloads the list. When the screen is opened with "is_choose_account", tapping
 * the card returns that account to the caller instead of editing it.
 */
package com.zenvirix.nanyangfreight.activity.user;

import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.albetia.hhbaseutils.HHToastUtils;
import com.albetia.hhbaseutils.JsonUtils;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.ui.HHBaseDataActivity;
import com.zenvirix.nanyangfreight.R;
import com.zenvirix.nanyangfreight.api.AccountApi;
import com.zenvirix.nanyangfreight.model.user.UserAccountModel;
import com.zenvirix.nanyangfreight.second.activity.account.AddBankCardActivity;
import com.zenvirix.nanyangfreight.util.SessionPrefs;
import com.zenvirix.nanyangfreight.glide.GlideLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 银行卡列表
 */
public class UserAccountManagerActivity extends HHBaseDataActivity implements View.OnClickListener {
    private ImageView bankIcon;
    private LinearLayout cardLayout, addCardLayout, changeCardLayout;
    private TextView bankNameText, cardNumText;
    /**
     * Only element 0 is ever read. Code 100 fills the list from the response, code 101 sets an
     * empty list, and any other code leaves the previous value, which is null before the first
     * success.
     */
    private List<UserAccountModel> accountList;
    private String userId;

    @Override
    public boolean initOnCreate() {
        setPageTitle(R.string.bank_card);
        userId = getIntent().getStringExtra("user_id");
        if (TextUtils.isEmpty(userId)) {
            userId = SessionPrefs.getUserId(getPageContext());
        }
        return false;
    }

    @Override
    public View initView() {
        View view = View.inflate(getPageContext(), R.layout.activity_user_account_manager, null);
        bankIcon = view.findViewById(R.id.iv_uma_icon);
        cardLayout = view.findViewById(R.id.ll_uma_card);
        bankNameText = view.findViewById(R.id.tv_uma_bank_name);
        cardNumText = view.findViewById(R.id.tv_uma_card_num);
        addCardLayout = view.findViewById(R.id.ll_uma_add);
        changeCardLayout = view.findViewById(R.id.ll_uma_change);
        return view;
    }

    @Override
    public void initValues() {

    }

    @Override
    public void initListeners() {
        cardLayout.setOnClickListener(this);
        addCardLayout.setOnClickListener(this);
        changeCardLayout.setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (RESULT_OK == resultCode) {
            switch (requestCode) {
                case 0:
                    onPageLoad();
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_uma_add:
                // Mode "0" is passed when adding a card. editBankCard may pass "2" instead.
                AddBankCardActivity.startForResult(this, userId, 0, "0");
                break;
            case R.id.ll_uma_change:
                editBankCard();
                break;
            case R.id.ll_uma_card:
                // In chooser mode, the first account goes back to the caller under the "model"
                // extra and the screen closes.
                if (getIntent().getBooleanExtra("is_choose_account", false)) {
                    Intent data = new Intent();
                    data.putExtra("model", accountList.get(0));
                    setResult(RESULT_OK, data);
                    finish();
                } else {
                    editBankCard();
                }
                break;
        }
    }

    /**
     * 修改银行卡
     */
    private void editBankCard() {
        // A deal state of "2" opens the editor in mode "2", and any other value uses mode "0", the
        // same mode as adding a card.
        if ("2".equals(accountList.get(0).getAnt_bank_deal_state())) {
            AddBankCardActivity.startForResult(this, userId, 0, "2");
        } else {
            AddBankCardActivity.startForResult(this, userId, 0, "0");
        }
    }

    /**
     * 加载数据
     */
    private void loadAccounts() {
        new Thread(this::requestAccounts).start();
    }

    /**
     * 请求数据
     */
    private void requestAccounts() {
        // Runs on the worker thread from loadAccounts. The list is assigned before the message is
        // posted, so bindAccounts sees the new value.
        String result = AccountApi.getMyAccountList(userId);
        int code = com.zenvirix.nanyangfreight.api.JsonUtils.getCode(result);
        if (100 == code) {
            accountList = JsonUtils.getModelList(UserAccountModel.class, result);
        } else if (101 == code) {
            accountList = new ArrayList<>();
        }
        Message msg = getNewHandlerMessage();
        msg.what = 0;
        msg.arg1 = code;
        sendHandlerMessage(msg);
    }

    @Override
    public void onPageLoad() {
        loadAccounts();
    }

    @Override
    public void processHandlerMsg(Message msg) {
        HHToastUtils.getInstance().dismissProgressDialog();
        switch (msg.what) {
            case 0:
                // Code 101 counts as success with an empty list, so the add entry shows instead of
                // a failure state.
                switch (msg.arg1) {
                    case 100:
                    case 101:
                        changeLoadState(HHLoadState.SUCCESS);
                        bindAccounts();
                        break;
                    default:
                        changeLoadState(HHLoadState.FAILED);
                        break;
                }
                break;
        }
    }

    private void bindAccounts() {
        // With no accounts, only the add row is visible. Otherwise the card and change rows are
        // visible and the add row is hidden.
        if (accountList == null || accountList.size() == 0) {
            cardLayout.setVisibility(View.GONE);
            changeCardLayout.setVisibility(View.GONE);
            addCardLayout.setVisibility(View.VISIBLE);
        } else {
            GlideLoader.getInstance().loadImage(getPageContext(), R.drawable.default_img_bg_two, accountList.get(0).getBank_icon(), bankIcon);
            cardLayout.setVisibility(View.VISIBLE);
            changeCardLayout.setVisibility(View.VISIBLE);
            addCardLayout.setVisibility(View.GONE);
            bankNameText.setText(accountList.get(0).getBank_name());
            String cardNum = accountList.get(0).getUser_account();
            // Numbers shorter than 4 characters are shown as they are. Longer ones keep only their
            // last three characters after the mask, so "6222021234" displays as "**** **** ****
            // 234".
            if (cardNum.length() < 4) {
                cardNumText.setText(cardNum);
            } else {
                cardNumText.setText(String.format("**** **** **** %1$s", cardNum.substring(cardNum.length() - 3)));
            }
        }
    }
}
