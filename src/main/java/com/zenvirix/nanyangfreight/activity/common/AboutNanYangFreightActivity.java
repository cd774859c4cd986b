/*
 * Builds an about page that shows the app version, renders platform protocols as tappable links,
 * and offers update checks, help, sharing and account cancellation. Requests run on plain
 * background threads and report back through the base class handler. Message 0 opens a share
 * window from the fetched share data, message 1 renders the protocol list, and message 100 shows
 * an error toast. The share data and protocol list are fields written by the worker threads and
 * read later on the handler side, so each handler case relies on its field having been set before
 * the message was sent.
 */
package com.zenvirix.nanyangfreight.activity.common;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Message;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.google.gson.Gson;
import com.albetia.hhbaseutils.AppVersionUtils;
import com.albetia.hhbaseutils.HHToastUtils;
import com.albetia.hhbaseutils.JsonUtils;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.model.HHShareItemInfo;
import com.albetia.hhbaseutils.model.HHShareModel;
import com.albetia.hhbaseutils.share.ShareManager;
import com.albetia.hhbaseutils.ui.HHShareActivity;
import com.zenvirix.nanyangfreight.R;
import com.zenvirix.nanyangfreight.activity.ApplyCancelAccountActivity;
import com.zenvirix.nanyangfreight.activity.WebViewHelperActivity;
import com.zenvirix.nanyangfreight.api.FreightApi2;
import com.zenvirix.nanyangfreight.api.UserApi;
import com.zenvirix.nanyangfreight.model.PlatformProtocolInfo;
import com.zenvirix.nanyangfreight.model.common.ShareModel;
import com.zenvirix.nanyangfreight.util.ResultHandler;
import com.zenvirix.nanyangfreight.util.SessionPrefs;
import com.zenvirix.nanyangfreight.util.UiUtils;
import com.zenvirix.nanyangfreight.utils.version.VersionChecker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AboutNanYangFreightActivity extends HHShareActivity implements OnClickListener {
	private TextView tvCheckUpdate, tvVersion, tvHelper, tvShare, tvProtocol,tvCancelAccount;
	/**
	 * Share title, content and link filled by getNetWorkData; it stays null until a fetch
	 * succeeds, which is what makes the share button fall back to a request.
	 */
	private ShareModel shareModel;
	/**
	 * Written on the worker thread by getProtocalInfo and read only after message 1 reaches the
	 * handler.
	 */
	private List<PlatformProtocolInfo> protocolInfoList;
	@Override
	public void onPageLoad() {
	}

	/**
	 * 网络请求
	 */
	private void getNetWorkData() {
		// The user id is read on the calling thread and captured as final, so the worker only
		// needs the captured value.
		final String userId = SessionPrefs.getUserId(getPageContext());
		new Thread(new Runnable() {

			@Override
			public void run() {
				String result = UserApi.getShareAddress(userId);

				int code = com.zenvirix.nanyangfreight.api.JsonUtils.getCode(result);
				String msg = ResultHandler.getMessage(result);
				// Only code 100 counts as success; shareModel is parsed before message 0 is sent,
				// so the handler finds the field populated, while any other code goes to
				// ResultHandler with the server message.
				if (100 == code) {
					shareModel = JsonUtils.getModel("code", "result", ShareModel.class, result, true);

					Message msg2 = getNewHandlerMessage();
					msg2.what = 0;
					sendHandlerMessage(msg2);
				} else {
					ResultHandler.sendErrorMessage(getHandler(), code, msg);
				}
			}
		}).start();
	}
	/**
	 *更多协议
	 */
	private void getProtocalInfo(){
		String userId = SessionPrefs.getUserId(getPageContext());
		// The request returns its result directly, so it runs on the worker thread started by
		// loadProtocolInfo.
		String result= FreightApi2.buildPlatformProtocolList("0",userId);
		int code = com.zenvirix.nanyangfreight.api.JsonUtils.getCode(result);
		ResultHandler.getMessage(result);
		Log.e("111",new Gson().toJson(result));
		// On any code other than 100 no message is sent, so tvProtocol keeps whatever text the
		// layout gave it.
		if (code==100){
			protocolInfoList = JsonUtils.getModelList(PlatformProtocolInfo.class,result);
			Log.e("1111",new Gson().toJson(protocolInfoList));
			sendEmptyHandlerMessage(1);
		}
	}

	private void loadProtocolInfo() {
		new Thread(() -> getProtocalInfo()).start();
	}


	@Override
	protected void onPhotosSelected(ArrayList<String> allowPathList) {

	}

	@Override
	protected void onShareResult(int errorCode, int errorType) {
		HHToastUtils.getInstance().dismissProgressDialog();
	}

	@Override
	public void processHandlerMsg(Message msg) {
		super.processHandlerMsg(msg);
		// The progress dialog is dismissed for every message before the switch, so no branch has
		// to do it itself.
		HHToastUtils.getInstance().dismissProgressDialog();
		switch (msg.what) {
			case 0:
				HHShareModel model = new HHShareModel();
				model.setTitle(shareModel.getShare_title());
				model.setDescription(shareModel.getShare_content());

				// The thumbnail is optional: if decoding returns null the model is shared without
				// one.
				Bitmap bitmap = BitmapFactory.decodeResource(getResources(), 2131623942);
				if (bitmap != null) {
					model.setThumpBitmap(bitmap);
				}
				model.setImageUrl("");
				model.setLinkUrl(shareModel.getShare_url());
				// Each item is stored under the key equal to its third constructor argument: info2
				// under 0, info3 under 1, info1 under 2.
				HashMap<Integer, HHShareItemInfo> itemMap = new HashMap<Integer, HHShareItemInfo>();

				HHShareItemInfo info1 = new HHShareItemInfo(2131231172,
						2131821981, 0, 2);
				HHShareItemInfo info2 = new HHShareItemInfo(2131231175,
						2131821985, 1, 0);
				HHShareItemInfo info3 = new HHShareItemInfo(2131231176,
						2131821986, 2, 1);
				itemMap.put(2, info1);
				itemMap.put(0, info2);
				itemMap.put(1, info3);
				showShareWindow(model, itemMap, null, false);
				break;
			case 100:
				// An arg1 of -1 selects a fixed string resource instead of the text carried in
				// msg.obj.
				if (msg.arg1 != -1) {
					HHToastUtils.getInstance().showToast(getPageContext(),
							(String) msg.obj);
				} else {
					HHToastUtils.getInstance().showToast(getPageContext(),
							2131821232);
				}
				break;
			case 1:
				// Builds link spans from protocolInfoList; they respond to taps only because
				// initValues set LinkMovementMethod on this view.
				CharSequence protocolSpannableString = UiUtils.buildProtocolText(getPageContext(),protocolInfoList,"");
				tvProtocol.setText(protocolSpannableString);
				break;
			default:
				break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_check_update:
				VersionChecker.getInstance().checkVersionAsync(getPageContext(), this, true);
				break;
			case R.id.tv_helper:
				Intent helperIntent = new Intent(getPageContext(), WebViewHelperActivity.class);
				helperIntent.putExtra("title", getString(2131821968));
				helperIntent.putExtra("helper_id", "3");
				startActivity(helperIntent);
				break;
			case R.id.tv_share:
				// With share data already loaded the share goes straight to ShareManager;
				// otherwise the data is fetched first and message 0 opens the share window
				// instead.
				if (shareModel != null) {
					HHShareModel model = new HHShareModel();
					model.setTitle(shareModel.getShare_title());
					model.setDescription(shareModel.getShare_content());

					Bitmap bitmap = BitmapFactory.decodeResource(getResources(), 2131623942);
					if (bitmap != null) {
						model.setThumpBitmap(bitmap);
					}
					model.setImageUrl("");
					model.setLinkUrl(shareModel.getShare_url());

					ShareManager.getInstance().share(getActivity(), model);
				} else {
					getNetWorkData();
				}
				break;
			case R.id.tv_cancel_account:
				startActivity(new Intent(getPageContext(),ApplyCancelAccountActivity.class));
			default:
				break;
		}
	}

	@Override
	public View initView() {
		View view = View.inflate(getPageContext(), 2131492968, null);
		tvCheckUpdate = (TextView) getViewByID(view, R.id.tv_check_update);
		tvVersion = (TextView) getViewByID(view, R.id.tv_version);
		tvHelper = (TextView) getViewByID(view, R.id.tv_helper);
		tvShare = (TextView) getViewByID(view, R.id.tv_share);
		tvProtocol = (TextView) getViewByID(view, R.id.tv_protocol);
		tvCancelAccount = view.findViewById(R.id.tv_cancel_account);
		return view;
	}

	@Override
	public void initValues() {
		//获取列表
		loadProtocolInfo();
		// The transparent highlight keeps a tapped protocol link from showing a coloured
		// background, and the movement method is what lets the spans in tvProtocol receive clicks.
		tvProtocol.setHighlightColor(Color.TRANSPARENT);
		tvProtocol.setMovementMethod(LinkMovementMethod.getInstance());
		// The version label is a string resource prefix followed by the installed version name.
		tvVersion.setText(getPageContext().getString(2131822446) + AppVersionUtils.getVersionName(getPageContext()));
	}

	@Override
	public void initListeners() {
		tvCheckUpdate.setOnClickListener(this);
		tvHelper.setOnClickListener(this);
		tvShare.setOnClickListener(this);
		tvCancelAccount.setOnClickListener(this);
	}

	@Override
	public boolean initOnCreate() {
		setPageTitle(2131821968);
		// The page is marked loaded at once because nothing shown here waits on the protocol or
		// share requests.
		changeLoadState(HHLoadState.SUCCESS);
		return true;
	}

}
