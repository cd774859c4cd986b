/*
 * Paged bill list for the session user: the base list activity asks for pages of 15, each fetched
 * with the user id and page number and parsed into PaymentRecordModel rows for
 * PaymentRecordListAdapter.
 */
package com.zenvirix.nanyangfreight.activity;

import android.content.Intent;
import android.widget.BaseAdapter;

import com.albetia.hhbaseutils.JsonUtils;
import com.albetia.hhbaseutils.ui.HHBaseListViewActivity;
import com.zenvirix.nanyangfreight.R;
import com.zenvirix.nanyangfreight.adapter.PaymentRecordListAdapter;
import com.zenvirix.nanyangfreight.api.FreightApi2;
import com.zenvirix.nanyangfreight.model.PaymentRecordModel;
import com.zenvirix.nanyangfreight.second.user.SecondOrderInfoActivity;
import com.zenvirix.nanyangfreight.util.SessionPrefs;

import java.util.List;

/**
 * <p>
 * Description:账单列表页面
 * </p>
 */
public class PaymentRecordListActivity extends HHBaseListViewActivity<PaymentRecordModel> {

	@Override
	protected List<PaymentRecordModel> getListDataInThread(int page) {
		// The session user id is read again for every page request.
		String userId = SessionPrefs.getUserId(getPageContext());
		String json = FreightApi2.buildPaymentRecordList(userId, page);
		return JsonUtils.getModelList(PaymentRecordModel.class, json);
	}

	@Override
	protected int getPageSize() {
		return 15;
	}

	@Override
	protected BaseAdapter instanceAdapter(List<PaymentRecordModel> list) {
		return new PaymentRecordListAdapter(getPageContext(), list);
	}

	@Override
	protected void initListValues() {
		setPageTitle(R.string.payment_bill);
	}

	@Override
	protected void onListItemClick(int pos) {
		Intent intent = new Intent(getPageContext(), SecondOrderInfoActivity.class);
		// The tapped record's freight order id is passed to SecondOrderInfoActivity under the
		// extra key truck_driver_id.
		intent.putExtra("truck_driver_id", getPageDataList().get(pos).getFreight_order_id());
		startActivity(intent);
	}

}
