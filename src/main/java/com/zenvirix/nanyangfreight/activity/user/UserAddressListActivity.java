/*
 * Shows the signed-in user's saved addresses in a refreshable list and handles adding, editing,
 * deleting and setting the default address. The list comes from getListDataInThread using the
 * session user id. The "isChooseAddress" extra decides whether tapping a row returns that address
 * to the caller. Add and edit open UserAddressAddActivity with request codes 0 and 1, and a
 * RESULT_OK from either reloads the list. Delete and set-default run on worker threads and report
 * back through the handler: message 2 removes the deleted row locally, and message 3 reloads the
 * list.
 */
package com.zenvirix.nanyangfreight.activity.user;

import android.app.Dialog;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.BaseAdapter;

import androidx.core.content.ContextCompat;

import com.albetia.hhbaseutils.JsonUtils;
import com.albetia.hhbaseutils.HHToastUtils;
import com.albetia.hhbaseutils.imp.HHDialogListener;
import com.albetia.hhbaseutils.loadview.TitleBarView;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.ui.HHBaseRefreshListViewActivity;
import com.zenvirix.nanyangfreight.R;
import com.zenvirix.nanyangfreight.adapter.user.UserAddressListAdapter;
import com.zenvirix.nanyangfreight.api.FreightApi;
import com.zenvirix.nanyangfreight.imp.AdapterClickListener;
import com.zenvirix.nanyangfreight.model.user.UserAddressListModel;
import com.zenvirix.nanyangfreight.util.DialogUtils;
import com.zenvirix.nanyangfreight.util.ResultHandler;
import com.zenvirix.nanyangfreight.util.SessionPrefs;

import java.io.Serializable;
import java.util.List;

/**
 * 地址列表
 */
