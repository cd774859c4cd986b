/*
 * Shows the details of one goods delivery identified by the "deliver_id" intent extra. onPageLoad
 * starts loadDetail, which fetches the record on a background thread, stores the parsed model in
 * goodsDetail and posts what 0 with the JSON code in arg1. processHandlerMsg turns that code into
 * a load state and, on 100, fills the text views. The intent's "type" extra decides both the
 * status label and what the action area does: when "type" is "0" it opens the edit screen for
 * result and reloads on return, and for any other value it opens the dialer with the shipper's
 * mobile number.
 */
package com.zenvirix.nanyangfreight.activity.user;

import android.content.Intent;
import android.net.Uri;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.albetia.hhbaseutils.HHToastUtils;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.ui.HHBaseDataActivity;
import com.zenvirix.nanyangfreight.R;
import com.zenvirix.nanyangfreight.api.FleetApi;
import com.zenvirix.nanyangfreight.api.JsonUtils;
import com.zenvirix.nanyangfreight.model.user.UserGoodsDetailModel;

/**
 * 货源详情
 */
public class UserGoodsDetailActivity extends HHBaseDataActivity implements View.OnClickListener {

    /**
     * Apart from the two addresses, these views show strings formatted from resources and rendered
     * as HTML in fillDetailViews.
     */
    private TextView tvOriginAddress, tvTerminiAddress, tvGoodsType, tvTotalFee, tvFreightFees, tvLoadingFees, tvUnloadFees, tvPayType, tvMemo;
    private RelativeLayout layoutAction;
    private TextView tvStatus;
    /**
     * Written by the loader thread in loadDetail and read on the main thread by fillDetailViews
     * and onClick; it holds whatever the last load parsed.
     */
    private UserGoodsDetailModel goodsDetail;

    @Override
    public void initListeners() {
        layoutAction.setOnClickListener(this);
    }

    @Override
    public boolean initOnCreate() {
        setPageTitle(2131822385);
        return false;
    }

    @Override
    public View initView() {
        View view = View.inflate(getPageContext(), 2131492986, null);

        tvOriginAddress = getViewByID(view, R.id.tv_user_origin_address);
        tvTerminiAddress = getViewByID(view, R.id.tv_user_termini_address);
        tvGoodsType = getViewByID(view, R.id.tv_user_goods_type);
        tvTotalFee = getViewByID(view, R.id.tv_user_goods_total);

        tvFreightFees = getViewByID(view, R.id.tv_user_fright_fees);
        tvLoadingFees = getViewByID(view, R.id.tv_user_loading_fees);
        tvUnloadFees = getViewByID(view, R.id.tv_user_unloading_fees);

        tvPayType = getViewByID(view, R.id.tv_user_pay_type);
        tvMemo = getViewByID(view, R.id.tv_user_memo);
        layoutAction = getViewByID(view, R.id.rl_user_goods_detail_add);
        tvStatus = getViewByID(view, R.id.tv_user_goods_detail_status);
        return view;
    }

