/*
 * Shows short toasts and manages a single ProgressDialog held by a lazily created singleton, so
 * every show and dismiss call works on the same progressDialog field. Each new dialog replaces the
 * previous one rather than stacking on it.
 */
package com.albetia.hhbaseutils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.widget.Toast;

/**
 * 吐司提示和全局唯一的加载进度框
 */
public class HHToastUtils {
    private static HHToastUtils instance;
    private ProgressDialog progressDialog;

    private HHToastUtils() {
    }

    public static synchronized HHToastUtils getInstance() {
        if (instance == null) {
            instance = new HHToastUtils();
        }
        return instance;
    }

    public void showToast(Context context, String msg) {
        // Using the application context means the toast holds no reference to the calling
        // activity.
        Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
    }

    public void showToast(Context context, int resId) {
        showToast(context, context.getString(resId));
    }

    public void showProgressDialog(Context context, int resId) {
        // The overloads without a cancelable flag pass true, so the back key can close those
        // dialogs.
        showProgressDialog(context, context.getString(resId), true);
    }

    public void showProgressDialog(Context context, String msg) {
        showProgressDialog(context, msg, true);
    }

    public void showProgressDialog(Context context, int resId, boolean cancelable) {
        showProgressDialog(context, context.getString(resId), cancelable);
    }

    /**
     * 同一时间只显示一个进度框：再次调用时先关掉上一个
     */
    public void showProgressDialog(Context context, String msg, boolean cancelable) {
        dismissProgressDialog();
        // For a finishing activity nothing is shown, and the earlier dialog has already been
        // dismissed and cleared, so the field stays null.
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(msg);
        progressDialog.setCancelable(cancelable);
        // Touching outside never dismisses the dialog, whatever cancelable is set to.
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
    }

    /**
     * 没有显示中的进度框时调用也是安全的
     */
    public void dismissProgressDialog() {
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                try {
                    progressDialog.dismiss();
                } catch (IllegalArgumentException e) {
                    // 所属页面已销毁
                }
            }
            // Cleared even when the dialog was already hidden, so the next show starts from a null
            // field.
            progressDialog = null;
        }
    }
}
