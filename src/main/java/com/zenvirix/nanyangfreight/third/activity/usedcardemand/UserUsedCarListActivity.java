/*
 * A picker screen lists used-car models. On page load it fetches the list on a background thread
 * and posts the server code to the handler. The handler switches the load state and fills the
 * ListView. Tapping a row returns that model under the "model" extra with RESULT_OK and closes the
 * screen, and the demand form reads it for request code 2.
 */
package com.zenvirix.nanyangfreight.third.activity.usedcardemand;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.albetia.hhbaseutils.HHToastUtils;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.ui.HHBaseDataActivity;
import com.zenvirix.nanyangfreight.R;
import com.zenvirix.nanyangfreight.adapter3.UserUsedCarNameAdapter;
import com.zenvirix.nanyangfreight.api.usedcar.UsedCarApi;
import com.zenvirix.nanyangfreight.api.JsonUtils;
import com.zenvirix.nanyangfreight.third.model.UserUsedCarModel;

import java.util.List;

public class UserUsedCarListActivity extends HHBaseDataActivity implements AdapterView.OnItemClickListener {
	private ListView listView;

	private List<UserUsedCarModel> list;
	private UserUsedCarNameAdapter adapter;

	@Override
	public View initView() {
		View view = View.inflate(getPageContext(), R.layout.activity_user_used_car_list, null);
		listView = (ListView) getViewByID(view, R.id.lv_user_used_car_list);
		return view;
	}

	@Override
	public void initValues() {
	}

	@Override
	public void initListeners() {
	}
	
	@Override
	public boolean initOnCreate() {
		setPageTitle(R.string.used_car_model);
		return false;
	}

	@Override
	public void onPageLoad() {
		loadCarList();
	}

	/**
	 * 获取车辆机型列表
	 */
	private void loadCarList() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				String json = UsedCarApi.buildUsedCarModelList();
				// The list field is written on the worker thread and read on the UI thread only
				// after the message is handled.
				list = new UserUsedCarModel(json).obtainList();
				int code = JsonUtils.getCode(json);
				Message msg = getNewHandlerMessage();
				msg.what = 0;
				msg.arg1 = code;
				sendHandlerMessage(msg);
			}
		}).start();
	}
	private void showCarList(){
		adapter = new UserUsedCarNameAdapter(getPageContext(), list);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
	}

	@Override
	public void processHandlerMsg(Message msg) {
		HHToastUtils.getInstance().dismissProgressDialog();
		switch (msg.what) {
			case 0:
				int code = msg.arg1;
				// A code of 100 marks the page successful but fills the list only when parsing
				// produced a non-null list. A code of 101 shows the no-data state, and any other
				// code shows the failed state.
				if (100 == code) {
					changeLoadState(HHLoadState.SUCCESS);
					if (list != null) {
						showCarList();
					}
				} else if (101 == code) {
					changeLoadState(HHLoadState.NODATA);
				} else {
					changeLoadState(HHLoadState.FAILED);
				}
				break;
			default:
				break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent();
		// The position indexes the field list directly, which matches the adapter built from that
		// same list.
		intent.putExtra("model" ,list.get(position)); //传递车辆机型数据
		setResult(RESULT_OK, intent);
		finish();
	}
}
