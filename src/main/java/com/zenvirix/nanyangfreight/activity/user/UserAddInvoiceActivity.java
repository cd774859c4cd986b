/*
 * Collects an invoice application and posts it to the server. On page load, loadDefaultInfo
 * fetches the user's stored invoice details and remaining amount on a worker thread and reports
 * the code to processHandlerMsg as message 1, which calls fillViews on code 100. The address,
 * logistics and goods pickers return through onActivityResult under request codes 10, 11 and 12
 * and overwrite the ids held in fields. submitInvoice checks the fields in order, stops at the
 * first failure with a toast, then posts on a worker thread; message 0 closes the page with
 * RESULT_OK.
 */
package com.zenvirix.nanyangfreight.activity.user;

import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.albetia.hhbaseutils.InputValidator;
import com.albetia.hhbaseutils.JsonUtils;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.HHToastUtils;
import com.albetia.hhbaseutils.ui.HHBaseImageActivity;
import com.zenvirix.nanyangfreight.R;
import com.zenvirix.nanyangfreight.api.UserApi;
import com.zenvirix.nanyangfreight.model.user.UserAddressListModel;
import com.zenvirix.nanyangfreight.util.NumberUtils;
import com.zenvirix.nanyangfreight.util.ResultHandler;
import com.zenvirix.nanyangfreight.util.SessionPrefs;
import com.zenvirix.nanyangfreight.util.UiUtils;
import com.zenvirix.nanyangfreight.glide.GlideLoader;
import com.zenvirix.nanyangfreight.second.activity.ChooseLogisticsListActivity;
import com.zenvirix.nanyangfreight.second.activity.invoice.InvoiceGoodsListActivity;
import com.zenvirix.nanyangfreight.second.model.user.InvoiceDefaultInfoModel;

import java.util.ArrayList;

/**
 * 申请开票
 */
public class UserAddInvoiceActivity extends HHBaseImageActivity implements OnClickListener {

	private TextView addressPrompt, consigneeText, telText, addressText, submitButton, addAddressText, amountHint;
	private EditText amountEdit, taxNumEdit, headUpEdit, telephoneEdit, addressDetailEdit, accountEdit, bankNameEdit;
	private LinearLayout addressLayout;
	private ImageView licenseImage;
	private TextView tipText, logisticsText, logisticsPriceText;
	private CheckBox isToPayCheckBox;
	/**
	 * The id and image fields start as "" so the isEmpty checks in submitInvoice reject them until
	 * a picker or fillViews sets them; invoiceType comes from the launching intent, and "0"
	 * switches the page to goods-based amounts.
	 */
	private String addressId = "", licenseImg = "", invoiceType, logisticsCompanyId = "";
	/**
	 * Stays null unless the default-info request returns code 100; the amount hint, the upper
	 * bound check and fillViews all read it.
	 */
	private InvoiceDefaultInfoModel defaultInfo;
	private TextView goodsText;
	/**
	 * Holds the goods picker's "chooseIds" and is sent only in invoice type "0"; submitInvoice
	 * clears it for the other type.
	 */
	private String goodsIds = "";

	@Override
	protected void onPhotosSelected(ArrayList<String> photos) {
		// Only the first path is kept, matching startPhotoSelect(1), and it replaces the license
		// image loaded from the defaults.
		licenseImg = photos.get(0);
		GlideLoader.getInstance().loadImage(getPageContext(), 2131230928, licenseImg,
				licenseImage);
	}

	@Override
	public void initListeners() {
		addressLayout.setOnClickListener(this);
		addressPrompt.setOnClickListener(this);
		addAddressText.setOnClickListener(this);
		submitButton.setOnClickListener(this);
		licenseImage.setOnClickListener(this);
		logisticsText.setOnClickListener(this);
		goodsText.setOnClickListener(this);
	}

	@Override
	public boolean initOnCreate() {
		setPageTitle(R.string.apply_invoice);
		invoiceType = getIntent().getStringExtra("invoiceType");
		// Returns false, unlike the add-address page which returns true after marking itself
		// loaded, so the load state here is left to the result of loadDefaultInfo.
		return false;
	}

