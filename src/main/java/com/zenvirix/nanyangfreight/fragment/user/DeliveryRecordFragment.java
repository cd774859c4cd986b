/*
 * Shows a paged list of the user's delivery records, 15 per page, filtered and styled by the
 * integer "mark" argument. When mark is 1 the row button confirms delivery; otherwise it cancels
 * the posting. Both actions show a progress dialog, call FleetApi on a new thread and post the
 * result to the fragment's handler. processHandlerMsg then closes the dialog and reloads the page,
 * and after a confirmed delivery it also asks the host UserDeliveryRecordActivity to refresh its
 * records.
 */
package com.zenvirix.nanyangfreight.fragment.user;

import android.graphics.drawable.ColorDrawable;
import android.os.Message;
import android.view.View;
import android.widget.BaseAdapter;

import androidx.core.content.ContextCompat;

import com.albetia.hhbaseutils.HHToastUtils;
import com.albetia.hhbaseutils.JsonUtils;
import com.albetia.hhbaseutils.fragment.BaseListFragment;
import com.zenvirix.nanyangfreight.R;
import com.zenvirix.nanyangfreight.activity.user.UserDeliveryRecordActivity;
import com.zenvirix.nanyangfreight.adapter.user.UserDeliveryRecordAdapter;
import com.zenvirix.nanyangfreight.api.FleetApi;
import com.zenvirix.nanyangfreight.imp.AdapterClickListener;
import com.zenvirix.nanyangfreight.model.user.UserDeliveryRecordListModel;
import com.zenvirix.nanyangfreight.util.ResultHandler;
import com.zenvirix.nanyangfreight.util.SessionPrefs;

import java.util.List;

/**
 * 发布记录
 */
public class DeliveryRecordFragment extends BaseListFragment<UserDeliveryRecordListModel> implements AdapterClickListener {

	@Override
	protected int getPageSize() {
		return 15;
	}

	@Override
	protected List<UserDeliveryRecordListModel> requestData(int pageIndex) {
		String userId = SessionPrefs.getUserId(getPageContext());
		// The local named mark holds the page index, not the fragment argument; for example, page
		// 2 is sent as "2".
		String mark = pageIndex + "";
		// Bundle.getInt yields 0 when "mark" is missing, so such a fragment gets the "2" adapter
		// and the cancel path in onAdapterClick.
		int state = getArguments().getInt("mark");
		String stateStr = state + "";
		String json = FleetApi.getDeliverRecordList(userId, mark, stateStr);
		return JsonUtils.getModelList("code", "result", UserDeliveryRecordListModel.class, json, true);
	}

	@Override
	protected BaseAdapter createAdapter(List<UserDeliveryRecordListModel> list) {
		// The same argument picks the adapter flag: 1 gives "1", and every other value gives "2".
		if (1 == getArguments().getInt("mark")) {
			return new UserDeliveryRecordAdapter(getPageContext(), list, this, "1");
		} else {
			return new UserDeliveryRecordAdapter(getPageContext(), list, this, "2");
		}
	}

	@Override
	protected void initData() {
		// Clears whatever the base list fragment placed in its top layout.
		getTopLayout().removeAllViews();
	}

	@Override
	protected void onItemSelected(int position) {

	}

	/**
	 * 刷新当前的页面数据
	 */
	public void refresh() {
		onRefresh();
	}

	@Override
	public void initValues() {
		super.initValues();
		// Paints the list dividers in the app background colour.
		getListView().setDivider(new ColorDrawable(ContextCompat.getColor(getPageContext(),
				R.color.all_app_bg_color)));
	}

	@Override
	public void onAdapterClick(final int position, View view) {
		// Only the finish-or-delete button in a row is handled; clicks on other views are ignored.
		if (view.getId() == R.id.item_user_delivery_record_finish_or_del) {
			if (1 == getArguments().getInt("mark")) {//确认送达
				confirmDelivery(position);
			} else {//取消发布
				cancelDelivery(position);
			}
		}
	}

	/**
	 * 点击取消发布
	 *
	 * @param position
	 */
	private void cancelDelivery(final int position) {
		HHToastUtils.getInstance().showProgressDialog(getPageContext(), R.string.operate_loading, false);
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Runs on the worker thread and reads the item at position when the thread runs; a
				// response code of 100 counts as success.
				String json = FleetApi.deleteTruckDriver(SessionPrefs.getUserId(getPageContext()),
						getItems().get(position).getDeliver_id());
				int code = com.zenvirix.nanyangfreight.api.JsonUtils.getCode(json);
				String msg = com.zenvirix.nanyangfreight.api.JsonUtils.getJsonString(json, "msg");
				if (code == 100) {//刷新
					Message msgs = getHandler().obtainMessage();
					// what 1 makes processHandlerMsg reload this list only.
					msgs.what = 1;
					msgs.obj = msg;
					sendMessage(msgs);
				} else {
					ResultHandler.sendErrorMessage(getHandler(), code, msg);
				}
			}
		}).start();
	}

	/**
	 * 点击送达
	 *
	 * @param position
	 */
	private void confirmDelivery(final int position) {
		HHToastUtils.getInstance().showProgressDialog(getPageContext(), R.string.operate_loading, false);
		new Thread(new Runnable() {
			@Override
			public void run() {
				String json = FleetApi.finishDriver(SessionPrefs.getUserId(getPageContext()),
						getItems().get(position).getDeliver_id());
				int code = com.zenvirix.nanyangfreight.api.JsonUtils.getCode(json);
				String msg = com.zenvirix.nanyangfreight.api.JsonUtils.getJsonString(json, "msg");
				if (code == 100) {//刷新
					Message msgs = getHandler().obtainMessage();
					// what 0 reloads this list and also calls refreshRecords on the host activity.
					msgs.what = 0;
					msgs.obj = msg;
					sendMessage(msgs);
				} else {
					ResultHandler.sendErrorMessage(getHandler(), code, msg);
				}
			}
		}).start();
	}

	@Override
	public void processHandlerMsg(Message msg) {
		super.processHandlerMsg(msg);
		// Dismissed for every message, success or error, so the dialog opened by confirmDelivery
		// or cancelDelivery closes once any result arrives.
		HHToastUtils.getInstance().dismissProgressDialog();
		switch (msg.what) {
			case 0:
				//刷新
				onPageLoad();
				((UserDeliveryRecordActivity) getActivity()).refreshRecords();
				break;
			case 1:
				//刷新
				onPageLoad();
				break;
			case 100:
				// An arg1 of -1 shows the generic network error instead of the server text carried
				// in msg.obj.
				if (msg.arg1 != -1) {
					HHToastUtils.getInstance().showToast(getPageContext(), (String) msg.obj);
				} else {
					HHToastUtils.getInstance().showToast(getPageContext(), R.string.net_error);
				}
				break;
			default:
				break;
		}
	}

}
