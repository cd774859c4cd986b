/*
 * Shows the ID card name and number passed in, lets the user request an SMS code tied to that
 * number, and after a code is typed opens CardListActivity with the number and the code. Sending
 * shows a progress dialog and runs requestVerifyCode on a new thread. That method posts the result
 * code and the server's message to the handler, and processHandlerMsg starts the button countdown
 * or shows a toast. The typed code is not checked here. It is only passed on as the verifyCode
 * extra.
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
import com.zenvirix.nanyangfreight.api.FreightApi;
import com.zenvirix.nanyangfreight.api.JsonUtils;
import com.zenvirix.nanyangfreight.util.CountDownHelper;
import com.zenvirix.nanyangfreight.util.ResultHandler;

/**
 * 选择验证的界面
 */
public class CreateCardActivity extends HHBaseActivity implements View.OnClickListener {

    private TextView nameText, numberText, verifyButton, sendCodeButton;
    private EditText verifyCodeInput;
    private String idCardName, idCardNumberValue;

    /**********************************发送验证码********************************/
    private void sendVerifyCode() {
        HHToastUtils.getInstance().showProgressDialog(getPageContext(), R.string.sending_please_wait, false);
        new Thread(this::requestVerifyCode).start();
    }

    private void requestVerifyCode() {
        // The request uses the number read from the intent in initValues. ResultHandler supplies
        // the text shown for codes that are not handled explicitly.
        String result = FreightApi.getVerifyCodeByIdCardNum(idCardNumberValue);
        int code = JsonUtils.getCode(result);
        String msg = ResultHandler.getMessage(result);
        Message message = getNewHandlerMessage();
        message.what = 0;
        message.arg1 = code;
        message.obj = msg;
        sendHandlerMessage(message);
    }

    /*************************************进行下一步***************************************/

    private void submitVerifyCode() {
        // An empty code shows the "enter code" toast, and a code under 4 characters shows the
        // length toast. For example, "123" is rejected and "1234" moves on. There is no upper
        // length limit or format check.
        String verifyCode = verifyCodeInput.getText().toString().trim();
        if (TextUtils.isEmpty(verifyCode)) {
            HHToastUtils.getInstance().showToast(getPageContext(), getString(R.string.enter_the_sms_verification_code));
        } else if (verifyCode.length() < 4) {
            HHToastUtils.getInstance().showToast(getPageContext(), getString(R.string.verification_code_len));
        } else {
            Intent intent = new Intent(getPageContext(), CardListActivity.class);
            intent.putExtra("idCardNumber",idCardNumberValue);
            intent.putExtra("verifyCode",verifyCode);
            startActivity(intent);
        }
    }

    @Override
    public void initListeners() {
        verifyButton.setOnClickListener(this);
        sendCodeButton.setOnClickListener(this);
    }

    @Override
    public void initValues() {
        // idCardNumberValue is used both for sending the code and for the next screen. idCardName
        // is only displayed.
        idCardName = getIntent().getStringExtra("idCardName");
        idCardNumberValue = getIntent().getStringExtra("idCardNumber");
        nameText.setText(idCardName);
        numberText.setText(idCardNumberValue);
        setPageTitle(R.string.add_card);
    }

    @Override
    public View initView() {
        View view = View.inflate(getPageContext(), R.layout.activity_create_card, null);
        nameText = getViewByID(view, R.id.tv_create_name);
        numberText = (TextView) view.findViewById(R.id.tv_create_id);
        verifyCodeInput = (EditText) view.findViewById(R.id.et_verify_code);
        verifyButton = getViewByID(view, R.id.tv_bind_card);
        sendCodeButton = getViewByID(view, R.id.tv_send_verification);
        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_send_verification:
                sendVerifyCode();
                break;
            case R.id.tv_bind_card:
                submitVerifyCode();
                break;
            default:
                break;
        }
    }

    @Override
    public void processHandlerMsg(Message msg) {
        HHToastUtils.getInstance().dismissProgressDialog();
        switch (msg.what) {
            case 0:
                switch (msg.arg1) {
                    case 100:
                        // On code 100, the send button is enabled and CountDownHelper is started
                        // on it with the value 120.
                        sendCodeButton.setEnabled(true);
                        CountDownHelper.getInstance().startCountDown(sendCodeButton, 120, getPageContext());
                        break;
                    // The codes -1 and 100001 show the generic network error. Any other code shows
                    // the server message carried in msg.obj.
                    case -1:
                    case 100001:
                        HHToastUtils.getInstance().showToast(getPageContext(), R.string.network_error);
                        break;
                    default:
                        HHToastUtils.getInstance().showToast(getPageContext(), msg.obj.toString());
                        break;
                }
                break;
        }
    }
}
