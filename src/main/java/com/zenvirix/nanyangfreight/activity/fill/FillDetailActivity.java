/*
 * Shows one filling station's details. The station id from the intent and the stored position go
 * to the detail API on a worker thread, and the parsed FillModel is kept in a field. A handler
 * message carrying the response code returns control to processHandlerMsg, which sets the load
 * state and, on code 100, fills the banner, grids, texts and price list. The map, comment-list,
 * comment and order views lead to navigation or other pages, using the loaded model's coordinates
 * or station id. Listener setup, button setup, binding and click handling all read that shared
 * model.
 */
package com.zenvirix.nanyangfreight.activity.fill;

import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.albetia.hhbaseutils.HHToastUtils;
import com.albetia.hhbaseutils.JsonUtils;
import com.albetia.hhbaseutils.ScreenUtils;
import com.albetia.hhbaseutils.loadview.TitleBarView;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.ui.HHBaseDataActivity;
import com.albetia.hhbaseutils.view.HHAtMostGridView;
import com.albetia.hhbaseutils.view.HHAtMostListView;
import com.zenvirix.nanyangfreight.R;
import com.zenvirix.nanyangfreight.activity.user.UserLoginActivity;
import com.zenvirix.nanyangfreight.adapter.common.CommonGalleryBannerViewHolder;
import com.zenvirix.nanyangfreight.adapter.fill.FillDetailPriceAdapter;
import com.zenvirix.nanyangfreight.adapter.fill.FillDetailServiceAdapter;
import com.zenvirix.nanyangfreight.adapter.fill.FillTelAdapter;
import com.zenvirix.nanyangfreight.api.FreightApi;
import com.zenvirix.nanyangfreight.model.fill.FillModel;
import com.zenvirix.nanyangfreight.model.user.UserGalleryListModel;
import com.zenvirix.nanyangfreight.util.NumberUtils;
import com.zenvirix.nanyangfreight.util.SessionPrefs;
import com.zenvirix.nanyangfreight.util.UiUtils;
import com.zenvirix.nanyangfreight.banner.BannerImageClickListener;
import com.zenvirix.nanyangfreight.banner.holder.BannerHolder;
import com.zenvirix.nanyangfreight.banner.holder.BannerHolderFactory;
import com.zenvirix.nanyangfreight.utils.banner.view.HHBannerView;

import java.util.ArrayList;

/**
 * 加油站详情页
 */
