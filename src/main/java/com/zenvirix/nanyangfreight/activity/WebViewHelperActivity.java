/*
 * Shows a help or system-tips page in a WebView, taken either from a url extra or from a URL
 * looked up by helper_id on a background thread. For two helper ids it also offers a confirm
 * button that submits an order action. Background threads post Messages whose what field selects
 * the handling in processHandlerMsg: 0 for the lookup result, 1 for a dispute submission, 2 for an
 * order update and 100 for an error text. The mode field, "1" by default or else the mark extra,
 * picks the lookup call and its JSON key; together with helperId it also picks the button's text
 * and action.
 */
package com.zenvirix.nanyangfreight.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.net.Uri;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.webkit.JavascriptInterface;
import android.webkit.PermissionRequest;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.albetia.hhbaseutils.HHToastUtils;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.ui.HHBaseWebActivity;
import com.zenvirix.nanyangfreight.R;
import com.zenvirix.nanyangfreight.api.FreightApi2;
import com.zenvirix.nanyangfreight.api.JsonUtils;
import com.zenvirix.nanyangfreight.util.DialogUtils;
import com.zenvirix.nanyangfreight.util.ResultHandler;
import com.zenvirix.nanyangfreight.util.SessionPrefs;

/**
 * 页面功能描述：帮助中心<br>
 */
@SuppressLint("SetJavaScriptEnabled")
public class WebViewHelperActivity extends HHBaseWebActivity {

	private WebView webView;

	private TextView confirmTv;

	private String url;

	private String helperId, mode = "1";

	@Override
	public void initListeners() {
		confirmTv.setOnClickListener(v -> onConfirmClick(v));
	}

	@Override
	public boolean initOnCreate() {
		setPageTitle(getIntent().getStringExtra("title"));
		url = getIntent().getStringExtra("url");
		Log.e("HH ", "url" + url);
		// With a url extra no lookup is needed, so the load state goes straight to SUCCESS and
		// true is returned. Otherwise mode and helperId are stored for the lookup and false is
		// returned.
		if (!TextUtils.isEmpty(url)) {
			changeLoadState(HHLoadState.SUCCESS);
			return true;
		}
		// mark replaces the default "1" only when it is non-empty.
		if (!TextUtils.isEmpty(getIntent().getStringExtra("mark"))) {
			mode = getIntent().getStringExtra("mark");
		}
		helperId = getIntent().getStringExtra("helper_id");
		return false;
	}

	@Override
	public void initValues() {
		boolean isNeedSure = getIntent().getBooleanExtra("is_need_sure_button", false);
		// The button stays hidden unless is_need_sure_button is true. Its text changes only in
		// mode "2" for helper ids "25" and "29"; other ids keep the layout's text.
		confirmTv.setVisibility(isNeedSure ? View.VISIBLE : View.GONE);
		if ("2".equals(mode)) {
			if ("25".equals(helperId)) {
				confirmTv.setText(R.string.dispute);
			} else if ("29".equals(helperId)) {
				confirmTv.setText(R.string.finish_service);
			}
		}
		Log.e("HH ", "initValues");
		setupWebView();
	}

	@Override
	public View initView() {
		View view = View.inflate(getPageContext(), R.layout.activity_help, null);
		webView = (WebView) getViewByID(view, R.id.wv_content);
		confirmTv = (TextView) view.findViewById(R.id.tv_confirm);
		return view;
	}

	@Override
	public void onPageLoad() {

		Log.e("HH ", "onPageLoad");
		loadHelperData();

	}

	@Override
	public void processHandlerMsg(Message msg) {
		// The progress dialog is dismissed for every message, whichever background action it ends.
		HHToastUtils.getInstance().dismissProgressDialog();
		switch (msg.what) {
			case 0:
				// arg1 carries the JSON code. Only 100 marks the page as loaded; -1 and every
				// other code mark it as failed.
				switch (msg.arg1) {
					case 100:
						changeLoadState(HHLoadState.SUCCESS);
						break;
					case -1:
						changeLoadState(HHLoadState.FAILED);
						break;
					default:
						changeLoadState(HHLoadState.FAILED);
						break;
				}
				break;
			case 1:
				HHToastUtils.getInstance().showToast(getPageContext(), (String) msg.obj);
				setResult(Activity.RESULT_OK);
				finish();
				break;
			case 2:
				// A code other than 100 leaves the activity open and shows the message in a dialog
				// whose two buttons both just close it.
				if (msg.arg1 == 100) {
					HHToastUtils.getInstance().showToast(getPageContext(), (String) msg.obj);
					setResult(Activity.RESULT_OK);
					finish();
				} else {
					DialogUtils.showConfirmDialog(getPageContext(), msg.obj.toString(), (dialog, v) -> dialog.dismiss(), (dialog, v) -> dialog.dismiss(), true);
				}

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
			default:
				break;
		}
	}

	private void loadHelperData() {
		// helper_id is read again here, so the lookup does not depend on initOnCreate having
		// stored it.
		helperId = getIntent().getStringExtra("helper_id");
		new Thread(() -> requestHelperData()).start();
	}

