/*
 * Builds the home screen of a freight app. It fetches the home-page data on a worker thread,
 * stores it in mainPageModel, and posts a Message that processHandlerMsg handles. The handler then
 * renders the banner, icon grid, paged notices, freight orders and latest sources. The message
 * codes are: what 0 for the home load, 1 for share data ready, 2 for the unread count, 3 for a
 * successful order submission, and 100 for an HTTP error. Icon taps are dispatched by icon id, and
 * most of them check the login and audit state held in SessionPrefs. Order-row buttons are
 * dispatched by their visible text. They open other screens or send order updates, whose success
 * reloads the page.
 */
package com.zenvirix.nanyangfreight.coupon;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.albetia.hhbaseutils.DensityUtils;
import com.albetia.hhbaseutils.HHToastUtils;
import com.albetia.hhbaseutils.ScreenUtils;
import com.albetia.hhbaseutils.constants.PermissionGroups;
import com.albetia.hhbaseutils.fragment.BaseLoadFragment;
import com.albetia.hhbaseutils.imp.HHDialogListener;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.model.HHShareModel;
import com.albetia.hhbaseutils.share.ShareManager;
import com.albetia.hhbaseutils.view.HHAtMostGridView;
import com.albetia.hhbaseutils.view.HHAtMostListView;
import com.zenvirix.nanyangfreight.activity.DeliverGoodsActivity;
import com.zenvirix.nanyangfreight.activity.MainActivity;
import com.zenvirix.nanyangfreight.activity.MainIconListActivity;
import com.zenvirix.nanyangfreight.activity.PaymentCodeActivity;
import com.zenvirix.nanyangfreight.activity.RoutePlanActivity;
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
import com.zenvirix.nanyangfreight.adapter.main.MainPageOrderAdapter;
import com.zenvirix.nanyangfreight.adapter.main.MainPageSourceAdapter;
import com.zenvirix.nanyangfreight.api.FreightApi2;
import com.zenvirix.nanyangfreight.api.JsonUtils;
import com.zenvirix.nanyangfreight.api.UserApi;
import com.zenvirix.nanyangfreight.model.common.CommonAdvertModel;
import com.zenvirix.nanyangfreight.model.common.ShareModel;
import com.zenvirix.nanyangfreight.model.main.MainPageFreightOrderInfo;
import com.zenvirix.nanyangfreight.model.main.MainPageIconModel;
import com.zenvirix.nanyangfreight.model.main.MainPageModel;
import com.zenvirix.nanyangfreight.model.main.MainPageNoticeInfo;
import com.zenvirix.nanyangfreight.util.DialogUtils;
import com.zenvirix.nanyangfreight.util.NumberUtils;
import com.zenvirix.nanyangfreight.util.ResultHandler;
import com.zenvirix.nanyangfreight.util.SessionPrefs;
import com.zenvirix.nanyangfreight.util.UiUtils;
import com.zenvirix.nanyangfreight.banner.AdvertBannerHolder;
import com.zenvirix.nanyangfreight.banner.BannerAdvertClickListener;
import com.zenvirix.nanyangfreight.banner.holder.BannerHolder;
import com.zenvirix.nanyangfreight.banner.holder.BannerHolderFactory;
import com.zenvirix.nanyangfreight.second.activity.CarSourceInfoActivity;
import com.zenvirix.nanyangfreight.second.activity.GoodsSourceManagerActivity;
import com.zenvirix.nanyangfreight.second.activity.MyTruckDriverActivity;
import com.zenvirix.nanyangfreight.second.activity.SecondGoodsFreightOrderActivity;
import com.zenvirix.nanyangfreight.second.activity.ShopsActivity;
import com.zenvirix.nanyangfreight.second.activity.source.SourceInfoListActivity;
import com.zenvirix.nanyangfreight.second.user.SecondOrderCompleteActivity;
import com.zenvirix.nanyangfreight.second.user.SecondOrderInfoActivity;
import com.zenvirix.nanyangfreight.third.activity.MainUsedCarAndCarDemandActivity;
import com.zenvirix.nanyangfreight.utils.banner.view.HHBannerView;
import com.zenvirix.nanyangfreight.view.AutoViewPager;
import com.zenvirix.nanyangfreight.view.NoticePagerAdapter;
import com.zenvirix.nanyangfreight.zxing.CaptureActivity;
import com.zenvirix.nanyangfreight.R;

import java.util.ArrayList;
import java.util.List;

// 主页
public class MainPageFragment extends BaseLoadFragment implements AdapterView.OnItemClickListener, View.OnClickListener {