	@Override
	public void initValues() {
		UiUtils.setDecimalFilter(amountEdit, 2, 11);
		// Type "0" takes its amount from the goods picker, so the typed amount and its hint are
		// hidden; otherwise the hint shows the remaining amount, for example the can-invoice text
		// followed by 500 and the yuan text.
		if ("0".equals(invoiceType)) {
			amountHint.setVisibility(View.GONE);
			goodsText.setVisibility(View.VISIBLE);
			amountEdit.setVisibility(View.GONE);
		} else {
			amountHint.setVisibility(View.VISIBLE);
			goodsText.setVisibility(View.GONE);
			amountEdit.setVisibility(View.VISIBLE);
			amountHint.setHint(getString(R.string.can_invoice_amount) + defaultInfo.getLeft_amount() + getString(R.string.yuan));
		}
		isToPayCheckBox.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// The freight price is shown only while the box is unchecked; fillViews applies
				// the same rule to the stored value.
				if (isChecked) {
					logisticsPriceText.setVisibility(View.GONE);
				} else {
					logisticsPriceText.setVisibility(View.VISIBLE);
				}
			}

		});
	}

	@Override
	public View initView() {
		View view = View.inflate(getPageContext(), R.layout.act_user_add_invoice, null);
		addressPrompt = getViewByID(view, R.id.tv_uac_address_prompt);
		consigneeText = getViewByID(view, R.id.tv_uai_consignee);
		telText = getViewByID(view, R.id.tv_uai_tel);
		addressText = getViewByID(view, R.id.tv_uai_address);
		submitButton = getViewByID(view, R.id.tv_uai_submit);
		addAddressText = getViewByID(view, R.id.tv_uac_add_address);
		amountHint = (TextView) view.findViewById(R.id.tv_uai_amount_hint);
		amountEdit = getViewByID(view, R.id.et_uai_amount);
		taxNumEdit = getViewByID(view, R.id.et_uai_tax_num);
		headUpEdit = getViewByID(view, R.id.et_uai_head_up);
		telephoneEdit = getViewByID(view, R.id.et_uai_telephone);
		addressDetailEdit = getViewByID(view, R.id.et_uai_address_detail);
		accountEdit = getViewByID(view, R.id.et_uai_account);
		bankNameEdit = getViewByID(view, R.id.et_uai_bank_name);
		addressLayout = getViewByID(view, R.id.ll_uac_address);
		licenseImage = getViewByID(view, R.id.iv_uai_license_image);
		tipText = getViewByID(view, R.id.tv_uai_tip);
		logisticsText = getViewByID(view, R.id.tv_uai_logistics_company);
		logisticsPriceText = getViewByID(view, R.id.tv_uai_logistics_price);
		isToPayCheckBox = getViewByID(view, R.id.cb_uai_is_to_pay);
		goodsText = getViewByID(view, R.id.tv_uai_invoice_goods);
		return view;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK results are used, so cancelling a picker keeps the earlier choice.
		if (RESULT_OK == resultCode) {
			switch (requestCode) {
			// 选择地址
			case 10:
				if (data != null) {
					// Shows the address card and hides both prompts, and addressId is replaced so
					// the submit sends the picked address instead of the default one.
					addressLayout.setVisibility(View.VISIBLE);
					addressPrompt.setVisibility(View.GONE);
					addAddressText.setVisibility(View.GONE);
					UserAddressListModel model = (UserAddressListModel) data.getSerializableExtra("model");
					addressId = model.getId();
					// 收货人
					consigneeText.setText(getString(R.string.user_address_consignee_name2) + model.getConsignee());
					telText.setText(model.getTelphone());
					addressText.setText(getString(R.string.user_address_detail_address2) + model.getAddress());
				}

				break;
			// 选择物流公司
			case 11:
				if (data != null) {
					logisticsText.setText(data.getStringExtra("logisticName"));
					logisticsCompanyId = data.getStringExtra("logisticId");
					logisticsPriceText.setText(String.format(getString(R.string.freight_price), data.getStringExtra("logisticPrice")));
				}
				break;
			// 选择商品
			case 12:
				if (data != null) {
					// The "total" shown here is read back by submitInvoice as the amount for type
					// "0".
					goodsText.setText(data.getStringExtra("total"));
					goodsIds = data.getStringExtra("chooseIds");
				}
				break;
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_uac_address_prompt:// 选择地址
		case R.id.tv_uac_add_address:
		case R.id.ll_uac_address:
			Intent intent = new Intent();
			intent.setClass(getPageContext(), UserAddressListActivity.class);
			intent.putExtra("isChooseAddress", true);
			intent.putExtra("type", "2");
			// Request code 10 is the case in onActivityResult that fills the address card.
			startActivityForResult(intent, 10);
			break;
		case R.id.iv_uai_license_image:// 营业执照
			startPhotoSelect(1);
			break;
		case R.id.tv_uai_logistics_company:// 选择物流
			startActivityForResult(new Intent(getPageContext(), ChooseLogisticsListActivity.class), 11);
			break;
		case R.id.tv_uai_submit:// 提交开票
			submitInvoice();
			break;
		case R.id.tv_uai_invoice_goods:
			startActivityForResult(new Intent(getPageContext(), InvoiceGoodsListActivity.class), 12);
			break;
		}
	}

	@Override
	public void onPageLoad() {
		loadDefaultInfo();
	}

	private void submitInvoice() {
		// 收货地址
		if (TextUtils.isEmpty(addressId) || "0".equals(addressId)) {
			HHToastUtils.getInstance().showToast(getPageContext(), getString(R.string.choose_address));
			return;
		}
		// 开票金额
		String amount = "";
		if ("0".equals(invoiceType)) {
			if (TextUtils.isEmpty(goodsIds)) {
				HHToastUtils.getInstance().showToast(getPageContext(), getString(R.string.choose_goods) + getString(R.string.please));
				return;
			}
			// The amount is the picker's "total" text from goodsText, not a typed value.
			amount = goodsText.getText().toString().trim();
		} else {
			// Clears goods ids left from an earlier pick so a typed-amount request sends none.
			goodsIds = "";
			amount = amountEdit.getText().toString().trim();
			if (TextUtils.isEmpty(amount)) {
				HHToastUtils.getInstance().showToast(getPageContext(), getString(R.string.input_invoice_amount));
				return;
			}
			// Text that does not parse falls back to 0.0, so "abc", "0" and "0.00" all fall into
			// this rejection.
			if (0d == NumberUtils.parseDouble(amount, 0.0)) {
				HHToastUtils.getInstance().showToast(getPageContext(), getString(R.string.invoice_amount_illegal));
				return;
			}
			// With left_amount 500, 500 passes and 500.01 is rejected; if left_amount does not
			// parse it becomes 0.0 and every positive amount is rejected.
			if (NumberUtils.parseDouble(amount, 0.0) > NumberUtils.parseDouble(defaultInfo.getLeft_amount(), 0.0)) {
				HHToastUtils.getInstance().showToast(getPageContext(), getString(R.string.invoice_amount_big));
				return;
			}
		}
		// 税号
		if (TextUtils.isEmpty(taxNumEdit.getText().toString().trim())) {
			HHToastUtils.getInstance().showToast(getPageContext(), getString(R.string.input_tax));
			return;
		}
		// 抬头
		if (TextUtils.isEmpty(headUpEdit.getText().toString().trim())) {
			HHToastUtils.getInstance().showToast(getPageContext(), getString(R.string.input_head_up));
			return;
		}
		// 注册电话
		if (TextUtils.isEmpty(telephoneEdit.getText().toString().trim())) {
			HHToastUtils.getInstance().showToast(getPageContext(), getString(R.string.input_telephone));
			return;
		}
		// The format check runs only after the empty check has passed.
		if (!InputValidator.isValidPhone(telephoneEdit.getText().toString().trim())) {
			HHToastUtils.getInstance().showToast(getPageContext(), getString(R.string.phone_illegal));
			return;
		}
		// 注册地址
		if (TextUtils.isEmpty(addressDetailEdit.getText().toString().trim())) {
			HHToastUtils.getInstance().showToast(getPageContext(), getString(R.string.input_address_detail));
			return;
		}
		// 开户账号
		if (TextUtils.isEmpty(accountEdit.getText().toString().trim())) {
			HHToastUtils.getInstance().showToast(getPageContext(), getString(R.string.input_account));
			return;
		}
		// 开户行名称
		if (TextUtils.isEmpty(bankNameEdit.getText().toString().trim())) {
			HHToastUtils.getInstance().showToast(getPageContext(), getString(R.string.input_bank_name));
			return;
		}
		// 物流公司
		if (TextUtils.isEmpty(logisticsCompanyId)) {
			HHToastUtils.getInstance().showToast(getPageContext(), getString(2131820847));
			return;
		}
		// 营业执照
		if (TextUtils.isEmpty(licenseImg)) {
			HHToastUtils.getInstance().showToast(getPageContext(), getString(R.string.business_license_not_empty));
			return;
		}

		// The checkbox is sent as "1" when checked and "0" otherwise.
		String isToPay = isToPayCheckBox.isChecked() ? "1" : "0";
		HHToastUtils.getInstance().showProgressDialog(getPageContext(), getString(R.string.submitting_please_wait), false);
		// Final copies let the anonymous thread read the locals.
		final String amountValue = amount;
		final String isToPayValue = isToPay;
		new Thread() {
			@Override
			public void run() {
				// The request sends every form field plus the user id from SessionPrefs and the
				// chosen license image path.
				String result = UserApi.addInvoice(invoiceType, addressId, goodsIds, amountValue,
						taxNumEdit.getText().toString().trim(), headUpEdit.getText().toString().trim(), telephoneEdit
								.getText().toString().trim(), addressDetailEdit.getText().toString().trim(),
						accountEdit.getText().toString().trim(), bankNameEdit.getText().toString().trim(),
						isToPayValue, logisticsCompanyId, SessionPrefs.getUserId(getPageContext()),
						licenseImg);
				int responseCode = com.zenvirix.nanyangfreight.api.JsonUtils.getCode(result);
				String msg = ResultHandler.getMessage(result);
				// Code 100 is success; message 0 carries the server's text for the toast before
				// the page closes.
				if (responseCode == 100) {
					Message modelMsg = getHandler().obtainMessage();
					modelMsg.what = 0;
					modelMsg.obj = msg;
					sendHandlerMessage(modelMsg);
				} else {
					ResultHandler.sendErrorMessage(getHandler(), responseCode, msg);
				}
			}
		}.start();
	}

	/**
	 * 开票默认信息
	 */
	private void loadDefaultInfo() {
		new Thread() {
			public void run() {
				super.run();
				String result = UserApi.getInvoiceLeftAmount(SessionPrefs.getUserId(getPageContext()), invoiceType);
				int code = com.zenvirix.nanyangfreight.api.JsonUtils.getCode(result);
				if (100 == code) {
					// defaultInfo is assigned only on code 100, but the message is sent for every
					// code so processHandlerMsg can set the load state either way.
					defaultInfo = JsonUtils.getModel(InvoiceDefaultInfoModel.class,
							result);
				}
				Message msg = getNewHandlerMessage();
				msg.what = 1;
				msg.arg1 = code;
				sendHandlerMessage(msg);
			};
		}.start();

	}

	private void fillViews() {
		// An address_id of "0" means no saved address, so the prompt stays visible and the card
		// hidden.
		if (!"0".equals(defaultInfo.getAddress_id())) {
			addressLayout.setVisibility(View.VISIBLE);
			addressPrompt.setVisibility(View.GONE);
			addAddressText.setVisibility(View.GONE);
			consigneeText.setText(getString(2131820903) + defaultInfo.getConsignee());
			telText.setText(defaultInfo.getTel());
			addressText.setText(getString(R.string.user_address_detail_address2) + defaultInfo.getAddress());
		}
		tipText.setText(defaultInfo.getTip());
		bankNameEdit.setText(defaultInfo.getBank_name());
		accountEdit.setText(defaultInfo.getAccount());
		taxNumEdit.setText(defaultInfo.getTax_num());
		headUpEdit.setText(defaultInfo.getHead_up());
		telephoneEdit.setText(defaultInfo.getTelphone());
		addressDetailEdit.setText(defaultInfo.getAddress_detail());
		if ("1".equals(defaultInfo.getIs_to_pay())) {
			isToPayCheckBox.setChecked(true);
			logisticsPriceText.setVisibility(View.GONE);
		} else {
			isToPayCheckBox.setChecked(false);
			logisticsPriceText.setVisibility(View.VISIBLE);
		}
		// These lines overwrite the logistics and license fields with the stored defaults.
		logisticsCompanyId = defaultInfo.getLogistics_company_id();
		logisticsText.setText(defaultInfo.getLogistics_company());
		logisticsPriceText.setText(String.format(getString(R.string.freight_price), defaultInfo.getLogistics_price()));
		licenseImg = defaultInfo.getLicense_img();
		GlideLoader.getInstance().loadImage(getPageContext(), 2131230928,
				licenseImg, licenseImage);
		// addressId is taken as is, so a stored "0" still fails the address check in
		// submitInvoice.
		addressId = defaultInfo.getAddress_id();
	}

	@Override
	public void processHandlerMsg(Message msg) {
		// Dismissed on every message, including the load result when no dialog was shown.
		HHToastUtils.getInstance().dismissProgressDialog();
		switch (msg.what) {
		case 0:
			HHToastUtils.getInstance().showToast(getPageContext(), (String) msg.obj);
			setResult(RESULT_OK);
			finish();
			break;
		case 1:
			// Code 100 fills the form, 100001 and -1 mark the load failed, and any other code
			// shows the no-data state.
			switch (msg.arg1) {
			case 100:
				changeLoadState(HHLoadState.SUCCESS);
				fillViews();
				break;
			case 100001:
			case -1:
				changeLoadState(HHLoadState.FAILED);
				break;
			default:
				changeLoadState(HHLoadState.NODATA);
				break;
			}
			break;
		case 100:
			// An arg1 of -1 shows the generic network error instead of the server's text.
			if (msg.arg1 != -1) {
				HHToastUtils.getInstance().showToast(getPageContext(), (String) msg.obj);
			} else {
				HHToastUtils.getInstance().showToast(getPageContext(), R.string.network_error);
			}
			break;
		}
	}
}
