/*
 * Lets the user pick an emission standard and returns the choice to the calling screen. A
 * background thread fetches the list and posts message 0 with the response code in arg1. The
 * handler sets the load state from that code and fills the list. Tapping a row returns the id and
 * name with RESULT_OK and closes the screen.
 */
package com.zenvirix.nanyangfreight.third.activity.usedCar;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.albetia.hhbaseutils.HHToastUtils;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.ui.HHBaseDataActivity;
import com.zenvirix.nanyangfreight.R;
import com.zenvirix.nanyangfreight.adapter.common.CommonChooseAdapter;
import com.zenvirix.nanyangfreight.third.model.UsedCarEmissionModel;
import com.zenvirix.nanyangfreight.api.usedcar.UsedCarApi;

import java.util.List;

/**
 * 描述: 排放标准列表
 */
public class UsedCarEmissionListActivity extends HHBaseDataActivity implements AdapterView.OnItemClickListener {
    private ListView listView;
    private CommonChooseAdapter emissionAdapter;
    private List<UsedCarEmissionModel> emissionList;

    @Override
    public boolean initOnCreate() {
        setPageTitle(R.string.choose_emission);
        return false;
    }

    @Override
    public View initView() {
        View view = View.inflate(getPageContext(), R.layout.layout_net_list, null);
        listView = getViewByID(view, R.id.lv_net_list);
        return view;
    }

    @Override
    public void onPageLoad() {
        loadEmissionList();
    }

    private void loadEmissionList() {
        new Thread() {
            @Override
            public void run() {
                String json = UsedCarApi.buildMyEmissionStandardList();
                // The list is parsed before the code is read and kept in a field that the UI
                // thread reads after the message arrives.
                emissionList = new UsedCarEmissionModel(json).obtainUsedCarEmissionList();
                int code = com.zenvirix.nanyangfreight.api.JsonUtils.getCode(json);
                Message msg = getNewHandlerMessage();
                msg.what = 0;
                // arg1 carries the response code: 100 means success, 101 means no data, anything
                // else means failure.
                msg.arg1 = code;
                sendHandlerMessage(msg);
            }
        }.start();
    }

    @Override
    public void processHandlerMsg(Message msg) {
        HHToastUtils.getInstance().dismissProgressDialog();
        if (msg.what == 0) {
            switch (msg.arg1) {
                case 100:
                    changeLoadState(HHLoadState.SUCCESS);
                    // On success with a null list the state is still SUCCESS, but no adapter is
                    // set.
                    if (emissionList != null) {
                        showEmissionList();
                    }
                    break;
                case 101:
                    changeLoadState(HHLoadState.NODATA);
                    break;
                default:
                    changeLoadState(HHLoadState.FAILED);
                    break;
            }
        }
    }

    private void showEmissionList() {
        emissionAdapter = new CommonChooseAdapter(getPageContext(), emissionList);
        listView.setAdapter(emissionAdapter);
        // The click listener is attached only after the adapter, so no tap reaches onItemClick
        // before the list exists.
        listView.setOnItemClickListener(this);
    }

    @Override
    public void initListeners() {

    }

    @Override
    public void initValues() {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent();
        // The caller reads "emissionId" and "emissionName" from the result; position indexes
        // emissionList in the same order as the adapter.
        intent.putExtra("emissionId", emissionList.get(position).getEmissionStandardId());
        intent.putExtra("emissionName", emissionList.get(position).getEmissionStandardName());
        setResult(RESULT_OK, intent);
        finish();
    }
}
