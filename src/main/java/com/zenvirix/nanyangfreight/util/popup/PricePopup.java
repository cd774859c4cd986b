/*
 * Price-range filter popup whose two buttons are wired in initData. Reset clears both inputs, then
 * notifies its listener. Confirm reads both inputs through getPrice and reports them together with
 * a price type.
 */
package com.zenvirix.nanyangfreight.util.popup;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.albetia.hhbaseutils.ViewUtils;
import com.zenvirix.nanyangfreight.R;
import com.zenvirix.nanyangfreight.imp.GoodsPriceListener;

/**
 * 商品价格区间弹窗：最低价和最高价，不填为"0"
 */
public class PricePopup extends PopupWindow {

    private EditText minEdit, maxEdit;
    private View resetButton, confirmButton;

    /**
     * Only inflates the layout and finds the views; the buttons do nothing until initData sets
     * their listeners.
     */
    public PricePopup(Context context) {
        super(View.inflate(context, R.layout.popup_goods_price, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        setBackgroundDrawable(new ColorDrawable(0));
        setOutsideTouchable(true);
        minEdit = ViewUtils.findView(getContentView(), R.id.et_popup_goods_price_min);
        maxEdit = ViewUtils.findView(getContentView(), R.id.et_popup_goods_price_max);
        resetButton = ViewUtils.findView(getContentView(), R.id.tv_popup_goods_price_reset);
        confirmButton = ViewUtils.findView(getContentView(), R.id.tv_popup_goods_price_confirm);
    }

    /**
     * @param resetListener 重置时回调（输入框同时清空）
     * @param priceListener 确定时回调：价格类型（"0"不限）、最低价、最高价
     */
    public void initData(Context context, final View.OnClickListener resetListener, final GoodsPriceListener priceListener) {
        resetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The inputs are cleared before resetListener runs, so the popup is already blank
                // when the listener reacts.
                minEdit.setText("");
                maxEdit.setText("");
                resetListener.onClick(v);
            }
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The price type is always "0" here; both prices go out as strings with no numeric
                // check, e.g. "50" and "0" when only the minimum is filled.
                priceListener.onClickListener("0", getPrice(minEdit), getPrice(maxEdit));
            }
        });
    }

    private String getPrice(EditText editText) {
        String price = editText.getText().toString().trim();
        // Trimming first means "   " also counts as empty and becomes "0", while " 80 " becomes
        // "80".
        return TextUtils.isEmpty(price) ? "0" : price;
    }
}
