/*
 * Logged-out screen: on creation it cancels all notifications and clears stored user info, and it
 * does both again when a new intent reaches the existing instance. Its button and the back key
 * both restart the login screen in a fresh task and finish this page.
 */
package com.zenvirix.nanyangfreight.activity;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.albetia.hhbaseutils.ViewUtils;
import com.albetia.hhbaseutils.ui.HHBaseActivity;
import com.zenvirix.nanyangfreight.R;
import com.zenvirix.nanyangfreight.activity.user.UserLoginActivity;
import com.zenvirix.nanyangfreight.util.SessionPrefs;

/**
 * 【退出登录界面】
 *
 */

public class OnlyOneLoginActivity extends HHBaseActivity implements View.OnClickListener {

    private TextView loginButton;

    @Override
    public void initListeners() {
        loginButton.setOnClickListener(this);
    }

    @Override
    public void initValues() {
        getBaseTopLayout().removeAllViews();
        NotificationManager notificationManager = (NotificationManager) getPageContext().getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancelAll();
        //清空用户信息
        SessionPrefs.clearUserInfo(getPageContext());
    }

    @Override
    public View initView() {
        View view = View.inflate(getPageContext(), 2131492957, null);
        loginButton = (TextView) ViewUtils.findView(view, R.id.tv_restore_storage_cancel);
        return view;
    }

    @Override
    public void processHandlerMsg(Message msg) {

    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(getPageContext(), UserLoginActivity.class);
        // Clearing the task removes every earlier screen, so back from login cannot return to
        // them; is_single_sign_in marks this launch, and the back-key path leaves it out.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra("is_single_sign_in", true);
        startActivity(intent);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back event acts, so holding the key does not start login again and again;
        // returning true stops the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            Intent intent = new Intent(getPageContext(), UserLoginActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return this newer intent.
        setIntent(intent);
        NotificationManager notificationManager = (NotificationManager) getPageContext().getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancelAll();
        SessionPrefs.clearUserInfo(getPageContext());
    }
}
