/*
 * Shows the user's payment QR code under a red title bar. loadQrCode fetches the QR URL on a
 * worker thread using the cached userId and the current couponId, then posts message 0 to
 * processHandlerMsg, which loads the image or sets the page's load state. The QR code is requested
 * again on page load, on refresh, after a coupon is chosen and from the dialog raised by a
 * StringHolder event. The EventBus registration made in initOnCreate is released in onDestroy.
 */
package com.zenvirix.nanyangfreight.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.albetia.hhbaseutils.HHToastUtils;
import com.albetia.hhbaseutils.imp.HHDialogListener;
import com.albetia.hhbaseutils.loadview.TitleBarView;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.ui.HHBaseDataActivity;
import com.zenvirix.nanyangfreight.R;
import com.zenvirix.nanyangfreight.activity.fill.FillCanUseCouponListActivity;
import com.zenvirix.nanyangfreight.api.FreightApi;
import com.zenvirix.nanyangfreight.api.JsonUtils;
import com.zenvirix.nanyangfreight.event.StringHolder;
import com.zenvirix.nanyangfreight.glide.GlideLoader;
import com.zenvirix.nanyangfreight.util.DialogUtils;
import com.zenvirix.nanyangfreight.util.SessionPrefs;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @Description: 付款码
 */
public class PaymentCodeActivity extends HHBaseDataActivity implements View.OnClickListener {

	/**
	 * 用户名
	 */
	private TextView tvUserName;
	/**
	 * 二维码
	 */
	private ImageView ivQrCode;
	/**
	 * 刷新
	 */
	private TextView tvRefresh;
	/**
	 * 优惠券
	 */
	private FrameLayout flCoupon;
	/**
	 * 优惠金额
	 */
	private TextView tvDiscount;
	private String userId;
	private String qrUrl;

	/**
	 * The value "0" is sent while no coupon is selected. onActivityResult replaces it with the
	 * chosen coupon's id.
	 */
	private String couponId = "0";

	@Override
	public void initListeners() {
		tvRefresh.setOnClickListener(this);
		flCoupon.setOnClickListener(this);
	}

	@Override
	public boolean initOnCreate() {
		setPageTitle(R.string.payment_code);
		TitleBarView titleBarView = (TitleBarView) getTopManager().getManager();
		titleBarView.setBarColorRes(R.color.red);
		titleBarView.getTopView().setBackgroundColor(ContextCompat.getColor(getPageContext(), R.color.red));
		titleBarView.getTitleTextView().setTextColor(ContextCompat.getColor(getPageContext(), R.color.white));
		titleBarView.getBackTextView().setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_white_return, 0, 0, 0);
		userId = SessionPrefs.getUserId(getPageContext());
		EventBus.getDefault().register(this);
		return false;
	}

	@Override
	public void initValues() {
		String loginName = SessionPrefs.getString(getPageContext(), "login_name");
		String realName = SessionPrefs.getString(getPageContext(), "real_name");
		if (TextUtils.isEmpty(realName)) {
			tvUserName.setText(loginName);
		} else {
			// Only the last character of the real name is shown. Example: login "u1" with real
			// name "xyz" displays "u1(**z)".
			tvUserName.setText(loginName + "(**" + realName.substring(realName.length() - 1) + ")");
		}
	}

	@Override
	public View initView() {
		View view = View.inflate(getPageContext(), R.layout.activity_payment_code, null);
		// 用户名
		tvUserName = view.findViewById(R.id.tv_user_name);
		// 二维码
		ivQrCode = view.findViewById(R.id.iv_qr_code);
		// 刷新
		tvRefresh = view.findViewById(R.id.tv_refresh);
		// 优惠券
		flCoupon = view.findViewById(R.id.fl_coupon);
		// 优惠金额
		tvDiscount = view.findViewById(R.id.tv_discount);
		return view;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (RESULT_OK == resultCode) {
			// Request code 0 is the coupon list. The chosen discount is shown with a minus sign
			// (for example "5" becomes "-5"), and the QR code is reloaded so it carries the new
			// coupon.
			if (requestCode == 0) {
				couponId = data.getStringExtra("coupon_id");
				String discountMoney = data.getStringExtra("discount_money");
				tvDiscount.setText("-" + discountMoney);
				loadQrCode(true);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_refresh:
			loadQrCode(true);
			break;
		case R.id.fl_coupon:
			// The coupon list is opened in choosing mode, with money "0" and type "0", and its
			// result comes back under request code 0.
			Intent intent = new Intent(getPageContext(), FillCanUseCouponListActivity.class);
			intent.putExtra("is_choose", true);
			intent.putExtra("money", "0");
			intent.putExtra("type", "0");
			startActivityForResult(intent, 0);
			break;
		}
	}

	@Override
	public void onPageLoad() {
		loadQrCode(false);
	}

	/**
	 * The first load passes false because the page's own load state covers it. Later reloads show
	 * a blocking progress dialog instead.
	 */
	private void loadQrCode(boolean isShowProgress) {
		if (isShowProgress) {
			HHToastUtils.getInstance().showProgressDialog(getPageContext(), R.string.loading_data, false);
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				String data = FreightApi.getUserQrPay(userId, couponId);
				int code = JsonUtils.getCode(data);
				if (code == 100) {
					// qrUrl changes only on code 100, so a failed reload keeps the previous URL.
					qrUrl = JsonUtils.getDecodedJsonString(data, "result", "qr_url");
				}
				Message msg = getNewHandlerMessage();
				msg.what = 0;
				msg.arg1 = code;
				sendHandlerMessage(msg);
			}
		}).start();
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void receiveEvent(StringHolder holder) {
		String message = holder.getValue();
		// The first listener closes the page and the second fetches a fresh QR code.
		DialogUtils.showConfirmDialog(getPageContext(), message, new HHDialogListener() {
			@Override
			public void onClick(Dialog dialog, View v) {
				dialog.dismiss();
				// 关闭页面
				finish();
			}
		}, new HHDialogListener() {
			@Override
			public void onClick(Dialog dialog, View v) {
				dialog.dismiss();
				// 再次刷新二维码
				loadQrCode(true);
			}
		}, true);
	}

	@Override
	public void processHandlerMsg(Message msg) {
		HHToastUtils.getInstance().dismissProgressDialog();
		switch (msg.what) {
		case 0:
			switch (msg.arg1) {
			case 100:
				changeLoadState(HHLoadState.SUCCESS);
				GlideLoader.getInstance().load2(getPageContext(), R.drawable.ic_default_logo, qrUrl, ivQrCode);
				break;
			// Codes -1 and 100001 mark the page as failed. Any other code besides 100 is treated
			// as no data.
			case -1:
			case 100001:
				changeLoadState(HHLoadState.FAILED);
				break;
			default:
				changeLoadState(HHLoadState.NODATA);
				break;
			}
		}
	}

	@Override
	protected void onDestroy() {
		// The isRegistered check avoids unregistering when registration never happened.
		if (EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().unregister(this);
		}
		super.onDestroy();
	}
}
