/*
 * Loads the logistics company list on a worker thread when the page loads and posts the response
 * code to the handler. processHandlerMsg turns that code into the page's load state and binds the
 * adapter only on code 100. Tapping a row returns the company name, id and price to the caller
 * with RESULT_OK and finishes.
 */
package com.zenvirix.nanyangfreight.second.activity;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.albetia.hhbaseutils.HHToastUtils;
import com.albetia.hhbaseutils.JsonUtils;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.ui.HHBaseDataActivity;
import com.zenvirix.nanyangfreight.R;
import com.zenvirix.nanyangfreight.adapter2.LogisticsCompanyAdapter;
import com.zenvirix.nanyangfreight.api2.DriverApi;
import com.zenvirix.nanyangfreight.second.model.user.LogisticsListModel;

import java.util.List;

/**
 * <p>Description: 选择物流 </p>
 */
public class ChooseLogisticsListActivity extends HHBaseDataActivity {

	private ListView listView;
	/**
	 * Written by the worker thread and read on the handler side by the adapter and the row click
	 * listener.
	 */
	private List<LogisticsListModel> logisticsList;

	@Override
	public boolean initOnCreate() {
		setPageTitle(R.string.please_choose_logistics);
		return false;
	}

	@Override
	public View initView() {
		View view = View.inflate(getPageContext(), R.layout.activity_choose_logistics_list, null);
		listView = (ListView) getViewByID(view, R.id.lv_logistics_list_logistics);
		return view;
	}

	@Override
	public void initValues() {
		// A divider height of 0 removes the lines between rows.
		listView.setDividerHeight(0);
	}

	@Override
	public void initListeners() {
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent();
				// No header is added to the list, so the position indexes logisticsList directly.
				intent.putExtra("logisticName", logisticsList.get(position).getLogistics_company());
				intent.putExtra("logisticId", logisticsList.get(position).getLogistics_company_id());
				intent.putExtra("logisticPrice", logisticsList.get(position).getLogistics_price());
				setResult(RESULT_OK, intent);
				finish();
			}
		});
	}

	@Override
	public void onPageLoad() {
		loadLogisticsList();
	}

	/**
	 * 加载物流公司列表
	 */
	private void loadLogisticsList() {
		new Thread(){
			@Override
			public void run() {
				super.run();
				String result = DriverApi.getLogisticsCompanyList();
				int code = com.zenvirix.nanyangfreight.api.JsonUtils.getCode(result);
				// The list is parsed whatever the code is, but it is shown only when the code is
				// 100.
				logisticsList = JsonUtils.getModelList("code", "result", LogisticsListModel.class, result, true);
				Message message = getNewHandlerMessage();
				message.what=0;
				message.arg1=code;
				sendHandlerMessage(message);
			}
		}.start();
	}

	/**
	 * 显示适配器数据
	 */
	private void showLogisticsList(){
		LogisticsCompanyAdapter logisticsAdapter = new LogisticsCompanyAdapter(getPageContext(),logisticsList);
		listView.setAdapter(logisticsAdapter);
	}

	@Override
	public void processHandlerMsg(Message msg) {
		HHToastUtils.getInstance().dismissProgressDialog();
		switch (msg.what) {
		case 0:
			// Code 100 shows the list; -1 and 100001 show the failed state; any other code shows
			// the no-data state.
			switch (msg.arg1) {
				case 100:
					changeLoadState(HHLoadState.SUCCESS);
					showLogisticsList();
					break;
				case -1:
				case 100001:
					changeLoadState(HHLoadState.FAILED);
					break;
				default:
					changeLoadState(HHLoadState.NODATA);
					break;
			}
			break;
		}
	}
}
