/*
 * Presents a full-screen vehicle filter with three single-choice grids (type, length and load) and
 * returns the chosen ids in a Bundle. The constructor builds the window and its tap-outside
 * dismissal. setData stores the three ids, flags each model list through updateChoices, binds a
 * SingleChoiceAdapter per grid and wires the item, reset and confirm handlers. Those handlers
 * share the three id fields: item taps overwrite one, reset sets all to "0", and confirm reads
 * them. Model flags are changed in place on the caller's lists.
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
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.albetia.hhbaseutils.ViewUtils;
import com.albetia.hhbaseutils.view.HHAtMostGridView;
import com.zenvirix.nanyangfreight.R;
import com.zenvirix.nanyangfreight.imp.OnSendClickListener;
import com.zenvirix.nanyangfreight.second.model.carsource.CarSourceTruckLenModel;
import com.zenvirix.nanyangfreight.second.model.carsource.CarSourceTruckTypeModel;
import com.zenvirix.nanyangfreight.second.model.carsource.CarSourceVehicleLoadModel;
import com.zenvirix.nanyangfreight.adapter2.SingleChoiceAdapter;

import java.util.ArrayList;

/**
 * 车源筛选条件
 *
 */
public class TruckFilterPopup extends PopupWindow {
    private HHAtMostGridView typeGrid, lenGrid, loadGrid;

    private TextView resetView, confirmView;

    /**
     * Current selections. They are null until setData runs, and updateChoices calls equals on
     * each, so all three must be non-null by then.
     */
    private String truckLenId, truckTypeId, vehicleLoadId;

