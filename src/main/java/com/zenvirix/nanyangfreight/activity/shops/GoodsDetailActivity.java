/*
 * Product detail screen on HHBaseDataActivity. onPageLoad fetches the goods detail on a worker
 * thread and, on code 100, also the parameter list; it stores both in fields and posts only the
 * code, which processHandlerMsg turns into a load state. initValues reads detailModel without a
 * null check, so it requires a successful load. It fills the views and builds one RadioGroup per
 * specification level, and their selection drives showChosenPrice. The quantity buttons change
 * buyNum. The exchange button requires login and a choice at every level, then opens
 * ShopSureOrderActivity with the goods id, quantity and the two chosen value ids.
 */
package com.zenvirix.nanyangfreight.activity.shops;

import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.albetia.hhbaseutils.HHToastUtils;
import com.albetia.hhbaseutils.JsonUtils;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.ui.HHBaseDataActivity;
import com.albetia.hhbaseutils.view.HHAtMostListView;
import com.zenvirix.nanyangfreight.R;
import com.zenvirix.nanyangfreight.activity.user.UserLoginActivity;
import com.zenvirix.nanyangfreight.adapter.shops.ShopsGoodsParaAdapter;
import com.zenvirix.nanyangfreight.api.FreightApi;
import com.zenvirix.nanyangfreight.glide.GlideLoader;
import com.zenvirix.nanyangfreight.model.shops.GoodsDetailModel;
import com.zenvirix.nanyangfreight.model.shops.ShopsGoodsParaModel;
import com.zenvirix.nanyangfreight.model.shops.SpecificationModel;
import com.zenvirix.nanyangfreight.model.shops.SpecificationValueModel;
import com.zenvirix.nanyangfreight.model.shops.StockPriceModel;
import com.zenvirix.nanyangfreight.util.SessionPrefs;
import com.zenvirix.nanyangfreight.util.UiUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品详情：图片、积分和价格、规格、购买数量、商品参数和详情网页，选好后去确认订单
 */
public class GoodsDetailActivity extends HHBaseDataActivity implements View.OnClickListener {

    /**
     * Written on the worker thread in onPageLoad and read on the UI thread after the load message;
     * null until a code-100 load.
     */
    private GoodsDetailModel detailModel;
    /**
     * Only fetched after the detail succeeds and may stay null; initValues skips the adapter in
     * that case.
     */
    private List<ShopsGoodsParaModel> paraList;
    private ImageView goodsImage;
    private TextView nameText, priceText, marketPriceText, saleText, stockText, numText;
    private TextView minusButton, plusButton, exchangeButton;
    private LinearLayout specLayout;
    private HHAtMostListView paraListView;
    private WebView detailWebView;
    /**
     * 每级规格的单选组，下标0为一级规格，1为二级规格
     */
    private List<RadioGroup> specGroups = new ArrayList<>();
    /**
     * Purchase quantity. The minus button never takes it below 1, and it is sent as a string to
     * the order page.
     */
    private int buyNum = 1;

    @Override
    public boolean initOnCreate() {
        setPageTitle(R.string.goods_detail);
        return false;
    }

    @Override
    public void onPageLoad() {
        // Both ids are read before the thread starts.
        final String goodsId = getIntent().getStringExtra("goods_id");
        final String userId = SessionPrefs.getUserId(getPageContext());
        new Thread(new Runnable() {
            @Override
            public void run() {
                String json = FreightApi.getGoodsDetail(userId, goodsId);
                int code = com.zenvirix.nanyangfreight.api.JsonUtils.getCode(json);
                if (code == 100) {
                    // The parameter request runs second, in the same thread and only after the
                    // detail succeeded; its own result code is not checked.
                    detailModel = JsonUtils.getModel(GoodsDetailModel.class, json);
                    paraList = JsonUtils.getModelList(ShopsGoodsParaModel.class, FreightApi.getGoodsParameter(goodsId));
                }
                Message msg = getNewHandlerMessage();
                msg.what = 0;
                // Only the detail request's code is reported. obj stays unset because the data
                // lives in the fields.
                msg.arg1 = code;
                sendHandlerMessage(msg);
            }
        }).start();
    }

    @Override
    public View initView() {
        View view = View.inflate(getPageContext(), R.layout.activity_goods_detail, null);
        goodsImage = getViewByID(view, R.id.iv_goods_detail_image);
        nameText = getViewByID(view, R.id.tv_goods_detail_name);
        priceText = getViewByID(view, R.id.tv_goods_detail_price);
        marketPriceText = getViewByID(view, R.id.tv_goods_detail_market_price);
        saleText = getViewByID(view, R.id.tv_goods_detail_sale);
        stockText = getViewByID(view, R.id.tv_goods_detail_stock);
        specLayout = getViewByID(view, R.id.ll_goods_detail_spec);
        minusButton = getViewByID(view, R.id.tv_goods_detail_minus);
        numText = getViewByID(view, R.id.tv_goods_detail_num);
        plusButton = getViewByID(view, R.id.tv_goods_detail_plus);
        paraListView = getViewByID(view, R.id.lv_goods_detail_para);
        detailWebView = getViewByID(view, R.id.wv_goods_detail);
        exchangeButton = getViewByID(view, R.id.tv_goods_detail_exchange);
        return view;
    }

