/*
 * Two-column goods-category popup. The constructor inflates the layout and finds both lists, and
 * setClassData fills them and wires row clicks to two callbacks that receive only the row
 * position. The popup keeps no selection state. To show sub-categories for a newly picked top
 * category, the caller calls setClassData again with the new list.
 */
package com.zenvirix.nanyangfreight.util.popup;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.albetia.hhbaseutils.ViewUtils;
import com.zenvirix.nanyangfreight.R;
import com.zenvirix.nanyangfreight.adapter.shops.GoodsFirstClassAdapter;
import com.zenvirix.nanyangfreight.adapter.shops.GoodsSecondClassAdapter;
import com.zenvirix.nanyangfreight.imp.GoodsClassListener;
import com.zenvirix.nanyangfreight.model.shops.GoodsClassModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品分类弹窗：左边一级分类，右边所选一级分类的二级分类
 */
public class ClassPopup extends PopupWindow {

    private ListView firstListView, secondListView;

    public ClassPopup(Context context) {
        super(View.inflate(context, R.layout.popup_goods_class, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A background drawable together with setOutsideTouchable lets a touch outside the window
        // dismiss it; ColorDrawable(0) keeps that background transparent.
        setBackgroundDrawable(new ColorDrawable(0));
        setOutsideTouchable(true);
        firstListView = ViewUtils.findView(getContentView(), R.id.lv_popup_goods_class_first);
        secondListView = ViewUtils.findView(getContentView(), R.id.lv_popup_goods_class_second);
    }

    /**
     * @param subList 二级分类，还没加载时为 null
     */
    public void setClassData(Context context, List<GoodsClassModel> topList, List<GoodsClassModel> subList,
                             final GoodsClassListener topListener, final GoodsClassListener subListener) {
        // Fresh adapters on every call replace whatever both lists showed before.
        firstListView.setAdapter(new GoodsFirstClassAdapter(context, topList));
        secondListView.setAdapter(new GoodsSecondClassAdapter(context,
                subList == null ? new ArrayList<GoodsClassModel>() : subList));
        firstListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the row position is passed; the listener maps it back to its own list.
                topListener.goodsClassClick(position);
            }
        });
        secondListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                subListener.goodsClassClick(position);
            }
        });
    }
}
