/*
 * Shows a paged list of account change records, 15 per page, with no click handling on items. The
 * account type, owner user id and mark come from the fragment arguments and are passed to
 * FreightApi on every page request.
 */
package com.zenvirix.nanyangfreight.fragment.user;

import android.widget.BaseAdapter;

import com.albetia.hhbaseutils.JsonUtils;
import com.albetia.hhbaseutils.fragment.BaseListFragment;
import com.zenvirix.nanyangfreight.adapter.user.UserTradeRecordRechargeAdapter;
import com.zenvirix.nanyangfreight.api.FreightApi;
import com.zenvirix.nanyangfreight.model.user.UserTradeRecordRechargeModel;

import java.util.List;

/**
 * <p>充值记录</p>
 */
public class RechargeRecordFragment extends BaseListFragment<UserTradeRecordRechargeModel> {


	@Override
	protected int getPageSize() {
		return 15;
	}

	@Override
	protected List<UserTradeRecordRechargeModel> requestData(int pageIndex) {
		//账户类型
		String account_type = getArguments().getString("account_type");
		//车主用户ID
		String driverUserID = getArguments().getString("driverUserID");
		String mark = getArguments().getString("mark");
		// The first argument is always an empty string; the three argument values go through
		// unchanged, and each is null when its key is missing.
		String json = FreightApi.getAccountChangeRecordList("", account_type, driverUserID, mark, pageIndex);
		return JsonUtils.getModelList(UserTradeRecordRechargeModel.class, json);
	}

	@Override
	protected BaseAdapter createAdapter(List<UserTradeRecordRechargeModel> list) {
		return new UserTradeRecordRechargeAdapter(getPageContext(), list);
	}

	@Override
	protected void initData() {
		getTopLayout().removeAllViews();
	}

	@Override
	protected void onItemSelected(int position) {

	}
}
