/*
 * Shows a list of choices for one of several categories and returns what the user picked to the
 * caller. The category, title, single or multiple mode and a level model arrive in the launching
 * intent. A background thread loads the matching list, and the handler builds the adapter when the
 * code is 100. In multiple mode, taps toggle items and the title bar's more button returns the
 * joined ids and names. In single mode, a tap writes into the level model and then either returns
 * it or opens another instance one level deeper, whose result is passed straight back up.
 */
package com.zenvirix.nanyangfreight.activity.common;

import android.content.Intent;
import android.graphics.Color;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import com.albetia.hhbaseutils.HHToastUtils;
import com.albetia.hhbaseutils.JsonUtils;
import com.albetia.hhbaseutils.loadview.TitleBarView;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.ui.HHBaseDataActivity;
import com.zenvirix.nanyangfreight.R;
import com.zenvirix.nanyangfreight.adapter.common.CommonChooseAdapter;
import com.zenvirix.nanyangfreight.api.FleetApi;
import com.zenvirix.nanyangfreight.api.FreightApi2;
import com.zenvirix.nanyangfreight.imp.CommonChooseImp;
import com.zenvirix.nanyangfreight.model.common.CommonChooseLevelModel;
import com.zenvirix.nanyangfreight.model.user.UserChooseCarLongModel;
import com.zenvirix.nanyangfreight.model.user.UserChooseCarTypeModel;
import com.zenvirix.nanyangfreight.model.user.UserChooseGoodsTypeModel;
import com.zenvirix.nanyangfreight.model.user.UserChoosePayTypeModel;
import com.zenvirix.nanyangfreight.model.user.UserMyFleetListModel;
import com.zenvirix.nanyangfreight.api2.FreightApi;
import com.zenvirix.nanyangfreight.second.model.SecondSelectCarModel;
import com.zenvirix.nanyangfreight.second.model.SecondSelectLenthModel;
import com.zenvirix.nanyangfreight.second.model.SecondSelectLoadModel;
import com.zenvirix.nanyangfreight.third.model.ProvinceAbbreviationModel;
import com.zenvirix.nanyangfreight.util.NumberUtils;
import com.zenvirix.nanyangfreight.util.SessionPrefs;

import java.util.ArrayList;
import java.util.List;

/**
 * 通用选择列表界面
 *
 */
