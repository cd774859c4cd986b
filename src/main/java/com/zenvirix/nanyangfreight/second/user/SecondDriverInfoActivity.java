/*
 * Shows one vehicle's details for the "vehicle_id" extra. onPageLoad starts a worker thread that
 * fetches the detail, stores it in carInfoModel and posts what=0 with the response code.
 * processHandlerMsg then sets the load state and, on code 100, fills the text views and the
 * banner. The footer with the apply and goods-source buttons appears only for user type "5". The
 * apply request runs on its own thread and reports back through what=1 or the error message.
 * initValues, the title-bar click and the other clicks all read carInfoModel, so they need it to
 * be loaded first.
 */
package com.zenvirix.nanyangfreight.second.user;

import android.content.Intent;
import android.net.Uri;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.albetia.hhbaseutils.DensityUtils;
import com.albetia.hhbaseutils.HHToastUtils;
import com.albetia.hhbaseutils.JsonUtils;
import com.albetia.hhbaseutils.ScreenUtils;
import com.albetia.hhbaseutils.loadview.TitleBarView;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.ui.HHBaseDataActivity;
import com.albetia.hhbaseutils.view.HHAtMostListView;
import com.zenvirix.nanyangfreight.R;
import com.zenvirix.nanyangfreight.activity.evaluation.AllCommentListActivity;
import com.zenvirix.nanyangfreight.activity.evaluation.ReportActivity;
import com.zenvirix.nanyangfreight.adapter.CommentListAdapter;
import com.zenvirix.nanyangfreight.api2.FreightApi;
import com.zenvirix.nanyangfreight.second.activity.GoodsSourceListActivity;
import com.zenvirix.nanyangfreight.second.model.CarInfoModel;
import com.zenvirix.nanyangfreight.second.model.OrderGalleryListModel;
import com.zenvirix.nanyangfreight.util.ResultHandler;
import com.zenvirix.nanyangfreight.util.SessionPrefs;
import com.zenvirix.nanyangfreight.util.UiUtils;
import com.zenvirix.nanyangfreight.banner.BannerOrderGalleryClickListener;
import com.zenvirix.nanyangfreight.banner.OrderGalleryBannerHolder;
import com.zenvirix.nanyangfreight.banner.holder.BannerHolder;
import com.zenvirix.nanyangfreight.banner.holder.BannerHolderFactory;
import com.zenvirix.nanyangfreight.utils.banner.view.HHBannerView;

import java.util.ArrayList;
import java.util.List;

public class SecondDriverInfoActivity extends HHBaseDataActivity implements View.OnClickListener {

    private HHBannerView bannerView;
    private TextView plateNumberTextView, carTypeTextView, carLengthTextView, loadTextView, currentPlaceTextView,
            agentTextView, scoreTextView, telTextView, applyTextView, goodsSourceTextView;
    /**
     * Assigned on the worker thread in requestCarInfo, and only when the response code is 100. It
     * is then read on the UI thread by fillCarInfo, initValues and the click handlers.
     */
    private CarInfoModel carInfoModel;
    private LinearLayout moreCommentLayout;
    private HHAtMostListView commentListView;
    /**
     * Pages currently given to the banner: either the model's gallery list or a one-element
     * placeholder list, as chosen in setupBanner.
     */
    private List<OrderGalleryListModel> galleryList;

    @Override
    public boolean initOnCreate() {
        setPageTitle(R.string.page_driver_info);
        return false;
    }

