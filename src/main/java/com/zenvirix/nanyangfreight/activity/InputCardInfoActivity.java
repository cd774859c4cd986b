/*
 * Collects a recharge amount for one of three card flows, chosen by the "type" extra, and passes
 * it on. Type 0 submits identity-card data from the intent plus the typed amount on a worker
 * thread, then opens RechargeActivity when message 0 arrives. Type 1 opens RechargeActivity at
 * once. Type 2 requests a card patch on a worker thread and opens PatchCardSuccessActivity through
 * message 1. Types 1 and 2 let the user pick a prefix from a list, which is joined in front of the
 * typed text. Errors come back as message 100, and every message first dismisses the progress
 * dialog.
 */
package com.zenvirix.nanyangfreight.activity;

import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.albetia.hhbaseutils.HHToastUtils;
import com.albetia.hhbaseutils.ui.HHBaseActivity;
import com.zenvirix.nanyangfreight.R;
import com.zenvirix.nanyangfreight.imp.ItemClickListener;
import com.zenvirix.nanyangfreight.api.FreightApi;
import com.zenvirix.nanyangfreight.api.JsonUtils;
import com.zenvirix.nanyangfreight.model.PaySuccessModel;
import com.zenvirix.nanyangfreight.util.DialogUtils;
import com.zenvirix.nanyangfreight.util.ResultHandler;
import com.zenvirix.nanyangfreight.util.SessionPrefs;

import java.util.Arrays;
import java.util.List;

/**
 * 输入充值的信息
 *
 */
public class InputCardInfoActivity extends HHBaseActivity implements View.OnClickListener {

    /**
     * 充值的类型：<br/>
     * 0：一卡通<br/>
     * 1：一卡通储值<br/>
     * 2：一卡通补卡
     */
    private int cardType;

    private TextView amountView, submitButton;
    private EditText inputEdit;

    /**
     * The worker thread in requestPatchCard writes this before it sends message 1, and the handler
     * reads it for that message. It is therefore set by the time case 1 runs after a success.
     */
    private PaySuccessModel patchResult;

    @Override
    public View initView() {
        View view = View.inflate(getPageContext(), R.layout.activity_input_card_info, null);
        amountView = (TextView) view.findViewById(R.id.tv_amount);
        inputEdit = (EditText) view.findViewById(R.id.et_input);
        submitButton = (TextView) view.findViewById(R.id.tv_submit_button);
        return view;
    }