public class CommonChooseListActivity extends HHBaseDataActivity
		implements OnItemClickListener, OnClickListener {

	/** 类型 1为选择车队 2为选择车型 3为选择大小 4为选择货物种类 */
	private int chooseType;
	/** 选择的列表 */
	private List<? extends CommonChooseImp> chooseList;
	/** 是否多选 */
	private boolean isDoubleChoose;
	private ListView listView;
	private CommonChooseAdapter chooseAdapter;
	/**
	 * Carries the id and name picked at each level (0, 1 or 2) across nested instances of this
	 * screen; getLevel tells which pair a tap in this instance fills.
	 */
	private CommonChooseLevelModel levelModel;

	@Override
	public View initView() {
		View view = View.inflate(getPageContext(), 2131492917, null);
		listView = (ListView) getViewByID(view, R.id.lv_common_choose);
		return view;
	}

	@Override
	public void initValues() {
		// Only multiple mode needs an explicit confirm, so the title bar's more control is turned
		// into one only then.
		if (isDoubleChoose) {
			TitleBarView barView = (TitleBarView) getTopManager().getManager();
			barView.getMoreTextView().setText(2131822018);
			barView.getMoreTextView().setTextColor(Color.WHITE);
			barView.getMoreLayout().setOnClickListener(this);
		}
	}

	@Override
	public void initListeners() {
		listView.setOnItemClickListener(this);
	}

	@Override
	public boolean initOnCreate() {
		// 获取 intent 传递的值
		Intent intent = getIntent();
		setPageTitle(intent.getStringExtra("title"));
		isDoubleChoose = intent.getBooleanExtra("is_double_choose", false);
		chooseType = intent.getIntExtra("type", 0);
		// The load state is set later in processHandlerMsg, after onPageLoad has fetched the list.
		levelModel = (CommonChooseLevelModel) intent.getSerializableExtra("model");
		return false;
	}

	@Override
	public void onPageLoad() {
		loadChooseData();
	}

	/**
	 * 加载选择的数据
	 */
	private void loadChooseData() {
		final String userId = SessionPrefs.getUserId(getPageContext());
		new Thread() {
			@Override
			public void run() {
				// Any chooseType outside 1 to 9 leaves result empty and chooseList unchanged; the
				// code read from the empty string then decides the load state.
				String result = "";
				switch (chooseType) {
					case 1:
						result = FleetApi.getFleetAllList(userId);
						chooseList = JsonUtils.getModelList(UserMyFleetListModel.class, result);
						break;
					case 2:
						result = FleetApi.getTruckTypeList();
						chooseList = JsonUtils.getModelList(UserChooseCarTypeModel.class, result);
						break;
					case 3:
						result = FleetApi.getTruckLenList();
						chooseList = JsonUtils.getModelList(UserChooseCarLongModel.class, result);
						break;
					case 4:
						result = FleetApi.getFreightTypeList();
						chooseList = JsonUtils.getModelList(UserChooseGoodsTypeModel.class, result);
						break;
					case 5:
						// Type 5 is a fixed local list with ids 1, 2 and 5 and no request, which
						// is why its arg1 is forced to 100 below.
						List<UserChoosePayTypeModel> list = new ArrayList<UserChoosePayTypeModel>();
						list.add(new UserChoosePayTypeModel("1", getString(2131820624)));
						list.add(new UserChoosePayTypeModel("2", getString(2131822505)));
						list.add(new UserChoosePayTypeModel("5", getString(2131821018)));
						chooseList = list;
						break;
					case 6:
						result = FleetApi.getTruckTypeList();
						chooseList = JsonUtils.getModelList(SecondSelectCarModel.class, result);
						break;
					case 7:
						result = FreightApi.getTruckLenList();
						chooseList = JsonUtils.getModelList(SecondSelectLenthModel.class, result);
						break;
					case 8:
						result = FreightApi.getStevedoringList();
						chooseList = JsonUtils.getModelList(SecondSelectLoadModel.class, result);
						break;
					case 9:
						result = FreightApi2.buildMyProvinceAbbreviationList();
						chooseList = JsonUtils.getModelList(ProvinceAbbreviationModel.class, result);
						break;
				}
				int code = com.zenvirix.nanyangfreight.api.JsonUtils.getCode(result);
				Message msg = getNewHandlerMessage();
				msg.what = 0;
				// result stays empty for type 5, so its parsed code cannot be used and 100 is
				// substituted to take the success path.
				if (5 == chooseType) {
					msg.arg1 = 100;
				} else {
					msg.arg1 = code;
				}
				sendHandlerMessage(msg);
			}
		}.start();
	}

	@Override
	public void processHandlerMsg(Message msg) {
		HHToastUtils.getInstance().dismissProgressDialog();
		switch (msg.what) {
			case 0:
				// Code 100 shows the list, -1 marks a failed load, and any other code shows the
				// no-data state.
				switch (msg.arg1) {
					case 100:
						changeLoadState(HHLoadState.SUCCESS);
						chooseAdapter = new CommonChooseAdapter(getPageContext(), chooseList);
						listView.setAdapter(chooseAdapter);
						break;
					case -1:
						changeLoadState(HHLoadState.FAILED);
						break;
					default:
						changeLoadState(HHLoadState.NODATA);
						break;
				}
				break;
			default:
				break;
		}
	}

	/**
	 * 提交选择信息时
	 */
	private void submitSelection() {
		String id = "";
		String name = "";
		// Selected items are those whose flag is the string "1"; their ids and names are joined
		// with commas in list order, e.g. picks with ids 3 and 7 give id "3,7".
		for (int i = 0; i < chooseList.size(); i++) {
			CommonChooseImp chooseImp = chooseList.get(i);
			if ("1".equals(chooseImp.getIsChoosed())) {
				if (TextUtils.isEmpty(id)) {
					id = chooseImp.getChooseId();
					name = chooseImp.getChooseName();
				} else {
					id += "," + chooseImp.getChooseId();
					name += "," + chooseImp.getChooseName();
				}
			}
		}
		// With nothing picked the screen stays open and only a toast is shown.
		if (TextUtils.isEmpty(id)) {
			HHToastUtils.getInstance().showToast(getPageContext(), 2131820808);
		}else {
			Intent intent = new Intent();
			intent.putExtra("name", name);
			intent.putExtra("id", id);
			setResult(RESULT_OK, intent);
			finish();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		CommonChooseImp commonChooseImp = chooseList.get(arg2);
		// In multiple mode a tap only flips the item's flag between "1" and "0" and redraws;
		// nothing is returned until the more button is pressed.
		if (isDoubleChoose) {
			if ("1".equals(commonChooseImp.getIsChoosed())) {
				commonChooseImp.setIsChoosed("0");
			} else {
				commonChooseImp.setIsChoosed("1");
			}
			chooseAdapter.notifyDataSetChanged();
		} else {
			String id = commonChooseImp.getChooseId();
			String name = commonChooseImp.getChooseName();
			// The level decides which pair of fields receives this pick; a level other than 0, 1
			// or 2 stores nothing but still continues below.
			switch (levelModel.getLevel()) {
				case 0:
					levelModel.setFirst_level_id(id);
					levelModel.setFirst_level_name(name);
					break;
				case 1:
					levelModel.setSecond_level_id(id);
					levelModel.setSecond_level_name(name);
					break;
				case 2:
					levelModel.setThird_level_id(id);
					levelModel.setThird_level_name(name);
					break;
			}
			// 以后判断是否有子集
			int childCount = NumberUtils.toInt(commonChooseImp.getChildCount(), 0);
			// An item with children opens a new instance of this screen one level deeper with this
			// item as parent, passing the same title, type and mode; a count read as 0 or less
			// returns the model at once.
			if (childCount > 0) {
				levelModel.setLevel(levelModel.getLevel() + 1);
				levelModel.setPid(commonChooseImp.getChooseId());
				Intent intent = new Intent(getPageContext(), CommonChooseListActivity.class);
				intent.putExtra("title", getIntent().getStringExtra("title"));
				intent.putExtra("type", chooseType);
				intent.putExtra("is_double_choose", isDoubleChoose);
				intent.putExtra("model", levelModel);
				startActivityForResult(intent, 1);
				// The intent has been sent with the raised level, so this screen keeps its own level.
				levelModel.setLevel(levelModel.getLevel() - 1);
			} else {
				Intent intent = new Intent();
				intent.putExtra("model", levelModel);
				setResult(RESULT_OK, intent);
				finish();
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request 1 is the nested level; when it returns OK, its intent, which holds the filled
		// level model, is passed straight on, so the whole stack of choose screens closes back to
		// the original caller.
		if (resultCode == RESULT_OK && requestCode == 1) {
			setResult(RESULT_OK, data);
			finish();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.hh_ll_top_more:
				submitSelection();
				break;
			default:
				break;
		}
	}

}
