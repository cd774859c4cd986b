// Stands in for Android-PickerView's OnTimeSelectListener (com.contrarywind:Android-PickerView is
// not served here): told the picked time when the user confirms.
package com.bigkoo.pickerview.listener;

import android.view.View;

import java.util.Date;

public interface OnTimeSelectListener {

    void onTimeSelect(Date date, View v);
}
