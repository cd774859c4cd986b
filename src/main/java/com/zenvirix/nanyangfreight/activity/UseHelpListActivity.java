/*
 * Shows the help article list and a bottom bar for calling or chatting with customer service.
 * onPageLoad starts a worker thread that fetches the help list and the service phone number. The
 * phone number is cached in SessionPrefs, and the list response code goes back through the handler
 * to set the load state and attach the adapter. Tapping an article opens it in
 * WebViewHelperActivity with its URL and title.
 */
package com.zenvirix.nanyangfreight.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.ui.HHBaseDataActivity;
import com.zenvirix.nanyangfreight.R;
import com.zenvirix.nanyangfreight.adapter.user.UseHelpListAdapter;
import com.zenvirix.nanyangfreight.api.FreightApi2;
import com.zenvirix.nanyangfreight.api.JsonUtils;
import com.zenvirix.nanyangfreight.api.UserApi;
import com.zenvirix.nanyangfreight.model.user.UseHelpListModel;
import com.zenvirix.nanyangfreight.util.SessionPrefs;
import com.zenvirix.nanyangfreight.second.customerservice.UserCustomerServiceActivity;

import java.util.List;

/**
 * 使用帮助列表
 */

public class UseHelpListActivity extends HHBaseDataActivity implements View.OnClickListener {
    private TextView callServiceView, customerServiceView;
    private ListView helpListView;
    /**
     * Assigned on the worker thread only when the response code is 100. The adapter and item
     * clicks read it only after the SUCCESS branch has run.
     */
    private List<UseHelpListModel> helpList;

    @Override
    public void initListeners() {
        callServiceView.setOnClickListener(this);
        customerServiceView.setOnClickListener(this);
        // Each click passes the tapped article's detail URL and title to the web view screen.
        helpListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getPageContext(), WebViewHelperActivity.class);
                intent.putExtra("url", helpList.get(position).getDetail_url());
                intent.putExtra("title", helpList.get(position).getHelper_title());
                startActivity(intent);
            }
        });
    }

    @Override
    public boolean initOnCreate() {
        setPageTitle(2131822243);
        return false;
    }

    @Override
    public void initValues() {
        // The call and chat buttons live in a separate layout appended to the base bottom area
        // rather than in the page view.
        View bottomView = View.inflate(getPageContext(), 2131493360, null);
        callServiceView = (TextView) getViewByID(bottomView, R.id.tv_uhb_call_service_center);
        customerServiceView = (TextView) getViewByID(bottomView, R.id.tv_uhb_online_customer_service);
        getBaseBottomLayout().addView(bottomView);
    }

    @Override
    public View initView() {
        View view = View.inflate(getPageContext(), 2131492987, null);
        helpListView = (ListView) getViewByID(view, R.id.lv_uhl_help_list);
        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_uhb_call_service_center:
                //拨打客户服务电话
                callPhone(SessionPrefs.getString(getPageContext(), "customer_tel"));
                break;
            case R.id.tv_uhb_online_customer_service:
                startActivity(new Intent(getPageContext(), UserCustomerServiceActivity.class));
                break;
        }
    }

    @Override
    public void onPageLoad() {
        loadHelpList();
    }

    @Override
    public void processHandlerMsg(Message msg) {
        switch (msg.what) {
            case 0:
                // arg1 carries the help-list response code. -1 and 100001 mark failure, 100 builds
                // the list, and any other code shows the no-data state.
                int code = msg.arg1;
                switch (code) {
                    case -1:
                    case 100001:
                        changeLoadState(HHLoadState.FAILED);
                        break;
                    case 100:
                        changeLoadState(HHLoadState.SUCCESS);
                        // The adapter is built only here, after helpList has been filled by the
                        // worker thread.
                        UseHelpListAdapter adapter = new UseHelpListAdapter(getPageContext(), helpList);
                        helpListView.setAdapter(adapter);
                        break;
                    default:
                        changeLoadState(HHLoadState.NODATA);
                }
                break;
        }
    }

    /**
     * 获取帮助列表
     */
    private void loadHelpList() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String result = UserApi.getUseHelperList();
                // The phone fetch runs in the same thread but is independent of the list. Its
                // value is cached only when its own code is 100, and its outcome does not affect
                // the state sent to the handler.
                String telJson = FreightApi2.buildServiceTel();
                if (JsonUtils.getCode(telJson) == 100) {
                    SessionPrefs.putString(getPageContext(), "customer_tel", JsonUtils.getDecodedJsonString(telJson, "result", "service_tel"));
                }
                int code = JsonUtils.getCode(result);
                if (100 == code) {
                    // The parsing here uses the JsonUtils from hhbaseutils, not the app's own
                    // JsonUtils.
                    helpList = com.albetia.hhbaseutils.JsonUtils.getModelList("code", "result", UseHelpListModel.class, result, true);
                }
                // The code is sent whatever its value, so the handler always leaves the loading
                // state.
                Message msg = getNewHandlerMessage();
                msg.what = 0;
                msg.arg1 = code;
                sendHandlerMessage(msg);
            }
        }).start();
    }

    /**
     * 打开拨号界面
     *
     * @param phone 要拨打的电话号码
     */
    public void callPhone(String phone) {
        // ACTION_DIAL opens the dialer with the number filled in and leaves placing the call to
        // the user.
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:" + phone));
        startActivity(intent);
    }
}
