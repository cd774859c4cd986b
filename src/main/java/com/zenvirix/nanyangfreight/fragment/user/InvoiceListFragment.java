/*
 * Lists the owner's invoice records page by page, filtered by the "mark" and "searchTime" fragment
 * arguments. Row buttons copy an item's logistics number to the clipboard or show the reason it
 * was not approved. A long press asks for confirmation, then deletes the invoice through UserApi
 * on a new thread and posts the result. processHandlerMsg closes the progress dialog, drops the
 * item and reloads. An activity result with request code 10 and RESULT_OK also reloads the list.
 */
package com.zenvirix.nanyangfreight.fragment.user;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.albetia.hhbaseutils.HHToastUtils;
import com.albetia.hhbaseutils.JsonUtils;
import com.albetia.hhbaseutils.fragment.BaseListFragment;
import com.albetia.hhbaseutils.imp.HHDialogListener;
import com.zenvirix.nanyangfreight.R;
import com.zenvirix.nanyangfreight.adapter.user.UserEditInvoiceListAdapter;
import com.zenvirix.nanyangfreight.api.UserApi;
import com.zenvirix.nanyangfreight.imp.AdapterViewClickListener;
import com.zenvirix.nanyangfreight.model.user.UserEditInvoiceListModel;
import com.zenvirix.nanyangfreight.util.DialogUtils;
import com.zenvirix.nanyangfreight.util.ResultHandler;
import com.zenvirix.nanyangfreight.util.SessionPrefs;

import java.util.List;

/**
 * <p>车主钱包开票记录</p>
 */
public class InvoiceListFragment extends BaseListFragment<UserEditInvoiceListModel> implements AdapterViewClickListener {

	private UserEditInvoiceListAdapter invoiceAdapter;
	/**
	 * Both fields start empty and are overwritten in initData from the arguments. Bundle.getString
	 * returns null when a key is absent, and that value is then passed to UserApi.getInvoiceList.
	 */
	private String searchTime = "";
	private String mark = "";

	@Override
	protected int getPageSize() {
		return 15;
	}

	@Override
	protected List<UserEditInvoiceListModel> requestData(int pageIndex) {
		String userId = SessionPrefs.getUserId(getPageContext());
		String json = UserApi.getInvoiceList(userId, pageIndex, mark, searchTime);
		return JsonUtils.getModelList(UserEditInvoiceListModel.class, json);
	}

	@Override
	protected BaseAdapter createAdapter(List<UserEditInvoiceListModel> list) {
		invoiceAdapter = new UserEditInvoiceListAdapter(getPageContext(), list, this);
		return invoiceAdapter;
	}

	@Override
	protected void initData() {
		searchTime = getArguments().getString("searchTime");
		mark = getArguments().getString("mark");
		getTopLayout().removeAllViews();
	}

	/**
	 * Only changes the filter used by the next requestData call; the list is not reloaded here.
	 */
	public void setSearchTime(String searchTime) {
		this.searchTime = searchTime;
	}

	@Override
	protected void onItemSelected(int position) {

	}


	@Override
	public void adapterViewClick(int position, View view) {
		// 复制运单号
		if (view.getId() == R.id.tv_copy) {
			ClipboardManager clipboard = (ClipboardManager) getPageContext().
					getSystemService(Context.CLIPBOARD_SERVICE);
			// The clip has no label; only the item's logistics number text is placed on the
			// primary clip.
			ClipData clip = ClipData.newPlainText(null, getItems().get(position).getLogistics_sn());
			clipboard.setPrimaryClip(clip);
			HHToastUtils.getInstance().showToast(getPageContext(), R.string.copySuccessful);
		} else if (view.getId() == R.id.tv_reason) {// 审核不通过原因
			// Both dialog buttons just dismiss it; the dialog only displays the stored reason
			// text.
			DialogUtils.showSubtitleDialog(getPageContext(), getString(R.string.noPassReason),
					getItems().get(position).getNo_pass_reason(), (dialog, v) -> {
						dialog.dismiss();
					}, (dialog, v) -> {
						dialog.dismiss();
					}, false);
		}
	}

	@Override
	public void initListeners() {
		super.initListeners();
		getListView().setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
			                               int position, long id) {
				//长按删除发票信息
				confirmDeleteInvoice(position);
				// Returning true consumes the long press, so no ordinary item click is delivered
				// for it.
				return true;
			}
		});
	}

	/**
	 * 点击删除发票信息
	 */
	private void confirmDeleteInvoice(final int position) {
		// Deletion starts only from the confirm button; the other button just closes the dialog.
		DialogUtils.showConfirmDialog(getPageContext(), getString(R.string.confirmDeleteInvoice),
				new HHDialogListener() {

					@Override
					public void onClick(Dialog dialog, View v) {
						deleteInvoice(position);
						dialog.dismiss();
					}
				}, new HHDialogListener() {

					@Override
					public void onClick(Dialog dialog, View v) {
						dialog.dismiss();
					}
				}, true);
	}

	/**
	 * 删除发票信息
	 *
	 * @param position
	 */
	private void deleteInvoice(final int position) {
		HHToastUtils.getInstance().showProgressDialog(getPageContext(), getString(R.string.deliver_loading));
		new Thread() {

			@Override
			public void run() {
				String loginUserId = SessionPrefs.getUserId(getPageContext());
				// The list position is shifted down by one to index the items; for example, a long
				// press at position 3 deletes the invoice of getItems().get(2).
				String invoice_id = getItems().get(position - 1).getInvoice_id();
				String json = UserApi.deleteInvoice(loginUserId, invoice_id);
				int code = com.zenvirix.nanyangfreight.api.JsonUtils.getCode(json);
				String msg = ResultHandler.getMessage(json);
				// A code of 100 means the server accepted the deletion; any other code is passed
				// to ResultHandler as an error.
				if (code == 100) {
					Message handlerMsg = getHandler().obtainMessage();
					handlerMsg.what = 1;
					handlerMsg.obj = msg;
					// Carries the same shifted index so processHandlerMsg removes the matching
					// item.
					handlerMsg.arg1 = position - 1;
					sendMessage(handlerMsg);
				} else {
					ResultHandler.sendErrorMessage(getHandler(), code, msg);
				}
			}
		}.start();
	}

	/**
	 * 编辑订单后的刷新
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// -1 equals Activity.RESULT_OK, and request code 10 is the only code that triggers a
		// reload.
		if (-1 == resultCode && requestCode == 10) {
			onRefresh();
		}
	}

	@Override
	public void processHandlerMsg(Message msg) {
		super.processHandlerMsg(msg);
		// Dismissed before the switch, for success and error messages alike.
		HHToastUtils.getInstance().dismissProgressDialog();
		switch (msg.what) {
			case 1:
				HHToastUtils.getInstance().showToast(getPageContext(), (String) msg.obj);
				// The item leaves the shown list before onRefresh asks for fresh data.
				getItems().remove(msg.arg1);
				onRefresh();
				break;
			case 100:
				// An arg1 of -1 shows the generic network error; any other value shows the server
				// message in msg.obj.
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
