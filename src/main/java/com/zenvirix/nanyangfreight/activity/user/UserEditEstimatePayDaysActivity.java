/*
 * Edits the user's estimated payment days. The current value arrives in the "estimate_pay_days"
 * extra and prefills the field. Submitting sends the new value to UserApi.editUserInfo on a
 * background thread. A success reply returns the value to the caller under the same extra name
 * with RESULT_OK; errors arrive as what 100 and only show a toast.
 */
package com.zenvirix.nanyangfreight.activity.user;

import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.albetia.hhbaseutils.HHToastUtils;
import com.albetia.hhbaseutils.ui.HHBaseActivity;
import com.zenvirix.nanyangfreight.R;
import com.zenvirix.nanyangfreight.api.UserApi;
import com.zenvirix.nanyangfreight.util.ResultHandler;
import com.zenvirix.nanyangfreight.util.SessionPrefs;

@SuppressWarnings("HardCodedStringLiteral")
public class UserEditEstimatePayDaysActivity extends HHBaseActivity implements
        View.OnClickListener {

    private EditText daysEdit;
    private TextView submitView;

    /**
     * 修改预计付款天数
     */
    private void submitEstimatePayDays() {
        // Only emptiness is checked here; the trimmed text is sent as typed.
        final String days = daysEdit.getText().toString().trim();
        if (TextUtils.isEmpty(days)) {
            HHToastUtils.getInstance().showToast(getPageContext(),
                    getString(R.string.estimate_pay_days_null_hint));
            return;
        }

        HHToastUtils.getInstance().showProgressDialog(getPageContext(),
                getString(R.string.publishing));

        new Thread() {
            @Override
            public void run() {
                // Sends the days with the fixed "7" argument, the logged-in user id and an empty
                // last argument. Code 100 posts what 0; anything else goes to sendErrorMessage.
                String result = UserApi.editUserInfo("7", days, SessionPrefs.getUserId(getPageContext()), "");
                int responceCode = com.zenvirix.nanyangfreight.api.JsonUtils.getCode(result);
                String msg = com.zenvirix.nanyangfreight.api.JsonUtils.getJsonString(result, "msg");
                if (responceCode == 100) {
                    Message msg1 = getHandler().obtainMessage();
                    msg1.what = 0;
                    msg1.obj = msg;
                    sendHandlerMessage(msg1);
                } else {
                    ResultHandler
                            .sendErrorMessage(getHandler(), responceCode, msg);
                }
            }
        }.start();

    }

    @Override
    public void initListeners() {
        submitView.setOnClickListener(this);
    }

    @Override
    public void initValues() {
        setPageTitle(R.string.estimate_pay_days);
        // A missing or empty extra leaves the field blank. Otherwise the field is filled, the
        // cursor is placed at the end and focus is requested.
        String estimatePayDays = getIntent().getStringExtra("estimate_pay_days");
        if (!TextUtils.isEmpty(estimatePayDays)) {
            daysEdit.setText(estimatePayDays);
            daysEdit.setSelection(daysEdit.getText().toString().trim().length());
            daysEdit.requestFocus();
        }
    }

    @Override
    public View initView() {
        View view = View.inflate(getPageContext(), R.layout.activity_user_edit_estimate_pay_days, null);
        daysEdit = getViewByID(view, R.id.et_edit_estimate_pay_days);
        submitView = getViewByID(view, R.id.tv_finish);
        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_finish:
                submitEstimatePayDays();
                break;
            default:
                break;
        }
    }

    @Override
    public void processHandlerMsg(Message msg) {
        // Every reply closes the progress dialog opened by submitEstimatePayDays.
        HHToastUtils.getInstance().dismissProgressDialog();
        switch (msg.what) {
            case 0:
                HHToastUtils.getInstance().showToast(getPageContext(),
                        (String) msg.obj);
                Intent intent = new Intent();
                // The caller reads the new value back from the same key it passed in.
                intent.putExtra("estimate_pay_days", daysEdit.getText().toString().trim());
                setResult(RESULT_OK, intent);
                finish();
                break;
            case 100:
                // An arg1 of -1 shows the network tip; other failures show the server message.
                if (msg.arg1 != -1) {
                    HHToastUtils.getInstance().showToast(getPageContext(), (String) msg.obj);
                } else {
                    HHToastUtils.getInstance().showToast(getPageContext(), R.string.net_tips);
                }
                break;
            default:
                break;
        }
    }

}
