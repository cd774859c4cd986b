/*
 * Lists the user's wallet change records, either income or expense, as chosen by the "mark" extra
 * that launch sets. initListValues reads the mark and sets the title. getListDataInThread sends
 * the mark, the page number and a page size of 15 to the record list request, then parses the JSON
 * into AntBankChangeRecordInfo items that AntBankChangeRecordListAdapter shows.
 */
package com.zenvirix.nanyangfreight.activity.user;

import android.content.Context;
import android.content.Intent;
import android.widget.BaseAdapter;

import com.albetia.hhbaseutils.JsonUtils;
import com.albetia.hhbaseutils.ui.HHBaseListViewActivity;
import com.zenvirix.nanyangfreight.R;
import com.zenvirix.nanyangfreight.adapter.user.AntBankChangeRecordListAdapter;
import com.zenvirix.nanyangfreight.api.FreightApi2;
import com.zenvirix.nanyangfreight.model.AntBankChangeRecordInfo;
import com.zenvirix.nanyangfreight.util.SessionPrefs;

import java.util.List;

/**
 * 资金变动记录列表页
 */
public class AntBankChangeRecordListActivity extends HHBaseListViewActivity<AntBankChangeRecordInfo> {

    private String mark;

    /**
     * @param context
     * @param mark    标记：0转入记录，1转出记录
     */
    public static void launch(Context context, String mark) {
        Intent intent = new Intent(context, AntBankChangeRecordListActivity.class);
        intent.putExtra("mark", mark);
        context.startActivity(intent);
    }

    @Override
    protected List<AntBankChangeRecordInfo> getListDataInThread(int page) {
        String userId = SessionPrefs.getUserId(getPageContext());
        // Relies on mark having been read by initListValues. The last argument is always an empty
        // string.
        String json = FreightApi2.buildUserAntBankFeesChangeRecordList(mark, page, getPageSize(), userId, "");
        return JsonUtils.getModelList(AntBankChangeRecordInfo.class, json);
    }

    @Override
    protected void onListItemClick(int position) {
    }

    @Override
    protected BaseAdapter instanceAdapter(List<AntBankChangeRecordInfo> datas) {
        return new AntBankChangeRecordListAdapter(getPageContext(), datas);
    }

    @Override
    protected void initListValues() {
        mark = getIntent().getStringExtra("mark");
        // A mark other than "0" or "1" leaves the page title unset.
        if ("0".equals(mark)) {
            setPageTitle(R.string.ant_bank_change_record_income);
        } else if ("1".equals(mark)) {
            setPageTitle(R.string.ant_bank_change_record_expense);
        }
    }

    @Override
    protected int getPageSize() {
        return 15;
    }
}
