/*
 * Starts a wallet transfer by taking the payee's login account, checking it locally and opening
 * AntBankTransferNextActivity with it. checkAndNext rejects, in this order, an empty entry, an
 * entry failing InputValidator.isLoginName and the user's own stored login name, and only then
 * launches the next page with request code 1. processHandlerMsg closes any progress dialog. For
 * message 1 it opens the next page with the transferUser model only when that model's audit state
 * is "2"; for message 100 it shows error text.
 */
package com.zenvirix.nanyangfreight.activity.user;

import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.albetia.hhbaseutils.HHToastUtils;
import com.albetia.hhbaseutils.InputValidator;
import com.albetia.hhbaseutils.ui.HHBaseActivity;
import com.zenvirix.nanyangfreight.R;
import com.zenvirix.nanyangfreight.model.user.UserTransferUserInfoModel;
import com.zenvirix.nanyangfreight.util.SessionPrefs;

public class AntBankTransferActivity extends HHBaseActivity implements View.OnClickListener {

    private EditText accountEdt;
    private TextView nextTv;
    /**
     * Holds the payee details that processHandlerMsg reads for message 1, so it must already hold
     * a model when that message is handled.
     */
    private UserTransferUserInfoModel transferUser;// 收款人信息

    @Override
    public void initListeners() {
        nextTv.setOnClickListener(this);
    }

    @Override
    public void processHandlerMsg(Message msg) {
        HHToastUtils.getInstance().dismissProgressDialog();
        switch (msg.what) {
            case 1:// 验证用户信息
                // Audit state "2" lets the transfer continue, passing the whole model as the
                // "model" extra. Any other state shows the audit failure toast.
                if ("2".equals(transferUser.getAudit_state())) {
                    Intent intent = new Intent(getPageContext(), AntBankTransferNextActivity.class);
                    intent.putExtra("model", transferUser);
                    startActivityForResult(intent, 1);
                } else {
                    HHToastUtils.getInstance().showToast(getPageContext(), R.string.user_transfer_user_info_check_audit_fail);
                }
                break;
            case 100:
                // An arg1 of -1 selects the transfer-specific network error text. Other values
                // show obj as text.
                if (msg.arg1 != -1) {
                    HHToastUtils.getInstance().showToast(getPageContext(), msg.obj.toString());
                } else {
                    HHToastUtils.getInstance().showToast(getPageContext(), R.string.ant_bank_transfer_net_error);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void initValues() {
        setPageTitle(R.string.ant_bank_transfer);
    }

    @Override
    public View initView() {
        View view = View.inflate(getPageContext(), R.layout.activity_ant_bank_transfer, null);
        accountEdt = getViewByID(view, R.id.edt_abt_account);
        nextTv = getViewByID(view, R.id.tv_abt_next);
        return view;
    }

    /**
     * 检测登录账号信息
     */
    private void checkAndNext() {
        String loginName = accountEdt.getText().toString().trim();
        if (TextUtils.isEmpty(loginName)) {
            HHToastUtils.getInstance().showToast(getPageContext(), getString(R.string.user_login_name) + getString(R.string.user_edit_empty));// 用户登录账号不能为空
            return;
        }
        if (!InputValidator.isLoginName(loginName)) {
            HHToastUtils.getInstance().showToast(getPageContext(), getString(R.string.user_login_name_regex));
            return;
        }
        // Compares the entry with the login name saved in session preferences, so the user cannot
        // start a transfer to their own account.
        if (loginName.equals(SessionPrefs.getString(getPageContext(), "login_name"))) {
            HHToastUtils.getInstance().showToast(getPageContext(), R.string.user_transfer_user_info_can_not_send_self);// 不能给自己转账
            return;
        }
        Intent intent = new Intent(getPageContext(), AntBankTransferNextActivity.class);
        // The account is passed under the key "logigName", so the next page has to read that exact
        // key.
        intent.putExtra("logigName", loginName);
        startActivityForResult(intent, 1);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_abt_next:// 下一步
                checkAndNext();
                break;
            default:
                break;
        }
    }
}