	/**
	 * loadMainPage's worker thread replaces this only when the response code is 100. Rendering and
	 * every click handler index its lists by adapter position.
	 */
	private MainPageModel mainPageModel;// 首页信息
	private HHBannerView bannerView;// banner广告条
	/**
	 * The pages given to the banner. When the model has no adverts, this holds one empty
	 * CommonAdvertModel so the banner still has a page to show.
	 */
	private List<CommonAdvertModel> advertList;
	private HHAtMostGridView iconGridView;// 图标
	private MainPageIconAdapter iconAdapter;
	private LinearLayout noticeLayout;// 系统公告
	private AutoViewPager noticePager;
	private NoticePagerAdapter noticeAdapter;
	private TextView messageEntry;// 消息中心
	private FrameLayout orderLayout;// 货运订单
	private HHAtMostListView orderListView;
	private MainPageOrderAdapter orderAdapter;
	private FrameLayout sourceContainer;// 最新货源
	private LinearLayout freightEntryLayout;// 物流专线入口
	private TextView refreshTextView;// 切换
	private LinearLayout orderTabLayout;// 货源的查看更多
	private HHAtMostListView sourceListView;
	private MainPageSourceAdapter sourceAdapter;
	/**
	 * Stays null until a share request succeeds. After that, the share icon shares at once without
	 * another request.
	 */
	private ShareModel shareModel;
	/**
	 * One view per notice page. It is cleared and refilled in place on each render. The pager
	 * adapter is built from it once and is later only notified.
	 */
	private List<View> noticeViews = new ArrayList<View>();

	/**
	 * Runs when a requested permission is refused, here the camera for the scanner. Both dialog
	 * buttons only dismiss the explanation.
	 */
	@Override
	protected void onDeniedPermissions() {
		super.onDeniedPermissions();
		String msg = getString(R.string.camera_permission_refused);
		DialogUtils.showConfirmDialog(getPageContext(), msg, new HHDialogListener() {
			@Override
			public void onClick(Dialog dialog, View v) {
				dialog.dismiss();
			}
		}, new HHDialogListener() {
			@Override
			public void onClick(Dialog dialog, View v) {
				dialog.dismiss();
			}
		}, true);
	}

	/**
	 * Opens the scanner only if the whole camera group is now held. A grant callback for other
	 * permissions therefore does not start it.
	 */
	@Override
	protected void onGrantedPermissions(List<String> perms) {
		super.onGrantedPermissions(perms);
		if (hasPermissions(PermissionGroups.cameraPermission)) {
			startActivity(new Intent(getPageContext(), CaptureActivity.class));
		}
	}

	@Override
	public boolean initOnCreate() {
		setTitle(R.string.app_name);
		return false;
	}

	@Override
	public View initView() {
		View view = View.inflate(getPageContext(), R.layout.fra_main_page, null);
		bannerView = findViewById(view, R.id.hb_fmp_banner);
		iconGridView = findViewById(view, R.id.gv_fmp_icon);
		noticeLayout = (LinearLayout) view.findViewById(R.id.ll_fmp_notice);
		noticePager = (AutoViewPager) view.findViewById(R.id.vp_fmp_notice);
		messageEntry = (TextView) view.findViewById(R.id.tv_fmp_message);
		orderLayout = (FrameLayout) view.findViewById(R.id.ll_fmp_order_info);
		freightEntryLayout = (LinearLayout) view.findViewById(R.id.ll_fmp_freight_entry_info);
		refreshTextView = (TextView) view.findViewById(R.id.tv_fmp_refresh);
		orderListView = (HHAtMostListView) view.findViewById(R.id.lv_fmp_order);
		sourceContainer = (FrameLayout) view.findViewById(R.id.ll_fmp_source_info);
		orderTabLayout = (LinearLayout) view.findViewById(R.id.ll_fmp_order_source);
		sourceListView = (HHAtMostListView) view.findViewById(R.id.lv_fmp_source);
		return view;
	}

	@Override
	public void initValues() {

	}

	/**
	 * The fragment's own onItemClick serves the icon grid. The order list therefore needs its own
	 * listener, which routes to onOrderItemClick.
	 */
	@Override
	public void initListeners() {
		iconGridView.setOnItemClickListener(this);
		freightEntryLayout.setOnClickListener(this);
		refreshTextView.setOnClickListener(this);
		orderTabLayout.setOnClickListener(this);
		messageEntry.setOnClickListener(this);
		orderListView.setOnItemClickListener((parent, view, position, id) -> onOrderItemClick(parent, view, position, id));
	}

	/**
	 * The bannerView null check means initView has run. Each resume restarts the banner and
	 * reloads both the unread count and the whole page, so returning from any screen opened here
	 * refreshes the data.
	 */
	@Override
	public void onResume() {
		super.onResume();
		if (bannerView != null) {
			bannerView.start();
			loadUnreadCount();
			loadMainPage();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		if (bannerView != null) {
			bannerView.pause();
		}
	}

	/**
	 * When the fragment is shown again, only the page is reloaded. A successful load then fetches
	 * the unread count itself (see processHandlerMsg case 0).
	 */
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (isHidden()) {
			if (bannerView != null) {
				bannerView.pause();
			}
		} else {
			if (bannerView != null) {
				bannerView.start();
				loadMainPage();
			}
		}
	}

