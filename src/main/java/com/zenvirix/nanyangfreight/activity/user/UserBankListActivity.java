/*
 * Shows a paged, searchable list of bank entries filtered by province, city and area ids, a bank
 * type id and a keyword, and returns the tapped entry to the caller. initListValues replaces the
 * base top bar with a custom header that holds back, keyword and search controls, plus a row of
 * three region pickers. A picker tap calls loadLayer, which runs loadMessage on a worker thread,
 * and message 1 in the handler opens AddressChoosePopup with the regions. A choice in the popup
 * updates the ids, clears lower levels and reloads from page 1. A search replaces the keyword and
 * refreshes the list.
 */
package com.zenvirix.nanyangfreight.activity.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.albetia.hhbaseutils.DensityUtils;
import com.albetia.hhbaseutils.JsonUtils;
import com.albetia.hhbaseutils.HHToastUtils;
import com.albetia.hhbaseutils.ScreenUtils;
import com.albetia.hhbaseutils.ui.HHBaseListViewActivity;
import com.zenvirix.nanyangfreight.R;
import com.zenvirix.nanyangfreight.adapter.user.UserBankListAdapter;
import com.zenvirix.nanyangfreight.api.FreightApi2;
import com.zenvirix.nanyangfreight.imp.AddressViewClickListener;
import com.zenvirix.nanyangfreight.model.gc.GcChooseAddressModel;
import com.zenvirix.nanyangfreight.model.user.UserBankListModel;
import com.zenvirix.nanyangfreight.util.ResultHandler;
import com.zenvirix.nanyangfreight.popup.AddressChoosePopup;

import java.io.Serializable;
import java.util.List;

/**
 * 银联列表
 */
public class UserBankListActivity extends HHBaseListViewActivity<UserBankListModel> implements View.OnClickListener {
	private LinearLayout provinceLayout, cityLayout, areaLayout;
	private TextView provinceTv, cityTv, areaTv;
	private View anchorView;

	/**
	 * "0" means no region chosen; onClick relies on it to block the city and area pickers until a
	 * parent is picked.
	 */
	private String provinceId = "0";
	private String cityId = "0";
	private String areaId = "0";
	private String keyWord = "";
	/**
	 * Replaced by the "bankTypeID" extra in initListValues, which gives null when the caller did
	 * not set it.
	 */
	private String bankTypeID = "0";

	/**
	 * 从父级activity跳转到当前activity并返回结果
	 *
	 * @param activity    上下文对象
	 * @param bankTypeID 银联类型ID
	 */
	public static void startForResult(Activity activity, String bankTypeID, int requestCodeId) {
		Intent intent = new Intent(activity, UserBankListActivity.class);
		intent.putExtra("bankTypeID", bankTypeID);
		activity.startActivityForResult(intent, requestCodeId);
	}
	
	@Override
	public void initValues() {
		super.initValues();
	}

	@Override
	protected void initListValues() {
		View headerView = View.inflate(getPageContext(), 2131492981, null);
		// The base top layout is emptied first, so the custom header replaces the default title
		// bar rather than stacking below it; the header is 49dp tall.
		getBaseTopLayout().removeAllViews();
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				DensityUtils.dip2px(getPageContext(), 49));
		getBaseTopLayout().addView(headerView, params);
		// 回退
		TextView backTv = (TextView) headerView.findViewById(R.id.tv_view_bank_list_back);
		backTv.setOnClickListener(view -> onBackClick(view));
		// 搜索编辑框
		final EditText keywordEt = (EditText) headerView.findViewById(R.id.et_bank_list_keyword);
		keywordEt.setOnEditorActionListener((v, actionId, event) -> onSearchAction(keywordEt, v, actionId, event));
		// 搜索按钮
		TextView searchTv = (TextView) headerView.findViewById(R.id.tv_bank_list_search);
		searchTv.setOnClickListener(view -> onSearchClick(keywordEt, view));
		// 地址选择布局
		anchorView = View.inflate(getPageContext(), 2131492980, null);
		provinceLayout = (LinearLayout) anchorView.findViewById(R.id.ll_bank_list_province);
		provinceTv = (TextView) anchorView.findViewById(R.id.tv_bank_list_province);
		cityLayout = (LinearLayout) anchorView.findViewById(R.id.ll_bank_list_city);
		cityTv = (TextView) anchorView.findViewById(R.id.tv_bank_list_city);
		areaLayout = (LinearLayout) anchorView.findViewById(R.id.ll_bank_list_area);
		areaTv = (TextView) anchorView.findViewById(R.id.tv_bank_list_area);

