/*
 * Shows the signed-in user's own used-car demands as a paged list of 15, with a bottom button that
 * opens the add screen and per-row buttons that change a demand's status on the server. Pages come
 * from requestData, which asks UsedCarApi for the stored user id and page number and parses the
 * reply into models. Status changes run on a worker thread and report back through the fragment's
 * handler. processHandlerMsg then closes the progress dialog, shows the server text and reloads
 * the list on success. A successful return from the add screen also reloads the list.
 */
package com.zenvirix.nanyangfreight.ui.usedcar;

import android.app.Dialog;
import android.content.Intent;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.albetia.hhbaseutils.DensityUtils;
import com.albetia.hhbaseutils.HHToastUtils;
import com.albetia.hhbaseutils.fragment.BaseListFragment;
import com.albetia.hhbaseutils.imp.HHDialogListener;
import com.zenvirix.nanyangfreight.R;
import com.zenvirix.nanyangfreight.imp.AdapterViewClickListener;
import com.zenvirix.nanyangfreight.third.activity.usedcardemand.UserUsedCarDemandAddActivity;
import com.zenvirix.nanyangfreight.third.model.UserUsedCarDemandModel;
import com.zenvirix.nanyangfreight.adapter3.UserUsedCarDemandAdapter;
import com.zenvirix.nanyangfreight.api.usedcar.UsedCarApi;
import com.zenvirix.nanyangfreight.util.DialogUtils;
import com.zenvirix.nanyangfreight.util.ResultHandler;
import com.zenvirix.nanyangfreight.util.SessionPrefs;

import java.util.List;

public class UsedCarDemandListFragment extends BaseListFragment<UserUsedCarDemandModel>
        implements AdapterViewClickListener {

    @Override
    protected List<UserUsedCarDemandModel> requestData(int page) {
        // The user id is read from SessionPrefs on every page request, so each page is fetched for
        // whoever is signed in at that moment.
        String demandList = UsedCarApi.buildUsedCarDemandList(SessionPrefs.getUserId(getPageContext()),
                page);
        return new UserUsedCarDemandModel(demandList).obtainList();
    }

    @Override
    protected BaseAdapter createAdapter(List list) {
        // Passing this fragment as the listener routes each row's action-button taps to
        // adapterViewClick below.
        return new UserUsedCarDemandAdapter(getPageContext(), list, this);
    }

    @Override
    protected int getPageSize() {
        return 15;
    }

    @Override
    protected void initData() {
        // Both container layouts are emptied first, so the bottom layout holds only the add button
        // created here, even if initData runs more than once.
        getTopLayout().removeAllViews();
        getBottomLayout().removeAllViews();
        TextView addTextView = new TextView(getPageContext());
        // The 48 dp height is converted to pixels so the button keeps the same physical size on
        // every screen density.
        LinearLayout.LayoutParams llPrivates = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                DensityUtils.dip2px(getPageContext(), 48));
        addTextView.setTextColor(ContextCompat.getColor(
                getPageContext(), R.color.white));
        addTextView.setText(R.string.add_demand);
        addTextView.setBackgroundColor(ContextCompat.getColor(
                getPageContext(), R.color.orange_ff7424));
        addTextView.setTextSize(16);
        addTextView.setGravity(Gravity.CENTER);
        addTextView.setLayoutParams(llPrivates);
        getBottomLayout().addView(addTextView);
        addTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getPageContext(), UserUsedCarDemandAddActivity.class);
                // Request code 1 is checked in onActivityResult, which reloads the list after a
                // demand has been added.
                startActivityForResult(intent, 1);
            }
        });
    }

    @Override
    protected void onItemSelected(int position) {

    }

    @Override
    public void initValues() {
        super.initValues();
        getListView().setDivider(null);
    }

    @Override
    public void adapterViewClick(int position, View view) {
        UserUsedCarDemandModel model = getItems().get(position);
        // Sends a status code to the server. "1" is used for delete, which asks for confirmation
        // first, and "3" for hide. The "again" button sends "2" without asking.
        switch (view.getId()) {
            case R.id.tv_action_again:
                changeDemandStatus("2", model.getUsedCarDemandId());
                break;
            case R.id.tv_action_complete:// 删除
                confirmDelete(model);
                break;
            case R.id.tv_action_not:// 隐藏
                changeDemandStatus("3", model.getUsedCarDemandId());
                break;

            default:
                break;
        }
    }

    private void confirmDelete(final UserUsedCarDemandModel model) {
        // Only the confirm listener sends status "1". The cancel listener just closes the dialog,
        // so nothing is sent to the server.
        DialogUtils.showConfirmDialog(getPageContext(),
                getString(R.string.confirm_delete_demand), new HHDialogListener() {
                    @Override
                    public void onClick(Dialog dialog, View v) {
                        changeDemandStatus("1", model.getUsedCarDemandId());
                        dialog.dismiss();
                    }
                }, new HHDialogListener() {
                    @Override
                    public void onClick(Dialog dialog, View v) {
                        dialog.dismiss();
                    }
                }, true);
    }

    private void changeDemandStatus(final String status, final String usedCarDemandId) {
        // The dialog stays up until processHandlerMsg dismisses it, which that method does for
        // every message it receives, success or error.
        HHToastUtils.getInstance().showProgressDialog(getPageContext(), R.string.waiting);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The network call runs off the main thread, and its outcome returns only through
                // the handler, so all UI work stays in processHandlerMsg.
                String result = UsedCarApi.updateUsedCarDemandState(
                        SessionPrefs.getUserId(getPageContext()), status, usedCarDemandId);
                int code = com.zenvirix.nanyangfreight.api.JsonUtils.getCode(result);
                String msg = ResultHandler.getMessage(result);
                // Server code 100 means success and is posted with what 0 and the server text.
                // Every other code goes through sendErrorMessage.
                if (100 == code) {
                    ResultHandler.sendResultMessage(getHandler(), 0, code, msg);
                } else {
                    ResultHandler.sendErrorMessage(getHandler(), code, msg);
                }
            }
        }).start();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is Activity.RESULT_OK, so backing out of the add screen leaves the list untouched.
        if (-1 == resultCode) {
            if (requestCode == 1) {
                onRefresh();
            }
        }
    }

    @Override
    public void processHandlerMsg(Message msg) {
        super.processHandlerMsg(msg);
        HHToastUtils.getInstance().dismissProgressDialog();
        switch (msg.what) {
            case 0:
                // Concatenating with an empty string turns a null obj into the text "null" rather
                // than throwing.
                String resultString = "" + msg.obj;
                HHToastUtils.getInstance().showToast(getPageContext(), resultString);
                onRefresh();
                break;
            case 100:
                // An arg1 of -1 marks a failure with no usable server text, so a fixed network
                // hint is shown instead of obj.
                if (-1 == msg.arg1) {
                    HHToastUtils.getInstance().showToast(getPageContext(), R.string.net_error_hint);
                } else {
                    String result = msg.obj.toString();
                    HHToastUtils.getInstance().showToast(getPageContext(), result);
                }
                break;

            default:
                break;
        }
    }
}
