/*
 * Shows one paged list of delivery records, and the "mark" argument decides which kind. Mark 1
 * gives adapter type "1", and its edit button cancels a shipment; any other mark gives type "2",
 * and the button confirms receipt. loadListData fetches each 15-item page with the user id and
 * mark. Each button tap starts a background thread that calls the server and posts a Message to
 * the handler. processHandlerMsg then closes the progress dialog and either reloads the list or
 * shows an error toast.
 */
package com.zenvirix.nanyangfreight.fragment.user;

import android.graphics.drawable.ColorDrawable;
import android.os.Message;
import androidx.core.content.ContextCompat;
import android.view.View;
import android.widget.BaseAdapter;

import com.albetia.hhbaseutils.frag.HHBaseRefreshListViewFragement;
import com.albetia.hhbaseutils.JsonUtils;
import com.albetia.hhbaseutils.HHToastUtils;
import com.zenvirix.nanyangfreight.R;
import com.zenvirix.nanyangfreight.activity.user.UserDeliveryRecordActivity;
import com.zenvirix.nanyangfreight.adapter.user.UserDeliveryRecordAdapter;
import com.zenvirix.nanyangfreight.imp.AdapterClickListener;
import com.zenvirix.nanyangfreight.api.FleetApi;
import com.zenvirix.nanyangfreight.model.user.UserDeliveryRecordListModel;
import com.zenvirix.nanyangfreight.util.ResultHandler;
import com.zenvirix.nanyangfreight.util.SessionPrefs;

import java.util.List;

/**
 * 用户发货记录列表或收货记录列表页面
 */
public class UserDeliveryRecordFragment extends HHBaseRefreshListViewFragement<UserDeliveryRecordListModel> implements
		AdapterClickListener {

	@Override
	protected BaseAdapter createAdapter(List<UserDeliveryRecordListModel> list) {
		// Any mark other than 1 selects type "2", including a missing key, which Bundle.getInt
		// reads as 0.
		if(1 == getArguments().getInt("mark")){
			return new UserDeliveryRecordAdapter(getPageContext(), list, this,"1");
		} else {
			return new UserDeliveryRecordAdapter(getPageContext(), list, this,"2");
		}
	}

	@Override
	protected int getPageSize() {
		return 15;
	}

	@Override
	protected void onListItemClick(int pageIndex) {

	}

	@Override
	protected void prepareListPage() {
		// Clears the base page's top area so the list has no header bar above it.
		getTopLayout().removeAllViews();
	}

	/**
	 * Public so the host activity can force a reload through the base class's refresh.
	 */
	public void refreshList(){
		super.onRefresh();
	}

	@Override
	public void initValues() {
		super.initValues();
		getPageListView().setDivider(new ColorDrawable(ContextCompat.getColor(getPageContext(), R.color.gray)));
	}

	@Override
	public void onAdapterClick(final int position, View view) {
		switch (view.getId()) {
			// Only the edit button reacts, and it follows the same mark test as createAdapter, so
			// the button's action always matches the adapter type.
			case R.id.ll_delivery_record_edit:
				if(1 == getArguments().getInt("mark")){
					cancelDelivery(position);
				} else {
					confirmDelivery(position);
				}
				break;

			default:
				break;
		}
	}

	/**
	 * 取消发货
	 */
	private void cancelDelivery(final int position) {
		HHToastUtils.getInstance().showProgressDialog(getPageContext(), R.string.loading, false);
		new Thread(new Runnable() {
			@Override
			public void run() {
				// This runs off the main thread, so the result reaches the UI only through the
				// handler message.
				String userId= SessionPrefs.getUserId(getPageContext());
				final String result= FleetApi.deleteTruckDriver(userId, getDataList().get(position).getDeliver_id());
				int code=com.zenvirix.nanyangfreight.api.JsonUtils.getCode(result);
				final String msg=com.zenvirix.nanyangfreight.api.JsonUtils.getJsonString(result,"msg");
				// 100 is the success code, and "what" 0 tells processHandlerMsg that this was a
				// cancel rather than a confirm (1).
				if(code==100){
					Message msg1=getHandler().obtainMessage();
					msg1.what=0;
					msg1.obj=msg;
					sendMessage(msg1);
				}else{
					// Any other code is handed to ResultHandler together with the server's
					// message.
					ResultHandler.sendErrorMessage(getHandler(),code,msg);
				}
			}
		}).start();
	}

	/**
	 * 确认收货
	 */
	private void confirmDelivery(final int position) {
		HHToastUtils.getInstance().showProgressDialog(getPageContext(), R.string.loading, false);
		new Thread(new Runnable() {
			@Override
			public void run() {
				String userId= SessionPrefs.getUserId(getPageContext());
				String result= FleetApi.finishDriver(userId, getDataList().get(position).getDeliver_id());
				int code=com.zenvirix.nanyangfreight.api.JsonUtils.getCode(result);
				String msg=com.zenvirix.nanyangfreight.api.JsonUtils.getJsonString(result,"msg");
				// A confirmed receipt is tagged 1, which reloads only this list.
				if(code==100){
					Message msg1=getHandler().obtainMessage();
					msg1.what=1;
					msg1.obj=msg;
					sendMessage(msg1);
				}else{
					ResultHandler.sendErrorMessage(getHandler(),code,msg);
				}
			}
		}).start();
	}

	@Override
	public void processHandlerMsg(Message msg) {
		super.processHandlerMsg(msg);
		// Every message closes the progress dialog opened before the request, whether the request
		// succeeded or failed.
		HHToastUtils.getInstance().dismissProgressDialog();
		switch (msg.what) {
			case 0:
				// After a cancel the list reloads, and the host activity, cast to
				// UserDeliveryRecordActivity, also refreshes its records.
				onPageLoad();
				((UserDeliveryRecordActivity)getActivity()).refreshRecords();
				break;
			case 1:
				onPageLoad();
				break;
			case 100:
				// An arg1 of -1 shows the generic network-error text instead of the server's
				// message.
				if (msg.arg1 != -1) {
					HHToastUtils.getInstance().showToast(getPageContext(), (String) msg.obj);
				} else {
					HHToastUtils.getInstance().showToast(getPageContext(), R.string.error_network);
				}
				break;
			default:
				break;
		}
	}

	@Override
	protected List<UserDeliveryRecordListModel> loadListData(int pageIndex) {
		String userId = SessionPrefs.getUserId(getPageContext());
		// The page index and mark are sent as strings, so page 2 with mark 1 sends "2" and "1".
		String page=pageIndex+"";
		int mark=getArguments().getInt("mark");
		String code=mark+"";
		String resultStr= FleetApi.getDeliverRecordList(userId,page,code);
		// Converts the "result" part of the response into UserDeliveryRecordListModel rows.
		return JsonUtils.getModelList("code","result",UserDeliveryRecordListModel.class,resultStr,true);
	}

}
