/*
 * Receives the WeChat SDK's callbacks. onCreate and onNewIntent hand the incoming intent to an
 * IWXAPI, which calls back onResp. An authorization response with ERR_OK passes its code on as a
 * broadcast, and a cancel or any other error shows a toast. A SendMessageToWX response of type 2
 * becomes a success, cancel or failed broadcast sent through the context. Both handled kinds of
 * response finish the activity, so it stays up only while the SDK hands over a result.
 */
package com.zenvirix.nanyangfreight.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.albetia.hhbaseutils.HHToastUtils;
import com.zenvirix.nanyangfreight.model.ThirdUserInfoModel;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

	private ThirdUserInfoModel thirdUserInfo;
	private HHToastUtils hudHelper;
	private IWXAPI wxApi;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		thirdUserInfo = new ThirdUserInfoModel();
		hudHelper = HHToastUtils.getInstance();
		wxApi = WXAPIFactory.createWXAPI(this,null);
		wxApi.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent makes getIntent return the new intent; without it the handleIntent call below
		// would reread the intent this activity was created with.
		setIntent(intent);
		wxApi.handleIntent(getIntent(), this);
	}

	@Override
	public void onReq(BaseReq arg0) {

	}

	@Override
	public void onResp(BaseResp arg0) {
		if (arg0 instanceof SendAuth.Resp) {
			SendAuth.Resp resp = (SendAuth.Resp) arg0;
			String code = resp.code; //即为所需的code
			Log.i("tom","codel===="+resp.errCode);
			//判断用户同意还是拒绝
			switch (resp.errCode) {
			case BaseResp.ErrCode.ERR_OK:
				//用户同意
				Intent intent=new Intent("");
				intent.putExtra("code",code);
				// Sent through LocalBroadcastManager, unlike the share results below, so only
				// receivers registered with it in this process get the code.
				LocalBroadcastManager.getInstance(WXEntryActivity.this).sendBroadcast(intent);
				finish();
				break;
			case BaseResp.ErrCode.ERR_USER_CANCEL:
				//用户取消
				hudHelper.showToast(WXEntryActivity.this, 2131820711);
				finish();
				break;
			default:
				//授权失败
				hudHelper.showToast(WXEntryActivity.this, 2131821830);
				finish();
				break;
			}
		} else if (arg0 instanceof SendMessageToWX.Resp&&arg0.getType()==2) {
			Intent intent;
			switch (arg0.errCode) {
				case BaseResp.ErrCode.ERR_OK:
					intent=new Intent("action_share_success");
					break;
				case BaseResp.ErrCode.ERR_USER_CANCEL:
					intent=new Intent("action_share_cancel");
					break;
				default:
					intent=new Intent("action_share_failed");
					break;
			}
			sendBroadcast(intent);
			finish();
		}
	}

}
