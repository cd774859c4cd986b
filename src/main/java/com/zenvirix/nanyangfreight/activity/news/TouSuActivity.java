/*
 * Submits a complaint about the item whose id arrives as the "key_id" intent extra.
 * submitComplaint checks the trimmed text, shows a progress dialog and sends that id, the
 * logged-in user id from SessionPrefs and the text through NewsApi.addNewsReport on a background
 * thread. The response code returns in the message's arg1 and the server's msg text in a field,
 * and processHandlerMsg closes the dialog, shows that text and finishes the activity on code 100.
 */
package com.zenvirix.nanyangfreight.activity.news;

import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.albetia.hhbaseutils.HHToastUtils;
import com.albetia.hhbaseutils.ui.HHBaseActivity;
import com.zenvirix.nanyangfreight.R;
import com.zenvirix.nanyangfreight.api.JsonUtils;
import com.zenvirix.nanyangfreight.api.NewsApi;
import com.zenvirix.nanyangfreight.util.SessionPrefs;

public class TouSuActivity extends HHBaseActivity {

    private EditText contentInput;
    private TextView submitButton;

    //Parameters
    private String userId;

    private final int submitMessageWhat = 111;
    /**
     * Set by the worker thread from the response's msg field and shown by processHandlerMsg.
     */
    private String resultMessage;

    @Override
    public void initListeners() {
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitComplaint();
            }
        });
    }

    @Override
    public void initValues() {
        setPageTitle(R.string.tousu_title);
        // getStringExtra gives null here when the starting intent carries no "key_id" extra, and
        // that value is what gets sent.
        userId = getIntent().getStringExtra("key_id");

    }

    @Override
    public View initView() {
        View view = View.inflate(getPageContext(), R.layout.activity_tou_su, null);
        contentInput = (EditText) getViewByID(view, R.id.et_content_complain);
        submitButton = (TextView) getViewByID(view, R.id.tv_submit_complain);

        return view;
    }


    private void submitComplaint() {
        final String content = contentInput.getText().toString().trim();
        // Empty or whitespace-only input stops here with a toast, before any dialog or request.
        if (TextUtils.isEmpty(content)) {
            HHToastUtils.getInstance().showToast(getPageContext(), R.string.please_input_complaint);
            return;
        }
        HHToastUtils.getInstance().showProgressDialog(getPageContext(), R.string.handling);
        // The session user id is read on the UI thread before the worker starts.
        final String loginUserId = SessionPrefs.getUserId(getPageContext());
        new Thread(new Runnable() {
            @Override
            public void run() {
                int responseCode = -1;
                String responseJson = NewsApi.addNewsReport(userId, loginUserId, content);
                Log.i("devlog", "haoyou=" + responseJson);
                responseCode = JsonUtils.getCode(responseJson);
                // -1 stays the failure marker, so the msg text is read only when a code other than
                // -1 comes back.
                if (responseCode != -1) {
                    resultMessage = JsonUtils.getJsonString(responseJson, "msg");
                }
                Message msg = getHandler().obtainMessage();
                msg.what = submitMessageWhat;
                // The code rides in arg1 while the text stays in resultMessage.
                msg.arg1 = responseCode;
                sendHandlerMessage(msg);
            }
        }).start();
    }


    @Override
    public void processHandlerMsg(Message msg) {
        // The dialog is dismissed for every message, before the what check.
        HHToastUtils.getInstance().dismissProgressDialog();
        if (msg.what == submitMessageWhat) {
            switch (msg.arg1) {
                case -1:
                    //Exception
                    HHToastUtils.getInstance().showToast(getPageContext(), R.string.request_ex);
                    break;
                case 100:
                    //Success
                    HHToastUtils.getInstance().showToast(getPageContext(), resultMessage);
                    finish();
                    break;
                default:
                    // Other codes show the server's msg text and keep the page open for another
                    // try.
                    HHToastUtils.getInstance().showToast(getPageContext(), resultMessage);
                    break;
            }
        }
    }
}
