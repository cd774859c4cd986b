/*
 * A form for adding or editing a delivery. Origin and destination are picked on a map, goods type
 * and payment method come from choosers, and the user also enters quantity, three fees and a memo.
 * The "isEdit" extra picks the mode. In edit mode, the record named by "deliver_id" is fetched on
 * a worker thread and posted as what 2; processHandlerMsg then sets the load state and fills the
 * form. Each picker starts with its own request code, and onActivityResult sends its reply to the
 * matching view and stored id.
 */
package com.zenvirix.nanyangfreight.activity.user;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.albetia.hhbaseutils.HHToastUtils;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.ui.HHBaseDataActivity;
import com.zenvirix.nanyangfreight.R;
import com.zenvirix.nanyangfreight.activity.common.CommonChooseListActivity;
import com.zenvirix.nanyangfreight.api.FleetApi;
import com.zenvirix.nanyangfreight.api.JsonUtils;
import com.zenvirix.nanyangfreight.second.user.SecondBaseMapActivity;
import com.zenvirix.nanyangfreight.model.common.CommonChooseLevelModel;
import com.zenvirix.nanyangfreight.model.user.UserDeliveryInfoModel;
import com.zenvirix.nanyangfreight.util.UiUtils;

public class UserDeliveryInfoAddActivity extends HHBaseDataActivity implements View.OnClickListener{

    private RelativeLayout originLayout;
    private TextView originAddress;
    private RelativeLayout terminiLayout;
    private TextView terminiAddress;
    private RelativeLayout goodsTypeLayout;
    private TextView goodsTypeName;
    private EditText totalNeed;
    private EditText freightFees;
    private EditText loadingFees;
    private EditText unloadFees;
    private RelativeLayout payTypeLayout;
    private TextView payTypeText;
    private EditText memoInput;
    private TextView submitButton;
    /**
     * Written by the loader thread before it posts what 2, and read only by showDeliveryInfo on
     * the 100 branch.
     */
    private UserDeliveryInfoModel deliveryInfo;
    /**
     * payTypeId is filled from the loaded record or from the payment chooser; goodsTypeId is
     * filled only from the goods-type chooser.
     */
    private String payTypeId;
    private String goodsTypeId;
    /**
     * The four coordinates are kept as strings and come either from the loaded record or from the
     * map picker replies.
     */
    private String originLng;
    private String originLat;
    private String terminiLng;
    private String terminiLat;

    @Override
    public boolean initOnCreate() {
        // Edit mode leaves the load state for the fetched record to set. Add mode has nothing to
        // fetch, so it marks the page loaded at once. The two modes return different booleans to
        // the base class.
        boolean isEdit = getIntent().getBooleanExtra("isEdit",false);
        if(isEdit){
            setPageTitle(R.string.title_activity_user_delivery_info_edit);
            return false;
        }else{
            setPageTitle(R.string.title_activity_user_delivery_info_add);
            changeLoadState(HHLoadState.SUCCESS);
            return true;
        }
    }


    @Override
    public void initListeners() {
        originLayout.setOnClickListener(this);
        terminiLayout.setOnClickListener(this);
        goodsTypeLayout.setOnClickListener(this);
        payTypeLayout.setOnClickListener(this);
        submitButton.setOnClickListener(this);

    }

    @Override
    public void initValues() {
        // All three fee fields get the same decimal filter with the same arguments, so they accept
        // the same number format.
        UiUtils.setDecimalFilter(freightFees, 2, 10);
        UiUtils.setDecimalFilter(loadingFees, 2, 10);
        UiUtils.setDecimalFilter(unloadFees, 2, 10);
    }

