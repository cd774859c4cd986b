/*
 * Lists the fleets tied to one freight source, given by the freight_source_id extra, in pages of
 * 15. The is_driver extra changes how the screen behaves. For a driver, tapping a row or its
 * action opens a contact dialog. Once its checkbox is ticked, that dialog sends a join request
 * with the row's phone number and the vehicle_id extra. For anyone else, the action copies the
 * fleet's phone number to the clipboard, and a row tap only shows a tip dialog. A successful join
 * shows the server message, returns RESULT_OK and closes the screen.
 */
package com.zenvirix.nanyangfreight.activity.fleeter;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.albetia.hhbaseutils.DensityUtils;
import com.albetia.hhbaseutils.HHToastUtils;
import com.albetia.hhbaseutils.JsonUtils;
import com.albetia.hhbaseutils.ScreenUtils;
import com.albetia.hhbaseutils.ui.HHBaseListViewActivity;
import com.zenvirix.nanyangfreight.R;
import com.zenvirix.nanyangfreight.activity.WebViewHelperActivity;
import com.zenvirix.nanyangfreight.adapter.fleeter.FleeterListAdapter;
import com.zenvirix.nanyangfreight.api.FreightApi2;
import com.zenvirix.nanyangfreight.model.fleeter.FleeterInfo;
import com.zenvirix.nanyangfreight.util.DialogUtils;
import com.zenvirix.nanyangfreight.util.ResultHandler;
import com.zenvirix.nanyangfreight.util.SessionPrefs;

import java.util.List;

/**
 * <p>Description: 货源下相关车队列表界面</p>
 */
public class FreightSourceFleetListActivity extends HHBaseListViewActivity<FleeterInfo> {

