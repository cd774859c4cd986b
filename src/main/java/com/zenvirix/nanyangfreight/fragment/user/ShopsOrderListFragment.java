/*
 * Shows the user's points orders page by page, passing the "mark" argument as the order state.
 * Each row's operate buttons are told apart by their visible text. Paying and refunding open other
 * activities for a result, while cancel, confirm receipt, delete and after-sales run FreightApi
 * calls on new threads. Each call posts a what code, which processHandlerMsg answers with a toast
 * and a reload. selectedPosition links a click to the request or activity result that follows it.
 * A local broadcast receiver, registered in initData and unregistered in onDestroy, reloads on
 * "order_pay" and "order_refund", which onActivityResult itself sends.
 */
package com.zenvirix.nanyangfreight.fragment.user;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.albetia.hhbaseutils.DensityUtils;
import com.albetia.hhbaseutils.HHToastUtils;
import com.albetia.hhbaseutils.JsonUtils;
import com.albetia.hhbaseutils.fragment.BaseListFragment;
import com.albetia.hhbaseutils.imp.HHDialogListener;
import com.zenvirix.nanyangfreight.R;
import com.zenvirix.nanyangfreight.activity.PayActivity;
import com.zenvirix.nanyangfreight.activity.shops.UserOrderApplyRefundActivity;
import com.zenvirix.nanyangfreight.activity.shops.UserOrderDetailActivity;
import com.zenvirix.nanyangfreight.adapter.user.UserExchangeAdapter;
import com.zenvirix.nanyangfreight.api.FreightApi;
import com.zenvirix.nanyangfreight.imp.AdapterViewClickListener;
import com.zenvirix.nanyangfreight.imp.OnApplyServiceListener;
import com.zenvirix.nanyangfreight.model.shops.ShopsGoodsOrderListModel;
import com.zenvirix.nanyangfreight.util.DialogUtils;
import com.zenvirix.nanyangfreight.util.ResultHandler;
import com.zenvirix.nanyangfreight.util.SessionPrefs;

import java.util.List;

/**
 * 积分订单列表
 *
 */
public class ShopsOrderListFragment extends BaseListFragment<ShopsGoodsOrderListModel> implements AdapterViewClickListener {

	/**
	 * Set in createAdapter and used in onActivityResult to redraw rows after an item's state is
	 * changed in place.
	 */
	private UserExchangeAdapter exchangeAdapter;
	/**
	 * Set on every operate-button click and item open. The async requests and onActivityResult all read the item
	 * at this index.
	 */
	private int selectedPosition;
	/**
	 * Null until registerOrderReceiver runs; unregisterOrderReceiver checks it, so onDestroy works
	 * even without a prior registration.
	 */
	OrderStatusReceiver receiver;
	LocalBroadcastManager broadcastManager;

	@Override
	protected int getPageSize() {
		return 15;
	}

	@Override
	protected List<ShopsGoodsOrderListModel> requestData(int pageIndex) {
		String loginUserId = SessionPrefs.getUserId(getPageContext());
		String orderState = getArguments().getString("mark");
		String json = FreightApi.getOrderList(loginUserId, orderState, pageIndex);
		return JsonUtils.getModelList("code", "result", ShopsGoodsOrderListModel.class, json, true);
	}

	@Override
	protected BaseAdapter createAdapter(List<ShopsGoodsOrderListModel> list) {
		exchangeAdapter = new UserExchangeAdapter(getPageContext(), list, this);
		return exchangeAdapter;
	}

	@Override
	protected void initData() {
		getTopLayout().removeAllViews();
		registerOrderReceiver();
	}

	/**
	 * 配置接受者
	 */
	private void registerOrderReceiver() {
		IntentFilter filter = new IntentFilter();
		// These match the actions onActivityResult broadcasts, so this fragment reloads after its
		// own payment or refund results as well as after those from any other sender on the same
		// LocalBroadcastManager.
		filter.addAction("order_pay");
		filter.addAction("order_refund");
		broadcastManager = LocalBroadcastManager.getInstance(getPageContext());
		receiver = new OrderStatusReceiver();
		broadcastManager.registerReceiver(receiver, filter);

	}

	private void unregisterOrderReceiver() {
		if (receiver != null) {
			broadcastManager.unregisterReceiver(receiver);
		}
	}

