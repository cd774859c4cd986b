/*
 * Sends WeChat payment requests built from a WXRechargeModel through one shared IWXAPI.
 * getInstance must run first, because it creates the API object and the shared PayReq. pay then
 * checks the installed WeChat API level and either sends the request or shows an
 * unsupported-version toast.
 */
package com.zenvirix.nanyangfreight.wxpay;

import android.content.Context;

import com.albetia.hhbaseutils.HHToastUtils;
import com.zenvirix.nanyangfreight.R;
import com.zenvirix.nanyangfreight.model.WXRechargeModel;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WxPayManager {
	private static WxPayManager instance;
	private static IWXAPI api;
	static PayReq payReq;

	private WxPayManager() {
	}

	/**
	 * Every field of the single shared PayReq is overwritten from the model, so no value from an
	 * earlier payment remains. The app id is registered before the request is sent.
	 */
	private void sendPayRequest(WXRechargeModel model) {
		payReq.appId = model.getAppid();
		payReq.partnerId = model.getPartnerid();
		payReq.prepayId = model.getPrepayid();
		payReq.packageValue = model.getPackageValue();
		payReq.nonceStr = model.getNoncestr();
		payReq.timeStamp = model.getTimestamp();
		payReq.sign = model.getSign();
		api.registerApp(model.getAppid());
		api.sendReq(payReq);
	}

	public static WxPayManager getInstance(Context context) {
		// Only the first call creates the instance, the API and the PayReq, using that call's
		// context, and later contexts are ignored.
		if (instance == null) {
			instance = new WxPayManager();
			api = WXAPIFactory.createWXAPI(context, null);
			payReq = new PayReq();
		}
		return instance;
	}

	public void pay(Context context, WXRechargeModel model) {
		// 检查微信版本是否支持支付
		boolean isPaySupported = api.getWXAppSupportAPI() >= 570425345;
		if (isPaySupported) {
			sendPayRequest(model);
		} else {
			HHToastUtils.getInstance().showToast(context, R.string.wx_is_no_support);
		}
	}
}
