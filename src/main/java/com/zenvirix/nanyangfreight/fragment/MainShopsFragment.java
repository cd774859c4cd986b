/*
 * Builds the shop home page: an advert banner, the user's point balance, a two-column goods grid
 * and shortcuts to point details, help, goods lists and order management. onPageLoad starts a
 * worker thread that fetches the index data, stores it in indexModel on code 100, and posts
 * message 0 with the code. On the UI thread, processHandlerMsg sets the load state from that code,
 * and only for 100 does bindUserData fill the points, banner and grid from indexModel. onResume
 * separately refreshes just the point balance through message 10 when the user is logged in, and
 * the banner's autoplay is paused and restarted as the page is hidden, shown, paused or resumed.
 */
package com.zenvirix.nanyangfreight.fragment;

import android.content.Intent;
import android.os.Message;
import androidx.core.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.albetia.hhbaseutils.DensityUtils;
import com.albetia.hhbaseutils.adapter.HHMultiItemRowListAdapter;
import com.albetia.hhbaseutils.frag.HHBaseDataFragment;
import com.albetia.hhbaseutils.JsonUtils;
import com.albetia.hhbaseutils.ScreenUtils;
import com.albetia.hhbaseutils.loadview.BaseTopViewManager;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.HHToastUtils;
import com.albetia.hhbaseutils.view.HHAtMostListView;
import com.zenvirix.nanyangfreight.R;
import com.zenvirix.nanyangfreight.activity.WebViewHelperActivity;
import com.zenvirix.nanyangfreight.activity.shops.GoodsDetailActivity;
import com.zenvirix.nanyangfreight.activity.shops.GoodsListActivity;
import com.zenvirix.nanyangfreight.activity.shops.IntegralDetailsActivity;
import com.zenvirix.nanyangfreight.activity.shops.UserOrderManagerActivity;
import com.zenvirix.nanyangfreight.activity.user.UserLoginActivity;
import com.zenvirix.nanyangfreight.adapter.shops.ShopsGoodsListAdapter;
import com.zenvirix.nanyangfreight.api.FreightApi;
import com.zenvirix.nanyangfreight.model.common.CommonAdvertModel;
import com.zenvirix.nanyangfreight.model.shops.ShopsGoodsIndexModel;
import com.zenvirix.nanyangfreight.util.SessionPrefs;
import com.zenvirix.nanyangfreight.banner.BannerAdvertClickListener;
import com.zenvirix.nanyangfreight.banner.AdvertBannerHolder;
import com.zenvirix.nanyangfreight.banner.holder.BannerHolderFactory;
import com.zenvirix.nanyangfreight.banner.holder.BannerHolder;
import com.zenvirix.nanyangfreight.utils.banner.view.HHBannerView;

import java.util.ArrayList;

public class MainShopsFragment extends HHBaseDataFragment implements View.OnClickListener {

	private HHBannerView bhv_view;
	private TextView tv_user_integral, tv_integral_details, tv_help_center, tv_all_goods, tv_my_goods;
	private HHAtMostListView ahlv_content;
	/**
	 * Written by the index worker thread only on code 100 and read on the UI thread after message
	 * 0; it is null until the first successful load, which bindUserData and openGoodsDetail depend
	 * on.
	 */
	private ShopsGoodsIndexModel indexModel;
	/**
	 * Either the server's advert list or a one-element list holding a blank model, so the banner
	 * always has at least one page.
	 */
	private ArrayList<CommonAdvertModel> advertList;