    public TruckFilterPopup(Context context) {
        super(context);
        // 设置popupWindow显示的页面
        View view = View.inflate(context, R.layout.dialog_truck_filter, null);
        // Inner content container. Its empty click listener keeps taps inside it from reaching the
        // root view's dismiss handler.
        LinearLayout layout = (LinearLayout) ViewUtils.findView(view, R.id.ll_filter_content);

        typeGrid = (HHAtMostGridView) ViewUtils.findView(view, R.id.type_grid);
        lenGrid = (HHAtMostGridView) ViewUtils.findView(view, R.id.len_grid);
        loadGrid = (HHAtMostGridView) ViewUtils.findView(view, R.id.load_grid);
        resetView = (TextView) ViewUtils.findView(view, R.id.truck_filter_reset);
        confirmView = (TextView) ViewUtils.findView(view, R.id.truck_filter_sure);

        // 将view添加到popupWindow中
        setContentView(view);
        // 设置popupWindow的宽、高
        setWidth(LayoutParams.MATCH_PARENT);
        // A full-screen height makes the root view cover the screen, so taps outside the content
        // land on the root and close the sheet.
        setHeight(LayoutParams.MATCH_PARENT);
        // 设置进入退出动画
        setFocusable(true);
        setAnimationStyle(R.style.DialogBottomInOut);
        // 是adjustpan 顶起view输入键盘，adjustresize 压缩view
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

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

        // Closing this way does not call the listener, and the id fields keep their last values
        // for the next setData or confirm.
        view.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * 更新选择项的选中标记
     *
     * @param typeModels the type models
     * @param lenModels  the len models
     * @param loadModels the load models
     */
    private void updateChoices(ArrayList<CarSourceTruckTypeModel> typeModels,
                               ArrayList<CarSourceTruckLenModel> lenModels,
                               ArrayList<CarSourceVehicleLoadModel> loadModels) {
        // A model is flagged "1" only when its id equals the stored id; for example, truckTypeId
        // "3" over ids "1", "3" gives "0", "1". A stored id that matches nothing leaves that list
        // with no flag, and repeated ids are all flagged.
        for (CarSourceTruckTypeModel typeModel : typeModels) {
            if (truckTypeId.equals(typeModel.getId())) {
                typeModel.setIsChoose("1");//选中
            } else {
                typeModel.setIsChoose("0");//未选中
            }
        }
        for (CarSourceTruckLenModel typeModel : lenModels) {
            if (truckLenId.equals(typeModel.getId())) {
                typeModel.setIsChoose("1");
            } else {
                typeModel.setIsChoose("0");
            }
        }
        for (CarSourceVehicleLoadModel typeModel : loadModels) {
            if (vehicleLoadId.equals(typeModel.getId())) {
                typeModel.setIsChoose("1");
            } else {
                typeModel.setIsChoose("0");
            }
        }
    }

    /**
     * 填充数据.传递的参数
     *
     * @param context    the context
     * @param typeId     the type id
     * @param typeModels the type models
     * @param lenId      the len id
     * @param lenModels  the len models
     * @param loadId     the load id
     * @param loadModels the load models
     * @param listener   the listener
     */
    public void setData(Context context, final String typeId, final ArrayList<CarSourceTruckTypeModel> typeModels,
                        final String lenId, final ArrayList<CarSourceTruckLenModel> lenModels,
                        final String loadId, final ArrayList<CarSourceVehicleLoadModel> loadModels,
                        final OnSendClickListener listener) {

        // The fields are set first because updateChoices reads them, not the parameters.
        truckTypeId = typeId;
        truckLenId = lenId;
        vehicleLoadId = loadId;

        updateChoices(typeModels, lenModels, loadModels);

        // The flags are already in place when the adapters are built, so the grids start with the
        // incoming selection marked. Each handler below redraws only the adapter built from the
        // list it changed.
        final SingleChoiceAdapter typeAdapter = new SingleChoiceAdapter(context, typeModels);
        typeGrid.setAdapter(typeAdapter);
        final SingleChoiceAdapter lenAdapter = new SingleChoiceAdapter(context, lenModels);
        lenAdapter.setSelectedIndex(1);
        lenGrid.setAdapter(lenAdapter);
        final SingleChoiceAdapter loadAdapter = new SingleChoiceAdapter(context, loadModels);
        loadGrid.setAdapter(loadAdapter);

        //选择车辆类型
        typeGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Single-choice pass: only the tapped index keeps "1", and its id replaces
                // truckTypeId. Tapping index 0 of three gives "1", "0", "0".
                for (int i = 0; i < typeModels.size(); i++) {
                    if (i == position) {
                        truckTypeId = typeModels.get(i).getId();
                        typeModels.get(i).setIsChoose("1");//选中
                    } else {
                        typeModels.get(i).setIsChoose("0");//未选中
                    }
                }
                typeAdapter.notifyDataSetChanged();
            }
        });

        //设置车长
        lenGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Same pass for length, storing the tapped id in truckLenId.
                for (int x = 0; x < lenModels.size(); x++) {
                    if (x == position) {
                        truckLenId = lenModels.get(x).getId();
                        lenModels.get(x).setIsChoose("1");
                    } else {
                        lenModels.get(x).setIsChoose("0");
                    }
                }
                lenAdapter.notifyDataSetChanged();
            }
        });

        //载货能力
        loadGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Same pass for load, storing the tapped id in vehicleLoadId.
                for (int i = 0; i < loadModels.size(); i++) {
                    if (i == position) {
                        vehicleLoadId = loadModels.get(i).getId();
                        loadModels.get(i).setIsChoose("1");
                    } else {
                        loadModels.get(i).setIsChoose("0");
                    }
                }
                loadAdapter.notifyDataSetChanged();
            }
        });

        resetView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reset sets all three ids to "0" and re-flags the lists, so only entries with id
                // "0" remain marked. The sheet stays open and nothing is sent.
                truckLenId = "0";
                truckTypeId = "0";
                vehicleLoadId = "0";
                updateChoices(typeModels, lenModels, loadModels);
                typeAdapter.notifyDataSetChanged();
                lenAdapter.notifyDataSetChanged();
                loadAdapter.notifyDataSetChanged();
            }
        });

        confirmView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Confirm packs the current ids under the keys truckLenId, truckTypeId and
                // vehicleLoadId. It does not dismiss the sheet, and it does nothing when listener
                // is null.
                if (listener != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("truckLenId", truckLenId);
                    bundle.putString("truckTypeId", truckTypeId);
                    bundle.putString("vehicleLoadId", vehicleLoadId);
                    listener.onSendClick(bundle);
                }
            }
        });

    }

}