    @Override
    public View initView() {
        View view = View.inflate(getPageContext(), R.layout.activity_driver_info, null);
        bannerView = getViewByID(view, R.id.hhbv_activity_driver_info);
        plateNumberTextView = getViewByID(view, R.id.tv_activity_driver_info_plate_number);
        carTypeTextView = getViewByID(view, R.id.tv_activity_driver_info_car_type);
        carLengthTextView = getViewByID(view, R.id.tv_activity_driver_info_car_length);
        loadTextView = getViewByID(view, R.id.tv_activity_driver_info_load);
        currentPlaceTextView = getViewByID(view, R.id.tv_activity_driver_info_current_place);
        agentTextView = getViewByID(view, R.id.tv_activity_driver_info_agent_person);
        scoreTextView = getViewByID(view, R.id.tv_activity_driver_info_score);
        telTextView = getViewByID(view, R.id.tv_activity_driver_info_tel);
        moreCommentLayout = getViewByID(view, R.id.ll_actvity_driver_info_transport_comment_more);
        commentListView = getViewByID(view, R.id.hh_lv_activity_driver_info_transport_comment);
        return view;
    }

    @Override
    public void initValues() {
        // 底部标签
        View footview = View.inflate(getPageContext(), R.layout.item_main_activity_footview, null);
        applyTextView = getViewByID(footview, R.id.tv_item_main_collect);
        goodsSourceTextView = getViewByID(footview, R.id.tv_item_main_order);
        getBaseBottomLayout().addView(footview);
        // The footer is visible only when the stored user type is "5". For any other type it is
        // GONE, so neither footer button can be tapped.
        if ("5".equals(SessionPrefs.getUserType(getPageContext()))) {
            footview.setVisibility(View.VISIBLE);
            applyTextView.setVisibility(View.VISIBLE);
        } else {
            footview.setVisibility(View.GONE);
        }
        // 标题栏
        TitleBarView titleBarView = (TitleBarView) getTopManager().getManager();
        // The title bar's "more" slot is repurposed as the entry to the report page, with a 14sp
        // white label.
        titleBarView.getMoreTextView().setText(R.string.tv_bottom_application_for_salaries);
        titleBarView.getMoreTextView().setTextSize(14);
        titleBarView.getMoreTextView().setTextColor(ContextCompat.getColor(getPageContext(), R.color.white));
        titleBarView.getMoreLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The report page gets type "1" plus the driver's user ID and vehicle ID from the
                // loaded model, not from the launching intent.
                Intent intent = new Intent(getPageContext(), ReportActivity.class);
                intent.putExtra("type", "1");
                intent.putExtra("driverUserID", carInfoModel.getDriver_user_id());
                intent.putExtra("vehicleID", carInfoModel.getVehicle_id());
                startActivity(intent);
            }
        });
        // With no comments the "more" row is hidden and no adapter is set. Otherwise each item
        // width is a third of the screen minus 80dp; for example, a 1080px screen at density 3
        // gives (1080 - 240) / 3 = 280px.
        if (carInfoModel.getComment_list().size() == 0) {
            moreCommentLayout.setVisibility(View.GONE);
        } else {
            int width = (ScreenUtils.getScreenWidth(getPageContext()) - DensityUtils.dip2px(getPageContext(), 80.0F)) / 3;
            commentListView.setAdapter(new CommentListAdapter(getPageContext(), carInfoModel.getComment_list(), width));
        }
    }

    @Override
    public void initListeners() {
        applyTextView.setOnClickListener(this);
        goodsSourceTextView.setOnClickListener(this);
        telTextView.setOnClickListener(this);
        moreCommentLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_item_main_collect:
                // The request is sent only while the button still shows the apply text. After a
                // success, or when fillCarInfo found the vehicle already joined, it shows the
                // applied text, so further taps do nothing.
                if (applyTextView.getText().toString().equals(getString(R.string.apply_for_maturing))) {
                    applyForMaturing();
                }
                break;
            case R.id.tv_item_main_order:
                Intent intentgoods = new Intent(getPageContext(), GoodsSourceListActivity.class);
                intentgoods.putExtra("vehicle_id", carInfoModel.getVehicle_id());
                // Hands over the loaded vehicle ID and starts the goods-source list for a result
                // under request code 3.
                startActivityForResult(intentgoods, 3);
                break;
            case R.id.ll_actvity_driver_info_transport_comment_more:
                Intent intent = new Intent(getPageContext(), AllCommentListActivity.class);
                intent.putExtra("source_id", carInfoModel.getVehicle_id());
                intent.putExtra("type", "1");
                startActivity(intent);
                break;
            case R.id.tv_activity_driver_info_tel:
                dialPhone(carInfoModel.getTel());
                break;
        }
    }

    /**
     * ACTION_DIAL only opens the dialer with the number filled in; the user still has to press
     * call, so no call permission is needed.
     */
    public void dialPhone(String phString) {
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:" + phString));
        startActivity(intent);
    }

    /**
     * On code 100 this posts what=1, which turns the button to "applied" and grey. Any other code
     * goes through ResultHandler.sendErrorMessage with the server message.
     */
    private void applyForMaturing() {
        // This progress dialog is dismissed at the top of processHandlerMsg, whichever reply
        // arrives.
        HHToastUtils.getInstance().showProgressDialog(getPageContext(), R.string.is_committing);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The vehicle ID comes from the launching intent here, the same source
                // requestCarInfo uses.
                String carid = getIntent().getStringExtra("vehicle_id");
                String resultStr = FreightApi.addMaturingCarInfo(carid, SessionPrefs.getUserId(getPageContext()));
                // getCode is the app's own JsonUtils, while requestCarInfo parses the model with
                // the library class of the same name.
                int responseCode = com.zenvirix.nanyangfreight.api.JsonUtils.getCode(resultStr);
                String msg = ResultHandler.getMessage(resultStr);
                if (100 == responseCode) {
                    ResultHandler.sendResultMessage(getHandler(), 1, responseCode, msg);
                } else {
                    ResultHandler.sendErrorMessage(getHandler(), responseCode, msg);
                }
            }
        }).start();
    }

    @Override
    public void onPageLoad() {
        startLoadCarInfo();
    }

    /**
     * 加载车辆信息
     */
    private void startLoadCarInfo() {
        // The network call runs off the UI thread, and its result returns only through the
        // handler.
        new Thread(() -> requestCarInfo()).start();
    }

    /**
     * 获取车辆信息
     */
    private void requestCarInfo() {
        String carId = getIntent().getStringExtra("vehicle_id");
        int responseCode;
        String resultStr;
        String userId = SessionPrefs.getUserId(getPageContext());
        resultStr = FreightApi.getVehicleSourceDetail(userId, carId);
        responseCode = com.zenvirix.nanyangfreight.api.JsonUtils.getCode(resultStr);
        // carInfoModel is replaced only on code 100. For any other code the previous value stays,
        // and only the code is posted.
        if (100 == responseCode) {
            carInfoModel = JsonUtils.getModel(CarInfoModel.class, resultStr);
        }
        // Posts what=0 with the code in arg1 and an empty message text.
        ResultHandler.sendResultMessage(getHandler(), 0, responseCode, "");
    }

    @Override
    public void processHandlerMsg(Message msg) {
        // Every handled reply, including the page load, first dismisses any progress dialog.
        HHToastUtils.getInstance().dismissProgressDialog();
        switch (msg.what) {
            case 0:
                int eventCode = msg.arg1;
                // Code 100 shows the page and fills it, 101 shows the no-data state, and any other
                // code shows the failed state.
                if (100 == eventCode) {
                    changeLoadState(HHLoadState.SUCCESS);
                    fillCarInfo();
                } else if (101 == eventCode) {
                    changeLoadState(HHLoadState.NODATA);
                } else {
                    changeLoadState(HHLoadState.FAILED);
                }
                break;
            case 1:
                // On a successful apply, shows the server's message and turns the button to the
                // grey applied state, which blocks repeat taps in onClick.
                HHToastUtils.getInstance().showToast(getPageContext(), msg.obj.toString());
                applyTextView.setText(R.string.tv_is_applied);
                applyTextView.setBackgroundResource(R.color.gray);
                break;
            case 2:
                applyTextView.setText(R.string.apply_for_maturing);
                break;
            // This is the error path: an arg1 of -1 shows the generic data-empty text, and any
            // other code shows the message carried in obj.
            case 100:
                if (-1 == msg.arg1) {
                    HHToastUtils.getInstance().showToast(getPageContext(), R.string.data_empty);
                } else {
                    HHToastUtils.getInstance().showToast(getPageContext(), msg.obj.toString());
                }
                break;
        }
    }

    /**
     * 填充车辆信息
     */
    private void fillCarInfo() {
        setupBanner();
        // An empty or null plate number falls back to the driver's licence number, which is then
        // put into the goods_source_value format.
        String plateNumber = TextUtils.isEmpty(carInfoModel.getLicense_plate_num()) ? carInfoModel.getDrivers_license_num() : carInfoModel.getLicense_plate_num();
        plateNumberTextView.setText(String.format(getString(R.string.goods_source_value), plateNumber));
        carTypeTextView.setText(carInfoModel.getTruck_type_name());
        carLengthTextView.setText(carInfoModel.getTruck_len_name());
        // The load value is shown with the ton label appended, with no formatting or unit
        // conversion.
        loadTextView.setText(carInfoModel.getVehicle_load() + getString(R.string.ton));
        currentPlaceTextView.setText(carInfoModel.getAddress_detail());
        agentTextView.setText(String.format(getString(R.string.person_agent), carInfoModel.getFull_name()));
        scoreTextView.setText(String.format(getString(R.string.score_format), carInfoModel.getUser_score()));
        // Only a masked number is displayed; tapping it still dials the full number from the
        // model.
        telTextView.setText(UiUtils.maskPhone(carInfoModel.getTel()));
        // A value of "1" shows the apply text, which onClick requires before sending the request.
        // Any other value, including "0", shows the applied text on grey. The goods-source label
        // is the same in both branches.
        if (carInfoModel.getIs_join_maturing().equals("1")) {
            goodsSourceTextView.setText(R.string.choose_goods_source);
            applyTextView.setText(R.string.apply_for_maturing);
        } else {
            applyTextView.setText(R.string.tv_is_applied);
            goodsSourceTextView.setText(R.string.choose_goods_source);
            applyTextView.setBackgroundResource(R.color.gray);

        }
    }

    /**
     * 设置轮播图
     */
    private void setupBanner() {
        // The banner is sized to a 2:1 ratio of the screen width; for example, a 1080px-wide
        // screen gives a 1080 x 540 banner.
        int screenW = ScreenUtils.getScreenWidth(getPageContext());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(screenW, screenW / 2);
        bannerView.setLayoutParams(params);
        // A null or empty gallery is replaced by one empty model with the indicator hidden, so the
        // banner still has a page to render.
        if (carInfoModel.getGallery_list() == null || carInfoModel.getGallery_list().size() == 0) {
            galleryList = new ArrayList<>();
            galleryList.add(new OrderGalleryListModel());
            bannerView.setIndicatorVisible(false);
        } else {
            galleryList = carInfoModel.getGallery_list();
            bannerView.setIndicatorVisible(true);
        }
        // The click listener and the pages share the same list instance, so a click at position N
        // refers to the page shown at N.
        bannerView.setBannerPageClickListener(new BannerOrderGalleryClickListener(getPageContext(), galleryList));
        bannerView.setPages(galleryList, new BannerHolderFactory() {
            @Override
            public BannerHolder newHolder() {
                return new OrderGalleryBannerHolder();
            }
        });
        bannerView.start();// 开始轮播
    }

    @Override
    public void onResume() {
        super.onResume();
        // bannerView is set only once initView has run, hence the null check here and in onPause.
        if (bannerView != null) {
            bannerView.start();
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