    @Override
    public void initValues() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    onPageLoad();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_user_goods_detail_add:
                // The same "type" check is used in fillDetailViews, so the action matches the
                // status label shown.
                if ("0".equals(getIntent().getStringExtra("type"))) {
                    Intent intent = new Intent(getPageContext(), UserDeliveryInfoAddActivity.class);
                    // isEdit true and the current deliver_id tell the add screen to edit this
                    // existing delivery rather than create one.
                    intent.putExtra("isEdit", true);
                    intent.putExtra("deliver_id", goodsDetail.getDeliver_id());
                    startActivityForResult(intent, 1);
                } else {
                    // ACTION_DIAL with a tel: URI opens the dialer with the number filled in; it
                    // does not place the call, so no call permission is needed.
                    startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + goodsDetail.getMobile())));
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onPageLoad() {
        loadDetail();
    }

    @Override
    public void processHandlerMsg(Message msg) {
        // Dismissed for every message so a progress dialog shown elsewhere never outlives the load
        // result.
        HHToastUtils.getInstance().dismissProgressDialog();
        switch (msg.what) {
            case 0:
                // arg1 carries the JSON code from loadDetail: 100 is a successful load and fills
                // the views, -1 marks the load as failed, and any other code is shown as no data.
                switch (msg.arg1) {
                    case 100:
                        changeLoadState(HHLoadState.SUCCESS);
                        fillDetailViews();
                        break;
                    case -1:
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

    private void loadDetail() {
        // The id is read on the calling thread and captured by the Runnable; a missing extra gives
        // null, which is passed to the API as is.
        String deliver_id = getIntent().getStringExtra("deliver_id");
        new Thread(new Runnable() {

            @Override
            public void run() {
                String json = FleetApi.getDeliverInfo(deliver_id);

                int code = JsonUtils.getCode(json);
                // The model is parsed from the same response whether or not the code is 100, and
                // goodsDetail is overwritten before the message is posted so the handler sees the
                // new value.
                goodsDetail = com.albetia.hhbaseutils.JsonUtils.getModel("code", "result", UserGoodsDetailModel.class, json, true);
                Message message = getNewHandlerMessage();
                message.what = 0;
                message.arg1 = code;
                sendHandlerMessage(message);
            }
        }).start();

    }

    private void fillDetailViews() {
        // Type "0" shows one status text with a left icon; any other type shows another text and
        // clears all four compound drawables.
        if ("0".equals(getIntent().getStringExtra("type"))) {
            tvStatus.setText(2131822115);
            tvStatus.setCompoundDrawablesWithIntrinsicBounds(2131231614, 0, 0, 0);
        } else {
            tvStatus.setText(2131820886);
            tvStatus.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }

        tvOriginAddress.setText(goodsDetail.getOrigin_address());
        tvTerminiAddress.setText(goodsDetail.getTermini_address());

        // Each line formats a resource template with one model value and renders it through
        // Html.fromHtml, so markup in the template is applied rather than shown as text.
        String goodsType = String.format(getPageContext().getString(2131822401), goodsDetail.getGoods_type_name());
        tvGoodsType.setText(Html.fromHtml(goodsType));

        // This template takes two values, the total amount needed and the amount still needed, in
        // that order.
        String total = String.format(getPageContext().getString(2131822407), goodsDetail.getTotal_need(), goodsDetail.getStill_need());
        tvTotalFee.setText(Html.fromHtml(total));

        String freightFees = String.format(getPageContext().getString(2131822404), goodsDetail.getFreight_fees());
        tvFreightFees.setText(Html.fromHtml(freightFees));

        String loadingFees = String.format(getPageContext().getString(2131822405), goodsDetail.getLoading_fees());
        tvLoadingFees.setText(Html.fromHtml(loadingFees));

        String unloadFees = String.format(getPageContext().getString(2131822409), goodsDetail.getUnload_fees());
        tvUnloadFees.setText(Html.fromHtml(unloadFees));

        // Pay types "1" to "4" each fill the same template with a different label; any other value
        // matches no case and leaves tvPayType unchanged.
        switch (goodsDetail.getPay_type()) {
            case "1":
                String cash = String.format(getPageContext().getString(2131822408), getString(2131821659));
                tvPayType.setText(Html.fromHtml(cash));
                break;
            case "2":
                String cash2 = String.format(getPageContext().getString(2131822408), getString(2131821660));
                tvPayType.setText(Html.fromHtml(cash2));
                break;
            case "3":
                String cash3 = String.format(getPageContext().getString(2131822408), getString(2131821661));
                tvPayType.setText(Html.fromHtml(cash3));
                break;
            case "4":
                String cash4 = String.format(getPageContext().getString(2131822408), getString(2131821662));
                tvPayType.setText(Html.fromHtml(cash4));
                break;
        }
        String memo = String.format(getPageContext().getString(2131822406), goodsDetail.getMemo());
        tvMemo.setText(Html.fromHtml(memo));
    }

}
