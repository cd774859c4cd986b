/*
 * Lists the current user's used-car demands, 15 per page, with a fixed "add" button below the
 * list. The adapter sends row button taps to adapterViewClick, which maps cancel, put away and
 * delete to status strings "2", "3" and "1"; delete first asks for confirmation.
 * updateDemandStatus sends the change on a worker thread and reports the result through the
 * handler. A success message shows the server text and reloads the list, and an error message
 * shows the error text. The list also reloads when the add screen returns RESULT_OK.
 */
package com.zenvirix.nanyangfreight.third.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Message;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.albetia.hhbaseutils.DensityUtils;
import com.albetia.hhbaseutils.HHToastUtils;
import com.albetia.hhbaseutils.frag.HHBaseListViewFragement;
import com.albetia.hhbaseutils.imp.HHDialogListener;
import com.zenvirix.nanyangfreight.R;
import com.zenvirix.nanyangfreight.api.JsonUtils;
import com.zenvirix.nanyangfreight.imp.AdapterViewClickListener;
import com.zenvirix.nanyangfreight.third.activity.usedcardemand.UserUsedCarDemandAddActivity;
import com.zenvirix.nanyangfreight.third.model.UserUsedCarDemandModel;
import com.zenvirix.nanyangfreight.adapter3.UserUsedCarDemandAdapter;
import com.zenvirix.nanyangfreight.api.usedcar.UsedCarApi;
import com.zenvirix.nanyangfreight.util.DialogUtils;
import com.zenvirix.nanyangfreight.util.ResultHandler;
import com.zenvirix.nanyangfreight.util.SessionPrefs;

import java.util.List;

public class UserCarDemandListFragment extends HHBaseListViewFragement<UserUsedCarDemandModel> implements AdapterViewClickListener {
    @Override
    protected BaseAdapter createAdapter(List<UserUsedCarDemandModel> list) {
        // Passing this makes the adapter report row button taps to adapterViewClick.
        return new UserUsedCarDemandAdapter(getPageContext(), list, this);
    }

    @Override
    protected void prepareListPage() {
        // Both layouts are cleared first, so only one add button is shown.
        getTopLayout().removeAllViews();
        getBottomLayout().removeAllViews();
        TextView addText = new TextView(getPageContext());
        // The button height is 48dp, converted to pixels for the layout params.
        LinearLayout.LayoutParams addLp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, DensityUtils.dip2px(getPageContext(), 48));

        addText.setTextColor(ContextCompat.getColor(getPageContext(), R.color.main_red_color));
        addText.setText(R.string.finance_car_add);
        addText.setBackgroundColor(ContextCompat.getColor(getPageContext(), R.color.white));
        addText.setTextSize(16);
        addText.setGravity(Gravity.CENTER);
        addText.setLayoutParams(addLp);
        getBottomLayout().addView(addText);
        addText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getPageContext(), UserUsedCarDemandAddActivity.class);
                // Request code 1 is the value onActivityResult checks before refreshing.
                startActivityForResult(intent, 1);
            }
        });
    }

    @Override
    protected int getPageSize() {
        return 15;
    }

    @Override
    protected List<UserUsedCarDemandModel> loadListData(int pageIndex) {
        // Each page is requested for the user id held in SessionPrefs.
        String json = UsedCarApi.buildUsedCarDemandList(SessionPrefs.getUserId(getPageContext()),
                pageIndex);
        return new UserUsedCarDemandModel(json).obtainList();
    }

    /**
     * Row taps do nothing; demands change only through the row buttons.
     */
    @Override
    protected void onListItemClick(int position) {
    }

    @Override
    public void initValues() {
        super.initValues();
        getPageListView().setDivider(null);
    }

    @Override
    public void adapterViewClick(int position, View v) {
        // The model is looked up by adapter position in the current data list, so the id matches
        // the row that was tapped.
        final UserUsedCarDemandModel model = getDataList().get(position);

        switch (v.getId()) {
            case R.id.tv_demand_cancel:
                updateDemandStatus("2", model.getUsedCarDemandId());
                break;
            case R.id.tv_demand_put_away:
                updateDemandStatus("3", model.getUsedCarDemandId());
                break;
            case R.id.tv_demand_delete:
                showDeleteConfirm(model);
                break;

        }
    }

    /**
     * 弹出删除提示框
     *
     * @param model
     */
    private void showDeleteConfirm(final UserUsedCarDemandModel model) {

        // Confirming sends status "1" and closes the dialog; the other button only closes it.
        DialogUtils.showConfirmDialog(getPageContext(), getString(R.string.delete_sure),
                new HHDialogListener() {
                    @Override
                    public void onClick(Dialog dialog, View view) {
                        updateDemandStatus("1", model.getUsedCarDemandId());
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
    public void processHandlerMsg(Message msg) {
        super.processHandlerMsg(msg);
        // Closes the progress dialog opened in updateDemandStatus, whatever the outcome.
        HHToastUtils.getInstance().dismissProgressDialog();
        switch (msg.what) {
            case 0:
                // Shows the server message, then reloads so the row shows its new status; a null
                // obj would be shown as the text "null".
                HHToastUtils.getInstance().showToast(getPageContext(), msg.obj + "");
                //刷新下列表
                onRefresh();
                break;
            case 100:
                // arg1 of -1 shows a fixed string resource instead of the server text.
                if (-1 == msg.arg1) {
                    HHToastUtils.getInstance().showToast(getPageContext(), 2131755689);
                } else {
                    HHToastUtils.getInstance().showToast(getPageContext(), msg.obj.toString());
                }
                break;
            default:
                break;
        }
    }

    /**
     * 改变需求的状态
     *
     * @param finalStatus 要设置的状态
     */
    private void updateDemandStatus(final String finalStatus, final String demandId) {
        // The progress dialog opens on the UI thread before the request starts, and
        // processHandlerMsg closes it.
        HHToastUtils.getInstance().showProgressDialog(getPageContext(), 2131756812);
        new Thread(new Runnable() {
            @Override
            public void run() {
                String json = UsedCarApi.updateUsedCarDemandState(SessionPrefs.getUserId(getPageContext()),
                        finalStatus, demandId);
                int responseCode = JsonUtils.getCode(json);
                String msg = ResultHandler.getMessage(json);
                // Code 100 goes to the success path; any other code is passed on as an error along
                // with the server's message.
                if (100 == responseCode) {
                    ResultHandler.sendResultMessage(getHandler(), 0, responseCode, msg);
                } else {
                    ResultHandler.sendErrorMessage(getHandler(), responseCode, msg);
                }
            }
        }).start();

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK return from the add screen (request 1) reloads the list; cancelling
        // leaves it as it is.
        if (Activity.RESULT_OK == resultCode && 1 == requestCode) {
            //添加了需求，刷新下列表
            onRefresh();
        }
    }
}
