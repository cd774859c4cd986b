/*
 * Sort-order popup whose radio buttons each carry a sort mark as a String tag. Tapping one passes
 * the button text and the parsed tag to the GoodsOrderListener stored by initData.
 */
package com.zenvirix.nanyangfreight.util.popup;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.albetia.hhbaseutils.ViewUtils;
import com.zenvirix.nanyangfreight.R;
import com.zenvirix.nanyangfreight.imp.GoodsOrderListener;

/**
 * 商品列表的排序方式弹窗，每个选项的 tag 为排序方式（order_mark）
 */
public class OrderPopup extends PopupWindow {

    private RadioGroup radioGroup;
    private GoodsOrderListener listener;

    public OrderPopup(Context context) {
        super(View.inflate(context, R.layout.popup_goods_order, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        setBackgroundDrawable(new ColorDrawable(0));
        setOutsideTouchable(true);
        radioGroup = ViewUtils.findView(getContentView(), R.id.rg_popup_goods_order);
        // Each direct child of the group is cast to RadioButton on click and its tag is parsed
        // with Integer.parseInt, so every child must be a RadioButton with a numeric String tag.
        for (int i = 0; i < radioGroup.getChildCount(); i++) {
            radioGroup.getChildAt(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RadioButton button = (RadioButton) v;
                    // listener is read at click time, so initData has to run before the popup can
                    // be tapped.
                    listener.radioButtonClick(button.getText().toString(), Integer.parseInt((String) button.getTag()));
                }
            });
        }
    }

    /**
     * @param type     列表类型，目前只有商品列表（0）一种排序选项
     * @param listener 选中某个排序方式时回调
     */
    public void initData(Context context, int type, GoodsOrderListener listener) {
        this.listener = listener;
    }

    /**
     * Lets the caller check or clear the shown selection.
     */
    public RadioGroup getRadioGroup() {
        return radioGroup;
    }
}
