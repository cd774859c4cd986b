/*
 * Presents a full-screen filter sheet with five single-choice grids and returns the chosen ids
 * through a Bundle. The constructor only builds the window and its tap-outside dismissal. setData
 * then stores the five selected ids in fields, flags each model list through updateChoices, binds
 * one SingleChoiceAdapter per grid and installs the click handlers. The id fields are the shared
 * state: each grid's item handler overwrites its own field, reset sets all five to "0", and
 * confirm reads all five. The model lists are flagged in place, so the caller's lists still carry
 * the last selection after the sheet closes.
 */
package com.zenvirix.nanyangfreight.popup;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.albetia.hhbaseutils.ViewUtils;
import com.zenvirix.nanyangfreight.R;
import com.zenvirix.nanyangfreight.imp.OnSendClickListener;
import com.zenvirix.nanyangfreight.second.model.carsource.CarSourceTruckLenModel;
import com.zenvirix.nanyangfreight.second.model.carsource.CarSourceTruckTypeModel;
import com.zenvirix.nanyangfreight.second.model.source.BillTypeModel;
import com.zenvirix.nanyangfreight.second.model.source.CarTypeModel;
import com.zenvirix.nanyangfreight.second.model.source.SourceGoodsModel;
import com.zenvirix.nanyangfreight.adapter2.SingleChoiceAdapter;

import java.util.ArrayList;

/**
 * 货源筛选条件
 *
 */
public class SourceFilterPopup extends PopupWindow {

    /**
     * One grid per filter. setData binds each grid to its own adapter and its own id field.
     */
    private GridView safeTypeGrid, useCarTypeGrid, truckTypeGrid, truckLenGrid, sourceTypeGrid;

    private TextView resetView, confirmView;
    /**
     * The Safe type.
     */
    private String safeType;
    /**
     * Selected ids for the other grids. Like safeType, they stay null until setData runs, and
     * updateChoices calls equals on each, so none may be null when it is reached.
     */
    private String useCarType, truckTypeId, truckLenId, sourceType;