		// The layout is made vertical so the region row sits under the header instead of beside
		// it.
		getBaseTopLayout().setOrientation(LinearLayout.VERTICAL);
		getBaseTopLayout().addView(anchorView);
		bankTypeID = getIntent().getStringExtra("bankTypeID");
	}

	@Override
	protected List<UserBankListModel> getListDataInThread(int pageIndex) {
		// Every filter field goes into each page request along with the page index and the page
		// size of 30.
		return JsonUtils.getModelList(UserBankListModel.class,
				FreightApi2.buildAntBankList(provinceId, cityId, areaId, bankTypeID, keyWord, pageIndex, getPageSize()));
	}

	@Override
	public void initListeners() {
		super.initListeners();
		provinceLayout.setOnClickListener(this);
		cityLayout.setOnClickListener(this);
		areaLayout.setOnClickListener(this);
	}

	@Override
	protected int getPageSize() {
		return 30;
	}

	@Override
	protected BaseAdapter instanceAdapter(List<UserBankListModel> list) {
		return new UserBankListAdapter(getPageContext(), list);
	}

	@Override
	protected void onListItemClick(int position) {
		Intent intent = new Intent();
		intent.putExtra("model", (Serializable) getPageDataList().get(position));
		setResult(RESULT_OK, intent);
		finish();
	}

	/**
	 * 显示地址选择弹窗
	 */
	private void showPop(List<GcChooseAddressModel> list, int levelId) {
		AddressChoosePopup popup = new AddressChoosePopup(getPageContext(), list, levelId, new AddressViewClickListener() {

			@Override
			public void addressViewClick(String name, String id, int layerId) {
				// Picking a level resets every level below it to "0" with blank text. For example,
				// a new province after a city was chosen sets cityId back to "0", so the area
				// picker asks for a city again.
				switch (layerId) {
				case 1:
					provinceTv.setText(name);
					provinceId = id;
					cityId = "0";
					cityTv.setText("");
					areaId = "0";
					areaTv.setText("");
					break;
				case 2:
					cityTv.setText(name);
					cityId = id;
					areaId = "0";
					areaTv.setText("");
					break;
				case 3:
					areaTv.setText(name);
					areaId = id;
					break;
				default:
					break;
				}
				// The page index returns to 1 before loading, so a changed filter starts from the
				// first page.
				setPageIndex(1);
				onPageLoad();
			}
		});
		popup.showAsDropDown(anchorView, 0, 0);
		// The dismiss listener sets the window alpha back to 1.0f when the popup closes.
		popup.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				// 恢复窗口透明度
				ScreenUtils.setWindowAlpha(UserBankListActivity.this, 1.0f);
			}
		});
	}

	@Override
	public void onClick(View v) {
		// Any progress dialog still showing is dismissed before a picker starts its own load.
		HHToastUtils.getInstance().dismissProgressDialog();
		switch (v.getId()) {
		case R.id.ll_bank_list_province:
			// The province picker always requests layer 1 with parent id "1"; the city and area
			// pickers use the id chosen one level up.
			loadLayer(1, "1");
			break;
		case R.id.ll_bank_list_city:
			if ("0".equals(provinceId)) {
				HHToastUtils.getInstance().showToast(getPageContext(), 2131820852);
			} else {
				loadLayer(2, provinceId);
			}
			break;
		case R.id.ll_bank_list_area:
			if ("0".equals(cityId)) {
				HHToastUtils.getInstance().showToast(getPageContext(), 2131820830);
			} else {
				loadLayer(3, cityId);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void processHandlerMsg(Message msg) {
		HHToastUtils.getInstance().dismissProgressDialog();
		super.processHandlerMsg(msg);
		switch (msg.what) {
		case 1:
			Bundle bundle = (Bundle) msg.obj;
			// "hint" holds the server message and is always present; "list" and "layerType" are
			// only added for code 100, which is the only branch that reads them.
			String json = bundle.getString("hint");
			int code = msg.arg1;
			switch (code) {
			case 100:
				showPop((List<GcChooseAddressModel>) bundle.getSerializable("list"), bundle.getInt("layerType"));
				break;
			case -1:
				// Code -1 shows a fixed message; any other non-100 code shows the server message.
				HHToastUtils.getInstance().showToast(getPageContext(), 2131821232);
				break;
			default:
				HHToastUtils.getInstance().showToast(getPageContext(), json);
				break;
			}
			break;

		default:
			break;
		}
	}

	/**
	 * 载入与第几层
	 */
	private void loadLayer(final int layerId, final String pid) {
		HHToastUtils.getInstance().showProgressDialog(getPageContext(), 2131822453, false);
		new Thread(() -> loadMessage(pid, layerId)).start();
	}

	private void loadMessage(final String pid, final int layerId) {
		// 网络请求
		String pcaJson =FreightApi2.buildRegionList(pid, layerId + "");
		// The list is parsed before the code is checked, but it is attached to the message only on
		// code 100.
		List<GcChooseAddressModel> pcaList = JsonUtils.getModelList(GcChooseAddressModel.class, pcaJson);
		int code = com.zenvirix.nanyangfreight.api.JsonUtils.getCode(pcaJson);
		String msg = ResultHandler.getMessage(pcaJson);
		Message message = getNewHandlerMessage();
		message.what = 1;
		message.arg1 = code;
		Bundle bundle = new Bundle();
		bundle.putString("hint", msg);
		if (code == 100) {
			bundle.putSerializable("list", (Serializable) pcaList);
			bundle.putInt("layerType", layerId);
		}
		message.obj = bundle;
		sendHandlerMessage(message);
	}

	/**
	 * 返回
	 */
	private void onBackClick(View view) {
		finish();
	}

	/**
	 * 点击请求搜索
	 *
	 * @param keywordEt  内容
	 * @param view       搜索按钮对象
	 */
	private void onSearchClick(EditText keywordEt, View view) {
		// The keyword is trimmed, so input of only spaces searches with an empty keyword.
		keyWord = keywordEt.getText().toString().trim();
		HHToastUtils.getInstance().showProgressDialog(getPageContext(), 2131822453);
		refreshListData();
	}

	/**
	 * 搜索
	 *
	 * @param keywordEt       搜索编辑框
	 * @param v               触发动作的视图
	 * @param actionId        软键盘动作
	 * @param event           事件
	 * @return                始终返回false
	 */
	private boolean onSearchAction(EditText keywordEt, TextView v, int actionId, KeyEvent event) {
		if (actionId == EditorInfo.IME_ACTION_SEARCH) {
			keyWord = keywordEt.getText().toString().trim();
			HHToastUtils.getInstance().showProgressDialog(getPageContext(), 2131822453);
			refreshListData();
		}
		// Returning false reports the action as not consumed, so the editor's default handling
		// still runs after the search starts.
		return false;
	}

}
