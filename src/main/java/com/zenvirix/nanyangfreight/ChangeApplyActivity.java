/*
 * Form for a change request on a freight order. The user picks a type, may tick the accident box
 * and must type a reason. submit reads these values together with the stored user id and the
 * freightOrderID extra, then sends them on a worker thread. The result comes back to
 * processHandlerMsg as message 0 with the code and server text. Only code 100 sets RESULT_OK and
 * closes the screen.
 */
package com.zenvirix.nanyangfreight;

import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.albetia.hhbaseutils.HHToastUtils;
import com.albetia.hhbaseutils.ui.HHBaseActivity;
import com.zenvirix.nanyangfreight.api.FreightApi2;
import com.zenvirix.nanyangfreight.api.JsonUtils;
import com.zenvirix.nanyangfreight.util.ResultHandler;
import com.zenvirix.nanyangfreight.util.SessionPrefs;

/**
 * 申请变更: the driver asks to change a running freight order (extra freightOrderID).
 * apply_type "1" 更换车辆, "2" 取消运单; is_traffic_accident "1" when ticked.
 */
public class ChangeApplyActivity extends HHBaseActivity {

    private RadioGroup typeGroup;
    private CheckBox accidentBox;
    private EditText reasonEdit;
    private TextView submitText;

    @Override
    public View initView() {
        View view = View.inflate(getPageContext(), R.layout.d_activity_change_apply, null);
        typeGroup = getViewByID(view, R.id.rg_change_apply_type);
        accidentBox = getViewByID(view, R.id.cb_change_apply_accident);
        reasonEdit = getViewByID(view, R.id.et_change_apply_reason);
        submitText = getViewByID(view, R.id.tv_change_apply_submit);
        return view;
    }

    @Override
    public void initValues() {
        setPageTitle(R.string.second_apply_to_change_cargo);
    }

    @Override
    public void initListeners() {
        submitText.setOnClickListener(v -> submit());
    }

    private void submit() {
        final String reason = reasonEdit.getText().toString().trim();
        // A blank or whitespace-only reason stops submit with a toast, and nothing is sent.
        if (TextUtils.isEmpty(reason)) {
            HHToastUtils.getInstance().showToast(getPageContext(), R.string.d_change_apply_reason_empty);
            return;
        }
        // Any checked id other than the cancel button sends type "1", and so does no selection at
        // all (-1).
        final String applyType = typeGroup.getCheckedRadioButtonId() == R.id.rb_change_apply_cancel ? "2" : "1";
        final String accident = accidentBox.isChecked() ? "1" : "0";
        final String userId = SessionPrefs.getUserId(getPageContext());
        // Read at submit time; if the extra is absent, null is passed on to the request.
        final String orderId = getIntent().getStringExtra("freightOrderID");
        // The dialog cannot be cancelled by the user; processHandlerMsg dismisses it for every
        // result.
        HHToastUtils.getInstance().showProgressDialog(getPageContext(), R.string.progress_dialog_send, false);
        new Thread(() -> {
            String json = FreightApi2.buildApplyChangeFreightOrder(reason, accident, applyType, userId, orderId);
            // The blocking call runs off the main thread, and its code and message go back through
            // the page handler so the views are updated in processHandlerMsg.
            ResultHandler.sendResultMessage(getHandler(), 0, JsonUtils.getCode(json), ResultHandler.getMessage(json));
        }).start();
    }

    @Override
    public void processHandlerMsg(Message msg) {
        HHToastUtils.getInstance().dismissProgressDialog();
        // 100 means success and shows the server message. -1 gets a fixed network error text. Any
        // other code shows the server message and leaves the form open for another try.
        if (msg.arg1 == 100) {
            HHToastUtils.getInstance().showToast(getPageContext(), msg.obj.toString());
            setResult(RESULT_OK);
            finish();
        } else if (msg.arg1 == -1) {
            HHToastUtils.getInstance().showToast(getPageContext(), R.string.http_error);
        } else {
            HHToastUtils.getInstance().showToast(getPageContext(), msg.obj.toString());
        }
    }
}
