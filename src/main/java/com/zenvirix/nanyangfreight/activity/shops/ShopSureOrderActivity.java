/*
 * Shows a goods order for confirmation, lets the user pick a delivery address, and submits the
 * order. onPageLoad starts a worker thread that fetches and parses the confirmation model into
 * orderConfirm and posts a what-0 message whose code sets the load state. initValues then fills
 * the views from that model. The address picker (request 10) rewrites the model's default address
 * in place. Submitting posts a what-1 message that routes to the order detail page when nothing is
 * payable, or to payment (request 20), whose RESULT_OK closes this page.
 */
package com.zenvirix.nanyangfreight.activity.shops;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.albetia.hhbaseutils.HHToastUtils;
import com.albetia.hhbaseutils.JsonUtils;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.ui.HHBaseDataActivity;
import com.zenvirix.nanyangfreight.R;
import com.zenvirix.nanyangfreight.activity.PayActivity;
import com.zenvirix.nanyangfreight.activity.user.UserAddressListActivity;
import com.zenvirix.nanyangfreight.api.FreightApi;
import com.zenvirix.nanyangfreight.model.shops.ShopGoodsOrderConfirmModel;
import com.zenvirix.nanyangfreight.model.shops.ShopsGoodsInfoModel;
import com.zenvirix.nanyangfreight.model.user.UserAddressListModel;
import com.zenvirix.nanyangfreight.util.NumberUtils;
import com.zenvirix.nanyangfreight.util.ResultHandler;
import com.zenvirix.nanyangfreight.util.SessionPrefs;
import com.zenvirix.nanyangfreight.util.UiUtils;
import com.zenvirix.nanyangfreight.glide.GlideLoader;

/**
 * 确认订单页
 */
public class ShopSureOrderActivity extends HHBaseDataActivity implements View.OnClickListener {

    /**
     * Shared state for the whole page: assigned on the loader thread before the what-0 message is
     * sent, then read on the main thread by fillOrderViews, submitOrder, onClick and
     * onActivityResult, none of which check it for null.
     */
    private ShopGoodsOrderConfirmModel orderConfirm;
    private TextView addAddressText;
    private LinearLayout addressLayout;
    private TextView consigneeText;
    private TextView telephoneText;
    private TextView addressDetailText;
    private ImageView goodsImage;
    private TextView goodsNameText;
    private TextView firstSpecText;
    private TextView secondSpecText;
    private TextView goodsPriceText;
    private TextView buyNumText;
    private EditText remarkEdit;
    private TextView totalText;
    private TextView totalPriceText;
    private TextView submitButton;


    @Override
    public void initListeners() {
        // The add-address text and the filled address card share one click branch, so both open
        // the same address picker.
        addAddressText.setOnClickListener(this);
        addressLayout.setOnClickListener(this);
        submitButton.setOnClickListener(this);
    }

    @Override
    public boolean initOnCreate() {
        // Only sets the title; the network load starts from onPageLoad, not here.
        setPageTitle(2131821618);
        return false;
    }

    /**
     * Reads orderConfirm directly, so it relies on loadOrderConfirm having already stored a parsed
     * model.
     */
    @Override
    public void initValues() {
        //订单确认信息填充
        fillOrderViews();
    }

    @Override
    public View initView() {
        View view = View.inflate(getPageContext(), 2131492970, null);
        //确认收货地址
        addAddressText = getViewByID(view, R.id.tv_sso_add_address);
        addressLayout = getViewByID(view, R.id.ll_sso_item_root);
        consigneeText = getViewByID(view, R.id.tv_sso_consignee);
        telephoneText = getViewByID(view, R.id.tv_sso_phone);
        addressDetailText = getViewByID(view, R.id.tv_sso_address);
        //商品信息
        goodsImage = getViewByID(view, R.id.iv_sso_image);
        goodsNameText = getViewByID(view, R.id.tv_sso_goods_name);
        firstSpecText = getViewByID(view, R.id.tv_sso_spec_1);
        secondSpecText = getViewByID(view, R.id.tv_sso_spec_2);
        goodsPriceText = getViewByID(view, R.id.tv_sso_goods_price);
        buyNumText = getViewByID(view, R.id.tv_sso_goods_num);
        //备注及信息
        remarkEdit = getViewByID(view, R.id.et_sso_order_remark);
        totalText = getViewByID(view, R.id.tv_sso_total);
        totalPriceText = getViewByID(view, R.id.tv_sso_total_price);
        //提交订单
        submitButton = getViewByID(view, R.id.tv_sso_submit_order);
        return view;
    }