    @Override
    public void initValues() {
        setPageTitle(R.string.recharge_info);
        cardType=getIntent()
                .getIntExtra("type", 0);
        // Type 0 leaves the amount view as a plain label with no arrow and no click; the other
        // types make it open the picker.
        if(cardType==0){
            amountView.setOnClickListener(null);
            amountView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }else{
            amountView.setOnClickListener(this);
            amountView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icofont_arrow_right, 0);
        }
    }

    @Override
    public void initListeners() {
        submitButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_amount:
                showAmountPicker();
                break;
            case R.id.tv_submit_button:
                // A type other than 0, 1 or 2 makes the submit button do nothing.
                if(cardType==0) {
                    submitIdCardRecharge();
                }else if(1 == cardType){
                    openRecharge();
                }else if(2 == cardType){
                    submitEasyCardPatch();
                }
                break;

        }
    }

    private void showAmountPicker(){
        // A fixed list of three strings. The chosen one replaces the amount view's text and
        // becomes the prefix for types 1 and 2.
        final List<String> cardAmounts = Arrays.asList("9988","9866","8866");
        DialogUtils.showListDialog(getPageContext(),cardAmounts, new ItemClickListener() {
            @Override
            public void onItemClick(int position) {
                amountView.setText(cardAmounts.get(position));
            }
        });
    }

    /**
     * 提交身份证信息
     */
    private void submitIdCardRecharge(){
        final String amount = inputEdit.getText().toString().trim();
        if(TextUtils.isEmpty(amount)){
            HHToastUtils.getInstance().showToast(getPageContext(), R.string.please_input_recharge_amount);
            return;
        }
        // The amount view's text is joined in front of the typed value, so a prefix "12" and an
        // input "34" give "1234".
        final String content = amountView.getText().toString().trim()+amount;
        final String userId = SessionPrefs.getUserId(getPageContext());
        // These extras come from the opening page; any extra that is missing is passed on as null.
        final String idCardName = getIntent().getStringExtra("idCardName");
        final String verifyCode = getIntent().getStringExtra("verifyCode");
        final String idCardNumber = getIntent().getStringExtra("idCardNumber");
        final String phone = getIntent().getStringExtra("phone");
        final String frontImgUrl = getIntent().getStringExtra("idCardFrontImgUrl");
        final String backImgUrl = getIntent().getStringExtra("idCardBackImgUrl");

        HHToastUtils.getInstance().showProgressDialog(getPageContext(),R.string.handling,false);

        new Thread(new Runnable() {
            @Override
            public void run() {
                String result = FreightApi.buildEasyCard(frontImgUrl,backImgUrl,"",idCardNumber,
                        idCardName,userId,"",content,verifyCode,phone);
                String errorStr = ResultHandler.getMessage(result);
                int code = JsonUtils.getCode(result);
                // Only code 100 leads to message 0; any other code is handed to ResultHandler for
                // the error path.
                if(code==100) {
                    Message msg = getHandler().obtainMessage();
                    msg.what = 0;
                    msg.obj = errorStr;
                    sendHandlerMessage(msg);
                }else{
                    ResultHandler.sendErrorMessage(getHandler(), code, errorStr);
                }
            }
        }).start();
    }

    /**
     * 网络请求补卡
     * @param idCardNum 身份证号
     * @param easyCardId 一卡通id
     * @param userId 用户id
     * @param ext 选择的前缀
     * @param amount 输入的内容
     */
    private void requestPatchCard(String idCardNum,String easyCardId,String userId,String ext,String amount){
        // The prefix and the typed amount are joined the same way as in the type 0 flow.
        String result = FreightApi.patchEasyCard("",idCardNum,easyCardId,userId,"",ext+amount);
        int code = JsonUtils.getCode(result);
        String msg = ResultHandler.getMessage(result);
        if(code==100) {
            // The model is stored before the message is sent so the handler can read it.
            patchResult = com.albetia.hhbaseutils.JsonUtils.getModel(PaySuccessModel.class,result);
            sendEmptyHandlerMessage(1);
        }else{
            ResultHandler.sendErrorMessage(getHandler(), code, msg);
        }
    }
    /**
     * 提交一卡通补卡的信息
     */
    private void submitEasyCardPatch(){
        final String amount = inputEdit.getText().toString().trim();
        if(TextUtils.isEmpty(amount)){
            HHToastUtils.getInstance().showToast(getPageContext(), R.string.please_input_recharge_amount);
            return;
        }
        final String amount2 = amountView.getText().toString().trim();
        final String easyCardId = getIntent().getStringExtra("easyCardID");
        final String idCardNum = getIntent().getStringExtra("idCardNumber");
        final String userId = SessionPrefs.getUserId(getPageContext());
        HHToastUtils.getInstance().showProgressDialog(getPageContext(),R.string.handling,false);
        // The progress dialog stays open until the handler receives message 1 or an error message.
        new Thread(()-> requestPatchCard(idCardNum, easyCardId, userId, amount2, amount)).start();
    }

    /**
     * 开启充值的界面
     */
    private void openRecharge(){
        String amount = inputEdit.getText().toString().trim();
        if(TextUtils.isEmpty(amount)){
            HHToastUtils.getInstance().showToast(getPageContext(), R.string.please_input_recharge_amount);
            return;
        }
        String amount2 = amountView.getText().toString().trim();
        Intent intent = new Intent(getPageContext(),RechargeActivity.class);
        // Opens the recharge page without a server call; the extension and card ID are sent empty.
        intent.putExtra("extension","");
        intent.putExtra("content",amount2+amount);
        intent.putExtra("cardID","");
        startActivity(intent);
    }

    @Override
    public void processHandlerMsg(Message msg) {
        // Dismissed before the switch, so every message ends the dialog, unknown ones included.
        HHToastUtils.getInstance().dismissProgressDialog();
        switch (msg.what) {
            case 0:
                HHToastUtils.getInstance().showToast(getPageContext(), (String)msg.obj);
                Intent intent = new Intent(getPageContext(),RechargeActivity.class);
                intent.putExtra("extension","");
                // This content joins the literal prefix "9988" with the current edit text instead
                // of the amount view's text.
                intent.putExtra("content","9988"+inputEdit.getText().toString().trim());
                intent.putExtra("cardID","");
                startActivity(intent);
                break;
            case 1:
                Intent successIntent = new Intent(getPageContext(),PatchCardSuccessActivity.class);
                successIntent.putExtra("easy_card_fees",patchResult.getEasy_card_fees());
                successIntent.putExtra("patch_time",patchResult.getPatch_time());
                successIntent.putExtra("patch_cost",patchResult.getPatch_cost());
                successIntent.putExtra("easy_card_num",patchResult.getEasy_card_num());
                startActivity(successIntent);
                // finish removes this page, so pressing back on the success page does not return
                // to the form.
                finish();
                break;
            case 100:
                // An arg1 of -1 shows the generic network error; any other value shows the server
                // text carried in obj.
                if(msg.arg1!=-1){
                    HHToastUtils.getInstance().showToast(getPageContext(), (String)msg.obj);
                }else{
                    HHToastUtils.getInstance().showToast(getPageContext(), R.string.net_error);
                }
                break;
        }
    }


}
