/*
 * Takes a message from the user and sends it to customer service. submit checks the text and runs
 * the request on a worker thread, and processHandlerMsg reports the server's answer, closing the
 * page only on code 100.
 */
package com.zenvirix.nanyangfreight.second.customerservice;

import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.albetia.hhbaseutils.HHToastUtils;
import com.albetia.hhbaseutils.ui.HHBaseActivity;
import com.zenvirix.nanyangfreight.R;
import com.zenvirix.nanyangfreight.api.JsonUtils;
import com.zenvirix.nanyangfreight.api2.CustomerServiceApi;
import com.zenvirix.nanyangfreight.util.ResultHandler;

/**
 * 人工客服留言: the message (with the way to reach the user) goes to customerservice.
 */
public class CustomerMessagerActivity extends HHBaseActivity {
    private EditText messageEdit;

    @Override
    public View initView() {
        View view = View.inflate(getPageContext(), R.layout.d_activity_customer_messager, null);
        messageEdit = getViewByID(view, R.id.et_customer_messager_content);
        getViewByID(view, R.id.tv_customer_messager_submit).setOnClickListener(v -> submit());
        return view;
    }

    @Override
    public void initValues() {
        setPageTitle(R.string.d_customer_messager_title);
    }

    @Override
    public void initListeners() {
    }

    private void submit() {
        // The text is trimmed, so text of spaces only counts as empty and is not sent.
        final String content = messageEdit.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            HHToastUtils.getInstance().showToast(getPageContext(), R.string.d_customer_messager_empty);
            return;
        }
        HHToastUtils.getInstance().showProgressDialog(getPageContext(), R.string.progress_dialog_send, false);
        new Thread(() -> {
            String json = CustomerServiceApi.askCustomerService(content);
            // Posts what 0 with the result code in arg1 and the server message in obj.
            ResultHandler.sendResultMessage(getHandler(), 0, JsonUtils.getCode(json), ResultHandler.getMessage(json));
        }).start();
    }

    @Override
    public void processHandlerMsg(Message msg) {
        // This page's handler gets only this request's result, so the dialog is dismissed on every
        // path.
        HHToastUtils.getInstance().dismissProgressDialog();
        // -1 shows the fixed network-error text.
        if (msg.arg1 == -1) {
            HHToastUtils.getInstance().showToast(getPageContext(), R.string.http_error);
            return;
        }
        HHToastUtils.getInstance().showToast(getPageContext(), msg.obj.toString());
        // On any other code the page stays open with the text kept, so the user can send again.
        if (msg.arg1 == 100) {
            finish();
        }
    }
}