    /**
     * The request arguments come from the launching intent's extras; the buy count and both
     * specification value ids travel as strings exactly as passed in.
     */
    private void loadOrderConfirm() {
        final String userId = SessionPrefs.getUserId(getPageContext());
        final String goodsId = getIntent().getStringExtra("goods_id");
        final String buyNum = getIntent().getStringExtra("buy_num");
        final String firstId = getIntent()
                .getStringExtra("first_specification_value_id");
        final String secondId = getIntent()
                .getStringExtra("second_specification_value_id");
        // The network call runs off the main thread; results come back only through the handler
        // message.
        new Thread(new Runnable() {

            @Override
            public void run() {
                String result = FreightApi.getOrderConfirm(userId, goodsId,
                        buyNum, firstId, secondId);
                // The model is stored before the message is sent, so the handler and the views
                // filled afterwards see the parsed data.
                orderConfirm = JsonUtils.getModel("code", "result", ShopGoodsOrderConfirmModel.class, result, true);
                // The status code is read separately from the raw response and passed in arg1,
                // because processHandlerMsg picks the load state from it.
                int code = com.zenvirix.nanyangfreight.api.JsonUtils.getCode(result);
                Message msg = getNewHandlerMessage();
                msg.what = 0;
                msg.arg1 = code;
                sendHandlerMessage(msg);
            }
        }).start();
    }


    /**
     * Takes the goods, quantity and specification ids from the server's confirmation model rather
     * than the intent, and the address id from whatever default address the model now holds
     * (possibly replaced by the picker).
     */
    private void submitOrder() {
        // 验证收货地址
        if (null == orderConfirm.getDefault_address_info()
                || TextUtils.isEmpty(orderConfirm.getDefault_address_info().getId())) {
            HHToastUtils.getInstance().showToast(getPageContext(), 2131821757);
            return;
        }
        // The remark is trimmed but may be empty; it is not required.
        final String remark = remarkEdit.getText().toString().trim();

        final String userId = SessionPrefs.getUserId(getPageContext());
        final String goodsId = orderConfirm.getGoods_info().getGoods_id();
        final String buyNum = orderConfirm.getGoods_info().getBuy_num();
        final String firstSpecificationId = orderConfirm.getGoods_info()
                .getFirst_specification_value_id();
        final String secondSpecificationId = orderConfirm.getGoods_info()
                .getSecond_specification_value_id();
        final String addressId = orderConfirm.getDefault_address_info().getId();
        // The dialog is not cancelable and is closed at the start of processHandlerMsg for every
        // message, success or error.
        HHToastUtils.getInstance().showProgressDialog(getPageContext(), 2131821220, false);
        new Thread(new Runnable() {

            @Override
            public void run() {
                String result = FreightApi.addOrder(userId, goodsId, buyNum,
                        firstSpecificationId, secondSpecificationId, addressId,
                        remark);
                int code = com.zenvirix.nanyangfreight.api.JsonUtils.getCode(result);
                String msg = com.zenvirix.nanyangfreight.api.JsonUtils.getJsonString(result, "msg");
                // 100 is the success code here, the same value processHandlerMsg treats as a
                // successful load.
                if (code == 100) {
                    Bundle bundle = new Bundle();
                    String orderSn = com.zenvirix.nanyangfreight.api.JsonUtils.getDecodedJsonString(result, "result", "order_sn");
                    String orderId = com.zenvirix.nanyangfreight.api.JsonUtils.getDecodedJsonString(result, "result", "order_id");
                    // need_pay_price is stored as "money" and later decides between the detail
                    // page and the payment page.
                    String money = com.zenvirix.nanyangfreight.api.JsonUtils.getDecodedJsonString(result, "result", "need_pay_price");
                    bundle.putString("hint", msg);
                    bundle.putString("order_sn", orderSn);
                    bundle.putString("order_id", orderId);
                    bundle.putString("money", money);

                    Message message = getHandler().obtainMessage();
                    message.what = 1;
                    message.obj = bundle;
                    sendHandlerMessage(message);
                } else {
                    // Failures go through ResultHandler; processHandlerMsg shows them in its
                    // what-100 branch.
                    ResultHandler.sendErrorMessage(getHandler(), code, msg);
                }
            }
        }).start();

    }