    @Override
    public View initView() {
        View view = View.inflate(getPageContext(), R.layout.activity_user_delivery_info_add, null);
        originLayout = (RelativeLayout) getViewByID(view,R.id.rl_udia_origin);
        originAddress = (TextView) getViewByID(view,R.id.tv_udia_origion_adderss);
        terminiLayout = (RelativeLayout) getViewByID(view,R.id.rl_udia_termini);
        terminiAddress = (TextView) getViewByID(view,R.id.tv_udia_termini_address);
        goodsTypeLayout = (RelativeLayout) getViewByID(view,R.id.rl_udia_goods_type);
        goodsTypeName = (TextView) getViewByID(view,R.id.tv_udia_goods_type_text);
        totalNeed = (EditText) getViewByID(view,R.id.et_udia_total_need);
        freightFees = (EditText) getViewByID(view,R.id.et_udia_freight);
        loadingFees = (EditText) getViewByID(view,R.id.et_udia_loading_fees);
        unloadFees = (EditText) getViewByID(view,R.id.et_udia_unload_fees);
        payTypeLayout = (RelativeLayout) getViewByID(view,R.id.rl_udia_pay_type);
        payTypeText = (TextView) getViewByID(view,R.id.tv_udia_pay_type_text);
        memoInput = (EditText) getViewByID(view,R.id.et_udia_memo);
        submitButton = (TextView) getViewByID(view,R.id.tv_udia_submit);
        return view;
    }

    @Override
    public void onPageLoad() {
        // Page loads go straight to fetching the record named by the intent.
        loadDeliveryInfo();
    }

    @Override
    public void processHandlerMsg(Message msg) {
        // Closed on every message, whatever its what.
        HHToastUtils.getInstance().dismissProgressDialog();
        switch (msg.what) {
            case 2:
                // arg1 carries the server code from loadDeliveryInfo. -1 gives FAILED, 100 gives
                // SUCCESS and fills the form, and any other value, such as 101, gives NODATA.
                switch (msg.arg1) {
                    case -1:
                        changeLoadState(HHLoadState.FAILED);
                        break;
                    case 100:
                        changeLoadState(HHLoadState.SUCCESS);
                        showDeliveryInfo();
                        break;
                    default:
                        changeLoadState(HHLoadState.NODATA);
                        break;
                }
                break;
            case 3:
            case 4:
                HHToastUtils.getInstance().showToast(getPageContext(), (String) msg.obj);
                setResult(RESULT_OK);
                finish();
                break;
            case 100:
                if (msg.arg1 != -1) {
                    HHToastUtils.getInstance().showToast(getPageContext(), (String) msg.obj);
                } else {
                    HHToastUtils.getInstance().showToast(getPageContext(), R.string.hh_no_network);
                }
                break;
        }
    }