	/**
	 * position indexes mainPageModel's icon list, which is the list backing iconAdapter, including
	 * the appended "All" entry. The switch runs on the icon id string. Most cases send users who
	 * are not logged in to UserLoginActivity instead. Audit state "2" counts as approved.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		switch (mainPageModel.getIcon_list().get(position).getIcon_id()) {
		case "1":// 新闻资讯
			startActivity(new Intent(getPageContext(), NewsListActivity.class));
			break;
		case "2":// 充值
			if (SessionPrefs.isLoggedIn(getPageContext())) {
				String audit_state = SessionPrefs.getAuditState(getPageContext());
				if ("2".equals(audit_state)) {
					// 用户类型为5时选择在线充值或线下充值
					if ("5".equals(SessionPrefs.getString(getPageContext(), "user_type"))) {
						DialogUtils.showTwoOptionDialog(getPageContext(), new HHDialogListener() {

							@Override
							public void onClick(Dialog dialog, View v) {
								Intent intentRecharge = new Intent(getPageContext(), UserRechargeOnlineActivity.class);
								startActivity(intentRecharge);
								dialog.dismiss();
							}
						}, new HHDialogListener() {

							@Override
							public void onClick(Dialog dialog, View v) {
								Intent intentRecharge = new Intent(getPageContext(), UserRechargeOutlineActivity.class);
								startActivity(intentRecharge);
								dialog.dismiss();
							}
						});
					} else {
						startActivity(new Intent(getPageContext(), UserRechargeOnlineActivity.class));
					}
				} else {
					// jump is true for every audit state except "1", including a missing one. In
					// those cases confirming opens profile completion with mark 1. For state "1",
					// confirming only dismisses.
					final boolean jump = !"1".equals(audit_state);
					String msg = getString(R.string.is_not_authed);
					DialogUtils.showConfirmDialog(getPageContext(), msg, new HHDialogListener() {
						@Override
						public void onClick(Dialog dialog, View v) {
							dialog.dismiss();
							if (jump) {
								Intent intentPerfectInfo = new Intent(getPageContext(), UserPerfectInfoActivity.class);
								intentPerfectInfo.putExtra("mark", 1);
								startActivity(intentPerfectInfo);
							}
						}
					}, new HHDialogListener() {
						@Override
						public void onClick(Dialog dialog, View v) {
							dialog.dismiss();
						}
					}, jump);

				}
			} else {
				Intent intent2Login = new Intent(getPageContext(), UserLoginActivity.class);
				startActivity(intent2Login);
			}
			break;
		case "3":// 货款转账
			if (SessionPrefs.isLoggedIn(getPageContext())) {
				Intent intentTransfer = new Intent(getPageContext(), UserTransferStepOneActivity.class);
				// is_have_boss is "1" when user_type is "3" and "0" for any other type.
				intentTransfer.putExtra("is_have_boss", "3".equals(SessionPrefs.getString(getPageContext(), "user_type")) ? "1" : "0");
				startActivity(intentTransfer);
			} else {
				Intent intent2Login = new Intent(getPageContext(), UserLoginActivity.class);
				startActivity(intent2Login);
			}
			break;
		case "4":// 交易记录
			if (SessionPrefs.isLoggedIn(getPageContext())) {
				startActivity(new Intent(getPageContext(), UserTradeRecordActivity.class));
			} else {
				Intent intent2Login = new Intent(getPageContext(), UserLoginActivity.class);
				startActivity(intent2Login);
			}
			break;
		case "5":// 车源信息
			if (SessionPrefs.isLoggedIn(getPageContext())) {
				if ("2".equals(SessionPrefs.getAuditState(getPageContext()))) {
					startActivity(new Intent(getPageContext(), CarSourceInfoActivity.class));
				} else {
					// 提示认证
					HHToastUtils.getInstance().showToast(getPageContext(), R.string.not_authed_tip);
				}
			} else {
				Intent intent2Login = new Intent(getPageContext(), UserLoginActivity.class);
				startActivity(intent2Login);
			}
			break;
		case "6":// 货源信息
			if (SessionPrefs.isLoggedIn(getPageContext())) {
				if ("2".equals(SessionPrefs.getAuditState(getPageContext()))) {
					startActivity(new Intent(getPageContext(), SourceInfoListActivity.class));
				} else {
					// 提示认证
					HHToastUtils.getInstance().showToast(getPageContext(), R.string.not_authed_tip);
				}
			} else {
				Intent intent2Login = new Intent(getPageContext(), UserLoginActivity.class);
				startActivity(intent2Login);
			}
			break;
		case "7":// 系统消息
			if (SessionPrefs.isLoggedIn(getPageContext())) {
				startActivity(new Intent(getPageContext(), UserSystemMsgListActivity.class));
			} else {
				Intent intent2Login = new Intent(getPageContext(), UserLoginActivity.class);
				startActivity(intent2Login);
			}
			break;
		case "8":// 分享
			// On the first tap, the share data is fetched in the background. The share itself
			// happens later in processHandlerMsg case 1. Later taps use the cached shareModel.
			if (shareModel == null) {
				requestShareInfo();
			} else {
				HHShareModel hhShareModel = new HHShareModel();
				hhShareModel.setTitle(shareModel.getShare_title());
				hhShareModel.setDescription(shareModel.getShare_content());
				// The logo is decoded on each share. The thumbnail is set only if decoding
				// returned a bitmap.
				Bitmap iconBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.logo);
				if (iconBitmap != null) {
					hhShareModel.setThumpBitmap(iconBitmap);
				}
				hhShareModel.setImageUrl("");
				hhShareModel.setLinkUrl(shareModel.getShare_url());
				ShareManager.getInstance().share(getActivity(), hhShareModel);
			}

			break;
		case "9":// 扫一扫
			if (SessionPrefs.isLoggedIn(getPageContext())) {
				// Without camera permission, a dialog explains the need first. Its confirm button
				// calls onCameraPermissionConfirm, and the grant then arrives at
				// onGrantedPermissions.
				if (hasPermissions(PermissionGroups.cameraPermission)) {
					startActivity(new Intent(getPageContext(), CaptureActivity.class));
				} else {
					DialogUtils.showConfirmDialog(getPageContext(), getString(R.string.camera_permission),
							(dialog, v) -> onCameraPermissionConfirm(dialog, v),
							(dialog, v) -> dialog.dismiss(),
							true);
				}
			} else {
				startActivity(new Intent(getPageContext(), UserLoginActivity.class));
			}
			break;
		// No login check here. The icon's display name is passed as the screen title.
		case "10":// 司机找货
			Intent intent = new Intent(getPageContext(), GoodsSourceManagerActivity.class);
			intent.putExtra("title", mainPageModel.getIcon_list().get(position).getIcon_name());
			startActivity(intent);
			break;
		case "11":// 发票中心
			startActivity(new Intent(getPageContext(), UserEditInvoiceListActivity.class));
			break;
		case "12":// 订单管理
			if (SessionPrefs.isLoggedIn(getPageContext())) {
				// User types "1", "3" and "7" go to the freight order screen. Every other type
				// goes to the shop order manager.
				if ("1".equals(SessionPrefs.getUserType(getPageContext()))
						|| "3".equals(SessionPrefs.getUserType(getPageContext()))
						|| "7".equals(SessionPrefs.getUserType(getPageContext()))) {
					startActivity(new Intent(getPageContext(), SecondGoodsFreightOrderActivity.class));
				} else {
					startActivity(new Intent(getPageContext(), UserOrderManagerActivity.class));
				}
			} else {
				Intent intent2Login = new Intent(getPageContext(), UserLoginActivity.class);
				startActivity(intent2Login);
			}
			break;
		case "13":// 商城
			startActivity(new Intent(getPageContext(), ShopsActivity.class));
			break;
		case "14":// 二手车与求购
			startActivity(new Intent(getPageContext(), MainUsedCarAndCarDemandActivity.class));
			break;
		case "15":// 收款码
			startActivity(new Intent(getPageContext(), PaymentCodeActivity.class));
			break;
		case "16":// 路线规划
			startActivity(new Intent(getPageContext(), RoutePlanActivity.class));
			break;
		// The "All" entry that renderMainPage appends to the icon list.
		case "-1":// 全部
			startActivity(new Intent(getPageContext(), MainIconListActivity.class));
			break;
		default:
			break;
		}
	}

	/**
	 * Runs on the handler for messages posted by the worker threads. The progress dialog is
	 * dismissed first for every message, including those from requests that never showed one.
	 */
	@Override
	public void processHandlerMsg(Message msg) {
		HHToastUtils.getInstance().dismissProgressDialog();
		switch (msg.what) {
		case 0:// 加载主页
			// Code 100 renders the page and then refreshes the unread badge. Codes -1 and 100001
			// show the failed state. Any other code shows the no-data state.
			if (msg.arg1 == 100) {
				changeLoadState(HHLoadState.SUCCESS);
				renderMainPage();
				loadUnreadCount();
			} else if (msg.arg1 == -1 || msg.arg1 == 100001) {
				changeLoadState(HHLoadState.FAILED);
			} else {
				changeLoadState(HHLoadState.NODATA);
			}
			break;
		case 100:// http请求错误
			// arg1 of -1 shows a generic host or network error. Any other value shows msg.obj as
			// the server's message text.
			if (msg.arg1 != -1) {
				HHToastUtils.getInstance().showToast(getPageContext(), (String) msg.obj);
			} else {
				HHToastUtils.getInstance().showToast(getPageContext(), R.string.host_or_network_error);
			}
			break;
		case 1:// 调取分享
			// handleShareResult assigns shareModel before sending message 1, so it is set by the
			// time this runs.
			HHShareModel hhShareModel = new HHShareModel();
			hhShareModel.setTitle(shareModel.getShare_title());
			hhShareModel.setDescription(shareModel.getShare_content());
			Bitmap iconBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.logo);
			if (iconBitmap != null) {
				hhShareModel.setThumpBitmap(iconBitmap);
			}
			hhShareModel.setImageUrl("");
			hhShareModel.setLinkUrl(shareModel.getShare_url());
			ShareManager.getInstance().share(getActivity(), hhShareModel);
			break;
		case 2:// 检查是否有新的信息
			if (iconAdapter != null) {
				// arg2 carries the unread count. Any positive value turns the badge on and zero
				// turns it off. The grid is redrawn either way.
				if (msg.arg2 > 0) {
					iconAdapter.setIsHaveMsg(true);
					iconAdapter.notifyDataSetChanged();
				} else {
					iconAdapter.setIsHaveMsg(false);
					iconAdapter.notifyDataSetChanged();
				}
			}
			break;
		case 3:// 提交成功
			// Sent after an order status change or a damage submission succeeds. The page is
			// reloaded so the order list shows the new state.
			String succeedMsg = (String) msg.obj;
			HHToastUtils.getInstance().showToast(getPageContext(), succeedMsg);
			onPageLoad();
			break;
		default:
			break;
		}
	}

	@Override
	public void onPageLoad() {
		loadMainPage();
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.ll_fmp_freight_entry_info:// 物流专线
			// User type "5" opens the truck-driver list with deliver_id "0". All other types open
			// the freight order screen.
			if ("5".equals(SessionPrefs.getUserType(getPageContext()))) {
				intent = new Intent(getPageContext(), MyTruckDriverActivity.class);
				intent.putExtra("deliver_id", "0");
				startActivity(intent);
			} else {
				startActivity(new Intent(getPageContext(), SecondGoodsFreightOrderActivity.class));
			}
			break;
		case R.id.tv_fmp_refresh:// 刷新
			onPageLoad();
			break;
		case R.id.tv_fmp_message:// 消息
			startActivity(new Intent(getPageContext(), UserSystemMsgListActivity.class));
			break;
		case R.id.ll_fmp_order_source:// 查看更多
			intent = new Intent(getPageContext(), MainActivity.class);
			// CLEAR_TOP with SINGLE_TOP reuses an existing MainActivity in the task, which then
			// receives the posi extra. This avoids stacking a new copy.
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			intent.putExtra("posi", 2);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	// 加载主页消息
	private void loadMainPage() {
		// The user id is read on the main thread before the thread starts. The model is replaced
		// only on code 100, so a failed load keeps the previous data. The code always travels to
		// processHandlerMsg in arg1 of message 0.
		String userId = SessionPrefs.getUserId(getPageContext());
		new Thread(new Runnable() {

			@Override
			public void run() {
				String result = FreightApi2.buildHomeIndex(userId);
				int code = JsonUtils.getCode(result);
				if (code == 100) {
					mainPageModel = com.albetia.hhbaseutils.JsonUtils.getModel(MainPageModel.class, result);
				}
				Message msg = getHandler().obtainMessage();
				msg.what = 0;
				msg.arg1 = code;
				sendMessage(msg);
			}
		}).start();
	}

	// 渲染界面
	private void renderMainPage() {
		// 显示广告条
		setupBanner();
		// 渲染图标
		if ((mainPageModel.getIcon_list().size() != 0) && (!mainPageModel.getIcon_list().get(mainPageModel.getIcon_list().size() - 1).getIcon_id().equals("-1"))) {
			// The "All" entry (id "-1") is appended only to a non-empty list whose last id is not
			// already "-1". Re-rendering the same model therefore adds no duplicate. For example,
			// ids [1,2,3] become [1,2,3,-1] once and stay that way.
			MainPageIconModel all = new MainPageIconModel();
			all.setIcon_id("-1");
			all.setIcon_name(getString(R.string.all));
			mainPageModel.getIcon_list().add(all);
		}
		// A new adapter is made on each render. The grid position therefore always matches the
		// model list that onItemClick reads.
		iconAdapter = new MainPageIconAdapter(getPageContext(), mainPageModel.getIcon_list());
		iconGridView.setAdapter(iconAdapter);
		// 渲染系统公告
		if (mainPageModel.getNotice_list() != null && mainPageModel.getNotice_list().size() != 0) {
			noticeLayout.setVisibility(View.VISIBLE);
			noticeViews.clear();
			// Each page holds two notices, so the page count is the list size divided by two,
			// rounded up. With 5 notices that is 5/2 + 5%2 = 2 + 1 = 3 pages. The last page shows
			// notice index 4 on the left.
			int sumSize = mainPageModel.getNotice_list().size() / 2 + mainPageModel.getNotice_list().size() % 2;
			for (int i = 0; i < sumSize; i++) {
				View view = View.inflate(getPageContext(), R.layout.vp_notice_item, null);
				TextView leftTitleTextView = view.findViewById(R.id.tv_vni_left);
				TextView leftTimeTextView = view.findViewById(R.id.tv_vni_left_time);
				LinearLayout rightLayout = view.findViewById(R.id.ll_vni_right);
				TextView rightTitleTextView = view.findViewById(R.id.tv_vni_right);
				TextView rightTimeTextView = view.findViewById(R.id.tv_vni_right_time);
				leftTitleTextView.setText(mainPageModel.getNotice_list().get(i * 2).getContent());
				leftTimeTextView.setText(mainPageModel.getNotice_list().get(i * 2).getAdd_time());
				// 红点标识
				if (!"2".equals(mainPageModel.getNotice_list().get(i * 2).getState())) {
					// A red dot marks any notice whose state is not "2".
					leftTitleTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.point, 0, 0, 0);
				}
				// The right slot is filled only if index i*2+1 exists. For 5 notices and i = 2,
				// index 5 > 4, so the slot is hidden. INVISIBLE keeps its space in the row.
				if (i * 2 + 1 <= mainPageModel.getNotice_list().size() - 1) {
					rightLayout.setVisibility(View.VISIBLE);
					rightTitleTextView.setText(mainPageModel.getNotice_list().get(i * 2 + 1).getContent());
					rightTimeTextView.setText(mainPageModel.getNotice_list().get(i * 2 + 1).getAdd_time());
					// 红点标识
					if (!"2".equals(mainPageModel.getNotice_list().get(i * 2 + 1).getState())) {
						rightTitleTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.point, 0, 0, 0);
					}
				} else {
					rightLayout.setVisibility(View.INVISIBLE);
				}
				noticeViews.add(view);
			}
			// The adapter and pager settings are created only on the first render with notices.
			// Later renders refill noticeViews and notify.
			if (noticeAdapter != null) {
				noticeAdapter.notifyDataSetChanged();
			} else {
				noticeAdapter = new NoticePagerAdapter(getPageContext(), noticeViews);
				noticePager.setAdapter(noticeAdapter);
				noticePager.setSpeed(500);// 滑屏速度
				noticePager.setTime(3000);// 自动切换时间
				noticePager.jumpToMiddle();
			}
		} else {
			noticeLayout.setVisibility(View.GONE);
		}
		// 渲染货运订单信息
		if (mainPageModel.getFreight_order_list() != null && mainPageModel.getFreight_order_list().size() != 0) {
			orderLayout.setVisibility(View.VISIBLE);
			// The adapter reports button taps as a position and the tapped view, which
			// onOrderActionClick turns into an action.
			orderAdapter = new MainPageOrderAdapter(getPageContext(), mainPageModel.getFreight_order_list(), (position, view) -> onOrderActionClick(position, view));
			orderListView.setAdapter(orderAdapter);
		} else {
			orderLayout.setVisibility(View.GONE);
		}
		// 渲染最新货源信息
		if (mainPageModel.getFreight_source_list() != null && mainPageModel.getFreight_source_list().size() != 0) {
			sourceContainer.setVisibility(View.VISIBLE);
			sourceAdapter = new MainPageSourceAdapter(getPageContext(), mainPageModel.getFreight_source_list());
			sourceListView.setAdapter(sourceAdapter);
		} else {
			sourceContainer.setVisibility(View.GONE);
		}
	}

	// 设置广告条
	private void setupBanner() {
		// 设置布局高度
		int si = ScreenUtils.getScreenWidth(getPageContext());
		// The banner is as wide as the screen and half as tall. For example, 1080 px wide gives
		// 1080 x 540.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(si, si / 2);
		bannerView.setLayoutParams(params);
		// With no adverts, the banner shows one empty page and hides the indicator. Otherwise it
		// uses the model's list with the indicator shown.
		if (mainPageModel.getAdvert_list() == null || mainPageModel.getAdvert_list().size() == 0) {
			advertList = new ArrayList<CommonAdvertModel>();
			advertList.add(new CommonAdvertModel());
			bannerView.setIndicatorVisible(false);
		} else {
			advertList = mainPageModel.getAdvert_list();
			bannerView.setIndicatorVisible(true);
		}
		// The click listener and the pages share one list, so a clicked page position maps to the
		// same advert.
		bannerView.setBannerPageClickListener(new BannerAdvertClickListener(getPageContext(), advertList));
		bannerView.setPages(advertList, new BannerHolderFactory() {
			@Override
			public BannerHolder newHolder() {
				return new AdvertBannerHolder();
			}
		});
		bannerView.start();
	}


	/**
	 * Reads the user id on the main thread, then fetches share data on a worker thread via
	 * handleShareResult.
	 */
	private void requestShareInfo(){
		String userId = SessionPrefs.getUserId(getPageContext());
		new Thread(() -> handleShareResult(userId)).start();
	}

	/**
	 * Always sends message 2. The count comes from result.unread_count, and text that is not a
	 * number becomes 0. A code other than 100 also sends 0, which clears the badge.
	 */
	private void loadUnreadCount(){
		String userId = SessionPrefs.getUserId(getPageContext());
		new Thread(new Runnable() {

			@Override
			public void run() {
				String result = FreightApi2.buildUnreadSystemCount(userId);
				int code = JsonUtils.getCode(result);
				int isShow = 0;
				if (code == 100) {
					String unreadCount = JsonUtils.getDecodedJsonString(result, "result", "unread_count");
					isShow = NumberUtils.toInt(unreadCount, 0);
				}
				Message msg = getHandler().obtainMessage();
				msg.what = 2;
				msg.arg2 = isShow;
				sendMessage(msg);
			}
		}).start();
	}

	/**
	 * Checks count, then merchant, then amount, each after trimming. The first empty field shows a
	 * toast and returns with the dialog still open. Only when all three are present is the dialog
	 * dismissed and the transfer submitted.
	 */
	private void submitTransferForm(EditText countEdit, EditText merchantEdit, EditText amountEdit, Dialog dialog, String orderId, View v){
		String countStr = countEdit.getText().toString().trim();
		if (TextUtils.isEmpty(countStr)) {
			HHToastUtils.getInstance().showToast(getPageContext(), R.string.load_error_count_is_empty);
			return;
		}
		String merchantStr = merchantEdit.getText().toString().trim();
		if (TextUtils.isEmpty(merchantStr)) {
			HHToastUtils.getInstance().showToast(getPageContext(), R.string.transfer_merchant_is_empty);
			return;
		}
		String amountStr = amountEdit.getText().toString().trim();
		if (TextUtils.isEmpty(amountStr)) {
			HHToastUtils.getInstance().showToast(getPageContext(), R.string.transfer_amount_is_empty);
			return;
		}
		dialog.dismiss();
		submitTransfer(orderId, merchantStr, amountStr, countStr);
	}

	/**
	 * Runs on a worker thread. On code 100 it stores shareModel before posting message 1, which
	 * shares it. Other codes go through ResultHandler with the server's message.
	 */
	private void handleShareResult(String userId){
		String result = UserApi.getShareAddress(userId);
		int code = JsonUtils.getCode(result);
		String msgStr = ResultHandler.getMessage(result);
		if (code == 100) {
			shareModel = com.albetia.hhbaseutils.JsonUtils.getModel(ShareModel.class, result);
			sendEmptyMessage(1);
		} else {
			ResultHandler.sendErrorMessage(getHandler(), code, msgStr);
		}
	}

	private void onOrderItemClick(AdapterView parent, View view, int position, long id){
		// 跳转货源信息
		Intent intent2SourceInfo = new Intent(getPageContext(), SecondOrderInfoActivity.class);
		// The freight order id is sent under the key truck_driver_id.
		intent2SourceInfo.putExtra("truck_driver_id", mainPageModel.getFreight_order_list().get(position).getFreight_order_id());
		startActivity(intent2SourceInfo);
	}

	private void onCameraPermissionConfirm(Dialog dialog, View v){
		dialog.dismiss();
		// The permission result arrives later at onGrantedPermissions or onDeniedPermissions.
		requestPermissions(getString(R.string.camera_permission_info), PermissionGroups.cameraPermission);
	}

	/**
	 * Runs on a worker thread. On success it posts message 3 with the server's message, which
	 * reloads the page. Otherwise it hands the code and message to ResultHandler.
	 */
	private void requestOrderStatusChange(int orderState, String userId, String orderId){
		String result = FreightApi2.buildUpdateTransportOrderSimple(orderState, userId, orderId);
		int code = JsonUtils.getCode(result);
		String msgStr = ResultHandler.getMessage(result);
		if (code == 100) {
			Message msg = getHandler().obtainMessage();
			msg.what = 3;
			msg.obj = msgStr;
			sendMessage(msg);
		} else {
			ResultHandler.sendErrorMessage(getHandler(), code, msgStr);
		}
	}

	/**
	 * The action is chosen by comparing the tapped button's displayed text with string resources.
	 * The adapter must therefore show exactly these strings in the current locale. Taps on other
	 * views in the row are ignored.
	 */
	private void onOrderActionClick(int position, View view){
		if (R.id.tv_moa_order_status == view.getId()) {
			String strStatus = ((TextView) view).getText().toString().trim();
			Intent intent;
			if (strStatus.equals(getString(R.string.go_edit))) {
				// 跳转发货界面
				intent = new Intent(getPageContext(), DeliverGoodsActivity.class);
				intent.putExtra("freightOrderID", mainPageModel.getFreight_order_list().get(position).getFreight_order_id());
				startActivity(intent);
			} else if (strStatus.equals(getString(R.string.affirm_complete))) {
				// 确认提货按钮，跳转到确认提货界面
				Intent intent2ConfirmDelivery = new Intent(getPageContext(), SecondOrderCompleteActivity.class);
				intent2ConfirmDelivery.putExtra("truck_driver_id", mainPageModel.getFreight_order_list().get(position).getFreight_order_id());
				intent2ConfirmDelivery.putExtra("freight_pay_type", mainPageModel.getFreight_order_list().get(position).getFreight_pay_type());
				intent2ConfirmDelivery.putExtra("is_show_choose", mainPageModel.getFreight_order_list().get(position).getIs_show_choose());
				startActivity(intent2ConfirmDelivery);
			} else if (strStatus.equals(getString(R.string.to_quote))) {
				// 弹窗二次确认后更新订单状态
				showOrderActionConfirm(1, mainPageModel.getFreight_order_list().get(position).getFreight_order_id());
			} else if (strStatus.equals(getString(R.string.write_order))) {
				// 提交转款弹窗
				showOrderInputDialog(mainPageModel.getFreight_order_list().get(position).getFreight_order_id(), mainPageModel.getFreight_order_list().get(position).getFreight_unit_name());
			}
		}
	}

	private void startOrderStatusChange(int orderState, String orderId){
		String userId = SessionPrefs.getUserId(getPageContext());
		// No progress dialog is shown for server state 6. For any other state, the dialog stays up
		// until processHandlerMsg receives the next message.
		if (orderState != 6) {

			HHToastUtils.getInstance().showProgressDialog(getPageContext(), R.string.hint_loading, false);
		}
		new Thread(() -> requestOrderStatusChange(orderState, userId, orderId)).start();
	}

	private void showOrderActionConfirm(int orderState, final String orderId){
		String strConfirm = "";
		// Maps UI actions to confirm text and server states: 1→1, 2→2, 3→9, 4→6, 5→10. Any other
		// value leaves the text empty, and confirming then only dismisses.
		switch (orderState){
			case 1:
				strConfirm = getString(R.string.order_status_confirm_delivery_info);
				break;
			case 2:
				strConfirm = getString(R.string.order_status_have_delivery);
				break;
			case 3:
				strConfirm = getString(R.string.order_status_delivery_damage);
				break;
			case 4:
				strConfirm = getString(R.string.order_status_delivery_cancel);
				break;
			case 5:
				strConfirm = getString(R.string.order_status_delivery_refuse);
				break;
		}

		DialogUtils.showConfirmDialog(getPageContext(), strConfirm, new HHDialogListener() {
			@Override
			public void onClick(Dialog dialog, View v) {
				dialog.dismiss();
				switch (orderState) {
					case 1:
						startOrderStatusChange(1, orderId);
						break;
					case 2:
						startOrderStatusChange(2, orderId);
						break;
					case 3:
						startOrderStatusChange(9, orderId);
						break;
					case 4:
						startOrderStatusChange(6, orderId);
						break;
					case 5:
						startOrderStatusChange(10, orderId);
						break;
				}
			}
		}, (dialog, v) -> dialog.dismiss(), true);
	}

	private void showOrderInputDialog(final String orderId ,String unit){
		final Dialog dialog = new Dialog(getPageContext(), R.style.DialogTheme);
		View view = View.inflate(getPageContext(), R.layout.dialog_modify_order, null);
		dialog.setContentView(view);
		WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
		// The dialog is the screen width minus 50 dp. At 1080 px and density 3, that is 1080 - 150
		// = 930 px.
		layoutParams.width = ScreenUtils.getScreenWidth(getPageContext()) - DensityUtils.dip2px(getPageContext(), 50);
		layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
		dialog.getWindow().setAttributes(layoutParams);
		dialog.show();
		final EditText countEdit = findViewById(view, R.id.et_mo_count);// 件数
		final EditText merchantEdit = findViewById(view, R.id.et_mo_merchants_money);
		final EditText amountEdit = view.findViewById(R.id.et_mo_freight_money);
		TextView submitTextView = findViewById(view, R.id.tv_mo_submit);
		UiUtils.setDecimalFilter(merchantEdit, 2, 10);
		// The merchant hint is the count_input format filled in with the order's unit name.
		merchantEdit.setHint(String.format(getString(R.string.count_input), unit));
		// The submit button runs submitTransferForm, which keeps the dialog open until every field
		// is filled.
		submitTextView.setOnClickListener(v -> submitTransferForm(countEdit, merchantEdit, amountEdit, dialog, orderId, v));
	}

	private void submitTransfer(String orderId, String merchants, String amount, String count){
		String userId = SessionPrefs.getUserId(getPageContext());
		// Shows a blocking progress dialog before the request, and processHandlerMsg dismisses it.
		// Success posts message 3, which reloads the page. Failure goes through ResultHandler.
		HHToastUtils.getInstance().showProgressDialog(getPageContext(), R.string.hint_loading, false);
		new Thread(new Runnable() {

			@Override
			public void run() {
				// The request takes count before merchant and amount, which is not the order of
				// this method's parameters.
				String result = FreightApi2.buildOrderCargoDamage(userId, orderId,
						count, merchants, amount);
				int code = JsonUtils.getCode(result);
				String msgStr = ResultHandler.getMessage(result);
				if (code == 100) {
					Message msg = getHandler().obtainMessage();
					msg.what = 3;
					msg.obj = msgStr;
					sendMessage(msg);
				} else {
					ResultHandler.sendErrorMessage(getHandler(), code, msgStr);
				}
			}
		}).start();
	}
}
