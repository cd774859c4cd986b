/*
 * Password popup callbacks: completed input with its PopupWindow, request code again, and
 * forgotten password.
 */
package com.zenvirix.nanyangfreight.imp;

import android.widget.PopupWindow;

public interface PutInPswPopupWindowListener {
    void onPwdInputComplete(String pwd, PopupWindow popupWindow);

    void getVerifyCodeAgain();

    void forgetPwd();
}
