/*
 * Shows the freight goods types in a grid and returns the one the user taps to the calling
 * activity. onPageLoad fetches the list on a worker thread and stores it in goodsTypes. The worker
 * then posts a message with what 0 and the response code in arg1. processHandlerMsg reads that
 * code on the handler side to set the load state and bind the grid adapter. A tap reads the same
 * list by position.
 */
package com.zenvirix.nanyangfreight.third.activity;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.HHToastUtils;
import com.albetia.hhbaseutils.ui.HHBaseDataActivity;
import com.zenvirix.nanyangfreight.R;
import com.zenvirix.nanyangfreight.api.FleetApi;
import com.zenvirix.nanyangfreight.api.JsonUtils;
import com.zenvirix.nanyangfreight.model.user.UserChooseGoodsTypeModel;
import com.zenvirix.nanyangfreight.adapter3.UserGoodsTypeAdapter;

import java.util.List;

/**
 * <p>
 * 选择货物类型
 * <p>
 */
public class UserChooseGoodsTypeActivity extends HHBaseDataActivity implements AdapterView.OnItemClickListener {
    private GridView gridView;
    /**
     * Written on the worker thread and read in processHandlerMsg and onItemClick; it is only
     * replaced when the response code is 100.
     */
    private List<UserChooseGoodsTypeModel> goodsTypes;
    private UserGoodsTypeAdapter adapter;

    @Override
    public void initListeners() {
        gridView.setOnItemClickListener(this);
    }

    @Override
    public boolean initOnCreate() {
        setPageTitle(R.string.choose_goods_type);

        return false;
    }

    @Override
    public View initView() {
        View view = View.inflate(getPageContext(), R.layout.activity_user_choose_goods_type, null);
        gridView = (GridView) view.findViewById(R.id.gri_goods_type);
        return view;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Sends back the tapped item's name and id under the extras "name" and "id". The position
        // indexes goodsTypes, which is the same list given to the adapter.
        Intent data = new Intent();
        data.putExtra("name", goodsTypes.get(position).getChooseName());
        data.putExtra("id", goodsTypes.get(position).getChooseId());
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void initValues() {

    }

    @Override
    public void onPageLoad() {
        loadGoodsTypes();
    }

    /**
     * 获取货物类型列表
     */
    private void loadGoodsTypes() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // A blocking network call, which is why it runs off the UI thread.
                String json = FleetApi.getFreightTypeList();
                int code = JsonUtils.getCode(json);
                if (code == 100) {
                    goodsTypes = com.albetia.hhbaseutils.JsonUtils.getModelList(UserChooseGoodsTypeModel.class, json);
                }
                Message msg = getNewHandlerMessage();
                msg.what = 0;
                // The raw response code travels in arg1 so the handler can choose the load state
                // without parsing the JSON again.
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
                // Codes 100001 and -1 show the failed state, and 100 shows the list. Any other
                // code, for example 200, falls to the no-data state.
                switch (msg.arg1) {
                    case 100001:
                    case -1:
                        changeLoadState(HHLoadState.FAILED);
                        break;
                    case 100:
                        changeLoadState(HHLoadState.SUCCESS);
                        adapter = new UserGoodsTypeAdapter(getPageContext(), goodsTypes);
                        gridView.setAdapter(adapter);
                        break;
                    default:
                        changeLoadState(HHLoadState.NODATA);
                        break;
                }
                break;
        }
    }
}
