/*
 * Lists the user's invoices page by page, filtered by the "mark" and "searchTime" values. From a
 * row the user can copy its logistics number, read a rejection reason, or delete the invoice. A
 * long click opens a confirm dialog, and confirming starts a thread that calls the delete API and
 * posts a Message whose arg1 holds the row index. processHandlerMsg closes the progress dialog,
 * then either removes that row and refreshes or shows an error toast. An activity result with
 * request code 10 and RESULT_OK also reloads the list.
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

import com.albetia.hhbaseutils.frag.HHBaseRefreshListViewFragement;
import com.albetia.hhbaseutils.imp.HHDialogListener;
import com.albetia.hhbaseutils.JsonUtils;
import com.albetia.hhbaseutils.HHToastUtils;
import com.zenvirix.nanyangfreight.R;
import com.zenvirix.nanyangfreight.adapter.user.UserEditInvoiceListAdapter;
import com.zenvirix.nanyangfreight.imp.AdapterViewClickListener;
import com.zenvirix.nanyangfreight.api.UserApi;
import com.zenvirix.nanyangfreight.model.user.UserEditInvoiceListModel;
import com.zenvirix.nanyangfreight.util.DialogUtils;
import com.zenvirix.nanyangfreight.util.ResultHandler;
import com.zenvirix.nanyangfreight.util.SessionPrefs;

import java.util.List;

public class UserEditInvoiceFragment extends HHBaseRefreshListViewFragement<UserEditInvoiceListModel>
		implements AdapterViewClickListener {
	/**
	 * Date filter sent with each page request; it is set from the arguments in prepareListPage and
	 * can be replaced through setSearchTime.
	 */
	private String searchTime = "";
	/**
	 * Filter taken from the "mark" argument and passed unchanged to the invoice list request.
	 */
	private String mark = "";
	private UserEditInvoiceListAdapter adapter;

	@Override
	protected BaseAdapter createAdapter(List<UserEditInvoiceListModel> list) {
		adapter = new UserEditInvoiceListAdapter(getPageContext(), list, this);
		return adapter;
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
		// Both filters are read from the arguments on every call here, so a searchTime stored
		// earlier through setSearchTime is overwritten at this point.
		searchTime = getArguments().getString("searchTime");
		mark = getArguments().getString("mark");
		getTopLayout().removeAllViews();
	}

	/**
	 * Only stores the value; the new filter takes effect on the next page load, for example after
	 * onRefresh.
	 */
	public void setSearchTime(String searchTime) {
		this.searchTime = searchTime;
	}

	@SuppressWarnings("deprecation")
	@Override
	public void adapterViewClick(int position, View view) {
		// Copies the row's logistics number to the clipboard as plain text with no label.
		if (view.getId() == R.id.ll_invoice_edit_order_info) {// 复制
			ClipboardManager cmb = (ClipboardManager) getPageContext()
					.getSystemService(Context.CLIPBOARD_SERVICE);
			cmb.setPrimaryClip(ClipData.newPlainText(null,
					getDataList().get(position).getLogistics_sn()));
			HHToastUtils.getInstance().showToast(getPageContext(), R.string.copy_success);
		} else if (view.getId() == R.id.tv_no_pass_reason_value) {
			// Both dialog buttons only dismiss it, so the reason is shown read-only.
			DialogUtils.showSubtitleDialog(getPageContext(), getString(R.string.reason_failure),
					getDataList().get(position).getNo_pass_reason(), new HHDialogListener() {

						@Override
						public void onClick(Dialog dialog, View view) {
							dialog.dismiss();
						}
					}, new HHDialogListener() {

						@Override
						public void onClick(Dialog dialog, View view) {
							dialog.dismiss();
						}
					}, false);
		}
	}

	@Override
	public void initListeners() {
		super.initListeners();
		// Returning true consumes the long click, so it does not also count as a normal item
		// click.
		getPageListView().setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> view, View view1, final int position, long id) {
				confirmDelete(position);
				return true;
			}
		});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// -1 equals Activity.RESULT_OK, and only that result combined with request code 10 reloads
		// the list.
		if (-1 == resultCode && requestCode == 10) {
			onRefresh();
		}
	}

	@Override
	public void processHandlerMsg(Message msg) {
		super.processHandlerMsg(msg);
		HHToastUtils.getInstance().dismissProgressDialog();
		String info = "";
		switch (msg.what) {
		case 1:
			info = (String) msg.obj;
			HHToastUtils.getInstance().showToast(getPageContext(), info);
			// arg1 already holds the shifted data index, so the row is dropped locally before the
			// refresh reloads the list from the server.
			getDataList().remove(msg.arg1);
			onRefresh();
			break;
		case 100:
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

	/**
	 * 删除发货单
	 */
	private void deleteInvoice(final int position) {
		// The "option_being" progress text stays on screen until processHandlerMsg dismisses it.
		String pwd = getString(R.string.option_being);
		HHToastUtils.getInstance().showProgressDialog(getPageContext(), pwd);
		new Thread() {
			public void run() {
				String userId = SessionPrefs.getUserId(getPageContext());
				// The long-click position is one ahead of the data index, so a long click at
				// position 3 deletes item 2. The same shifted value is sent back in arg1.
				String invoiceId = getDataList().get(position - 1).getInvoice_id();
				String resultStr = UserApi.deleteInvoice(userId, invoiceId);
				int code = com.zenvirix.nanyangfreight.api.JsonUtils.getCode(resultStr);
				String msg = ResultHandler.getMessage(resultStr);
				// On success, "what" 1 carries the server message in obj and the row index in
				// arg1; other codes go to ResultHandler.
				if (code == 100) {
					Message msg1 = getHandler().obtainMessage();
					msg1.what = 1;
					msg1.obj = msg;
					msg1.arg1 = position - 1;
					sendMessage(msg1);
				} else {
					ResultHandler.sendErrorMessage(getHandler(), code, msg);
				}
			};
		}.start();
	}

	/**
	 * 弹框确认删除发货单
	 */
	private void confirmDelete(final int position) {
		// Deletion starts only from the confirm button, which dismisses the dialog after starting
		// the request; the other button just closes the dialog.
		DialogUtils.showConfirmDialog(getPageContext(), getString(R.string.delete_invoice), new HHDialogListener() {

			@Override
			public void onClick(Dialog dialog, View view) {
				deleteInvoice(position);
				dialog.dismiss();
			}
		}, new HHDialogListener() {

			@Override
			public void onClick(Dialog dialog, View view) {
				dialog.dismiss();
			}
		}, true);
	}

	@Override
	protected List<UserEditInvoiceListModel> loadListData(int pageIndex) {
		String userId = SessionPrefs.getUserId(getPageContext());
		// The page index is sent as an int, together with the current mark and searchTime filters.
		String json=UserApi.getInvoiceList(userId, pageIndex, mark, searchTime);
		return JsonUtils.getModelList(UserEditInvoiceListModel.class,json);
	}
}
