/*
 * Shows a points-mall home page with an advert banner, the user's points balance and a goods list,
 * plus buttons that open the orders, points-detail, help and goods-list screens. onPageLoad starts
 * a worker thread that fetches the index data, stores it in indexModel and posts message 0.
 * processHandlerMsg then sets the load state and, on code 100, fills the points, banner and goods
 * list from that model. onResume separately refetches only the points balance for logged-in users
 * and posts message 10, so the balance can refresh when the user returns. Banner autoplay starts
 * in onResume and pauses in onPause.
 */
package com.zenvirix.nanyangfreight.second.activity;

import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.albetia.hhbaseutils.DensityUtils;
import com.albetia.hhbaseutils.HHToastUtils;
import com.albetia.hhbaseutils.JsonUtils;
import com.albetia.hhbaseutils.ScreenUtils;
import com.albetia.hhbaseutils.adapter.HHMultiItemRowListAdapter;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.loadview.TitleBarView;
import com.albetia.hhbaseutils.ui.HHBaseDataActivity;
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
import com.zenvirix.nanyangfreight.banner.AdvertBannerHolder;
import com.zenvirix.nanyangfreight.banner.BannerAdvertClickListener;
import com.zenvirix.nanyangfreight.banner.holder.BannerHolder;
import com.zenvirix.nanyangfreight.banner.holder.BannerHolderFactory;
import com.zenvirix.nanyangfreight.utils.banner.view.HHBannerView;

import java.util.ArrayList;

public class ShopsActivity extends HHBaseDataActivity implements View.OnClickListener {

    private HHBannerView bannerView;
    private TextView pointsText;
    private TextView integralButton;
    private TextView helpButton;
    /**
     * Holds the one list given to both the banner click listener and the banner pages, so a click
     * on page n maps to item n.
     */
    private ArrayList<CommonAdvertModel> advertList;
    private TextView memberGoodsButton;
    private TextView allGoodsButton;
    private HHAtMostListView goodsListView;
    /**
     * Written by the worker thread in loadIndexData and read on the UI thread only after message 0
     * with code 100 arrives. It stays null until the first successful load, and bindIndexData and
     * openGoodsDetail assume it is set.
     */
    private ShopsGoodsIndexModel indexModel;

    @Override
    public void initValues() {

    }

    @Override
    public void initListeners() {
        // Only the page's own buttons are wired here; the title-bar views get their listeners in
        // initOnCreate.
        integralButton.setOnClickListener(this);
        helpButton.setOnClickListener(this);
        memberGoodsButton.setOnClickListener(this);
        allGoodsButton.setOnClickListener(this);
    }

    /**
     * 功能描述：初始化页面控件
     */
    @Override
    public View initView() {
        View shopsMallListView = View.inflate(getPageContext(), 2131493060, null);
        bannerView = (HHBannerView) getViewByID(shopsMallListView, R.id.banner_view);
        pointsText = (TextView) getViewByID(shopsMallListView, R.id.tv_shops_mall_my_points);
        integralButton = (TextView) getViewByID(shopsMallListView, R.id.tv_shops_mall_user_integral_details);
        helpButton = (TextView) getViewByID(shopsMallListView, R.id.tv_shops_mall_integral_help);
        memberGoodsButton = (TextView) getViewByID(shopsMallListView, R.id.tv_shops_mall_members_goods_list);
        allGoodsButton = (TextView) getViewByID(shopsMallListView, R.id.tv_shops_mall_all_goods_list);
        goodsListView = (HHAtMostListView) getViewByID(shopsMallListView, R.id.ahlv_shops_mall_goods_list);
        return shopsMallListView;
    }

    @Override
    public boolean initOnCreate() {
        setPageTitle(getString(2131821367));
        TitleBarView topTitleList = (TitleBarView) getTopManager().getManager();
        topTitleList.getRightImageText().setVisibility(View.VISIBLE);
        // 10 dp converted to pixels gives the horizontal padding, and a third of it gives the
        // vertical padding; for example 30 px becomes 30 left and right and 10 top and bottom.
        int padding = DensityUtils.dip2px(getPageContext(), 10.0F);
        topTitleList.getRightImageText().setPadding(padding, padding / 3, padding, padding / 3);
        topTitleList.getRightImageText().setCompoundDrawablesWithIntrinsicBounds(2131231555, 0, 0, 0);
        topTitleList.getMoreTextView().setTextColor(ContextCompat.getColor(getPageContext(), 2131100111));
        topTitleList.getMoreTextView().setText(2131821552);
        // Both title-bar views share this activity's onClick, which tells them apart by view id.
        topTitleList.getMoreLayout().setOnClickListener(this);
        topTitleList.getRightImageText().setOnClickListener(this);
        return false;
    }

