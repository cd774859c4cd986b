/*
 * Paged list of coupons the user can claim, built on HHBaseRefreshListViewActivity. The base class
 * calls getListDataInThread for each page, 15 rows at a time, and wraps the rows in a
 * CouponListAdapter in state "0". Claim taps come back through onAdapterClick, which calls the
 * claim API on a thread and posts either MSG_GET_SUCCESS or an error message. processHandlerMsg
 * then shows a toast and, on success, sets RESULT_OK and reloads the list.
 */
package com.zenvirix.nanyangfreight.activity.shops;

import android.os.Message;
import android.view.View;
import android.widget.BaseAdapter;

import com.albetia.hhbaseutils.HHToastUtils;
import com.albetia.hhbaseutils.JsonUtils;
import com.albetia.hhbaseutils.ui.HHBaseRefreshListViewActivity;
import com.zenvirix.nanyangfreight.R;
import com.zenvirix.nanyangfreight.adapter.shops.CouponListAdapter;
import com.zenvirix.nanyangfreight.api.FreightApi;
import com.zenvirix.nanyangfreight.imp.AdapterClickListener;
import com.zenvirix.nanyangfreight.model.CouponListModel;
import com.zenvirix.nanyangfreight.util.ResultHandler;
import com.zenvirix.nanyangfreight.util.SessionPrefs;

import java.util.List;

/**
 * 领券中心：可领取的优惠券（状态"0"），领取成功后返回 RESULT_OK
 */
public class CouponCenterListActivity extends HHBaseRefreshListViewActivity<CouponListModel> implements AdapterClickListener {

    /**
     * Used only for a successful claim. Failed claims arrive through sendErrorMessage and are
     * handled as case 100 in processHandlerMsg.
     */
    private static final int MSG_GET_SUCCESS = 1;

    @Override
    protected List<CouponListModel> getListDataInThread(int pageIndex) {
        // State "0" selects claimable coupons; pageIndex comes from the base class paging.
        String json = FreightApi.getCouponList("0", pageIndex, SessionPrefs.getUserId(getPageContext()));
        // The code is not checked here: whatever getModelList returns for the JSON goes to the
        // base class.
        return JsonUtils.getModelList(CouponListModel.class, json);
    }

    @Override
    protected BaseAdapter instanceAdapter(List<CouponListModel> list) {
        return new CouponListAdapter(getPageContext(), list, "0", this);
    }

    @Override
    protected int getPageSize() {
        return 15;
    }

    /**
     * Row taps do nothing; claiming only happens through the adapter's button.
     */
    @Override
    protected void onListItemClick(int position) {
    }

    @Override
    protected void initListValues() {
        setPageTitle(R.string.coupon_center);
    }

    /**
     * 点击领取
     */
    @Override
    public void onAdapterClick(int position, View view) {
        // The coupon id and user id are read on the UI thread before the worker starts.
        final String couponId = getPageDataList().get(position).getCoupon_id();
        final String userId = SessionPrefs.getUserId(getPageContext());
        HHToastUtils.getInstance().showProgressDialog(getPageContext(), R.string.waiting);
        new Thread(new Runnable() {
            @Override
            public void run() {
                String json = FreightApi.addUserCoupon(couponId, userId);
                int code = com.zenvirix.nanyangfreight.api.JsonUtils.getCode(json);
                String msg = ResultHandler.getMessage(json);
                if (code == 100) {
                    // Success carries the code in arg1 and the server text in obj. Failures go
                    // through sendErrorMessage instead.
                    ResultHandler.sendResultMessage(getHandler(), MSG_GET_SUCCESS, code, msg);
                } else {
                    ResultHandler.sendErrorMessage(getHandler(), code, msg);
                }
            }
        }).start();
    }

    @Override
    public void processHandlerMsg(Message msg) {
        // The base class sees every message first for its own list loading; the cases below handle
        // only this page's claim results.
        super.processHandlerMsg(msg);
        switch (msg.what) {
            case MSG_GET_SUCCESS:
                HHToastUtils.getInstance().dismissProgressDialog();
                HHToastUtils.getInstance().showToast(getPageContext(), (String) msg.obj);
                setResult(RESULT_OK);
                // Reloading the list shows each coupon's current state after the claim.
                refreshListData();
                break;
            case 100:
                HHToastUtils.getInstance().dismissProgressDialog();
                // -1 means no usable response and is shown as a network hint. Other codes show the
                // server message.
                if (msg.arg1 != -1) {
                    HHToastUtils.getInstance().showToast(getPageContext(), (String) msg.obj);
                } else {
                    HHToastUtils.getInstance().showToast(getPageContext(), R.string.please_check_net);
                }
                break;
            default:
                break;
        }
    }
}
