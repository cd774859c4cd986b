/*
 * Shows one system message. onPageLoad reads the "system_id" extra and the session user id, then
 * fetches the record on a background thread. It parses "result" into a UserSystemMsgModel, which
 * reaches processHandlerMsg as msg.obj. A null model switches the page to the FAILED load state;
 * otherwise the title, time and content are filled in.
 */
package com.zenvirix.nanyangfreight.activity.user;

import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.albetia.hhbaseutils.JsonUtils;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.ui.HHBaseDataActivity;
import com.zenvirix.nanyangfreight.R;
import com.zenvirix.nanyangfreight.api.FreightApi2;
import com.zenvirix.nanyangfreight.model.user.UserSystemMsgModel;
import com.zenvirix.nanyangfreight.util.SessionPrefs;

/**
 * 系统消息详情（systeminfo），extra "system_id"
 */
public class UserSystemMsgDetailActivity extends HHBaseDataActivity {
    private TextView titleText, timeText, contentText;

    @Override
    public View initView() {
        View view = View.inflate(getPageContext(), R.layout.activity_user_system_msg_detail, null);
        titleText = getViewByID(view, R.id.tv_usmd_title);
        timeText = getViewByID(view, R.id.tv_usmd_time);
        contentText = getViewByID(view, R.id.tv_usmd_content);
        return view;
    }

    @Override
    public boolean initOnCreate() {
        return false;
    }

    @Override
    public void initValues() {
        setPageTitle(R.string.usmd_title);
    }

    @Override
    public void initListeners() {
    }

    @Override
    public void onPageLoad() {
        // getStringExtra gives null when the extra is absent, and that null is passed to
        // buildSystemInfo unchanged.
        final String systemId = getIntent().getStringExtra("system_id");
        final String userId = SessionPrefs.getUserId(getPageContext());
        new Thread(() -> {
            String json = FreightApi2.buildSystemInfo(userId, systemId);
            Message msg = getNewHandlerMessage();
            // getModel is given the "code" and "result" keys and true; whatever it returns, null
            // included, goes to the handler as is.
            msg.obj = JsonUtils.getModel("code", "result", UserSystemMsgModel.class, json, true);
            sendHandlerMessage(msg);
        }).start();
    }

    @Override
    public void processHandlerMsg(Message msg) {
        UserSystemMsgModel model = (UserSystemMsgModel) msg.obj;
        if (model == null) {
            changeLoadState(HHLoadState.FAILED);
            return;
        }
        changeLoadState(HHLoadState.SUCCESS);
        titleText.setText(model.getTitle());
        timeText.setText(model.getAdd_time());
        contentText.setText(model.getContent());
    }
}