    /**
     * Instantiates a new Source filter popup.
     *
     * @param context the context
     */
    public SourceFilterPopup(Context context) {
        super(context);
        // 设置popupWindow显示的页面
        View view = View.inflate(context, R.layout.dialog_source_filter, null);
        // Content area of the sheet. Its empty click listener below stops taps inside it from
        // reaching the root view's dismiss handler.
        LinearLayout layout = (LinearLayout) ViewUtils.findView(view, R.id.ll_source_filter_content);
        safeTypeGrid = (GridView) ViewUtils.findView(view, R.id.safe_type_grid);
        useCarTypeGrid = (GridView) ViewUtils.findView(view, R.id.use_cat_type_grid);
        truckTypeGrid = (GridView) ViewUtils.findView(view, R.id.truck_type_grid);
        truckLenGrid = (GridView) ViewUtils.findView(view, R.id.truck_len_grid);
        sourceTypeGrid = (GridView) ViewUtils.findView(view, R.id.source_type_grid);
        resetView = (TextView) ViewUtils.findView(view, R.id.tv_source_reset);
        confirmView = (TextView) ViewUtils.findView(view, R.id.tv_source_sure);
        // 将view添加到popupWindow中
        setContentView(view);
        // 设置popupWindow的宽、高
        setWidth(LayoutParams.MATCH_PARENT);
        // A MATCH_PARENT height makes the root view fill the window, so the area outside the
        // content belongs to the popup and dismisses through the root click listener.
        setHeight(LayoutParams.MATCH_PARENT);
        // 设置进入退出动画
        setFocusable(true);
        setAnimationStyle(R.style.DialogBottomInOut);
        // With ADJUST_RESIZE, the window shrinks when the soft keyboard opens instead of being
        // panned.
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // 是adjustpan 顶起view输入键盘，adjustresize 压缩view
        // 设置PopuWindow弹框出现的时候外部背景的样式
        ColorDrawable dw = new ColorDrawable(ContextCompat.getColor(context, R.color.half_transparent));
        setBackgroundDrawable(dw);
        setBackgroundDrawable(new BitmapDrawable());
        // 点击内容区域时不关闭弹窗
        layout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
            }
        });

        // Any tap on the root view that the content area does not consume closes the sheet without
        // calling the listener. The id fields keep whatever was last selected.
        view.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Update choices.更新选择项的选中标记
     *
     * @param safeTypeModels     the safe type models
     * @param useCarTypeModels   the use car type models
     * @param truckTypeModels    the truck type models
     * @param truckLenModels     the truck len models
     * @param sourceGoodsModels  the source goods models
     */
    private void updateChoices(ArrayList<BillTypeModel> safeTypeModels,
                               ArrayList<CarTypeModel> useCarTypeModels, ArrayList<CarSourceTruckTypeModel> truckTypeModels,
                               ArrayList<CarSourceTruckLenModel> truckLenModels, ArrayList<SourceGoodsModel> sourceGoodsModels) {
        // Each list is flagged by comparing the stored id with every model's id: a match gets "1"
        // and everything else gets "0". For example, safeType "2" over ids "1", "2", "3" yields
        // "0", "1", "0". If ids repeat, every match is flagged; an id found nowhere leaves the
        // whole list unflagged.
        for (BillTypeModel billTypeModel : safeTypeModels) {
            if (safeType.equals(billTypeModel.getId())) {
                billTypeModel.setIsChoose("1");//选中
            } else {
                billTypeModel.setIsChoose("0");//未选中
            }
        }
        for (CarTypeModel carTypeModel : useCarTypeModels) {
            if (useCarType.equals(carTypeModel.getId())) {
                carTypeModel.setIsChoose("1");
            } else {
                carTypeModel.setIsChoose("0");
            }
        }
        for (CarSourceTruckTypeModel lenModel : truckTypeModels) {
            if (truckTypeId.equals(lenModel.getId())) {
                lenModel.setIsChoose("1");
            } else {
                lenModel.setIsChoose("0");
            }
        }
        for (CarSourceTruckLenModel lenModel : truckLenModels) {
            if (truckLenId.equals(lenModel.getId())) {
                lenModel.setIsChoose("1");
            } else {
                lenModel.setIsChoose("0");
            }
        }


        for (SourceGoodsModel categoryModel : sourceGoodsModels) {
            if (sourceType.equals(categoryModel.getId())) {
                categoryModel.setIsChoose("1");
            } else {
                categoryModel.setIsChoose("0");
            }
        }
    }


    /**
     * 给view填充数据，传递的参数.
     *
     * @param context             the context
     * @param safeTypeId          the safe type id
     * @param useCarTypeId        the use car type id
     * @param selectedTruckTypeId the truck type id
     * @param selectedTruckLenId  the truck len id
     * @param selectedSourceType  the source type
     * @param safeTypeModels      the safe type models
     * @param useCarTypeModels    the use car type models
     * @param truckTypeModels     the truck type models
     * @param truckLenModels      the truck len models
     * @param sourceGoodsModels   the source goods models
     * @param listener            the listener
     */
    public void setData(Context context, final String safeTypeId, final String useCarTypeId,
                        final String selectedTruckTypeId, final String selectedTruckLenId, final String selectedSourceType, final ArrayList<BillTypeModel> safeTypeModels,
                        final ArrayList<CarTypeModel> useCarTypeModels, final ArrayList<CarSourceTruckTypeModel> truckTypeModels,
                        final ArrayList<CarSourceTruckLenModel> truckLenModels, final ArrayList<SourceGoodsModel> sourceGoodsModels,
                        final OnSendClickListener listener) {
        // The ids must be stored before updateChoices runs, because it reads these fields rather
        // than the parameters.
        this.safeType = safeTypeId;
        this.useCarType = useCarTypeId;
        this.truckTypeId = selectedTruckTypeId;
        this.truckLenId = selectedTruckLenId;
        this.sourceType = selectedSourceType;

        updateChoices(safeTypeModels, useCarTypeModels, truckTypeModels, truckLenModels,
                sourceGoodsModels);

        // The flags are already set when the adapters are built, so the grids start with the
        // incoming selection marked. Each handler below changes its own list's flags and then
        // calls notifyDataSetChanged on the adapter built from that list.
        final SingleChoiceAdapter safeTypeAdapter = new SingleChoiceAdapter(context, safeTypeModels);
        safeTypeGrid.setAdapter(safeTypeAdapter);

        final SingleChoiceAdapter useCarAdapter = new SingleChoiceAdapter(context, useCarTypeModels);
        useCarTypeGrid.setAdapter(useCarAdapter);
        final SingleChoiceAdapter truckTypeAdapter = new SingleChoiceAdapter(context, truckTypeModels);
        truckTypeGrid.setAdapter(truckTypeAdapter);
        final SingleChoiceAdapter truckLenAdapter = new SingleChoiceAdapter(context, truckLenModels);
        truckLenAdapter.setSelectedIndex(1);
        truckLenGrid.setAdapter(truckLenAdapter);
        final SingleChoiceAdapter sourceTypeAdapter = new SingleChoiceAdapter(context, sourceGoodsModels);
        sourceTypeGrid.setAdapter(sourceTypeAdapter);

        safeTypeGrid.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Walks the whole list so only the tapped entry stays flagged. Tapping position 2
                // in a four-item list gives flags "0", "0", "1", "0" and stores that entry's id in
                // safeType. The other four grids repeat this pattern, each writing only its own
                // field.
                for (int i = 0; i < safeTypeModels.size(); i++) {
                    if (i == position) {
                        safeType = safeTypeModels.get(i).getId();
                        safeTypeModels.get(i).setIsChoose("1");//选中
                    } else {
                        safeTypeModels.get(i).setIsChoose("0");//未选中
                    }
                }
                safeTypeAdapter.notifyDataSetChanged();
            }
        });
        //用车类型
        useCarTypeGrid.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Same single-choice pass, storing the tapped id in useCarType.
                for (int i = 0; i < useCarTypeModels.size(); i++) {
                    if (i == position) {
                        useCarType = useCarTypeModels.get(i).getId();
                        useCarTypeModels.get(i).setIsChoose("1");//选中
                    } else {
                        useCarTypeModels.get(i).setIsChoose("0");//未选中
                    }
                }
                useCarAdapter.notifyDataSetChanged();
            }
        });
        //车辆类型
        truckTypeGrid.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Same single-choice pass, storing the tapped id in truckTypeId.
                for (int i = 0; i < truckTypeModels.size(); i++) {
                    if (i == position) {
                        truckTypeId = truckTypeModels.get(i).getId();
                        truckTypeModels.get(i).setIsChoose("1");//选中
                    } else {
                        truckTypeModels.get(i).setIsChoose("0");//未选中
                    }
                }
                truckTypeAdapter.notifyDataSetChanged();
            }
        });

        //车长
        truckLenGrid.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Same single-choice pass, storing the tapped id in truckLenId.
                for (int x = 0; x < truckLenModels.size(); x++) {
                    if (x == position) {
                        truckLenId = truckLenModels.get(x).getId();
                        truckLenModels.get(x).setIsChoose("1");
                    } else {
                        truckLenModels.get(x).setIsChoose("0");
                    }
                }
                truckLenAdapter.notifyDataSetChanged();
            }
        });

        //货源类型
        sourceTypeGrid.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Same single-choice pass, storing the tapped id in sourceType.
                for (int x = 0; x < sourceGoodsModels.size(); x++) {
                    if (x == position) {
                        sourceType = sourceGoodsModels.get(x).getId();
                        sourceGoodsModels.get(x).setIsChoose("1");
                    } else {
                        sourceGoodsModels.get(x).setIsChoose("0");
                    }
                }
                sourceTypeAdapter.notifyDataSetChanged();
            }
        });

        resetView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                // Reset sets every id to "0" and reruns updateChoices, so only entries whose id is
                // "0" stay flagged, and then all five adapters are redrawn. The sheet stays open,
                // and the listener is not called until confirm.
                safeType = "0";
                useCarType = "0";
                truckLenId = "0";
                truckTypeId = "0";
                sourceType = "0";

                updateChoices(safeTypeModels, useCarTypeModels, truckTypeModels, truckLenModels,
                        sourceGoodsModels);
                safeTypeAdapter.notifyDataSetChanged();
                useCarAdapter.notifyDataSetChanged();
                truckTypeAdapter.notifyDataSetChanged();
                truckLenAdapter.notifyDataSetChanged();
                sourceTypeAdapter.notifyDataSetChanged();
            }
        });

        confirmView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                // Confirm sends the current five ids under fixed string keys. The values are the
                // ids setData received, unless a grid was tapped or reset was pressed since. The
                // sheet is not dismissed here, and with a null listener the tap does nothing.
                if (listener != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("safeType", safeType);
                    bundle.putString("useCarType", useCarType);
                    bundle.putString("truckLenId", truckLenId);
                    bundle.putString("truckTypeId", truckTypeId);
                    bundle.putString("sourceType", sourceType);
                    listener.onSendClick(bundle);
                }
            }
        });

    }

}
