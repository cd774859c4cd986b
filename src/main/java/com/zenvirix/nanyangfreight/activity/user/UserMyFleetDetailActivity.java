/*
 * Shows one fleet's details, fetched on a worker thread by the fleet_id extra from the starting
 * intent. loadFleetDetail stores the parsed model in fleetInfo and sends the result code as arg1
 * of a what 0 message. processHandlerMsg turns that code into a load state and, on success, fills
 * the text views from fleetInfo. The call button dials the fleet's tel, and the edit row opens
 * UserFleetAddActivity in edit mode with request code 1. A RESULT_OK reply reloads the details
 * through onPageLoad.
 */
package com.zenvirix.nanyangfreight.activity.user;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.albetia.hhbaseutils.HHToastUtils;
import com.albetia.hhbaseutils.JsonUtils;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.ui.HHBaseDataActivity;
import com.zenvirix.nanyangfreight.R;
import com.zenvirix.nanyangfreight.api.FleetApi;
import com.zenvirix.nanyangfreight.model.user.UserFleetInfoModel;

/**
 * 车队列表-车队详情
 */
public class UserMyFleetDetailActivity extends HHBaseDataActivity implements View.OnClickListener {
    private TextView nameView, attributeView, contactsView, telView, callButton, addressView;
    /**
     * Written on the worker thread in loadFleetDetail and read on the UI thread by showFleetDetail
     * and onClick.
     */
    private UserFleetInfoModel fleetInfo;
    private RelativeLayout editLayout;

    @Override
    public boolean initOnCreate() {
        setPageTitle(R.string.user_fleet_detail);
        return false;
    }

    @Override
    public View initView() {
        View view = View.inflate(getPageContext(), R.layout.activity_user_my_fleet_detail, null);
        nameView = (TextView) getViewByID(view, R.id.tv_user_my_fleet_detail_name);
        attributeView = (TextView) getViewByID(view, R.id.tv_user_my_fleet_detail_attribute);
        contactsView = (TextView) getViewByID(view, R.id.tv_user_my_fleet_detail_contacts);
        telView = (TextView) getViewByID(view, R.id.tv_call_phone);
        callButton = (TextView) getViewByID(view, R.id.tv_user_my_fleet_detail_call);
        addressView = (TextView) getViewByID(view, R.id.tv_user_my_fleet_detail_address);
        editLayout = (RelativeLayout) getViewByID(view, R.id.rl_user_my_fleet_detail_edit);
        return view;
    }


    @Override
    public void initListeners() {
        callButton.setOnClickListener(this);
        editLayout.setOnClickListener(this);
    }

    @Override
    public void initValues() {

    }

    @Override
    public void onPageLoad() {
        // The base class calls this to load the page, and onActivityResult calls it again after an
        // edit.
        loadFleetDetail();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only a RESULT_OK from the edit form (request code 1) reloads; any other reply keeps the
        // details already shown.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1:
                    onPageLoad();
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_user_my_fleet_detail_call:
                // ACTION_DIAL opens the dialer with the fleet's number filled in; it does not
                // place the call.
                startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + fleetInfo.getTel())));
                break;
            case R.id.rl_user_my_fleet_detail_edit:
                Intent intent = new Intent(getPageContext(), UserFleetAddActivity.class);
                // isEdit and fleet_id make the form edit this fleet rather than add a new one.
                intent.putExtra("isEdit", true);
                intent.putExtra("fleet_id", fleetInfo.getFleet_id());
                startActivityForResult(intent, 1);
                break;
        }
    }

    private void loadFleetDetail() {
        final String fleetId = getIntent().getStringExtra("fleet_id");
        new Thread(new Runnable() {

            @Override
            public void run() {
                String json = FleetApi.getFleetInfo(fleetId);
                // The code is read apart from the model so the UI thread can choose the load state
                // from it.
                int code = com.zenvirix.nanyangfreight.api.JsonUtils.getCode(json);
                // Parses the "result" object of the same JSON into the model held in fleetInfo.
                fleetInfo = JsonUtils.getModel("code", "result", UserFleetInfoModel.class, json, true);
                Message msg = getNewHandlerMessage();
                msg.what = 0;
                msg.arg1 = code;
                sendHandlerMessage(msg);
            }
        }).start();
    }

    @Override
    public void processHandlerMsg(Message msg) {
        HHToastUtils.getInstance().dismissProgressDialog();
        switch (msg.what) {
            case 0:
                // Code 100 shows the details, -1 marks the load as failed, and any other code is
                // treated as no data.
                switch (msg.arg1) {
                    case 100:
                        changeLoadState(HHLoadState.SUCCESS);
                        showFleetDetail();
                        break;
                    case -1:
                        changeLoadState(HHLoadState.FAILED);
                        break;
                    default:
                        changeLoadState(HHLoadState.NODATA);
                        break;
                }
                break;
        }
    }

    private void showFleetDetail() {
        nameView.setText(fleetInfo.getFleet_name());
        // Each line fills a localized format string with one field of fleetInfo.
        String attributeStr = String.format(getPageContext().getString(R.string.user_fleet_attribute), fleetInfo.getFleet_attribute());
        attributeView.setText(attributeStr);
        String contactsStr = String.format(getPageContext().getString(R.string.user_fleet_contacts), fleetInfo.getContacts());
        contactsView.setText(contactsStr);
        String telStr = String.format(getPageContext().getString(R.string.user_fleet_contacts_tel), fleetInfo.getTel());
        telView.setText(telStr);
        // The address parts are joined with no separator. So province A, city B, district C and
        // detail D give "ABCD" before the string is formatted.
        String addressStr = fleetInfo.getProvince_name() + fleetInfo.getCity_name() + fleetInfo.getDistrict_name() + fleetInfo.getAddress_detail();
        addressStr = String.format(getPageContext().getString(R.string.user_fleet_address), addressStr);
        addressView.setText(addressStr);
    }
}