    @Override
    public void processHandlerMsg(Message msg) {
        // Dismissed unconditionally, which is harmless for the load message where no dialog was
        // shown.
        HHToastUtils.getInstance().dismissProgressDialog();
        switch (msg.what) {
            case 0:
                int code = msg.arg1;
                // Load result mapping: 100 shows the content, -1 marks a failed load, and any
                // other code is treated as no data.
                switch (code) {
                    case 100:
                        changeLoadState(HHLoadState.SUCCESS);
                        break;
                    case -1:
                        changeLoadState(HHLoadState.FAILED);
                        break;
                    default:
                        changeLoadState(HHLoadState.NODATA);
                        break;
                }
                break;
            case 1:
                Bundle bundle = (Bundle) msg.obj;
                HHToastUtils.getInstance().showToast(getPageContext(), bundle.getString("hint"));
                // The amount is parsed with 0.0f as the fallback, so "0" or "0.00" both give 0.0f
                // and open the order detail page, while "12.50" opens payment.
                if (0.0f == NumberUtils.stringToFloat(bundle.getString("money"), 0.0f)) {
                    //查看订单详情
                    Intent intent = new Intent(getPageContext(), UserOrderDetailActivity.class);
                    intent.putExtra("order_id", bundle.getString("order_id"));
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getPageContext(), PayActivity.class);
                    // The same bundle that carries the order number, order id and amount is
                    // forwarded to PayActivity with two extra markers.
                    bundle.putString("mark", "1");
                    bundle.putInt("from", 1);
                    intent.putExtra("bundle", bundle);
                    // Request code 20 is matched in onActivityResult, where RESULT_OK closes this
                    // page after payment.
                    startActivityForResult(intent, 20);
                }
                break;
            case 100:
                if (msg.arg1 != -1) {
                    HHToastUtils.getInstance().showToast(getPageContext(), (String) msg.obj);
                } else {
                    HHToastUtils.getInstance().showToast(getPageContext(), getString(2131821232));
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled pickers or payment leave the page unchanged.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 10:
                    if (data != null) {
                        addressLayout.setVisibility(View.VISIBLE);
                        addAddressText.setVisibility(View.GONE);
                        // The picker returns the chosen address as a serialized model under the
                        // "model" extra.
                        UserAddressListModel orderManager = (UserAddressListModel) data.getSerializableExtra("model");
                        // With no default address the chosen one starts a new address record.
                        if (null == orderConfirm.getDefault_address_info()) {
                            orderConfirm.setDefault_address_info(new UserAddressListModel());
                        }
                        // Each field is copied into the order model so submitOrder sends the newly
                        // chosen address id.
                        orderConfirm.getDefault_address_info().setId(orderManager.getId());//收货地址ID
                        orderConfirm.getDefault_address_info().setConsignee(orderManager.getConsignee());//收货人姓名
                        orderConfirm.getDefault_address_info().setTelphone(orderManager.getTelphone());//收货人手机号码
                        orderConfirm.getDefault_address_info().setAddress(orderManager.getAddress());
                        // The detail line joins province, city, district and street with no
                        // separators, e.g. "A" + "B" + "C" + "D" gives "ABCD". It reads the
                        // address set just above, so the two steps must stay in this order.
                        orderConfirm.getDefault_address_info().setAddress_detail(orderManager.getProvince_name() +
                                orderManager.getCity_name() + orderManager.getDistrict_name() +
                                orderConfirm.getDefault_address_info().getAddress());//收货人详情地址
                        consigneeText.setText(getString(2131820903) + orderConfirm.getDefault_address_info().getConsignee());
                        telephoneText.setText(orderConfirm.getDefault_address_info().getTelphone());
                        addressDetailText.setText(getString(2131820620) + orderConfirm.getDefault_address_info().getAddress_detail());
                    }
                    break;
                case 20:
                    finish();
                    break;
            }

        }
    }

    /**
     * 填充订单确认页
     */
    private void fillOrderViews() {
        //设置收货地址
        UserAddressListModel addressModel = orderConfirm.getDefault_address_info();
        // The address card shows only when an address with a non-empty id exists; otherwise the
        // add-address prompt replaces it.
        if (null != addressModel && !TextUtils.isEmpty(addressModel.getId())) {
            addressLayout.setVisibility(View.VISIBLE);
            addAddressText.setVisibility(View.GONE);
            consigneeText.setText(getString(2131820903) + addressModel.getConsignee());//收货人姓名
            telephoneText.setText(addressModel.getTelphone());//收货人手机号码
            addressDetailText.setText(getString(2131820620) + addressModel.getAddress_detail());//收货人地址
        } else {
            addAddressText.setVisibility(View.VISIBLE);
            addressLayout.setVisibility(View.GONE);
        }
        //设置商品信息
        ShopsGoodsInfoModel goodsModel = orderConfirm.getGoods_info();
        //商品图片
        GlideLoader.getInstance().load2(getPageContext(), 2131230927, goodsModel.getGoods_photo(), goodsImage);
        //商品名称
        goodsNameText.setText(goodsModel.getGoods_name());
        //商品规格1
        if (!TextUtils.isEmpty(goodsModel.getFirst_specification_name()) &&
                !TextUtils.isEmpty(goodsModel.getFirst_specification_value_name())) {
            // A specification line appears only when both the name and the value are present, e.g.
            // "Color:Red"; otherwise the text is cleared.
            firstSpecText.setText(goodsModel.getFirst_specification_name() +
                    ":" + goodsModel.getFirst_specification_value_name());
        } else {
            firstSpecText.setText("");
        }
        //商品规格2
        if (!TextUtils.isEmpty(goodsModel.getSecond_specification_name()) &&
                !TextUtils.isEmpty(goodsModel.getSecond_specification_value_name())) {
            secondSpecText.setText(goodsModel.getSecond_specification_name() +
                    ":" + goodsModel.getSecond_specification_value_name());
        } else {
            secondSpecText.setText("");
        }
        //商品价格
        goodsPriceText.setText(UiUtils.formatCountAndAmount(getPageContext(), goodsModel.getGoods_point(), goodsModel.getGoods_price()));
        //商品数量
        buyNumText.setText("×" + goodsModel.getBuy_num());
        //商品总价
        String totalInfo = String.format(getString(2131821142),
                goodsModel.getBuy_num(), UiUtils.formatCountAndAmount(getPageContext(), orderConfirm.getTotal_point(), orderConfirm.getTotal_price()));
        // The format string may contain markup, so it is rendered with Html.fromHtml rather than
        // set as plain text.
        totalText.setText(Html.fromHtml(totalInfo));
        //订单总额
        totalPriceText.setText(String.format(getString(2131822082),
                UiUtils.formatCountAndAmount(getPageContext(), orderConfirm.getTotal_point(), orderConfirm.getTotal_price())));
    }

    /**
     * 全局单击事件
     */
    @Override
    public void onClick(View v) {
        // Both address views lead to the picker, whether an address is being added or changed.
        switch (v.getId()) {
            case R.id.tv_sso_add_address://添加收货地址
            case R.id.ll_sso_item_root://点击修改收货地址
                Intent intent = new Intent();
                intent.setClass(getPageContext(), UserAddressListActivity.class);
                intent.putExtra("isChooseAddress", true);
                intent.putExtra("type", "2");
                // The picker is opened in choose mode with type "2" and the current goods id as
                // key_id; request code 10 brings the selection back.
                intent.putExtra("key_id", orderConfirm.getGoods_info().getGoods_id());
                startActivityForResult(intent, 10);
                break;
            case R.id.tv_sso_submit_order://提交订单
                submitOrder();
                break;
        }
    }

    @Override
    public void onPageLoad() {
        // Each page load fetches the confirmation again and overwrites orderConfirm.
        loadOrderConfirm();
    }

}