    /**
     * Builds a centred dialog from a layout, as wide as the screen minus 60dp. For example, on a
     * 1080-pixel screen where 60dp is 180 pixels, the content is 900 pixels wide, and its height
     * wraps the content. The checkbox and the dialog are handed to the contact button's listener,
     * which checks them when the button is tapped.
     */
    private void showContactDialog(int position) {
        Dialog dialog = new Dialog(getPageContext(), R.style.CustomDialogStyle);
        View view = View.inflate(getPageContext(), R.layout.dialog_is_driver_contact, null);
        dialog.setContentView(view);
        dialog.getWindow().setBackgroundDrawableResource(R.color.transparent_background);
        int width = ScreenUtils.getScreenWidth(getPageContext()) - DensityUtils.dip2px(getPageContext(), 60.0F);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(width, FrameLayout.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(lp);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.show();

        // 获取组件
        CheckBox cb = view.findViewById(R.id.cb_read_help_select);
        TextView helpInfo = view.findViewById(R.id.tv_read_help_info);
        TextView contact = view.findViewById(R.id.tv_dialog_contact);

        // The help string is parsed as HTML; tapping it opens the help page.
        helpInfo.setText(Html.fromHtml(getString(R.string.belongs_to_daily_use)));
        helpInfo.setOnClickListener(v -> openHelpPage(v));
        contact.setOnClickListener(v -> onContactConfirmed(cb, dialog, position, v));
    }

    /**
     * Sends the join request on a worker thread with the vehicle_id extra, the current user's id
     * and the fleet's phone number. On code 100 it posts a type-0 message with the code in arg1
     * and the server message in obj. processHandlerMsg turns that into a toast and a closing
     * RESULT_OK. Other codes go to the error sender.
     */
    private void sendInvite(String mobile) {
        String did = SessionPrefs.getUserId(getPageContext());
        String vid = this.getIntent().getStringExtra("vehicle_id");
        HHToastUtils.getInstance().showProgressDialog(getPageContext(), R.string.loading, false);
        new Thread(() -> {
           String result = FreightApi2.buildAutoJoinFleet(vid, did, mobile);
            int code = com.zenvirix.nanyangfreight.api.JsonUtils.getCode(result);
            String msg = ResultHandler.getMessage(result);
            if (code == 100) {
                Message message = getNewHandlerMessage();
                message.what = 0;
                message.arg1 = code;
                message.obj = msg;
                sendHandlerMessage(message);
            } else {
                ResultHandler.sendErrorMessage(getHandler(), code, msg);
            }
        }).start();
    }

    private void onContactClick(int position, View v) {
        // Only the row's action control is handled here.
        if(R.id.tv_fleeter_add == v.getId()) {
            if(getIntent().getBooleanExtra("is_driver", false)) {
                // 车队司机直接弹出联系提示
                showContactDialog(position);
            } else {
                // 车队联系则直接将电话复制到粘贴板
                ClipboardManager cm = (ClipboardManager) getPageContext().getSystemService(Context.CLIPBOARD_SERVICE);
                // The clip label is null; only the fleet's mobile number is copied.
                ClipData cp = ClipData.newPlainText(null, this.getPageDataList().get(position).getMobile_tel());
                cm.setPrimaryClip(cp);
                HHToastUtils.getInstance().showToast(getPageContext(), R.string.already_copyed_to_clip_board);
            }
        }
    }

    private void openHelpPage(View v) {
        // Opens the in-app help viewer, passing a title plus the fixed helper_id and mark extras.
        Intent intent = new Intent(getPageContext(), WebViewHelperActivity.class);
        intent.putExtra("title", getString(R.string.help_detail));
        intent.putExtra("helper_id", "25");
        intent.putExtra("mark", "2");
        startActivity(intent);
    }

    private void onContactConfirmed(CheckBox cb, Dialog d, int position, View v) {
        // If the checkbox is not ticked, the dialog stays open and a prompt is shown; only a
        // ticked box dismisses it and sends the invite.
        if(!cb.isChecked()) {
            HHToastUtils.getInstance().showToast(getPageContext(), R.string.please_confirm_cb);
            return;
        }
        d.dismiss();
        // Uses the mobile number of the row at this position in the loaded data.
        sendInvite(getPageDataList().get(position).getMobile_tel());
    }

    @Override
    protected List<FleeterInfo> getListDataInThread(int page) {
        // A missing freight_source_id extra leaves sid null, and it is passed to the request as
        // is.
        String sid = getIntent().getStringExtra("freight_source_id");
        String result = FreightApi2.buildFreightSourceFleetList(sid, page, getPageSize());
        return JsonUtils.getModelList(FleeterInfo.class, result);
    }

    @Override
    public void initValues() {
        super.initValues();
        getPageListView().setBackgroundColor(ContextCompat.getColor(getPageContext(), R.color.disability_color));
        getPageListView().setDividerHeight(0);
    }

    @Override
    protected BaseAdapter instanceAdapter(List<FleeterInfo> list) {
        // The last argument is 2 for drivers and 1 otherwise, from the same is_driver test the
        // click handlers use.
        return new FleeterListAdapter(
                getPageContext(),
                list,
                (position, v) -> onContactClick(position, v),
                getIntent().getBooleanExtra("is_driver", false) ? 2 : 1
        );
    }

    @Override
    protected void initListValues() {
        setPageTitle(R.string.rel_fleet);
    }

    @Override
    protected void onListItemClick(int position) {
        // Drivers get the same contact dialog as the row action. Others get a tip dialog whose two
        // buttons both just close it.
        if(getIntent().getBooleanExtra("is_driver", false)) {
            showContactDialog(position);
        } else {
            DialogUtils.showConfirmDialog(
                    getPageContext(),
                    getString(R.string.distribute_tip),
                    (d, v) -> d.dismiss(),
                    (d, v) -> d.dismiss(),
                    true
            );
        }
    }

    @Override
    public void processHandlerMsg(Message msg) {
        super.processHandlerMsg(msg);
        // Dismissed for every message, which clears the dialog shown by sendInvite.
        HHToastUtils.getInstance().dismissProgressDialog();
        switch (msg.what) {
            case 0:
                HHToastUtils.getInstance().showToast(getPageContext(), msg.obj.toString());
                setResult(RESULT_OK);
                finish();
                break;
            case 100:
                // An arg1 of -1 shows the generic page error text instead of the server message.
                if (msg.arg1 != -1) {
                    HHToastUtils.getInstance().showToast(getPageContext(), (String) msg.obj);
                } else {
                    HHToastUtils.getInstance().showToast(getPageContext(), R.string.page_error);
                }
                break;
        }
    }

    @Override
    protected int getPageSize() {
        return 15;
    }

}
