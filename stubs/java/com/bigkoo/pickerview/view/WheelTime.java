// Stands in for Android-PickerView's WheelTime: the row of wheels (android.widget.NumberPicker)
// for year, month, day, hour, minute and second, of which the type shows some. The wheels keep
// the time inside the range; fields without a wheel keep the value of the date set.
package com.bigkoo.pickerview.view;

import android.content.Context;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Date;

public class WheelTime extends LinearLayout {

    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};

    private final NumberPicker[] pickers = new NumberPicker[FIELDS.length];
    private final Calendar current = Calendar.getInstance();
    private Calendar start;
    private Calendar end;
    private Runnable onChange;

    /**
     * @param type   which of year, month, day, hour, minute, second get a wheel
     * @param labels the text after each wheel (may be null or hold empty strings)
     */
    public WheelTime(Context context, boolean[] type, String[] labels) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        for (int i = 0; i < FIELDS.length; i++) {
            if (!type[i]) {
                continue;
            }
            final int field = FIELDS[i];
            NumberPicker picker = new NumberPicker(context);
            picker.setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
            picker.setOnValueChangedListener((p, oldValue, newValue) -> {
                setField(field, newValue - offset(field));
                refresh();
                if (onChange != null) {
                    onChange.run();
                }
            });
            pickers[i] = picker;
            addView(picker);
            if (labels != null && labels[i] != null && !labels[i].isEmpty()) {
                TextView label = new TextView(context);
                label.setText(labels[i]);
                addView(label);
            }
        }
        refresh();
    }

    public void setRange(Calendar start, Calendar end) {
        this.start = start;
        this.end = end;
        refresh();
    }

    /**
     * A date outside the range shows as the nearest end of it.
     */
    public void setDate(Calendar date) {
        long millis = date.getTimeInMillis();
        if (start != null && millis < start.getTimeInMillis()) {
            millis = start.getTimeInMillis();
        }
        if (end != null && millis > end.getTimeInMillis()) {
            millis = end.getTimeInMillis();
        }
        current.setTimeInMillis(millis);
        refresh();
    }

    public Date getDate() {
        return current.getTime();
    }

    public void setOnChangeListener(Runnable onChange) {
        this.onChange = onChange;
    }

    public void setTextSize(int sp) {
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, getResources().getDisplayMetrics());
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof TextView) {
                ((TextView) getChildAt(i)).setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
            } else if (Build.VERSION.SDK_INT >= 29) {
                ((NumberPicker) getChildAt(i)).setTextSize(px);
            }
        }
    }

    // Months show as 1-12.
    private static int offset(int field) {
        return field == Calendar.MONTH ? 1 : 0;
    }

    // Changing the year or month keeps the day inside the new month.
    private void setField(int field, int value) {
        int day = current.get(Calendar.DAY_OF_MONTH);
        current.set(Calendar.DAY_OF_MONTH, 1);
        current.set(field, value);
        if (field != Calendar.DAY_OF_MONTH) {
            current.set(Calendar.DAY_OF_MONTH, Math.min(day, current.getActualMaximum(Calendar.DAY_OF_MONTH)));
        }
    }

    // Clamps each field, largest first, into the range and sets each wheel's bounds.
    private void refresh() {
        boolean atStart = start != null;
        boolean atEnd = end != null;
        for (int i = 0; i < FIELDS.length; i++) {
            int field = FIELDS[i];
            int min = field == Calendar.YEAR ? 1900 : current.getActualMinimum(field);
            int max = field == Calendar.YEAR ? 2100 : current.getActualMaximum(field);
            if (atStart) {
                min = start.get(field);
            }
            if (atEnd) {
                max = end.get(field);
            }
            int value = Math.max(min, Math.min(max, current.get(field)));
            setField(field, value);
            atStart = atStart && value == start.get(field);
            atEnd = atEnd && value == end.get(field);
            NumberPicker picker = pickers[i];
            if (picker != null) {
                // NumberPicker wants min <= max at every step
                if (min + offset(field) > picker.getMaxValue()) {
                    picker.setMaxValue(max + offset(field));
                    picker.setMinValue(min + offset(field));
                } else {
                    picker.setMinValue(min + offset(field));
                    picker.setMaxValue(max + offset(field));
                }
                picker.setValue(value + offset(field));
            }
        }
    }
}