public class UserAddressListActivity extends HHBaseRefreshListViewActivity<UserAddressListModel>
		implements View.OnClickListener, AdapterClickListener {

	private UserAddressListAdapter adapter;

	@Override
	public void initValues() {
		super.initValues();
		// The list background colour is set after super.initValues so it applies to the list view
		// the base class has already prepared.
		getPageListView().setBackgroundColor(ContextCompat.getColor(getPageContext(), 2131099677));
	}

	@Override
	protected void initListValues() {
		// 设置标题
		setPageTitle(2131822119);
		TitleBarView topView = (TitleBarView) getTopManager().getManager();
		// The top bar's "more" text gets a leading icon, and the "more" layout, not the text view,
		// receives the click that opens the add screen.
		topView.getMoreTextView().setCompoundDrawablesWithIntrinsicBounds(2131231553, 0, 0, 0);
		topView.getMoreLayout().setOnClickListener(this);
	}

	@Override
	protected List<UserAddressListModel> getListDataInThread(int pageIndex) {
		// The request carries no page index, so every load fetches the full address list for the
		// user.
		String userId = SessionPrefs.getUserId(getPageContext());
		String json = FreightApi.getUserAddressList(userId);
		return JsonUtils.getModelList("code", "result", UserAddressListModel.class, json, true);
	}

	@Override
	protected int getPageSize() {
		return 15;
	}

	@Override
	protected BaseAdapter instanceAdapter(List<UserAddressListModel> list) {
		// The adapter is told whether the screen is in choose mode, so it can render rows for that
		// mode.
		adapter = new UserAddressListAdapter(getPageContext(), list,
				getIntent().getBooleanExtra("isChooseAddress", false));
		return adapter;
	}

	@Override
	protected void onListItemClick(int position) {
		// Outside choose mode, a row tap does nothing; the adapter's own buttons drive edits.
		if (getIntent().getBooleanExtra("isChooseAddress", false)) {
			Intent intent = new Intent();
			// The model is passed as Serializable, so UserAddressListModel must implement it or
			// this cast throws.
			intent.putExtra("model", (Serializable) getPageDataList().get(position));
			setResult(RESULT_OK, intent);
			finish();
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.hh_ll_top_more) {
			Intent intent = new Intent(getPageContext(), UserAddressAddActivity.class);
			startActivityForResult(intent, 0);
		} 
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request 0 is the add screen and request 1 is the edit screen; a cancelled return leaves
		// the list untouched.
		if (RESULT_OK == resultCode && (requestCode == 0 || requestCode == 1)) {
			refreshListData();
		}
	}

	@Override
	public void processHandlerMsg(Message msg) {
		super.processHandlerMsg(msg);
		// The progress dialog is dismissed for every message, after the base class has handled it,
		// so both worker threads end it on success and on error.
		HHToastUtils.getInstance().dismissProgressDialog();
		switch (msg.what) {
		case 100:
			int code = msg.arg1;
			// Code -1 shows a fixed message; any other code shows the server text carried in obj.
			if (code != -1) {
				HHToastUtils.getInstance().showToast(getPageContext(), (String) msg.obj);
			} else {
				HHToastUtils.getInstance().showToast(getPageContext(), 2131821232);
			}
			break;
		// Delete succeeded: the row with the deleted id is dropped locally instead of reloading,
		// and an emptied list switches to the no-data state.
		case 2:
			HHToastUtils.getInstance().showToast(getPageContext(), (String) msg.obj);
			String deletedId = msg.getData().getString("id");
			for (int i = 0; i < getPageDataList().size(); i++) {
				if (TextUtils.equals(getPageDataList().get(i).getId(), deletedId)) {
					getPageDataList().remove(i);
					break;
				}
			}
			adapter.notifyDataSetChanged();
			if (getPageDataList().size() == 0) {
				changeLoadState(HHLoadState.NODATA);
			}
			break;
		case 3:
			HHToastUtils.getInstance().showToast(getPageContext(), (String) msg.obj);
			refreshListData();
		default:
			break;
		}
	}

	@Override
	public void onAdapterClick(final int position, View view) {
		switch (view.getId()) {
		case R.id.tv_user_address_item_default:
			setDefaultAddress(position);
			break;
		case R.id.tv_user_address_item_edit:
			Intent intent = new Intent(getPageContext(), UserAddressAddActivity.class);
			intent.putExtra("isEdit", true);
			intent.putExtra("id", getPageDataList().get(position).getId());
			startActivityForResult(intent, 1);
			break;
		case R.id.tv_user_address_item_del:
			confirmDeleteAddress(position);
			break;

		default:
			break;
		}
	}

	/**
	 * The first listener dismisses the dialog and then deletes; the second only dismisses.
	 */
	private void confirmDeleteAddress(final int position) {
		DialogUtils.showConfirmDialog(getPageContext(), getPageContext().getString(2131822124),
				new HHDialogListener() {

					@Override
					public void onClick(Dialog dialog, View v) {
						dialog.dismiss();
						deleteAddress(position);
					}
				}, new HHDialogListener() {

					@Override
					public void onClick(Dialog dialog, View v) {
						dialog.dismiss();
					}
				}, true);
	}

	/**
	 * 删除地址
	 */
	private void deleteAddress(final int position) {
		// The id is read on the UI thread before the worker starts, so the row that is sent is
		// fixed even if the list changes meanwhile.
		final String shipID = getPageDataList().get(position).getId();
		HHToastUtils.getInstance().showProgressDialog(getPageContext(), 2131822113, false);
		new Thread(new Runnable() {

			@Override
			public void run() {
				// The id goes back in the message data so the handler removes the same row that
				// was deleted on the server.
				String json = FreightApi.deleteAddress(shipID);
				int code = com.zenvirix.nanyangfreight.api.JsonUtils.getCode(json);
				String msg = ResultHandler.getMessage(json);
				if (code == 100) {
					Message handlerMessage = getNewHandlerMessage();
					handlerMessage.obj = msg;
					handlerMessage.getData().putString("id", shipID);
					handlerMessage.what = 2;
					sendHandlerMessage(handlerMessage);
				} else {
					ResultHandler.sendErrorMessage(getHandler(), code, msg);
				}
			}
		}).start();
	}

	/**
	 * 设置默认地址
	 */
	private void setDefaultAddress(final int position) {
		final String userID = SessionPrefs.getUserId(getPageContext());
		// Both ids are captured before the thread starts; on success the whole list is reloaded so
		// the new default shows on every row.
		final String shipID = getPageDataList().get(position).getId();
		HHToastUtils.getInstance().showProgressDialog(getPageContext(), 2131822123, false);
		new Thread(new Runnable() {

			@Override
			public void run() {
				// 网络请求
				String json = FreightApi.setDefaultAddress(userID, shipID);
				int code = com.zenvirix.nanyangfreight.api.JsonUtils.getCode(json);
				String msg = ResultHandler.getMessage(json);
				// Only code 100 counts as success; every other code is passed to
				// ResultHandler.sendErrorMessage with the server message.
				if (code == 100) {
					Message handlerMessage = getNewHandlerMessage();
					handlerMessage.obj = msg;
					handlerMessage.arg2 = position;
					handlerMessage.what = 3;
					sendHandlerMessage(handlerMessage);
				} else {
					ResultHandler.sendErrorMessage(getHandler(), code, msg);
				}
			}
		}).start();
		
	}
}