public class FillDetailActivity extends HHBaseDataActivity implements
        View.OnClickListener {
    /**
     * 本页面对应的加油业务数据、图片列表数据
     */
    private FillModel fillModel;

    /**
     * Pages for the banner: the model's gallery list, or, when the model has none, a one-item list
     * holding a blank UserGalleryListModel so the banner still has a page.
     */
    private ArrayList<UserGalleryListModel> galleryList;

    /**
     * 加油详情图片轮播
     */
    private HHBannerView bannerView;

    /**
     * 加油站名字
     */
    private TextView nameText;

    /**
     * 评分控件，用于显示加油站的星级
     */
    private RatingBar ratingBar;

    /**
     * 认证或未认证的文字
     */
    private TextView authText;

    /**
     * 距离当前位置的距离
     */
    private TextView distanceText;

    /**
     * 加油站地址
     */
    private TextView addressText;

    /**
     * 地图按钮
     */
    private TextView mapButton;

    /**
     * 加油站联系方式网络宫格
     */
    private HHAtMostGridView contactGrid;

    /**
     * 提供的服务
     */
    private TextView servicesText;

    /**
     * 优惠活动文字
     */
    private TextView activitiesText;

    /**
     * 评论文字评论条数
     */
    private TextView commentCountText;

    /**
     * 非常好评价的个数
     */
    private TextView veryGoodText;

    /**
     * 好评的个数
     */
    private TextView goodText;

    /**
     * 一般评价的个数
     */
    private TextView generalText;

    /**
     * 查看全部
     */
    private TextView commentListButton;

    /**
     * 评论
     */
    private TextView commentButton;

    /**
     * 立即预购
     */
    private TextView orderButton;

    /**
     * 加油站可以提供哪些 服务 网络宫格
     */
    private HHAtMostGridView serviceGrid;

    /**
     * 油价列表
     */
    private HHAtMostListView priceList;

    /**
     * Inflates activity_fill_detail and caches each child view in a field; the views stay empty
     * until bindDetailViews runs with loaded data.
     */
    @Override
    public View initView() {
        View view = View.inflate(getPageContext(), R.layout.activity_fill_detail, null);
        //初始化加油站轮播图
        bannerView = (HHBannerView) getViewByID(view, R.id.hhbanner_content_main);
        nameText = (TextView) getViewByID(view, R.id.tv_fill_detail_name);
        ratingBar = (RatingBar) getViewByID(view, R.id.rb_fill_detail_rating);
        authText = (TextView) getViewByID(view, R.id.tv_fill_detail_auth);
        distanceText = (TextView) getViewByID(view, R.id.tv_fill_detail_distance);
        addressText = (TextView) getViewByID(view, R.id.tv_fill_detail_address);
        mapButton = (TextView) getViewByID(view, R.id.tv_fill_detail_map);
        contactGrid = (HHAtMostGridView) getViewByID(view, R.id.gv_fill_detail_contact);
        servicesText = (TextView) getViewByID(view, R.id.tv_fill_detail_server);
        activitiesText = (TextView) getViewByID(view, R.id.tv_fill_detail_activity);
        commentCountText = (TextView) getViewByID(view, R.id.tv_fill_detail_comments);
        veryGoodText = (TextView) getViewByID(view, R.id.tv_fill_detail_verygood);
        goodText = (TextView) getViewByID(view, R.id.tv_fill_detail_good);
        generalText = (TextView) getViewByID(view, R.id.tv_fill_detail_general);
        commentListButton = (TextView) getViewByID(view, R.id.tv_fill_detail_go_comment_list);
        commentButton = (TextView) getViewByID(view, R.id.tv_fill_detail_comment);
        orderButton = (TextView) getViewByID(view, R.id.tv_fill_detail_order);
        serviceGrid = (HHAtMostGridView) getViewByID(view, R.id.gv_fill_detail_service);
        priceList = view.findViewById(R.id.lv_fill_detail_price);
        return view;
    }

    /**
     * Reads fillModel, so it relies on the detail being loaded first. The order view only gets a
     * click listener when is_authentication is "1"; otherwise tapping it does nothing, even when
     * initValues makes it visible.
     */
    @Override
    public void initListeners() {
        // 点击 地图
        mapButton.setOnClickListener(this);
        //点击查看全部评价
        commentListButton.setOnClickListener(this);
        //点击 去评分，跳转评论页面
        commentButton.setOnClickListener(this);
        //点击预购按钮，跳转到预约加油界面
        if ("1".equals(fillModel.getIs_authentication())) {
            orderButton.setOnClickListener(this);
        }
    }

    /**
     * Takes the page title from the "title" extra, which the station search list fills with the
     * station name, and caps the title view's width at 12 ems.
     */
    @Override
    public boolean initOnCreate() {
        TitleBarView titleBarView = (TitleBarView) getTopManager().getManager();
        titleBarView.getTitleTextView().setMaxEms(12);
        String name = getIntent().getStringExtra("title");
        setPageTitle(name);
        return false;
    }

    /**
     * Shows the order view only for stored user types "1" and "3", and its label then depends on
     * is_authentication; for example, type "3" with a station whose value is "0" shows
     * order_to_go_fill. Like initListeners, it reads fillModel.
     */
    @Override
    public void initValues() {
        //用户类型为1或3时显示预购按钮
        String userType = SessionPrefs.getUserType(getPageContext());
        if ("1".equals(userType) || "3".equals(userType)) {
            orderButton.setVisibility(View.VISIBLE);
            if ("1".equals(fillModel.getIs_authentication())) {
                orderButton.setText(R.string.able_to_buy_fill);
            } else {
                orderButton.setText(R.string.order_to_go_fill);
            }
        } else {
            orderButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_fill_detail_map:
                // A missing or unparsable coordinate becomes 0.0, for both the current position
                // and the station. Both points are passed latitude first.
                double longitude = NumberUtils.parseDouble(SessionPrefs.getLongitude(getPageContext()), 0.0);
                double latitude = NumberUtils.parseDouble(SessionPrefs.getLatitude(getPageContext()), 0.0);
                double destLatitude = NumberUtils.parseDouble(fillModel.getLat(), 0.0);
                double destLongitude = NumberUtils.parseDouble(fillModel.getLng(), 0.0);
                UiUtils.openNavigation(getPageContext(), latitude, longitude, destLatitude, destLongitude);
                break;
            case R.id.tv_fill_detail_go_comment_list:
                Intent commentIntent = new Intent(getPageContext(), FillCommentListActivity.class);
                // FillCommentListActivity reads the id back under this same "filling_station_id"
                // key.
                commentIntent.putExtra("filling_station_id", fillModel.getFilling_station_id());
                startActivity(commentIntent);
                break;
            case R.id.tv_fill_detail_comment:
                //审核通过才能进行评论
                String auditState = SessionPrefs.getString(getPageContext(), "audit_state");
                // Only a stored audit_state of exactly "2" opens the add-comment page; any other
                // value, null included, shows the permission_authorization toast.
                if ("2".equals(auditState)) {
                    Intent commentIntent2 = new Intent(getPageContext(), FillAddCommentActivity.class);
                    // Here the station id travels under the "commentId" key, not
                    // "filling_station_id".
                    commentIntent2.putExtra("commentId", fillModel.getFilling_station_id());
                    startActivity(commentIntent2);
                } else {
                    HHToastUtils.getInstance().showToast(getPageContext(), R.string.permission_authorization);
                }
                break;
            case R.id.tv_fill_detail_order:
                //未登录时跳转用户登录页面
                if(!SessionPrefs.isLoggedIn(getPageContext())){
                    Intent intent =new Intent(getPageContext(), UserLoginActivity.class);
                   startActivity(intent);
                }else{
                    //已登录则进入预购页面
                    Intent orderIntent = new Intent(getPageContext(), FillAddOrderActivity.class);
                    // The order page gets the id under "station_id", the same key
                    // FillNearStationListActivity returns its choice under.
                    orderIntent.putExtra("station_id", fillModel.getFilling_station_id());
                    startActivity(orderIntent);
                }
                break;
        }
    }

    @Override
    public void onPageLoad() {
        loadDetail();
    }

    /**
     * Reads the station id and stored position on the calling thread, then fetches and parses on a
     * new thread. The result comes back as a message with what 0 and the response code in arg1,
     * handled by processHandlerMsg.
     */
    private void loadDetail() {
        //加载数据
        final String stationId = getIntent().getStringExtra("filling_station_id");
        final String latitude = SessionPrefs.getLatitude(getPageContext());
        final String longitude = SessionPrefs.getLongitude(getPageContext());
        new Thread(new Runnable() {
            @Override
            public void run() {
                // This request takes longitude before latitude.
                String json = FreightApi.getFillingStationDetail(stationId, longitude, latitude);
                int code = com.zenvirix.nanyangfreight.api.JsonUtils.getCode(json);
                // fillModel is written on the worker thread; the message sent below is what tells
                // the UI thread that it is set.
                fillModel = JsonUtils.getModel(FillModel.class, json);
                Message message = getNewHandlerMessage();
                message.what = 0;
                message.arg1 = code;
                sendHandlerMessage(message);
            }
        }).start();
    }

    /**
     * Dismisses any progress dialog first, then maps the code: 100 sets SUCCESS and binds the
     * views, -1 and 100001 set FAILED, and any other code, say 0, sets NODATA. Messages with any
     * other what value are ignored.
     */
    @Override
    public void processHandlerMsg(Message msg) {
        HHToastUtils.getInstance().dismissProgressDialog();
        switch (msg.what) {
            case 0:
                switch (msg.arg1) {
                    case 100:
                        changeLoadState(HHLoadState.SUCCESS);
                        bindDetailViews();
                        break;
                    case -1:
                    case 100001:
                        changeLoadState(HHLoadState.FAILED);
                        break;
                    default:
                        changeLoadState(HHLoadState.NODATA);
                        break;
                }
                break;
            default:
                break;
        }
    }

    /**
     * Copies the loaded model into the views; it runs on the UI thread only after a code of 100.
     */
    private void bindDetailViews() {
        // 初始化轮播
        initBanner();
        // 加载加油站提供服务的图标
        if (fillModel.getService_list() != null && fillModel.getService_list().size() != 0) {
            serviceGrid.setVisibility(View.VISIBLE);
            FillDetailServiceAdapter serviceAdapter = new FillDetailServiceAdapter(getPageContext(), fillModel.getService_list());
            serviceGrid.setAdapter(serviceAdapter);
        } else {
            serviceGrid.setVisibility(View.GONE);
        }
        //加油名字
        nameText.setText(fillModel.getFilling_station_name());
        //设置加油站评分
        ratingBar.setRating((float) NumberUtils.parseDouble(fillModel.getAvg_score(), 0.0));
        //是否授权认证
        String isAuth = fillModel.getIs_authentication();
        // Only "0" counts as unauthenticated here, so any other value, null included, shows
        // fill_auth; initListeners and initValues instead test for exactly "1".
        if ("0".equals(isAuth)) {
            authText.setText(R.string.not_fill_auth);
        } else {
            authText.setText(R.string.fill_auth);
        }
        distanceText.setText(fillModel.getDistance());
        //设置加油地址信息
        String address = String.format(getPageContext().getString(R.string.detail_address),
                fillModel.getAddress() + fillModel.getAddress_detail());
        addressText.setText(address);
        contactGrid.setVisibility(View.VISIBLE);
        // Splits the contact string on the full-width comma, so "111，222" gives two grid entries;
        // a string without one gives a single entry.
        String contact_tels[] = fillModel.getContact_tel().split("\\，");
        FillTelAdapter adapter = new FillTelAdapter(contact_tels, getPageContext());
        contactGrid.setAdapter(adapter);
        //提供的服务描述
        if (!TextUtils.isEmpty(fillModel.getProvide_services())) {
            servicesText.setText(fillModel.getProvide_services());
        } else {
            servicesText.setText(R.string.none_service);
        }
        //优惠活动
        if (!TextUtils.isEmpty(fillModel.getPreferential_activities())) {
            activitiesText.setText(fillModel.getPreferential_activities());
        } else {
            activitiesText.setText(R.string.none_activity);
        }
        //评论条数
        commentCountText.setText(String.format(
                getPageContext().getString(R.string.comment_fill_count), fillModel.getComment_count()));
        //非常好评论条数
        veryGoodText.setText(String.format(
                getPageContext().getString(R.string.fill_verygood), fillModel.getVery_good_count()));
        //好评条数
        goodText.setText(String.format(
                getPageContext().getString(R.string.fill_good), fillModel.getGood_count()));
        generalText.setText(String.format(
                getPageContext().getString(R.string.fill_general), fillModel.getGeneral_count()));
        FillDetailPriceAdapter adapter1 = new FillDetailPriceAdapter(getPageContext(), fillModel.getPrice_list());
        priceList.setAdapter(adapter1);
    }

    /**
     * Sizes the banner to the full screen width and half that height, so 1080 px wide gives 540 px
     * tall; then it sets the pages and starts the banner.
     */
    private void initBanner() {
        bannerView.setVisibility(View.VISIBLE);
        int widthPixels = ScreenUtils.getScreenWidth(getPageContext());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(widthPixels, widthPixels / 2);
        bannerView.setLayoutParams(params);
        if (fillModel.getGallery_list() == null || fillModel.getGallery_list().size() == 0) {
            galleryList = new ArrayList<>();
            UserGalleryListModel userGalleryListModel = new UserGalleryListModel();
            galleryList.add(userGalleryListModel);
        } else {
            galleryList = fillModel.getGallery_list();
        }
        //滚动页面的图片
        bannerView.setIndicatorVisible(true);
        // The click listener and the banner pages share the same galleryList.
        BannerImageClickListener clickListener = new BannerImageClickListener(getPageContext(), galleryList);
        bannerView.setBannerPageClickListener(clickListener);
        bannerView.setIndicatorVisible(true);
        // The factory makes a new CommonGalleryBannerViewHolder for each banner page.
        bannerView.setPages(galleryList, new BannerHolderFactory() {
            @Override
            public BannerHolder newHolder() {
                return new CommonGalleryBannerViewHolder();
            }
        });
        bannerView.start();
    }

}
