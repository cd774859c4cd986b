// Stands in for Android-PickerView's PickerOptions: what TimePickerBuilder collects for
// TimePickerView.
package com.bigkoo.pickerview.configure;

import android.content.Context;
import android.graphics.Color;

import com.bigkoo.pickerview.listener.OnTimeSelectChangeListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

public class PickerOptions {

    public Context context;
    public OnTimeSelectListener timeSelectListener;
    public OnTimeSelectChangeListener timeSelectChangeListener;
    public boolean[] type = {true, true, true, false, false, false};
    /**
     * Null leaves the wheels unlabelled here; Android-PickerView then shows its own default
     * labels.
     */
    public String[] labels;
    public Calendar date;
    public Calendar startDate;
    public Calendar endDate;
    public String titleText = "";
    public int titleSize = 18;
    public int contentTextSize = 18;
    public int titleColor = Color.BLACK;
    public int submitColor = Color.BLUE;
    public int cancelColor = Color.BLUE;
    public int titleBgColor = Color.LTGRAY;
    public int dividerColor = Color.LTGRAY;
    public int outSideColor = Color.TRANSPARENT;
}
