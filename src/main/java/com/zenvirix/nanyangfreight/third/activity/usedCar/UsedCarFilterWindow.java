/*
 * A full-screen popup lets the user pick used-car filters for mileage, load, price and car length,
 * and type a brand keyword. The constructor inflates the layout and builds the three fixed
 * low/high option lists with their adapters. bindFilters must run before the window is used,
 * because it sets carLenId and creates the car-length adapter. It also records the caller's
 * current selections, marks the matching items and wires every tap. Taps swap the fields that hold
 * the current selection, and the confirm button packs those fields into a Bundle for the listener.
 */
package com.zenvirix.nanyangfreight.third.activity.usedCar;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.albetia.hhbaseutils.ViewUtils;
import com.albetia.hhbaseutils.view.HHAtMostGridView;
import com.zenvirix.nanyangfreight.R;
import com.zenvirix.nanyangfreight.imp.OnSendClickListener;
import com.zenvirix.nanyangfreight.adapter3.UsedCarFilterAdapter;
import com.zenvirix.nanyangfreight.adapter3.CarLenFilterAdapter;
import com.zenvirix.nanyangfreight.third.model.CarLenModel;
import com.zenvirix.nanyangfreight.third.model.UsedCarFilterModel;

import java.util.ArrayList;
import java.util.List;

public class UsedCarFilterWindow extends PopupWindow {
	// 里程筛选
	private UsedCarFilterAdapter mileageAdapter;
	private HHAtMostGridView mileageGrid;
	/**
	 * Holds the current mileage choice and starts as an empty model. bindFilters replaces it, and
	 * a grid tap then points it at the tapped list element itself rather than a copy.
	 */
	private UsedCarFilterModel mileageModel = new UsedCarFilterModel();
	private List<UsedCarFilterModel> mileageList;

	// 载重筛选
	private UsedCarFilterAdapter carLoadAdapter;
	private HHAtMostGridView carLoadGrid;
	private UsedCarFilterModel carLoadModel = new UsedCarFilterModel();
	private List<UsedCarFilterModel> carLoadList;

	// 价格筛选
	private UsedCarFilterAdapter priceAdapter;
	private HHAtMostGridView priceGrid;
	private UsedCarFilterModel priceModel = new UsedCarFilterModel();
	private List<UsedCarFilterModel> priceList;

	// 车长
	private HHAtMostGridView carLenGrid;
	/**
	 * Holds the selected car length id and is null until bindFilters sets it. The reset button
	 * writes "0" here.
	 */
	private String carLenId;
	private EditText brandEdit; //品牌输入框
	private TextView resetTextView; //重置
	private TextView okTextView; //确定按钮