    private void loadDeliveryInfo() {
        // A missing "deliver_id" extra gives null, which is passed to FleetApi.getDeliverInfo
        // unchanged.
        final String recordId = getIntent().getStringExtra("deliver_id");
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The request and the parse run off the UI thread. deliveryInfo is assigned before
                // the message is sent, so showDeliveryInfo reads the parsed model when it runs.
                String json = FleetApi.getDeliverInfo(recordId);
                int code = JsonUtils.getCode(json);
                // The model is taken from the "result" part of the reply, while the status is read
                // from "code".
                deliveryInfo = com.albetia.hhbaseutils.JsonUtils.getModel("code", "result", UserDeliveryInfoModel.class, json, true);
                Message message = getNewHandlerMessage();
                message.what = 2;
                message.arg1 = code;
                sendHandlerMessage(message);
            }
        }).start();
    }

    private void showDeliveryInfo(){
        // The stored ids and coordinates are copied from the record first, so they match what is
        // shown even if the user changes no picker.
        originLat = deliveryInfo.getOrigin_lat();
        originLng = deliveryInfo.getOrigin_lng();
        terminiLat = deliveryInfo.getTermini_lat();
        terminiLng = deliveryInfo.getTermini_lng();
        payTypeId = deliveryInfo.getPay_type();
        originAddress.setText(deliveryInfo.getOrigin_address());
        terminiAddress.setText(deliveryInfo.getTermini_address());
        goodsTypeName.setText(deliveryInfo.getGoods_type_name());
        totalNeed.setText(deliveryInfo.getTotal_need());
        freightFees.setText(deliveryInfo.getFreight_fees());
        loadingFees.setText(deliveryInfo.getLoading_fees());
        unloadFees.setText(deliveryInfo.getUnload_fees());
        String payType = deliveryInfo.getPay_type();
        // Only "1", "2" and "5" map to labels; any other pay type leaves payTypeText as it was.
        switch (payType){
            case "1":
                payTypeText.setText(R.string.fleet_monthly_settlement);
                break;
            case "2":
                payTypeText.setText(R.string.fleet_after_delivery);
                break;
            case "5":
                payTypeText.setText(R.string.common_online_pay);
                break;
        }
        memoInput.setText(deliveryInfo.getMemo());

    }


    @Override
    public void onClick(View v) {
         int id = v.getId();
         // Request codes are 0 for the origin map, 1 for the destination map, 5 for the goods-type
         // chooser and 6 for the payment chooser. onActivityResult switches on the same numbers,
         // so the two must stay in step.
         switch (id){
             case R.id.rl_udia_origin:
                 startActivityForResult(new Intent(getPageContext(), SecondBaseMapActivity.class), 0);
                 break;
             case R.id.rl_udia_termini:
                 startActivityForResult(new Intent(getPageContext(), SecondBaseMapActivity.class), 1);
                 break;
             case R.id.rl_udia_goods_type:
                 // Both chooser launches pass a new, empty CommonChooseLevelModel and differ only
                 // in title, type and request code.
                 Intent intent = new Intent(getPageContext(),CommonChooseListActivity.class);
                 intent.putExtra("title",getString(R.string.fleet_pickup_goods_type_tip));
                 intent.putExtra("type",4);
                 intent.putExtra("model",new CommonChooseLevelModel());
                 startActivityForResult(intent,5);
                 break;
             case R.id.rl_udia_pay_type:
                 Intent intent1 = new Intent(getPageContext(),CommonChooseListActivity.class);
                 intent1.putExtra("title",getString(R.string.freight_desired_payment_method));
                 intent1.putExtra("type",5);
                 intent1.putExtra("model",new CommonChooseLevelModel());
                 startActivityForResult(intent1,6);
                 break;
             default:
                 break;
         }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks return early and leave earlier choices unchanged.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 0:
                if (data != null) {
                    // 登记货物地址
                    String addr = data.getStringExtra("addr");
                    originAddress.setText(addr);
                    // A missing "la" or "lo" extra defaults to 0.0. Values become strings by
                    // concatenation: 22.5 becomes "22.5", and a missing value becomes "0.0".
                    Double la = data.getDoubleExtra("la", 0.00);
                    Double lo = data.getDoubleExtra("lo", 0.00);
                    originLng = lo + "";
                    originLat = la + "";
                }
                break;
            case 1:
                if (data != null) {
                    // 登记货物地址
                    String addr = data.getStringExtra("addr");
                    terminiAddress.setText(addr);
                    Double la = data.getDoubleExtra("la", 0.00);
                    Double lo = data.getDoubleExtra("lo", 0.00);
                    terminiLng = lo + "";
                    terminiLat = la + "";
                }
                break;
            case 5: // 货物类型
                if (data != null) {
                    // The reply model carries the chosen first-level name, which is shown, and the
                    // first-level id, which is stored for the request.
                    CommonChooseLevelModel commonLevelModel = (CommonChooseLevelModel) data.getSerializableExtra("model");
                    String goodsTypeNameTemp = commonLevelModel.getFirst_level_name();
                    goodsTypeName.setText(goodsTypeNameTemp);
                    // 获取id
                    goodsTypeId = commonLevelModel.getFirst_level_id();
                }
                break;
            case 6:
                if(data != null){
                    // Handled like the goods type, but the id goes to payTypeId and replaces any
                    // pay type loaded with the record.
                    CommonChooseLevelModel commonChooseLevelModel = (CommonChooseLevelModel)data.getSerializableExtra("model");
                    String payTypeName = commonChooseLevelModel.getFirst_level_name();
                    payTypeText.setText(payTypeName);
                    payTypeId = commonChooseLevelModel.getFirst_level_id();
                }
                break;
        }

    }
}
