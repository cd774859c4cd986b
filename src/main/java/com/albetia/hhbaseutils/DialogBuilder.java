/*
 * Collects dialog settings through setters and builds a new Dialog from hh_utils_dialog on each
 * create() call, so values set after create() do not change a dialog already built. create() fills
 * the icon, title, message and button labels from the stored fields and wires both buttons through
 * setButtonClick. It then sizes the window to the screen width minus 50dp. The icon and title are
 * made visible only when a value is set; otherwise the layout's own visibility stands.
 */
package com.albetia.hhbaseutils;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.albetia.hhbaseutils.imp.HHDialogListener;

/**
 * 提示弹窗：可选图标和标题、一段消息、两个按钮（第一个按钮在右，默认“确定”；第二个在左，默认“取消”）。
 * 按钮没有设置监听时点击直接关闭弹窗；设置了监听则由监听自己决定是否关闭。
 */
public class DialogBuilder {
    private Context context;
    private String title;
    private String message;
    private String firstButtonText;
    private String secondButtonText;
    private HHDialogListener firstButtonListener;
    private HHDialogListener secondButtonListener;
    private int showOptions;
    private int resId;
    /**
     * Defaults to true, so the back key closes the dialog unless setShowMode(false) is called
     * before create().
     */
    private boolean showMode = true;

    public DialogBuilder(Context context) {
        this.context = context;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setFirstButtonText(String firstButtonText) {
        this.firstButtonText = firstButtonText;
    }

    public void setSecondButtonText(String secondButtonText) {
        this.secondButtonText = secondButtonText;
    }

    public void setFirstButtonListener(HHDialogListener firstButtonListener) {
        this.firstButtonListener = firstButtonListener;
    }

    public void setSecondButtonListener(HHDialogListener secondButtonListener) {
        this.secondButtonListener = secondButtonListener;
    }

    /**
     * 调用方传 0 或 1，两种都显示两个按钮
     */
    public void setShowOptions(int showOptions) {
        this.showOptions = showOptions;
    }

    /**
     * 消息上方的图标，0 表示不显示
     */
    public void setResId(int resId) {
        this.resId = resId;
    }

    /**
     * true：可以用返回键关闭
     */
    public void setShowMode(boolean showMode) {
        this.showMode = showMode;
    }

    public Dialog create() {
        final Dialog dialog = new Dialog(context);
        // Must run before setContentView, because window features cannot be requested once content
        // has been added.
        dialog.requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
        View view = View.inflate(context, R.layout.hh_utils_dialog, null);
        ImageView iconView = ViewUtils.findView(view, R.id.hh_iv_dialog_icon);
        TextView titleView = ViewUtils.findView(view, R.id.hh_tv_dialog_title);
        TextView messageView = ViewUtils.findView(view, R.id.hh_tv_dialog_message);
        TextView firstView = ViewUtils.findView(view, R.id.hh_tv_dialog_first);
        TextView secondView = ViewUtils.findView(view, R.id.hh_tv_dialog_second);
        // The app's callers pass 1 or 3 (a dialog style) here: only a real resource id shows an icon.
        if ((resId >>> 24) != 0) {
            // Resource ids carry their package in the top 8 bits. An app id such as 0x7f080012
            // shifts to 0x7f and shows the icon, while 0, 1 or 3 shift to 0 and leave the icon
            // view untouched.
            iconView.setImageResource(resId);
            iconView.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
            titleView.setVisibility(View.VISIBLE);
        }
        // The message is set even when null, which leaves the view showing empty text.
        messageView.setText(message);
        // Empty or null labels keep the text that the layout already gives the button.
        if (!TextUtils.isEmpty(firstButtonText)) {
            firstView.setText(firstButtonText);
        }
        if (!TextUtils.isEmpty(secondButtonText)) {
            secondView.setText(secondButtonText);
        }
        setButtonClick(dialog, firstView, firstButtonListener);
        setButtonClick(dialog, secondView, secondButtonListener);
        dialog.setContentView(view);
        // The back key follows showMode, but touching outside never closes the dialog.
        dialog.setCancelable(showMode);
        dialog.setCanceledOnTouchOutside(false);
        // Only the width is fixed: screen width minus 50dp. For example, 1080px minus 138px at
        // density 2.75 gives 942px, and the height wraps the content.
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = ScreenUtils.getScreenWidth(context) - DensityUtils.dip2px(context, 50);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(params);
        return dialog;
    }

    /**
     * The listener is captured per button at create() time and receives the dialog and the clicked
     * view, so changing a listener later needs another create().
     */
    private void setButtonClick(final Dialog dialog, View button, final HHDialogListener listener) {
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(dialog, v);
                } else {
                    dialog.dismiss();
                }
            }
        });
    }
}
