/*
 * Home-screen grid of feature icons; a tap is routed by the icon id to a screen, a dialog, the
 * share window or the QR scanner. onPageLoad fetches the icon list for the stored user id on a
 * worker thread and reports the code as message 1, which sets the load state. The share icon
 * reuses a cached ShareModel. If none is cached, it fetches one and opens the share window when
 * message 2 arrives. Most targets first check SessionPrefs for a login and otherwise send the user
 * to the login screen.
 */
package com.zenvirix.nanyangfreight.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.google.gson.Gson;
import com.albetia.hhbaseutils.HHToastUtils;
import com.albetia.hhbaseutils.constants.PermissionGroups;
import com.albetia.hhbaseutils.imp.HHDialogListener;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.model.HHShareModel;
import com.albetia.hhbaseutils.share.ShareManager;
import com.albetia.hhbaseutils.ui.HHBaseDataActivity;
import com.zenvirix.nanyangfreight.R;
import com.zenvirix.nanyangfreight.activity.news.NewsListActivity;
import com.zenvirix.nanyangfreight.activity.shops.UserOrderManagerActivity;
import com.zenvirix.nanyangfreight.activity.user.UserEditInvoiceListActivity;
import com.zenvirix.nanyangfreight.activity.user.UserLoginActivity;
import com.zenvirix.nanyangfreight.activity.user.UserPerfectInfoActivity;
import com.zenvirix.nanyangfreight.activity.user.UserRechargeOnlineActivity;
import com.zenvirix.nanyangfreight.activity.user.UserRechargeOutlineActivity;
import com.zenvirix.nanyangfreight.activity.user.UserSystemMsgListActivity;
import com.zenvirix.nanyangfreight.activity.user.UserTradeRecordActivity;
import com.zenvirix.nanyangfreight.activity.user.UserTransferStepOneActivity;
import com.zenvirix.nanyangfreight.adapter.main.MainPageIconAdapter;
import com.zenvirix.nanyangfreight.api.FreightApi2;
import com.zenvirix.nanyangfreight.api.JsonUtils;
import com.zenvirix.nanyangfreight.api.UserApi;
import com.zenvirix.nanyangfreight.model.common.ShareModel;
import com.zenvirix.nanyangfreight.model.main.MainPageIconModel;
import com.zenvirix.nanyangfreight.second.activity.CarSourceInfoActivity;
import com.zenvirix.nanyangfreight.second.activity.GoodsSourceManagerActivity;
import com.zenvirix.nanyangfreight.second.activity.SecondGoodsFreightOrderActivity;
import com.zenvirix.nanyangfreight.second.activity.ShopsActivity;
import com.zenvirix.nanyangfreight.second.activity.source.SourceInfoListActivity;
import com.zenvirix.nanyangfreight.third.activity.MainUsedCarAndCarDemandActivity;
import com.zenvirix.nanyangfreight.util.DialogUtils;
import com.zenvirix.nanyangfreight.util.ResultHandler;
import com.zenvirix.nanyangfreight.util.SessionPrefs;
import com.zenvirix.nanyangfreight.zxing.CaptureActivity;

import java.util.List;

/**
 * 主页icon
 */
