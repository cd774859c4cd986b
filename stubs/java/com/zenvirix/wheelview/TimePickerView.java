// Stands in for the missing com.zenvirix.wheelview.TimePickerView (the maker's own copy of
// PickerView 1.x, not published): a PopupWindow with cancel/confirm over a row of wheels
// (com.bigkoo.pickerview.view.WheelTime). Confirm hands the time to the listener.
package com.zenvirix.wheelview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bigkoo.pickerview.view.WheelTime;

import java.util.Calendar;
import java.util.Date;

public class TimePickerView extends PopupWindow {

    public enum Type {
        // year, month, day, hour, minute
        ALL(new boolean[]{true, true, true, true, true, false}),
        YEAR_MONTH_DAY(new boolean[]{true, true, true, false, false, false}),
        YEAR_MONTH(new boolean[]{true, true, false, false, false, false});

        final boolean[] wheels;

        Type(boolean[] wheels) {
            this.wheels = wheels;
        }
    }

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date);
    }

    private final WheelTime wheelTime;
    private OnTimeSelectListener listener;

    public TimePickerView(Context context, Type type) {
        super(context);
        wheelTime = new WheelTime(context, type.wheels, new String[]{"年", "月", "日", "时", "分", ""});

        LinearLayout titleBar = new LinearLayout(context);
        titleBar.setBackgroundColor(Color.rgb(0xf0, 0xf0, 0xf0));
        TextView cancel = button(context, "取消");
        cancel.setOnClickListener(v -> dismiss());
        TextView submit = button(context, "确定");
        submit.setOnClickListener(v -> {
            if (listener != null) {
                listener.onTimeSelect(wheelTime.getDate());
            }
            dismiss();
        });
        titleBar.addView(cancel);
        titleBar.addView(new View(context), new LinearLayout.LayoutParams(0, 1, 1));
        titleBar.addView(submit);

        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(Color.WHITE);
        content.addView(titleBar);
        content.addView(wheelTime);
        setContentView(content);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        setOutsideTouchable(true);
        setFocusable(true);
    }

    private static TextView button(Context context, String text) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        view.setTextColor(Color.rgb(0x05, 0x7d, 0xff));
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                context.getResources().getDisplayMetrics());
        view.setPadding(padding, padding, padding, padding);
        view.setGravity(Gravity.CENTER);
        return view;
    }

    /**
     * Limits the years the wheels offer, from January 1st of startYear to the end of endYear.
     */
    public void setRange(int startYear, int endYear) {
        Calendar start = Calendar.getInstance();
        start.set(startYear, Calendar.JANUARY, 1, 0, 0, 0);
        Calendar end = Calendar.getInstance();
        end.set(endYear, Calendar.DECEMBER, 31, 23, 59, 59);
        wheelTime.setRange(start, end);
    }

    public void setOnTimeSelectListener(OnTimeSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Shows the picker in parent's window at gravity (x, y), with the wheels on date.
     */
    public void show(View parent, int gravity, int x, int y, Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        wheelTime.setDate(calendar);
        showAtLocation(parent, gravity, x, y);
    }
}