	private void requestHelperData() {
		String json;
		if ("2".equals(mode)) {
			json = FreightApi2.buildSystemTips(helperId);
		} else {
			json = FreightApi2.buildUserHelpDetail(helperId);
		}
		int code = JsonUtils.getCode(json);
		// url is replaced only on code 100, with the decoded tips or detail_url value from result.
		// On any other code it keeps its old value, and the message still reports the code.
		if (code == 100) {
			if ("2".equals(mode)) {
				url = JsonUtils.getDecodedJsonString(json, "result", "tips");
			} else {
				url = JsonUtils.getDecodedJsonString(json, "result", "detail_url");
			}
		}
		Message msg = getNewHandlerMessage();
		msg.what = 0;
		msg.arg1 = code;
		sendHandlerMessage(msg);
	}

	private void onConfirmClick(View v) {
		// In mode "2", helper "25" asks for confirmation before submitting the dispute, and "29"
		// submits the order update right away. Outside mode "2" the click does nothing.
		if ("2".equals(mode)) {
			if ("25".equals(helperId)) {
				DialogUtils.showConfirmDialog(getPageContext(), getString(R.string.dispute_guide), (dialog1, v1) -> onConfirmDialog(dialog1, v1), (dialog, v12) -> dialog.dismiss(), true);
			} else if ("29".equals(helperId)) {
				submitRecordAction();
			}

		}
	}

	private void onConfirmDialog(Dialog dialog, View v) {
		dialog.dismiss();
		confirmSubmit();
	}

	private void submitRecord(String userId, String recordId) {
		String json = FreightApi2.applyDispute(userId, recordId);
		int code = JsonUtils.getCode(json);
		String msg1 = ResultHandler.getMessage(json);
		// On 100 the returned message goes out as what 1, which closes the activity with
		// RESULT_OK. Other codes go to ResultHandler.sendErrorMessage with the code and message.
		if (code == 100) {
			Message msg = getNewHandlerMessage();
			msg.what = 1;
			msg.obj = msg1;
			sendHandlerMessage(msg);
		} else {
			ResultHandler.sendErrorMessage(getHandler(), code, msg1);
		}
	}

	private void submitRecordAction() {
		final String userId = SessionPrefs.getUserId(getPageContext());
		final String recordId = getIntent().getStringExtra("record_id");
		HHToastUtils.getInstance().showProgressDialog(getPageContext(), R.string.loading_data, false);
		new Thread(new Runnable() {

			@Override
			public void run() {
				// The result goes out as what 2, with the code in arg1 and the server message in
				// obj, so processHandlerMsg can either close the activity or show the dialog.
				String json = FreightApi2.buildUpdateTransportOrderSimple(3, userId, recordId);
				int code = JsonUtils.getCode(json);
				String msg = ResultHandler.getMessage(json);
				Message message = getHandler().obtainMessage();
				message.what = 2;
				message.arg1 = code;
				message.obj = msg;
				sendHandlerMessage(message);
			}
		}).start();
	}

	private void setupWebView() {
		// The WebView stays invisible while loading and fades in from alpha 0 to 1 over 800 ms
		// once a page finishes. fillAfter keeps it at full opacity afterwards.
		final AlphaAnimation animation = new AlphaAnimation(0.0f, 1.0f);
		animation.setDuration(800);
		animation.setFillAfter(true);

		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setDomStorageEnabled(true);
		webView.getSettings().setAllowFileAccess(true);
		webView.getSettings().setAllowContentAccess(true);
		webView.getSettings().setLoadsImagesAutomatically(true);
		webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
		webView.setWebChromeClient(new WebChromeClient() {

			@Override
			public void onPermissionRequest(PermissionRequest request) {
				if (request == null) {
					return;
				}
				// Only the site that this page was opened for may use the camera or microphone.
				Uri origin = request.getOrigin();
				// Hosts are compared, ignoring case, with the host of the current url field. A
				// null origin or host, or an empty url, denies every requested resource.
				if (origin != null && !TextUtils.isEmpty(url) && origin.getHost() != null
						&& origin.getHost().equalsIgnoreCase(Uri.parse(url).getHost())) {
					request.grant(request.getResources());
				} else {
					request.deny();
				}
			}
		});
		// Page scripts reach finishActivity through the object named pay.
		webView.addJavascriptInterface(this, "pay"); // 此处为js注入
		webView.loadUrl(url);
		webView.setVisibility(View.INVISIBLE);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url1) {
				super.onPageFinished(view, url1);
				Log.e("HH ", "u>>>>> " + url1);
				// Every finished page, including later navigations, sets SUCCESS and replays the
				// fade-in.
				WebViewHelperActivity.this.changeLoadState(HHLoadState.SUCCESS);
				webView.setVisibility(View.VISIBLE);
				webView.setAnimation(animation);
				animation.start();
			}
		});
	}

	private void confirmSubmit() {
		String userId = SessionPrefs.getUserId(getPageContext());
		final String orderId = getIntent().getStringExtra("record_id");
		HHToastUtils.getInstance().showProgressDialog(getPageContext(), R.string.loading_data, false);
		new Thread(() -> submitRecord(userId, orderId)).start();
	}

	@JavascriptInterface
	public void finishActivity() {
		// Callable from page JavaScript; ends the activity with RESULT_OK.
		setResult(Activity.RESULT_OK);
		finish();
	}

}
