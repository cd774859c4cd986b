/*
 * Callback for a dialog button click, given both the dialog and the clicked view.
 */
package com.albetia.hhbaseutils.imp;

import android.app.Dialog;
import android.view.View;

/**
 * 弹窗按钮点击回调
 */
public interface HHDialogListener {
    void onClick(Dialog dialog, View view);
}
