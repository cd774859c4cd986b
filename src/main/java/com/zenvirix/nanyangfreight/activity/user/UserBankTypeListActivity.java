/*
 * Shows the bank types in a grid and returns the tapped one to the caller under "model".
 * onPageLoad starts a worker thread that fetches the types and posts the response code as message
 * 0. The handler builds the grid adapter only for code 100. It shows the failed state for -1 or
 * 100001 and the empty state for any other code.
 */
package com.zenvirix.nanyangfreight.activity.user;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.albetia.hhbaseutils.JsonUtils;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.ui.HHBaseDataActivity;
import com.zenvirix.nanyangfreight.R;
import com.zenvirix.nanyangfreight.adapter.user.UserBankTypeListAdapter;
import com.zenvirix.nanyangfreight.api.FreightApi2;
import com.zenvirix.nanyangfreight.model.UserBankTypeInfo;

import java.util.List;

/**
 * 网银类型列表
 */
public class UserBankTypeListActivity extends HHBaseDataActivity implements AdapterView.OnItemClickListener {

	private GridView bankyTypeGV;
	private List<UserBankTypeInfo> bankTypeList;

	@Override
	public boolean initOnCreate() {
		// 设置标题
		setPageTitle(2131820672);
		return false;
	}

	@Override
	public View initView() {
		View view = View.inflate(getPageContext(), 2131492982, null);
		bankyTypeGV = (GridView) view.findViewById(R.id.gv_user_bank_type_list);
		return view;
	}

	@Override
	public void initValues() {

	}

	@Override
	public void initListeners() {
		bankyTypeGV.setOnItemClickListener(this);
	}

	@Override
	public void onPageLoad() {
		loadData();
	}

	/**
	 * 载入网银类型列表
	 */
	private void loadData() {
		new Thread(() -> loadMessage()).start();
	}

	private void loadMessage() {
		// 网络请求
		String json = FreightApi2.buildBankTypeList();
		int code = com.zenvirix.nanyangfreight.api.JsonUtils.getCode(json);
		if (code == 100) {
			// bankTypeList is only set on code 100, and the adapter is only created in that case,
			// so a tap can only reach a loaded list.
			bankTypeList = JsonUtils.getModelList(UserBankTypeInfo.class, json);
		}
		Message msg = getNewHandlerMessage();
		msg.what = 0;
		msg.arg1 = code;
		sendHandlerMessage(msg);
	}

	@Override
	public void processHandlerMsg(Message msg) {
		// 对消息进行分发
		switch (msg.what) {
		case 0:
			int code = msg.arg1;
			// Codes -1 and 100001 both count as load failures; only 100 shows data.
			switch (code) {
			case -1:
				changeLoadState(HHLoadState.FAILED);
				break;
			case 100:
				changeLoadState(HHLoadState.SUCCESS);
				UserBankTypeListAdapter adapter = new UserBankTypeListAdapter(getPageContext(), bankTypeList);
				bankyTypeGV.setAdapter(adapter);
				break;
			case 100001:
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

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The chosen UserBankTypeInfo goes back under "model" with RESULT_OK, and the screen then
		// closes.
		Intent intent = new Intent();
		intent.putExtra("model", bankTypeList.get(position));
		setResult(RESULT_OK, intent);
		finish();
	}

	
}
