// Stands in for Android-PickerView's TimePickerView (com.contrarywind:Android-PickerView is not
// served here): a Dialog with a title bar (cancel, title, confirm) over a row of wheels.
// Confirm hands the time to the OnTimeSelectListener and closes the dialog.
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.configure.PickerOptions;

import java.util.Calendar;

public class TimePickerView {

    private final Dialog dialog;
    private final LinearLayout container;

    public TimePickerView(PickerOptions options) {
        WheelTime wheelTime = new WheelTime(options.context, options.type, options.labels);
        wheelTime.setTextSize(options.contentTextSize);
        wheelTime.setBackgroundColor(Color.WHITE);
        wheelTime.setRange(options.startDate, options.endDate);
        wheelTime.setDate(options.date != null ? options.date : Calendar.getInstance());
        if (options.timeSelectChangeListener != null) {
            wheelTime.setOnChangeListener(() -> options.timeSelectChangeListener.onTimeSelectChanged(wheelTime.getDate()));
        }

        dialog = new Dialog(options.context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        LinearLayout titleBar = new LinearLayout(options.context);
        titleBar.setGravity(Gravity.CENTER_VERTICAL);
        titleBar.setBackgroundColor(options.titleBgColor);
        TextView cancel = titleBarText(options, "取消", options.cancelColor);
        cancel.setOnClickListener(v -> dismiss());
        TextView title = titleBarText(options, options.titleText, options.titleColor);
        title.setGravity(Gravity.CENTER);
        TextView submit = titleBarText(options, "确定", options.submitColor);
        submit.setOnClickListener(v -> {
            if (options.timeSelectListener != null) {
                options.timeSelectListener.onTimeSelect(wheelTime.getDate(), v);
            }
            dismiss();
        });
        titleBar.addView(cancel);
        titleBar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        titleBar.addView(submit);

        View divider = new View(options.context);
        divider.setBackgroundColor(options.dividerColor);

        container = new LinearLayout(options.context);
        container.setOrientation(LinearLayout.VERTICAL);
        container.addView(titleBar);
        container.addView(divider, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        container.addView(wheelTime);

        FrameLayout root = new FrameLayout(options.context);
        root.setBackgroundColor(options.outSideColor);
        root.addView(container, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        dialog.setContentView(root);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    private static TextView titleBarText(PickerOptions options, String text, int color) {
        TextView view = new TextView(options.context);
        view.setText(text);
        view.setTextColor(color);
        // Cancel and confirm take titleSize here as well; Android-PickerView sizes them apart from
        // the title, through setSubCalSize.
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, options.titleSize);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                options.context.getResources().getDisplayMetrics());
        view.setPadding(padding, padding, padding, padding);
        return view;
    }

    public void show() {
        dialog.show();
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    /**
     * Never null here, since this picker is always a Dialog; in Android-PickerView it is null
     * unless isDialog(true) was set.
     */
    public Dialog getDialog() {
        return dialog;
    }

    /**
     * The box holding title bar and wheels; its parent is a FrameLayout.
     */
    public ViewGroup getDialogContainerLayout() {
        return container;
    }
}