	/**
	 * The row position reported by the multi-column adapter is used directly as an index into
	 * indexModel's goods list.
	 */
	private class ItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			openGoodsDetail(position);
		}

	}

	/**
	 * Wraps the goods adapter so each list row shows 2 goods, passing a 1 dp value converted to
	 * pixels; if the goods list is null, the list keeps whatever adapter it already had.
	 */
	private void fillGoodsList() {
		if (indexModel.getGoods_list() != null) {
			ShopsGoodsListAdapter listAdapter = new ShopsGoodsListAdapter(getPageContext(),
					indexModel.getGoods_list());
			HHMultiItemRowListAdapter adapter = new HHMultiItemRowListAdapter(getPageContext(), listAdapter, 2,
					DensityUtils.dip2px(getPageContext(), 1f), new ItemClickListener());
			ahlv_content.setAdapter(adapter);
		}
	}

	/**
	 * 数据赋值
	 */
	private void bindUserData() {
		// TextUtils.isEmpty covers both null and "", so a missing balance shows as "0"; the
		// user-point object itself must be non-null.
		String point = TextUtils.isEmpty(indexModel.getUser_point().getUser_points()) ? "0"
				: indexModel.getUser_point().getUser_points();
		tv_user_integral.setText(point);
		setupBanner();// 设置滚动广告
		fillGoodsList();
	}

	/**
	 * 加载首页数据
	 */
	private void loadIndexData() {
		// The token is read on the UI thread and captured as final so the worker thread never
		// touches the context.
		final String userToken = SessionPrefs.getUserId(getPageContext());
		new Thread(new Runnable() {

			@Override
			public void run() {
				String json = FreightApi.getGoodsIndex(userToken);
				// The status code comes from the app's own JsonUtils, while the model is parsed
				// with the library's JsonUtils; any code other than 100 leaves the previous
				// indexModel untouched.
				int code = com.zenvirix.nanyangfreight.api.JsonUtils.getCode(json);
				if (code == 100) {
					indexModel = JsonUtils.getModel(ShopsGoodsIndexModel.class, json);
				}
				// Message 0 is posted for every code, failures included, because processHandlerMsg
				// chooses the load state from arg1.
				Message msg = getHandler().obtainMessage();
				msg.what = 0;
				msg.arg1 = code;
				sendMessage(msg);
			}
		}).start();

	}

	/**
	 * Refreshes only the point balance; a message 10 is posted only on code 100, so on failure the
	 * old value stays on screen.
	 */
	private void loadUserPoints() {
		final String userToken = SessionPrefs.getUserId(getPageContext());
		new Thread(new Runnable() {
			@Override
			public void run() {
				String json = FreightApi.getUserPointAndCertInfo(userToken);
				int code = com.zenvirix.nanyangfreight.api.JsonUtils.getCode(json);

				if (code == 100) {
					// Pulls user_points from the "result" object of the response as a string.
					String userPoint = com.zenvirix.nanyangfreight.api.JsonUtils.getDecodedJsonString(json, "result", "user_points");
					Message msg = getHandler().obtainMessage();
					msg.what = 10;
					msg.obj = userPoint;
					sendMessage(msg);
				}
			}
		}).start();
	}

	/**
	 * 进入商品信息详情页
	 *
	 * @param position
	 */
	private void openGoodsDetail(int position) {
		Intent intent = new Intent(getPageContext(), GoodsDetailActivity.class);
		// Sends the id of the tapped goods so the detail page can load it.
		intent.putExtra("goods_id", indexModel.getGoods_list().get(position).getGoods_id());
		startActivity(intent);
	}

	/**
	 * 滚动图初始化
	 */
	private void setupBanner() {
		int screenWidth = ScreenUtils.getScreenWidth(getPageContext());
		// The banner is as wide as the screen and half as tall: for example, 1080 px wide gives
		// 1080 x 540.
		android.widget.LinearLayout.LayoutParams lp = new android.widget.LinearLayout.LayoutParams(screenWidth,
				screenWidth / 2);
		bhv_view.setLayoutParams(lp);
		// A null or empty advert list is replaced by a single blank model, so setPages and the
		// click listener still receive one page.
		if (indexModel.getAdvert_list() == null || indexModel.getAdvert_list().size() == 0) {
			advertList = new ArrayList<>();
			CommonAdvertModel model = new CommonAdvertModel();
			advertList.add(model);
		} else {
			advertList = indexModel.getAdvert_list();
		}
		bhv_view.setIndicatorVisible(true);
		// The click listener and setPages get the same list, so a page index maps to the same
		// advert in both.
		bhv_view.setBannerPageClickListener(new BannerAdvertClickListener(getPageContext(), advertList));
		bhv_view.setPages(advertList, new BannerHolderFactory() {

			@Override
			public BannerHolder newHolder() {
				return new AdvertBannerHolder();
			}
		});
		bhv_view.start();
	}

	@Override
	public void initListeners() {
		tv_integral_details.setOnClickListener(this);
		tv_help_center.setOnClickListener(this);
		tv_my_goods.setOnClickListener(this);
		tv_all_goods.setOnClickListener(this);
	}

	@Override
	public boolean initOnCreate() {
		setTitle(getString(2131755823));
		// Shows the left top-bar text with a scan icon and padding of 10 dp sideways and a third
		// of that vertically; the right side shows the order-manager label in green at 14 sp.
		BaseTopViewManager x = (BaseTopViewManager) getTopViewManager();
		x.getLeftTextView().setVisibility(View.VISIBLE);
		int padding = DensityUtils.dip2px(getPageContext(), 10f);
		x.getLeftTextView().setPadding(padding, padding / 3, padding, padding / 3);
		x.getLeftTextView().setCompoundDrawablesWithIntrinsicBounds(R.drawable.common_scan_icon, 0, 0, 0);
		x.getRightTextView().setTextColor(ContextCompat.getColor(getPageContext(), R.color.hh_green_state));
		x.getRightTextView().setText(R.string.order_manager);
		x.getRightTextView().setTextSize(14f);
		// Both top-bar controls are routed to onClick along with the page's own shortcuts.
		x.getRightLayout().setOnClickListener(this);
		x.getLeftTextView().setOnClickListener(this);
		return false;
	}

	@Override
	public void initValues() {

	}

	@Override
	public View initView() {
		View view = View.inflate(getPageContext(), R.layout.fragment_main_shops, null);
		bhv_view = (HHBannerView) findViewById(view, R.id.bhv_view);
		tv_user_integral = (TextView) findViewById(view, R.id.tv_user_integral);
		tv_integral_details = (TextView) findViewById(view, R.id.tv_integral_details);
		tv_help_center = (TextView) findViewById(view, R.id.tv_help_center);
		tv_all_goods = (TextView) findViewById(view, R.id.tv_all_goods);
		tv_my_goods = (TextView) findViewById(view, R.id.tv_my_goods);
		ahlv_content = (HHAtMostListView) findViewById(view, R.id.ahlv_content);
		return view;
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		// Point details, order management and "my goods" open UserLoginActivity instead when
		// nobody is logged in; all goods, help center and the left top-bar entry open without a
		// login check.
		switch (v.getId()) {
		case R.id.tv_integral_details:
			if (SessionPrefs.isLoggedIn(getPageContext())) {
				intent = new Intent(getPageContext(), IntegralDetailsActivity.class);
				startActivity(intent);
			} else {
				intent = new Intent(getPageContext(), UserLoginActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.tv_help_center:
			intent = new Intent(getPageContext(), WebViewHelperActivity.class);
			intent.putExtra("title", getString(R.string.help_center_hint));
			// The help page is picked by the helper_id extra "4", with the title passed alongside.
			intent.putExtra("helper_id", "4");
			startActivity(intent);
			break;
		case R.id.hh_ll_top_more:
			if (SessionPrefs.isLoggedIn(getPageContext())) {
				intent = new Intent(getPageContext(), UserOrderManagerActivity.class);
				startActivity(intent);
			} else {
				intent = new Intent(getPageContext(), UserLoginActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.tv_all_goods:
			intent = new Intent(getPageContext(), GoodsListActivity.class);
			startActivity(intent);
			break;
		case R.id.tv_my_goods:
			if (SessionPrefs.isLoggedIn(getPageContext())) {
				intent = new Intent(getPageContext(), GoodsListActivity.class);
				// The "from" extra (2 here, 3 below, none for all goods) lets GoodsListActivity
				// tell these entries apart.
				intent.putExtra("from", 2);
				startActivity(intent);
			} else {
				intent = new Intent(getPageContext(), UserLoginActivity.class);
				startActivity(intent);
			}

			break;
		case R.id.hh_tv_top_back:
			intent = new Intent(getPageContext(), GoodsListActivity.class);
			intent.putExtra("from", 3);
			startActivity(intent);
			break;
		default:
			break;
		}

	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// isHidden() matches the hidden argument after super; the banner is null until initView
		// has run, hence the checks.
		if (isHidden()) {
			if (bhv_view != null) {
				bhv_view.pause();
			}
		} else {
			if (bhv_view != null) {
				bhv_view.start();
			}
		}
	}

	@Override
	public void onPageLoad() {
		loadIndexData();
	}

	@Override
	public void onPause() {
		super.onPause();
		if (bhv_view != null) {
			bhv_view.pause();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if (bhv_view != null) {
			bhv_view.start();
		}
		// A null points view means the view is not built yet; the balance is fetched only for
		// logged-in users.
		if (tv_user_integral != null) {
			if (SessionPrefs.isLoggedIn(getPageContext())) {
				loadUserPoints();
			}
		}
	}

	@Override
	public void processHandlerMsg(Message msg) {
		// Every handled message closes any open progress dialog first.
		HHToastUtils.getInstance().dismissProgressDialog();
		switch (msg.what) {
		case 0:
			// A code of -1 shows the failed state, 100 shows success and binds the data, and any
			// other code shows the no-data state.
			switch (msg.arg1) {
			case -1:
				changeLoadState(HHLoadState.FAILED);
				break;
			case 100:
				changeLoadState(HHLoadState.SUCCESS);
				bindUserData();
				break;
			default:
				changeLoadState(HHLoadState.NODATA);
				break;
			}
			break;
		case 10:
			// Message 10 carries the balance string from loadUserPoints.
			tv_user_integral.setText((String) msg.obj);
			break;
		}
	}

}