public class MainIconListActivity extends HHBaseDataActivity implements
		AdapterView.OnItemClickListener {

	private GridView iconGrid;
	/**
	 * Filled by fetchIcons on code 100; onItemClick indexes it by grid position, so it has to
	 * match what the adapter shows.
	 */
	private List<MainPageIconModel> iconList;
	/**
	 * Null until the first successful share-address fetch; once set, it is reused for every later
	 * share without another request.
	 */
	private ShareModel shareInfo;

	/**
	 * The user id is read on the calling thread and captured, so the worker only does the network
	 * call.
	 */
	private void loadShareInfoAsync() {
		String userId = SessionPrefs.getUserId(getPageContext());
		new Thread(() -> fetchShareInfo(userId)).start();
	}

	private void loadIconsAsync() {
		String userId = SessionPrefs.getUserId(getPageContext());
		new Thread(() -> fetchIcons(userId)).start();
	}

	/**
	 * Runs on a worker thread. On success it stores shareInfo before sending message 2, because
	 * the handler reads the field straight away. A failure goes to
	 * ResultHandler.sendErrorMessage with the server hint.
	 */
	private void fetchShareInfo(String userId) {
		String json = UserApi.getShareAddress(userId);
		int code = JsonUtils.getCode(json);
		String msg = ResultHandler.getMessage(json);
		if (code == 100) {
			shareInfo = com.albetia.hhbaseutils.JsonUtils.getModel(ShareModel.class, json);
			Log.e("HHH   ", new Gson().toJson(shareInfo));
			sendEmptyHandlerMessage(2);
		} else {
			ResultHandler.sendErrorMessage(getHandler(), code, msg);
		}
	}

	/**
	 * Always posts message 1 with the code in arg1, even on failure, so the page leaves its
	 * loading state; the list is replaced only on code 100.
	 */
	private void fetchIcons(String userId) {
		String json = FreightApi2.buildHomeIconList(userId);
		int code = JsonUtils.getCode(json);
		if (code == 100) {
			iconList = com.albetia.hhbaseutils.JsonUtils.getModelList(MainPageIconModel.class, json);
		}
		Message msg = getNewHandlerMessage();
		msg.what = 1;
		msg.arg1 = code;
		sendHandlerMessage(msg);
	}

	/**
	 * Runs when the camera prompt is confirmed: closes it and requests the camera permission group
	 * with the same explanation text.
	 */
	private void onPromptConfirmed(Dialog dialog, View v) {
		dialog.dismiss();
		requestPermission(getString(2131821728), PermissionGroups.cameraPermission);
	}

	/**
	 * Builds the same share model as message 2: title, content, link and the bundled thumbnail if
	 * it decodes. Without a cached ShareModel it only starts the fetch, and the window opens later
	 * from the handler.
	 */
	private void shareApp() {
		if (shareInfo != null) {
			// 需要分享
			HHShareModel shareModel = new HHShareModel();
			shareModel.setTitle(shareInfo.getShare_title());
			shareModel.setDescription(shareInfo.getShare_content());
			Bitmap imgBitmap = BitmapFactory.decodeResource(getResources(),
					2131623942);
			if (imgBitmap != null) {
				shareModel.setThumpBitmap(imgBitmap);
			}
			shareModel.setImageUrl("");
			shareModel.setLinkUrl(shareInfo.getShare_url());
			ShareManager.getInstance().showShareWindow(
					MainIconListActivity.this, shareModel);
		} else {
			loadShareInfoAsync();
		}
	}

	@Override
	public void initListeners() {
		iconGrid.setOnItemClickListener(this);
	}

	@Override
	public boolean initOnCreate() {
		setPageTitle(2131821510);
		return false;
	}

	@Override
	public void initValues() {
		MainPageIconAdapter adapter = new MainPageIconAdapter(getPageContext(),
				iconList);
		iconGrid.setAdapter(adapter);
	}

	@Override
	public View initView() {
		View view = View.inflate(getPageContext(), 2131492946, null);
		iconGrid = view.findViewById(R.id.gv_main_icon);
		return view;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Routing depends only on the icon id string from the server, and ids not listed here do
		// nothing. Ids 1, 10, 11, 13, 14, 15 and 16 open their screen without a login check.
		String iconId = iconList.get(position).getIcon_id();
		switch (iconId) {
			case "1":
				// 最新咨询
				startActivity(new Intent(getPageContext(), NewsListActivity.class));
				break;
			case "2":
				if (SessionPrefs.isLoggedIn(getPageContext())) {
					// Audit state "2" leads to recharge: user type "5" picks online or offline
					// recharge in a dialog, and other types go straight to online recharge. Any
					// other state shows a notice dialog instead.
					String auditState = SessionPrefs.getAuditState(getPageContext());
					if ("2".equals(auditState)) {
						if("5".equals(SessionPrefs.getString(getPageContext(), "user_type"))){
							DialogUtils.showTwoOptionDialog(getPageContext(), new HHDialogListener() {
								@Override
								public void onClick(Dialog dialog, View v) {
									Intent intent1 = new Intent(getPageContext(), UserRechargeOnlineActivity.class);
									startActivity(intent1);
									dialog.dismiss();
								}
							}, new HHDialogListener() {
								@Override
								public void onClick(Dialog dialog, View v) {
									Intent intent2 = new Intent(getPageContext(), UserRechargeOutlineActivity.class);
									startActivity(intent2);
									dialog.dismiss();
								}
							});
						} else {
							Intent intent3 = new Intent(getPageContext(), UserRechargeOnlineActivity.class);
							startActivity(intent3);
						}
					} else {
						// True for every audit state except "1"; only then does confirming the
						// notice open the profile-completion screen with mark 1. The same flag is
						// also passed to the dialog.
						boolean state = !"1".equals(auditState);
						String msg = getString(2131821599);
						DialogUtils.showConfirmDialog(getPageContext(), msg, new HHDialogListener() {
							@Override
							public void onClick(Dialog dialog, View v) {
								dialog.dismiss();
								if (state) {
									Intent intent = new Intent(getPageContext(), UserPerfectInfoActivity.class);
									intent.putExtra("mark", 1);
									startActivity(intent);
								}
							}
						}, new HHDialogListener() {
							@Override
							public void onClick(Dialog dialog, View v) {
								dialog.dismiss();
							}
						}, state);
					}
				} else {
					// Not logged in: every login-guarded id opens the login screen instead and
					// does nothing else.
					Intent loginIntent = new Intent(getPageContext(), UserLoginActivity.class);
					startActivity(loginIntent);
				}
				break;
			case "3":
				if (SessionPrefs.isLoggedIn(getPageContext())) {
					// 转账
					Intent transferAccountsIntent = new Intent(getPageContext(), UserTransferStepOneActivity.class);
					// User type "3" is sent as "1", every other type as "0".
					String isHaveBoss = "3".equals(SessionPrefs.getString(getPageContext(), "user_type")) ? "1" : "0";
					transferAccountsIntent.putExtra("is_have_boss", isHaveBoss);
					startActivity(transferAccountsIntent);
				} else {
					// 登录
					Intent loginIntent = new Intent(getPageContext(), UserLoginActivity.class);
					startActivity(loginIntent);
				}
				break;
			case "4":
				if (SessionPrefs.isLoggedIn(getPageContext())) {
					// 交易记录
					Intent transactionRecord = new Intent(getPageContext(), UserTradeRecordActivity.class);
					startActivity(transactionRecord);
				} else {
					// 登录
					Intent loginIntent = new Intent(getPageContext(), UserLoginActivity.class);
					startActivity(loginIntent);
				}
				break;
			case "5":
				if (SessionPrefs.isLoggedIn(getPageContext())) {
					// Ids 5 and 6 need both a login and audit state "2"; otherwise a toast is
					// shown and nothing opens.
					String auditState = SessionPrefs.getAuditState(getPageContext());
					if ("2".equals(auditState)) {
						Intent carSourceIntent = new Intent(getPageContext(), CarSourceInfoActivity.class);
						startActivity(carSourceIntent);
					} else {
						HHToastUtils.getInstance().showToast(getPageContext(), 2131821779);
					}
				} else {
					Intent login = new Intent(getPageContext(), UserLoginActivity.class);
					startActivity(login);
				}
				break;
			case "6":
				if (SessionPrefs.isLoggedIn(getPageContext())) {
					String auditState = SessionPrefs.getAuditState(getPageContext());
					if ("2".equals(auditState)) {
						Intent sourceInfoListIntent = new Intent(getPageContext(), SourceInfoListActivity.class);
						startActivity(sourceInfoListIntent);
					} else {
						HHToastUtils.getInstance().showToast(getPageContext(), 2131821779);
					}
				} else {
					Intent loginIntent = new Intent(getPageContext(), UserLoginActivity.class);
					startActivity(loginIntent);
				}
				break;
			case "7":
				// 系统消息
				if (SessionPrefs.isLoggedIn(getPageContext())) {
					Intent systemMsgIntent = new Intent(getPageContext(), UserSystemMsgListActivity.class);
					startActivity(systemMsgIntent);
				} else {
					Intent loginIntent = new Intent(getPageContext(), UserLoginActivity.class);
					startActivity(loginIntent);
				}
				break;
			case "8":
				// 分享
				shareApp();
				break;
			case "9":
				// 扫一扫
				if (SessionPrefs.isLoggedIn(getPageContext())) {
					// Without camera permission the scanner is not started; the user is asked
					// first, and on confirm the permission request runs.
					if (!hasPermissions(PermissionGroups.cameraPermission)) {
						DialogUtils.showConfirmDialog(getPageContext(), getString(2131821728),
								this::onPromptConfirmed, (dialog, v) -> dialog.dismiss(), true);
					} else {
						Intent scanIntent = new Intent(getPageContext(), CaptureActivity.class);
						startActivity(scanIntent);
					}
				} else {
					Intent loginIntent = new Intent(getPageContext(), UserLoginActivity.class);
					startActivity(loginIntent);
				}
				break;
			case "10":
				Intent goodsSourceManager = new Intent(getPageContext(), GoodsSourceManagerActivity.class);
				// The goods-source screen takes the icon's display name as its title.
				goodsSourceManager.putExtra("title", iconList.get(position).getIcon_name());
				startActivity(goodsSourceManager);
				break;
			case "11":
				// 发票修改
				startActivity(new Intent(getPageContext(), UserEditInvoiceListActivity.class));
				break;
			case "12":
				if (SessionPrefs.isLoggedIn(getPageContext())){
					Intent orderInfo;
					// User types "1", "3" and "7" get the freight order screen; every other type
					// gets the shop order manager.
					if("1".equals(SessionPrefs.getUserType(getPageContext()))||"3".equals(SessionPrefs.getUserType(getPageContext()))||
							"7".equals(SessionPrefs.getUserType(getPageContext()))){
						orderInfo = new Intent(getPageContext(), SecondGoodsFreightOrderActivity.class);
					} else {
						orderInfo = new Intent(getPageContext(), UserOrderManagerActivity.class);
					}
					startActivity(orderInfo);
				} else {
					startActivity(new Intent(getPageContext(), UserLoginActivity.class));
				}
				break;
			case "15":
				startActivity(new Intent(getPageContext(),PaymentCodeActivity.class));
				break;
			case "16":
				startActivity(new Intent(getPageContext(),RoutePlanActivity.class));
				break;
			case "13":
				// 加盟商户
				startActivity(new Intent(getPageContext(),ShopsActivity.class));
				break;
			case "14":
				// 二手车&车需
				startActivity(new Intent(getPageContext(),MainUsedCarAndCarDemandActivity.class));
				break;
			default:
				break;
		}
	}

	@Override
	public void onPageLoad() {
		loadIconsAsync();
	}

	@Override
	public void processHandlerMsg(Message msg) {
		// Every message first closes any progress dialog, whatever its type.
		HHToastUtils.getInstance().dismissProgressDialog();
		switch (msg.what) {
			case 1:
				int code = msg.arg1;
				// 101 means the server had no icons; any code other than 100 or 101 shows the
				// failure state.
				if (code == 100) {
					changeLoadState(HHLoadState.SUCCESS);
				} else if (code == 101) {
					changeLoadState(HHLoadState.NODATA);
				} else {
					changeLoadState(HHLoadState.FAILED);
				}
				break;
			case 2:
				// Reached only after fetchShareInfo has stored shareInfo, so the field is set
				// here.
				HHShareModel shareModel = new HHShareModel();
				shareModel.setTitle(shareInfo.getShare_title());
				shareModel.setDescription(shareInfo.getShare_content());
				Bitmap imgBitmap = BitmapFactory.decodeResource(getResources(),
						2131623942);
				if (imgBitmap != null) {
					shareModel.setThumpBitmap(imgBitmap);
				}
				shareModel.setImageUrl("");
				shareModel.setLinkUrl(shareInfo.getShare_url());
				ShareManager.getInstance().showShareWindow(
						MainIconListActivity.this, shareModel);
				break;
			case 100:
				// Message 100 carries the server hint as a string in obj.
				HHToastUtils.getInstance().showToast(getPageContext(), (String) msg.obj);
				break;
			default:
				break;
		}
	}
}