	@Override
	protected void onItemSelected(int position) {
		// Remembered so that a result with request code 20 updates this same row.
		selectedPosition = position;
		Intent intent = new Intent(getPageContext(), UserOrderDetailActivity.class);
		intent.putExtra("order_id", getItems().get(position).getOrder_id());
		// Request code 20 routes the detail screen's result to the delete or state-update branch
		// in onActivityResult.
		startActivityForResult(intent, 20);

	}

	/**
	 * 控制按钮点击
	 */
	@Override
	public void adapterViewClick(final int position, View view) {
		switch (view.getId()) {
			case R.id.tv_exchange_operate_one:
			case R.id.tv_exchange_operate_two:
				selectedPosition = position;
				// Buttons are matched by their trimmed label against string resources, so the
				// label decides which action runs; each check is a separate if.
				String text = ((TextView) view).getText().toString().trim();
				// 去付款
				if (text.equals(getString(R.string.goPay))) {
					//去支付
					Intent intent = new Intent(getPageContext(), PayActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("order_sn", getItems().get(position).getOrder_sn());
					bundle.putString("money", getItems().get(position).getOrder_total_fees());
					// PayActivity receives the order number, the total fee and a mark of "1", all
					// packed in one bundle under the key "bundle".
					bundle.putString("mark", "1");
					intent.putExtra("bundle", bundle);
					startActivityForResult(intent, 1);
				}
				// 取消订单
				if (text.equals(getString(R.string.cancelOrder))) {
					DialogUtils.showConfirmDialog(getPageContext(), getString(R.string.confirmCancelOrder),
							new HHDialogListener() {

								@Override
								public void onClick(Dialog dialog, View v) {
									// Cancelling sends order state "6" with message code 2, and
									// only from the confirm button.
									updateOrderState("6", 2);
									dialog.dismiss();
								}
							}, new HHDialogListener() {

								@Override
								public void onClick(Dialog dialog, View v) {
									dialog.dismiss();
								}
							}, true);
				}
				// 确认收货
				if (text.equals(getString(R.string.confirmReceived))) {
					// Confirming receipt sends state "5" with message code 3 at once, without a
					// confirmation dialog.
					updateOrderState("5", 3);
				}
				// 申请退款
				if (text.equals(getString(R.string.applyRefund))) {
					Intent intent = new Intent(getPageContext(), UserOrderApplyRefundActivity.class);
					intent.putExtra("order_id", getItems().get(position).getOrder_id());
					intent.putExtra("order_state", getItems().get(position).getOrder_state());
					// Request code 10 makes onActivityResult set the order state to "8" and
					// broadcast "order_refund".
					startActivityForResult(intent, 10);
				}
				// 删除订单
				if (text.equals(getString(R.string.deleteOrder))) {
					DialogUtils.showConfirmDialog(getPageContext(), getString(R.string.confirmDeleteOrder),
							new HHDialogListener() {

								@Override
								public void onClick(Dialog dialog, View v) {
									//删除订单
									updateOrderState("7", 5);
									dialog.dismiss();
								}
							}, new HHDialogListener() {

								@Override
								public void onClick(Dialog dialog, View v) {
									dialog.dismiss();
								}
							}, true);
				}
				// 申请售后
				if (text.equals(getString(R.string.applyRefund_1))) {
					//申请售后
					DialogUtils.showApplyServiceDialog(getPageContext(), new HHDialogListener() {
						@Override
						public void onClick(Dialog dialog, View v) {
							dialog.dismiss();
						}
					}, new OnApplyServiceListener() {
						@Override
						public void applyService(Dialog dialog, String reason) {
							dialog.dismiss();
							// The dialog is closed before the request starts, and the entered
							// reason is passed on unchanged.
							applyRefund(reason);
						}
					});
				}
				break;

			default:
				break;
		}
	}

	/**
	 * 申请售后
	 *
	 * @param reason
	 */
	private void applyRefund(final String reason) {
		final String userId = SessionPrefs.getUserId(getPageContext());
		HHToastUtils.getInstance().showProgressDialog(getPageContext(), R.string.deliver_loading, false);
		// The order is looked up through selectedPosition when the thread runs; an empty string
		// and null fill the last two arguments.
		new Thread(new Runnable() {
			@Override
			public void run() {
				//申请售后
				String json = FreightApi.applyCustomerService(userId,
						getItems().get(selectedPosition).getOrder_id(),
						reason, "", null);
				final int code = com.zenvirix.nanyangfreight.api.JsonUtils.getCode(json);
				String msg = ResultHandler.getMessage(json);
				if (code == 100) {
					Message msgs = getHandler().obtainMessage();
					msgs.what = 10;
					msgs.obj = msg;
					sendMessage(msgs);
				} else {
					ResultHandler.sendErrorMessage(getHandler(), code, msg);
				}
			}
		}).start();
	}

	/**
	 * 积分订单确认收货、取消订单、删除订单
	 */
	private void updateOrderState(final String state, final int what) {
		final String userId = SessionPrefs.getUserId(getPageContext());
		HHToastUtils.getInstance().showProgressDialog(getPageContext(), R.string.deliver_loading, false);
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Reads selectedPosition when the worker runs, so it names whichever row was
				// clicked last by then.
				String json = FreightApi.updateOrderState(userId,
						getItems().get(selectedPosition).getOrder_id(), state);
				final int code = com.zenvirix.nanyangfreight.api.JsonUtils.getCode(json);
				String msg = ResultHandler.getMessage(json);
				if (code == 100) {
					Message msgs = getHandler().obtainMessage();
					// The caller's what code is returned unchanged; codes 2, 3 and 5 each toast
					// the server message and reload.
					msgs.what = what;
					msgs.obj = msg;
					sendMessage(msgs);
				} else {
					ResultHandler.sendErrorMessage(getHandler(), code, msg);
				}
			}
		}).start();
	}

	@Override
	public void initValues() {
		super.initValues();
		// Spaces the rows by 8 dp, converted to pixels by DensityUtils.
		getListView().setDividerHeight(DensityUtils.dip2px(getPageContext(), 8f));
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results other than RESULT_OK, such as a cancelled payment screen, leave the list
		// untouched.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
				case 1:
					//支付完成刷新订单
					getItems().get(selectedPosition).setOrder_state("2");
					exchangeAdapter.notifyDataSetChanged();
					Intent intent = new Intent("order_pay");
					LocalBroadcastManager.getInstance(getPageContext()).sendBroadcast(intent);
					break;
				case 10:
					// After a refund request the selected order is marked "8" before the broadcast
					// triggers a reload.
					getItems().get(selectedPosition).setOrder_state("8");
					exchangeAdapter.notifyDataSetChanged();
					Intent intent1 = new Intent("order_refund");
					LocalBroadcastManager.getInstance(getPageContext()).sendBroadcast(intent1);
					break;
				case 20:
					//刷新订单
					if (data != null) {
						if (data.getBooleanExtra("delete", false)) {
							onRefresh();
						} else {
							if (1 == data.getIntExtra("isOperate", 0)) {
								String order_state_1 = data.getStringExtra("order_state");
								getItems().get(selectedPosition).setOrder_state(order_state_1);
								exchangeAdapter.notifyDataSetChanged();
							}
						}
					}
					break;
				default:
					break;
			}
		}
	}

	/**
	 * 广播接受者
	 */
	private class OrderStatusReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Both actions lead to the same reload of the list.
			if (intent.getAction().equals("order_pay") || intent.getAction().equals("order_refund")) {
				//刷新列表
				onRefresh();
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Unregisters after the base teardown so the receiver no longer calls onRefresh on this
		// destroyed fragment.
		unregisterOrderReceiver();
	}

	@Override
	public void processHandlerMsg(Message msg) {
		// Dismissed before the base class handles the message, for every what code.
		HHToastUtils.getInstance().dismissProgressDialog();
		super.processHandlerMsg(msg);
		switch (msg.what) {
			case 2:
				HHToastUtils.getInstance().showToast(getPageContext(), (String) msg.obj);
				onRefresh();
				break;
			case 3:
				HHToastUtils.getInstance().showToast(getPageContext(), (String) msg.obj);
				onRefresh();
				break;
			case 5:
				HHToastUtils.getInstance().showToast(getPageContext(), (String) msg.obj);
				onRefresh();
				break;
			case 10:
				HHToastUtils.getInstance().showToast(getPageContext(), (String) msg.obj);
				onRefresh();
				break;
			case 100:
				// An arg1 of -1 shows the request_failed text; any other value shows the server
				// message in msg.obj.
				if (msg.arg1 != -1) {
					HHToastUtils.getInstance().showToast(getPageContext(), (String) msg.obj);
				} else {
					HHToastUtils.getInstance().showToast(getPageContext(), getString(R.string.request_failed));
				}
				break;
			default:
				break;
		}
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser) {
			// setUserVisibleHint can arrive before the view exists, so the reload happens only
			// once the list view is present.
			if (getListView() != null) {
				onRefresh();
			}
		}
	}
}