	/**
	 * @param context 上下文
	 */
	@SuppressLint("ClickableViewAccessibility")
	public UsedCarFilterWindow(Context context) {
		super(context);
		View view = View.inflate(context, R.layout.pop_used_car, null);
		LinearLayout linearLayout = ViewUtils.findView(view, R.id.ll_pop_used_car);
		mileageGrid = ViewUtils.findView(view, R.id.gv_pop_uc_express_mileage);
		carLoadGrid = ViewUtils.findView(view, R.id.gv_pop_uc_load);
		priceGrid = ViewUtils.findView(view, R.id.gv_pop_uc_price);
		carLenGrid = ViewUtils.findView(view, R.id.gv_pop_uc_car_len);
		brandEdit = ViewUtils.findView(view, R.id.et_pop_uc_keyword);
		resetTextView = ViewUtils.findView(view, R.id.tv_uc_filter_reset);
		okTextView = ViewUtils.findView(view, R.id.tv_uc_filter_ok);
		this.setContentView(view);
		// 设置弹出窗体的宽
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		// 设置弹出窗体的高
		this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		// 设置弹出窗体可获取焦点
		this.setFocusable(true);
		// 设置弹出窗体动画效果
		this.setAnimationStyle(R.style.AnimBottom);
		// 软键盘弹出时调整窗体大小
		this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		// 设置弹出窗体的背景
		this.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(context, R.color.window_background)));
		this.setBackgroundDrawable(new BitmapDrawable());
		// 点击内容区域不关闭，点击外部区域关闭
		linearLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		// Any tap on the root view closes the window. The content LinearLayout has an empty click
		// listener that consumes its own taps, so only taps outside the content reach this
		// listener.
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

		//里程
		mileageList = new ArrayList<>();
		// The ("0","0") entry sits at index 0 in every list. The reset button selects index 0, so
		// this entry is the reset state of each filter.
		addOption("0","0", mileageList);
		addOption("0","2000", mileageList);
		addOption("2000","5000", mileageList);

		//载重
		carLoadList = new ArrayList<>();
		addOption("0","0", carLoadList);
		addOption("0","10", carLoadList);
		addOption("10","20", carLoadList);

		//价格
		priceList = new ArrayList<>();
		addOption("0","0",priceList);
		addOption("0","10",priceList);
		addOption("10","20",priceList);

		// Each adapter is given the same list object that the listeners change through setSelect.
		// A change to the selection shows on screen only after notifyDataSetChanged.
		mileageAdapter = new UsedCarFilterAdapter(context, mileageList);
		mileageGrid.setAdapter(mileageAdapter);

		carLoadAdapter = new UsedCarFilterAdapter(context, carLoadList);
		carLoadGrid.setAdapter(carLoadAdapter);

		priceAdapter = new UsedCarFilterAdapter(context, priceList);
		priceGrid.setAdapter(priceAdapter);
	}

	/**
	 * Appends one range option with the given low and high strings. The selected flag is not set
	 * here and is filled in later by syncSelection.
	 */
	private void addOption(String low, String high, List<UsedCarFilterModel> list){
		UsedCarFilterModel mileageModelHigh = new UsedCarFilterModel();
		mileageModelHigh.setHigh(high);
		mileageModelHigh.setLow(low);
		list.add(mileageModelHigh);
	}
	/**
	 * 根据当前选中值同步各列表的选中状态
	 * @param carLens 车长列表
	 */
	private void syncSelection(List<CarLenModel> carLens) {
		//里程
		for (UsedCarFilterModel model : mileageList){
			// Items are matched by their high value only, and the low value is ignored. For
			// example, a bound mileage model with high "2000" selects the ("0","2000") entry.
			// getHigh must not return null here, and two options sharing a high value would both
			// end up selected.
			if (mileageModel.getHigh().equals(model.getHigh())){
				model.setSelect(true);
			}else {
				model.setSelect(false);
			}
		}
		//载重
		for (UsedCarFilterModel model : carLoadList){
			if (carLoadModel.getHigh().equals(model.getHigh())){
				model.setSelect(true);
			}else {
				model.setSelect(false);
			}
		}
		for (UsedCarFilterModel model : priceList){
			if (priceModel.getHigh().equals(model.getHigh())){
				model.setSelect(true);
			}else {
				model.setSelect(false);
			}
		}
		//车长
		for (CarLenModel model : carLens) {
			// carLenId is compared by calling equals on it, so it must be non-null. Any car length
			// whose id equals carLenId is marked, so after a reset an item with id "0" is selected
			// if the list has one.
			if (carLenId.equals(model.getId())) {
				model.setSelect(true);
			} else {
				model.setSelect(false);
			}
		}
	}

	/**
	 * Stores the passed models and id as the current selections and marks the matching items. It
	 * then installs the listeners for all four grids and both buttons, replacing any set by an
	 * earlier call. The carLens list is changed in place through setSelect.
	 */
	public void bindFilters(Context context, final UsedCarFilterModel mileageModel, final UsedCarFilterModel carLoadModel,
							final UsedCarFilterModel priceModel, String carLenId, final List<CarLenModel> carLens, final OnSendClickListener listener) {
		this.mileageModel = mileageModel;
		this.carLoadModel = carLoadModel;
		this.priceModel = priceModel;
		this.carLenId = carLenId;
		// The flags are synced before the car-length adapter is built, so its first draw already
		// shows the bound selection.
		syncSelection(carLens);
		//车长赋值
		final CarLenFilterAdapter carLenAdapter = new CarLenFilterAdapter(context, carLens);
		carLenGrid.setAdapter(carLenAdapter);
		mileageGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Keeps exactly one item selected. The tapped position is set true and every other
				// item false, and the field then points at the tapped model.
				for (int i = 0; i < mileageList.size(); i++) {
					if (i == position) {
						mileageList.get(i).setSelect(true);
						UsedCarFilterWindow.this.mileageModel = mileageList.get(i);
					} else {
						mileageList.get(i).setSelect(false);
					}
				}
				mileageAdapter.notifyDataSetChanged();
			}
		});
		carLoadGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				for (int i = 0; i < carLoadList.size(); i++) {
					if (i == position) {
						carLoadList.get(i).setSelect(true);
						UsedCarFilterWindow.this.carLoadModel = carLoadList.get(i);
					} else {
						carLoadList.get(i).setSelect(false);
					}
				}
				carLoadAdapter.notifyDataSetChanged();
			}
		});
		priceGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				for (int i = 0; i < priceList.size(); i++) {
					if (i == position) {
						priceList.get(i).setSelect(true);
						UsedCarFilterWindow.this.priceModel = priceList.get(i);
					} else {
						priceList.get(i).setSelect(false);
					}
				}
				priceAdapter.notifyDataSetChanged();
			}
		});
		carLenGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The stored value is the tapped item's id rather than the model. The confirm
				// button later sends this id under the "carLenId" key.
				for (int i = 0; i < carLens.size(); i++) {
					if (i == position) {
						UsedCarFilterWindow.this.carLenId = carLens.get(i).getId();
						carLens.get(i).setSelect(true);
					} else {
						carLens.get(i).setSelect(false);
					}
				}
				carLenAdapter.notifyDataSetChanged();
			}
		});
		resetTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Reset points each range filter at its index-0 ("0","0") entry and sets the car
				// length to "0". syncSelection then recomputes every flag, and all four adapters
				// are refreshed. The window stays open.
				UsedCarFilterWindow.this.mileageModel = mileageList.get(0);
				UsedCarFilterWindow.this.carLoadModel = carLoadList.get(0);
				UsedCarFilterWindow.this.priceModel = priceList.get(0);
				UsedCarFilterWindow.this.carLenId = "0";
				syncSelection(carLens);
				mileageAdapter.notifyDataSetChanged();
				carLoadAdapter.notifyDataSetChanged();
				priceAdapter.notifyDataSetChanged();
				carLenAdapter.notifyDataSetChanged();
				brandEdit.setText("");
			}
		});
		okTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// When listener is null the confirm tap does nothing. The window is not dismissed
				// here in either case.
				if (listener != null) {
					Bundle bundle = new Bundle();
					bundle.putString("carLenId", UsedCarFilterWindow.this.carLenId);
					bundle.putSerializable("mileageModel", UsedCarFilterWindow.this.mileageModel);
					bundle.putSerializable("carLoadModel", UsedCarFilterWindow.this.carLoadModel);
					bundle.putSerializable("priceModel", UsedCarFilterWindow.this.priceModel);
					// The brand keyword is read straight from the EditText at confirm time rather
					// than kept in a field.
					bundle.putString("brand", brandEdit.getText().toString());
					listener.onSendClick(bundle);
				}
			}
		});
	}
}