    @Override
    public void onPageLoad() {
        loadIndexData();
    }

    private void loadIndexData() {
        // The user id is read on the calling thread before the worker starts, and the thread only
        // uses the captured value.
        final String token = SessionPrefs.getUserId(getPageContext());
        new Thread(new Runnable() {

            @Override
            public void run() {
                String resultStr = FreightApi.getGoodsIndex(token);
                // The app's own JsonUtils reads the status code, while the base library's
                // JsonUtils below parses the full model.
                int responseCode = com.zenvirix.nanyangfreight.api.JsonUtils.getCode(resultStr);
                // Only code 100 replaces indexModel. On any other code the old value, possibly
                // null, is kept, but the handler then does not bind it.
                if (responseCode == 100) {
                    indexModel = JsonUtils.getModel(ShopsGoodsIndexModel.class, resultStr);
                }
                Message msg = getHandler().obtainMessage();
                msg.what = 0;
                // arg1 carries the raw status code so processHandlerMsg can treat -1 apart from
                // other non-success codes.
                msg.arg1 = responseCode;
                sendHandlerMessage(msg);
            }
        }).start();
    }

    private void loadUserPoints() {
        final String token = SessionPrefs.getUserId(getPageContext());
        new Thread(new Runnable() {

            @Override
            public void run() {
                String resultStr = FreightApi.getUserPointAndCertInfo(token);
                int responseCode = com.zenvirix.nanyangfreight.api.JsonUtils.getCode(resultStr);
                // On any code other than 100 no message is posted and the shown balance stays as
                // it was.
                if (responseCode == 100) {
                    // Takes the user_points value nested under result.
                    String points = com.zenvirix.nanyangfreight.api.JsonUtils.getDecodedJsonString(resultStr, "result", "user_points");
                    Message msg = getHandler().obtainMessage();
                    msg.what = 10;
                    msg.obj = points;
                    sendHandlerMessage(msg);
                }
            }
        }).start();
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            // Opening orders requires a login; guests are sent to the login screen instead.
            case R.id.hh_ll_top_more:
                // 我的订单
                if (SessionPrefs.isLoggedIn(getPageContext())) {
                    startActivity(new Intent(getPageContext(), UserOrderManagerActivity.class));
                } else {
                    startActivity(new Intent(getPageContext(), UserLoginActivity.class));
                }
                break;
            case R.id.tv_shops_mall_user_integral_details:
                // 当前用户的积分详情
                if (SessionPrefs.isLoggedIn(getPageContext())) {
                    intent = new Intent(getPageContext(), IntegralDetailsActivity.class);
                    startActivity(intent);
                } else {
                    startActivity(new Intent(getPageContext(), UserLoginActivity.class));
                }
                break;
            case R.id.tv_shops_mall_integral_help:
                // 积分规则帮助
                intent = new Intent(getPageContext(), WebViewHelperActivity.class);
                intent.putExtra("title", getString(2131821366));
                intent.putExtra("helper_id", "4");
                startActivity(intent);
                break;
            case R.id.tv_shops_mall_members_goods_list:
                // 会员区商品列表
                if (SessionPrefs.isLoggedIn(getPageContext())) {
                    intent = new Intent(getPageContext(), GoodsListActivity.class);
                    // The "from" extra tells GoodsListActivity which list to show: 2 here for the
                    // members area, 3 for the points mall below, and none for the whole mall.
                    intent.putExtra("from", 2);
                    startActivity(intent);
                } else {
                    startActivity(new Intent(getPageContext(), UserLoginActivity.class));
                }
                break;
            case R.id.tv_shops_mall_all_goods_list:
                // 整个商场的商品列表
                intent = new Intent(getPageContext(), GoodsListActivity.class);
                startActivity(intent);
                break;
            case R.id.hh_tv_top_right_image:
                // 积分商城
                intent = new Intent(getPageContext(), GoodsListActivity.class);
                intent.putExtra("from", 3);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    public void processHandlerMsg(Message msg) {
        // The progress dialog is dismissed for every message, including the background points
        // refresh.
        HHToastUtils.getInstance().dismissProgressDialog();
        switch (msg.what) {
            case 0:
                // -1 becomes FAILED, any other non-100 code becomes NODATA, and only 100 shows the
                // content.
                if (msg.arg1 == -1) {
                    changeLoadState(HHLoadState.FAILED);
                } else if (msg.arg1 != 100) {
                    changeLoadState(HHLoadState.NODATA);
                } else {
                    changeLoadState(HHLoadState.SUCCESS);
                    bindIndexData();
                }
                break;

            case 10:
                pointsText.setText((String) msg.obj);
                break;
            default:
                break;
        }
    }

    private void bindIndexData() {
        // An empty or null points string shows as "0".
        String points = TextUtils.isEmpty(indexModel.getUser_point().getUser_points()) ? "0"
                : indexModel.getUser_point().getUser_points();
        pointsText.setText(points);
        bindBanner();
        bindGoodsList();
    }

    /**
     * 功能描述：展示幻灯片
     */
    private void bindBanner() {
        int screenWidth = ScreenUtils.getScreenWidth(getPageContext());
        // The banner is given a 2:1 shape from the screen width; a 1080 px wide screen gives a
        // 1080 × 540 banner.
        LinearLayout.LayoutParams bannerLayoutParams = new LinearLayout.LayoutParams(screenWidth, screenWidth / 2);
        bannerView.setLayoutParams(bannerLayoutParams);
        if (indexModel.getAdvert_list() != null && indexModel.getAdvert_list().size() != 0) {
            advertList = indexModel.getAdvert_list();
        } else {
            advertList = new ArrayList<>();
            CommonAdvertModel advertModel = new CommonAdvertModel();
            advertList.add(advertModel);
        }
        bannerView.setIndicatorVisible(true);
        bannerView.setBannerPageClickListener(new BannerAdvertClickListener(getPageContext(), advertList));
        bannerView.setPages(advertList, new BannerHolderFactory() {
            @Override
            public BannerHolder newHolder() {
                return new AdvertBannerHolder();
            }
        });
        // Autoplay starts once the pages are set; onResume and onPause later restart and pause it.
        bannerView.start();
    }

    /**
     * 功能描述：绑定商品列表
     *
     */
    private void bindGoodsList() {
        // A null goods list leaves the list view without an adapter, so it stays empty.
        if (indexModel.getGoods_list() != null) {
            ShopsGoodsListAdapter adapter = new ShopsGoodsListAdapter(getPageContext(), indexModel.getGoods_list());
            // Wraps the goods adapter, passing 2 and a 1 dp value converted to pixels, and routes
            // item clicks to GoodsItemClickListener.
            HHMultiItemRowListAdapter itemAdapter = new HHMultiItemRowListAdapter(getPageContext(), adapter, 2,
                    DensityUtils.dip2px(getPageContext(), 1.0F), new GoodsItemClickListener());
            goodsListView.setAdapter(itemAdapter);
        }
    }

    private class GoodsItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            openGoodsDetail(position);
        }

    }

    /**
     * 功能描述：点击展示商品详情
     *
     * @param position
     */
    private void openGoodsDetail(int position) {
        Intent intent = new Intent(getPageContext(), GoodsDetailActivity.class);
        // The clicked position indexes indexModel's goods list directly to pick the goods_id sent
        // to the detail screen.
        intent.putExtra("goods_id", indexModel.getGoods_list().get(position).getGoods_id());
        startActivity(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (bannerView != null) {
            bannerView.start();
        }
        // The balance is refreshed only for logged-in users; for guests the value from the index
        // data stays.
        if (pointsText != null && SessionPrefs.isLoggedIn(getPageContext())) {
            loadUserPoints();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (bannerView != null) {
            bannerView.pause();
        }
    }
}
