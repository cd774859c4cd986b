/*
 * Lists the user's freight sources 15 per page and lets them pick items for an invoice, then
 * returns the picks to the calling activity. The only selection state is the isSelect flag (0 or
 * 1) on each model in the page data list. Row checkbox taps arrive through adapterViewClick and
 * the select-all box through onClick. Both paths then recompute the bottom-bar total from those
 * flags. Confirm joins the selected freight source IDs and sends them back with the displayed
 * total, then closes.
 */
package com.zenvirix.nanyangfreight.second.activity.invoice;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.albetia.hhbaseutils.JsonUtils;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.HHToastUtils;
import com.albetia.hhbaseutils.ui.HHBaseRefreshListViewActivity;
import com.zenvirix.nanyangfreight.R;
import com.zenvirix.nanyangfreight.second.adapter.goods.GoodsSourceCheckAdapter;
import com.zenvirix.nanyangfreight.api.FreightApi2;
import com.zenvirix.nanyangfreight.imp.AdapterViewClickListener;
import com.zenvirix.nanyangfreight.util.NumberUtils;
import com.zenvirix.nanyangfreight.util.SessionPrefs;
import com.zenvirix.nanyangfreight.second.model.GoodsSourceManagerModel;

import java.util.List;

public class InvoiceGoodsListActivity extends HHBaseRefreshListViewActivity<GoodsSourceManagerModel> implements View.OnClickListener,
        AdapterViewClickListener {

    /**
     * Select-all box in the bottom bar; adapterViewClick keeps its checked state in step with the
     * per-item flags.
     */
    private CheckBox cb;
    /**
     * totle holds the two-decimal sum of selected pay amounts, and its text is what confirm
     * returns as "total".
     */
    private TextView totle, confirm;
    /**
     * Kept so onClick can refresh every row after a bulk select or deselect.
     */
    private GoodsSourceCheckAdapter adapter;

    /**
     * Inflates the select-all, total and confirm bar into the base bottom layout; initValues calls
     * it after super.initValues.
     */
    private void addBottomBar() {
        View view = View.inflate(getPageContext(), R.layout.view_cb_total_confirm, null);
        cb = getViewByID(view, R.id.cb_recive);
        totle = getViewByID(view, R.id.tv_recive_total);
        confirm = getViewByID(view, R.id.tv_recive_confirm);
        cb.setOnClickListener(this);
        confirm.setOnClickListener(this);
        getBaseBottomLayout().addView(view);
    }

    /**
     * Called by GoodsSourceCheckAdapter, which gets this activity as its listener in
     * instanceAdapter. Any flag value other than 1 toggles to 1, so the flag only ever holds 0 or
     * 1 afterwards.
     */
    @Override
    public void adapterViewClick(int position, View view) {
        if (view.getId() == R.id.cb_book_car_choose_car_select) {
            if (1 == getPageDataList().get(position).getIsSelect()) {
                getPageDataList().get(position).setIsSelect(0);
            } else {
                getPageDataList().get(position).setIsSelect(1);
            }
            // Sum the selected amounts; the "select all" box stays checked only if every item is selected
            double to = 0;
            boolean flag = true;
            for (int i = 0; i < getPageDataList().size(); i++) {
                if (getPageDataList().get(i).getIsSelect() == 0) {
                    flag = false;
                } else {
                    // parseDouble falls back to 0, so an unparseable amount adds nothing: amounts
                    // "12.5" and "abc" give 12.50.
                    to += NumberUtils.parseDouble(getPageDataList().get(i).getPay_amount(), 0);
                }
            }
            // %.2f rounds to two decimals, e.g. 3.456 shows as 3.46.
            totle.setText(String.format("%.2f", to));
            if (flag) {
                cb.setChecked(true);
            } else {
                cb.setChecked(false);
            }
        }
    }

    @Override
    protected List<GoodsSourceManagerModel> getListDataInThread(int pageIndex) {
        // Blocking request built from the stored user ID, the fixed "5" argument and the page
        // index; the JSON is parsed straight into models.
        String json = FreightApi2.buildMyFreightSourceList(SessionPrefs.getUserId(getPageContext()), "5", pageIndex);
        return JsonUtils.getModelList(GoodsSourceManagerModel.class, json);
    }

    @Override
    public void initValues() {
        super.initValues();
        addBottomBar();
    }

    @Override
    protected void onListItemClick(int page) {

    }

    @Override
    protected int getPageSize() {
        return 15;
    }

    @Override
    protected BaseAdapter instanceAdapter(List<GoodsSourceManagerModel> datas) {
        adapter = new GoodsSourceCheckAdapter(getPageContext(), datas, this);
        return adapter;
    }

    @Override
    protected void initListValues() {
        setPageTitle(R.string.no_data);
        // Tapping the no-data view puts the page back into LOADING.
        getLoadViewManager().setStateListener(HHLoadState.NODATA, view -> changeLoadState(HHLoadState.LOADING), false);
    }

    /**
     * Select-all first sets every item's flag to the box's new checked state, then sums from
     * scratch rather than adjusting the old total.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.cb_recive) {
            if (cb.isChecked()) {
                for (GoodsSourceManagerModel m : getPageDataList()) {
                    m.setIsSelect(1);
                }
            } else {
                for (GoodsSourceManagerModel m : getPageDataList()) {
                    m.setIsSelect(0);
                }
            }
            double to = 0;
            for (int i = 0; i < getPageDataList().size(); i++) {
                if (1 == getPageDataList().get(i).getIsSelect()) {
                    to += NumberUtils.parseDouble(getPageDataList().get(i).getPay_amount(), 0);
                }
            }
            totle.setText(String.format("%.2f", to));
            // Row checkboxes read the flags only on redraw, so the adapter must be told after the
            // bulk change.
            adapter.notifyDataSetChanged();
        } else if (id == R.id.tv_recive_confirm) {
            // Selected IDs are joined with commas in list order, e.g. selected IDs 7 and 9 give
            // "7,9".
            String chooseIds = "";
            for (int i = 0; i < getPageDataList().size(); i++) {
                if (1 == getPageDataList().get(i).getIsSelect()) {
                    if (TextUtils.isEmpty(chooseIds)) {
                        chooseIds = getPageDataList().get(i).getFreight_source_id();
                    } else {
                        chooseIds += "," + getPageDataList().get(i).getFreight_source_id();
                    }
                }
            }
            // With nothing selected, a toast is shown and the activity stays open.
            if (TextUtils.isEmpty(chooseIds)) {
                HHToastUtils.getInstance().showToast(getPageContext(), getString(R.string.please_choose) + getString(R.string.no_data));
                return;
            }
            Intent intent = new Intent();
            // The total sent back is the displayed, already rounded text, not a fresh sum.
            intent.putExtra("total", totle.getText().toString().trim());
            intent.putExtra("chooseIds", chooseIds);
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    }
}
