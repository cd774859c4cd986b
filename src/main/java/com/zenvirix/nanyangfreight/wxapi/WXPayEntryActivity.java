/*
 * Turns a WeChat payment callback into a broadcast. onCreate and onNewIntent pass the intent to an
 * IWXAPI. For responses of type 5, onResp maps error code 0 to the success action, -2 to the
 * cancel action and any other code to the failed action. The activity finishes after every
 * response, whatever its type.
 */
package com.zenvirix.nanyangfreight.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler{
	
	private IWXAPI wxApi;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		wxApi = WXAPIFactory.createWXAPI(this,null);
		wxApi.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		wxApi.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {

	}

	@Override
	public void onResp(BaseResp resp) {
		if(resp.getType()==5){
			Intent intent=new Intent();
			switch (resp.errCode) {
				case 0:
					intent.setAction("yikauyun_pay_state_success");
					break;
				case -2:
					intent.setAction("yikauyun_pay_state_cancel");
					break;
				default:
					intent.setAction("yikauyun_pay_state_failed");
					break;
			}
			sendBroadcast(intent);
		}
		finish();
	}
}
