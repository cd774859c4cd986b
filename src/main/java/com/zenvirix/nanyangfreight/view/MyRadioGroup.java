/*
 * Single-choice group that finds RadioButtons at any depth. After inflation, bindButtons attaches
 * one shared listener to each button. When a button becomes checked, check(id) records the id,
 * unchecks every other button in the tree and notifies the listener. checkedId is the only
 * selection state.
 */
package com.zenvirix.nanyangfreight.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

/**
 * 单选组：与RadioGroup相同，但RadioButton可以放在嵌套的布局里（如多行排列）
 */
public class MyRadioGroup extends LinearLayout {

    public interface OnCheckedChangeListener {
        void onCheckedChanged(MyRadioGroup group, int checkedId);
    }

    private int checkedId = View.NO_ID;
    private OnCheckedChangeListener listener;
    /**
     * Reacts only to a button turning on; the setChecked(false) calls made by uncheckOthers come
     * back here with isChecked false and are ignored.
     */
    private final CompoundButton.OnCheckedChangeListener childListener = (button, isChecked) -> {
        if (isChecked) {
            check(button.getId());
        }
    };

    public MyRadioGroup(Context context) {
        super(context);
    }

    public MyRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.listener = listener;
    }

    /**
     * 选中id对应的按钮，取消其它按钮
     */
    public void check(int id) {
        // Returning on the same id ends the nested call made when uncheckOthers checks the target
        // button, and it avoids a duplicate callback.
        if (id == checkedId) {
            return;
        }
        // Set before uncheckOthers so that the nested check call from the newly checked button
        // hits the early return above.
        checkedId = id;
        uncheckOthers(this, id);
        if (listener != null) {
            listener.onCheckedChanged(this, id);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Only buttons present when inflation finishes are bound; buttons added later are not
        // tracked.
        bindButtons(this);
    }

    private void bindButtons(ViewGroup parent) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (child instanceof RadioButton) {
                ((RadioButton) child).setOnCheckedChangeListener(childListener);
                if (((RadioButton) child).isChecked()) {
                    // If the layout marks several buttons checked, the last one found depth-first
                    // becomes checkedId, and no listener call is made.
                    checkedId = child.getId();
                }
            } else if (child instanceof ViewGroup) {
                bindButtons((ViewGroup) child);
            }
        }
    }

    private void uncheckOthers(ViewGroup parent, int id) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (child instanceof RadioButton) {
                ((RadioButton) child).setChecked(child.getId() == id);
            } else if (child instanceof ViewGroup) {
                uncheckOthers((ViewGroup) child, id);
            }
        }
    }
}