    @Override
    public void initValues() {
        // Only the first gallery image is shown, with a default placeholder.
        if (detailModel.getGoodsgallerylist() != null && detailModel.getGoodsgallerylist().size() > 0) {
            GlideLoader.getInstance().load2(getPageContext(), R.drawable.default_pic,
                    detailModel.getGoodsgallerylist().get(0).getBig_img(), goodsImage);
        }
        nameText.setText(detailModel.getGoods_name());
        // Shows the goods points and member price until a specification combination replaces them
        // in showChosenPrice.
        priceText.setText(UiUtils.formatCountAndAmount(getPageContext(), detailModel.getGoods_point(), detailModel.getMember_price()));
        marketPriceText.setText(String.format(getString(R.string.goods_market_price), detailModel.getMark_price()));
        saleText.setText(String.format(getString(R.string.goods_sale_num), detailModel.getSale_num()));
        stockText.setText(String.format(getString(R.string.goods_stock_num), detailModel.getStock_num()));
        numText.setText(String.valueOf(buyNum));
        // 每级规格一行单选按钮，按钮的tag为规格值编号
        if (detailModel.getSpecification() != null) {
            for (SpecificationModel spec : detailModel.getSpecification()) {
                TextView label = new TextView(getPageContext());
                label.setText(spec.getSpecification_name());
                specLayout.addView(label);
                RadioGroup group = new RadioGroup(getPageContext());
                group.setOrientation(RadioGroup.HORIZONTAL);
                if (spec.getSpecification_value_list() != null) {
                    for (SpecificationValueModel value : spec.getSpecification_value_list()) {
                        RadioButton button = new RadioButton(getPageContext());
                        // A generated id lets the RadioGroup track the checked button. The tag
                        // holds the value id, which getChosenValueId reads back.
                        button.setId(View.generateViewId());
                        button.setText(value.getSpecification_value_name());
                        button.setTag(value.getSpecification_value_id());
                        group.addView(button);
                    }
                }
                // A change at any level re-runs the price lookup, which compares both levels.
                group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        showChosenPrice();
                    }
                });
                specLayout.addView(group);
                // specGroups follows the order of the specification list, so index i matches
                // getSpecification().get(i) in the exchange check.
                specGroups.add(group);
            }
        }
        if (paraList != null) {
            paraListView.setAdapter(new ShopsGoodsParaAdapter(getPageContext(), paraList));
        }
        // A missing detail URL leaves the web view empty.
        if (!TextUtils.isEmpty(detailModel.getGoods_detail_url())) {
            detailWebView.loadUrl(detailModel.getGoods_detail_url());
        }
    }

    @Override
    public void initListeners() {
        minusButton.setOnClickListener(this);
        plusButton.setOnClickListener(this);
        exchangeButton.setOnClickListener(this);
    }

    /**
     * 选中的规格值编号，该级没有选或没有该级规格时为"0"
     */
    private String getChosenValueId(int level) {
        // A level the goods lacks reports "0", so goods with one level compare their second id
        // against "0".
        if (level >= specGroups.size()) {
            return "0";
        }
        RadioGroup group = specGroups.get(level);
        // With no choice the checked id is -1 and findViewById(-1) returns null, which gives "0".
        View checked = group.findViewById(group.getCheckedRadioButtonId());
        return checked == null ? "0" : (String) checked.getTag();
    }

    /**
     * 选中的规格组合在价格列表里时，显示它的积分、价格和库存
     */
    private void showChosenPrice() {
        // Without a price list, the base price and stock from initValues remain.
        if (detailModel.getStock_price_list() == null) {
            return;
        }
        for (StockPriceModel stockPrice : detailModel.getStock_price_list()) {
            // The first row whose two ids both match wins. Example: a first-level choice "12" and
            // no second level match a row holding "12" and "0". If no row matches, the previously
            // shown price and stock stay.
            if (getChosenValueId(0).equals(stockPrice.getFirst_specification_value_id())
                    && getChosenValueId(1).equals(stockPrice.getSecond_specification_value_id())) {
                priceText.setText(UiUtils.formatCountAndAmount(getPageContext(), stockPrice.getGoods_point(), stockPrice.getGoods_price()));
                stockText.setText(String.format(getString(R.string.goods_stock_num), stockPrice.getStock_num()));
                return;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_goods_detail_minus:
                // Minus stops at 1.
                if (buyNum > 1) {
                    buyNum--;
                    numText.setText(String.valueOf(buyNum));
                }
                break;
            case R.id.tv_goods_detail_plus:
                buyNum++;
                numText.setText(String.valueOf(buyNum));
                break;
            case R.id.tv_goods_detail_exchange:
                // If not logged in, the login page opens and the chosen options and quantity
                // remain on this screen.
                if (!SessionPrefs.isLoggedIn(getPageContext())) {
                    startActivity(new Intent(getPageContext(), UserLoginActivity.class));
                    return;
                }
                // 每级规格都要选
                for (int i = 0; i < specGroups.size(); i++) {
                    // Levels are checked in order, and the toast names the first level left
                    // unchosen.
                    if (specGroups.get(i).getCheckedRadioButtonId() == -1) {
                        HHToastUtils.getInstance().showToast(getPageContext(), String.format(getString(R.string.goods_choose_spec),
                                detailModel.getSpecification().get(i).getSpecification_name()));
                        return;
                    }
                }
                Intent intent = new Intent(getPageContext(), ShopSureOrderActivity.class);
                // The order page gets the quantity as a string and "0" for any level the goods
                // lacks.
                intent.putExtra("goods_id", detailModel.getGoods_id());
                intent.putExtra("buy_num", String.valueOf(buyNum));
                intent.putExtra("first_specification_value_id", getChosenValueId(0));
                intent.putExtra("second_specification_value_id", getChosenValueId(1));
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    public void processHandlerMsg(Message msg) {
        // Only message 0 comes from onPageLoad. 100 means success, -1 failure, and any other code
        // is shown as no data.
        if (msg.what == 0) {
            switch (msg.arg1) {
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
        }
    }
}
