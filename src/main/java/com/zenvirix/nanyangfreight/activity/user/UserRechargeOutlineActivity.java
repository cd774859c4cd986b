/*
 * Records an offline recharge from a transfer remark and an amount the user types. submitRecharge
 * checks the remark, then the amount, then rechargeType, and calls AccountApi.addRecharge on a
 * worker thread with pay type "0" and the remark. Codes 100 and 101 come back as message 0, which
 * shows the server message and finishes with RESULT_OK. Other codes go through
 * ResultHandler.sendErrorMessage and reach processHandlerMsg as toasts under what 100.
 */
package com.zenvirix.nanyangfreight.activity.user;

import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.albetia.hhbaseutils.HHToastUtils;
import com.albetia.hhbaseutils.ui.HHBaseActivity;
import com.zenvirix.nanyangfreight.R;
import com.zenvirix.nanyangfreight.api.AccountApi;
import com.zenvirix.nanyangfreight.api.JsonUtils;
import com.zenvirix.nanyangfreight.util.ResultHandler;
import com.zenvirix.nanyangfreight.util.SessionPrefs;
import com.zenvirix.nanyangfreight.util.UiUtils;

/**
 * 个人中心-余额-线下充值
 */
public class UserRechargeOutlineActivity extends HHBaseActivity implements View.OnClickListener {
	/**
	 * Recharge type sent with each order; it stays "2" in this class.
	 */
	private String rechargeType = "2";

	private EditText remarkEdit;
	private EditText amountEdit;
	private TextView submitView;
	private CheckBox firstCheckBox, secondCheckBox;

	@Override
	public View initView() {
		View view = View.inflate(getPageContext(), R.layout.fragment_user_recharge_outline, null);
		remarkEdit = (EditText) getViewByID(view, R.id.et_urfo_remark);
		amountEdit = (EditText) getViewByID(view, R.id.et_urfo_amount);
		submitView = (TextView) getViewByID(view, R.id.tv_adget_submit);
		firstCheckBox = (CheckBox) getViewByID(view, R.id.cb_outline_option_b);
		secondCheckBox = (CheckBox) getViewByID(view, R.id.cb_outline_option_a);
		return view;
	}

	@Override
	public void initValues() {
		setPageTitle(R.string.recharge_offline);
		UiUtils.setDecimalFilter(amountEdit, 2, 11);
	}

	@Override
	public void initListeners() {
		submitView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_adget_submit:
				submitRecharge();
				break;
		}
	}

	private void submitRecharge() {
		String userId = SessionPrefs.getUserId(getPageContext());
		String remark = remarkEdit.getText().toString().trim();
		// The checks run in order, so only the first missing field is reported.
		if (TextUtils.isEmpty(remark)) {
			HHToastUtils.getInstance().showToast(getPageContext(), R.string.please_transfer_remarks);
			return;
		}
		// Checked only for being non-empty; the decimal filter set in initValues shapes what can
		// be typed.
		final String amount = amountEdit.getText().toString().trim();
		if (TextUtils.isEmpty(amount)) {
			HHToastUtils.getInstance().showToast(getPageContext(), R.string.amount_need);
			return;
		}
		if (TextUtils.isEmpty(rechargeType)) {
			HHToastUtils.getInstance().showToast(getPageContext(), R.string.please_choose_offline_bank);
			return;
		}
		HHToastUtils.getInstance().showProgressDialog(getPageContext(), R.string.loading, false);
		new Thread(new Runnable() {

			@Override
			public void run() {
				// Pay type "0" and the non-empty remark distinguish this request from the online
				// flow, which sends a real pay type and an empty remark.
				String result = AccountApi.addRecharge(userId, rechargeType, amount, "0", remark);
				int code = JsonUtils.getCode(result);
				String msg = ResultHandler.getMessage(result);
				// Both 100 and 101 count as accepted, so both close the page with RESULT_OK.
				if (code == 100 || code == 101) {
					Message msg2 = getNewHandlerMessage();
					msg2.what = 0;
					msg2.obj = msg;
					sendHandlerMessage(msg2);
				} else {
					ResultHandler.sendErrorMessage(getHandler(), code, msg);
				}
			}
		}).start();
	}

	@Override
	public void processHandlerMsg(Message msg) {
		// Runs first for any message, so the loading dialog from submitRecharge always closes.
		HHToastUtils.getInstance().dismissProgressDialog();
		switch (msg.what) {
			case 0:
				// Shows the server's own message text, then reports RESULT_OK to the caller and
				// closes.
				HHToastUtils.getInstance().showToast(getPageContext(), (String) msg.obj);
				setResult(RESULT_OK);
				finish();
				break;
			case 100:
				switch (msg.arg1) {
					case -1:
						HHToastUtils.getInstance().showToast(getPageContext(), R.string.net_error);
						break;

					default:
						HHToastUtils.getInstance().showToast(getPageContext(), (String) msg.obj);
						break;
				}
				break;
		}
	}
}
