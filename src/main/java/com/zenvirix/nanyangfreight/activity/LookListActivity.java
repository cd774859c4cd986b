/*
 * Shows a truck driver's order gallery images in three grids, grouped by freight mark.
 * launchForTruckDriver puts the driver id in the intent. onPageLoad starts a worker thread that
 * fetches the list with that id, keeps it in galleryList on code 100 and posts message 0.
 * processHandlerMsg turns the code into a load state. Only on success does bindGalleryGrids split
 * the list and wire each grid to open the image browser at the tapped position.
 */
package com.zenvirix.nanyangfreight.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.albetia.hhbaseutils.DensityUtils;
import com.albetia.hhbaseutils.ScreenUtils;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.ui.HHBaseDataActivity;
import com.albetia.hhbaseutils.view.HHAtMostGridView;
import com.zenvirix.nanyangfreight.R;
import com.zenvirix.nanyangfreight.api.JsonUtils;
import com.zenvirix.nanyangfreight.adapter2.ImageGridAdapter;
import com.zenvirix.nanyangfreight.api2.FreightApi;
import com.zenvirix.nanyangfreight.second.model.OrderGalleryListModel;
import com.zenvirix.nanyangfreight.util.ResultHandler;
import com.zenvirix.nanyangfreight.util.UiUtils;

import java.util.ArrayList;
import java.util.List;

public class LookListActivity extends HHBaseDataActivity {

    /**
     * Wrappers for the second and third grids, hidden when their group is empty; the first grid
     * has no wrapper field, so it is never hidden.
     */
    private LinearLayout layoutOne;
    private LinearLayout layoutTwo;
    private HHAtMostGridView gridZero;
    private HHAtMostGridView gridOne;
    private HHAtMostGridView gridTwo;
    /**
     * Written by the worker thread on code 100 and read by bindGalleryGrids on the handler; it
     * stays null on any other code, and binding runs only on 100.
     */
    private List<OrderGalleryListModel>galleryList;

    @Override
    public boolean initOnCreate() {
        setPageTitle(2131820817);
        return false;
    }

    @Override
    public View initView() {
        View view = View.inflate(getPageContext(), 2131492944, null);
        gridZero = view.findViewById(R.id.gv_look_list);
        layoutOne = view.findViewById(R.id.ll_look_list_one);
        gridOne = view.findViewById(R.id.gv_look_list_one);
        layoutTwo = view.findViewById(R.id.ll_look_list_two);
        gridTwo = view.findViewById(R.id.gv_look_list_look_list_two);
        return view;
    }

    @Override
    public void initValues() {
    }

    @Override
    public void initListeners() {

    }

    @Override
    public void onPageLoad() {
        loadGalleryAsync();
    }

    private void loadGalleryAsync() {
        new Thread(this::fetchGalleries).start();
    }

    /**
     * The extra key must match the one fetchGalleries reads; without the extra, the API call
     * receives null as the driver id.
     */
    public static void launchForTruckDriver(Context context, String truckDriverId) {
        Intent intent = new Intent(context, LookListActivity.class);
        intent.putExtra("truck_driver_id", truckDriverId);
        context.startActivity(intent);
    }

    /**
     * Runs off the main thread; the list is assigned before the message is sent, so the handler
     * finds it when it binds, and processHandlerMsg reads the code back from arg1.
     */
    private void fetchGalleries() {
        String json = FreightApi.getFreightOrderManifestList(getIntent().getStringExtra("truck_driver_id"));
        int code = JsonUtils.getCode(json);
        if (100==code) {
            galleryList = com.albetia.hhbaseutils.JsonUtils.getModelList(OrderGalleryListModel.class, json);
        }
        ResultHandler.sendResultMessage(getHandler(), 0, code,  "");
    }

    @Override
    public void processHandlerMsg(Message msg) {
        switch (msg.what) {
            case 0:
                int code = msg.arg1;
                // 100 is success, 101 means no data, and every other code shows the failed state;
                // only success binds the grids.
                if (100 == code) {
                    changeLoadState(HHLoadState.SUCCESS);
                    bindGalleryGrids();
                } else if (101 == code) {
                    changeLoadState(HHLoadState.NODATA);
                } else {
                    changeLoadState(HHLoadState.FAILED);
                }
                break;
            default:
                break;
        }
    }

    /**
     * The preview and item-click handlers of each group all open the image browser on that group's
     * list at the given index; the ArrayList cast holds because bindGalleryGrids builds every
     * group as an ArrayList.
     */
    private void previewZeroItem(List zeroList, int index, View itemView) {
        UiUtils.openImageBrowser(getPageContext(), (ArrayList) zeroList, index);
    }

    private void onZeroItemSelected(List zeroList, AdapterView parent, View view, int position, long id) {
        UiUtils.openImageBrowser(getPageContext(), (ArrayList) zeroList, position);
    }

    private void previewOneItem(List oneList, int index, View itemView) {
        UiUtils.openImageBrowser(getPageContext(), (ArrayList) oneList, index);
    }

    private void onOneItemSelected(List oneList, AdapterView parent, View view, int position, long id) {
        UiUtils.openImageBrowser(getPageContext(), (ArrayList) oneList, position);
    }

    private void previewTwoItem(List twoList, int index, View itemView) {
        UiUtils.openImageBrowser(getPageContext(), (ArrayList) twoList, index);
    }

    private void onTwoItemSelected(List twoList, AdapterView parent, View view, int position, long id) {
        UiUtils.openImageBrowser(getPageContext(), (ArrayList) twoList, position);
    }

    private void bindGalleryGrids() {
        // Each image is a third of the screen width left after 30dp and 20dp are taken off; on a
        // 1080px screen at density 3 that is (1080 - 90 - 60) / 3 = 310px, and integer division
        // drops any remainder.
        int galleryImageWidth = (ScreenUtils.getScreenWidth(getPageContext()) - DensityUtils.dip2px(getPageContext(), 30) - DensityUtils.dip2px(getPageContext(), 20)) / 3;

        List<OrderGalleryListModel> zeroList = new ArrayList<>();
        List<OrderGalleryListModel> oneList = new ArrayList<>();
        List<OrderGalleryListModel> twoList = new ArrayList<>();
        // Items whose freight mark is not "0", "1" or "2" fall into no group and are not shown.
        for (OrderGalleryListModel model : galleryList) {
            if ("0".equals(model.getFreight_mark())) {
                zeroList.add(model);
            } else if ("1".equals(model.getFreight_mark())) {
                oneList.add(model);
            } else if ("2".equals(model.getFreight_mark())) {
                twoList.add(model);
            }
        }
        // An empty first group leaves the first grid without an adapter or click listener, but the
        // grid stays visible.
        if (zeroList.size() != 0) {
            ImageGridAdapter imageGridAdapter = new ImageGridAdapter(getPageContext(),zeroList,galleryImageWidth,(index, itemView) -> previewZeroItem(zeroList,index,itemView), 2);
            gridZero.setAdapter(imageGridAdapter);
            gridZero.setOnItemClickListener((parent, view, position, id) -> onZeroItemSelected(zeroList,parent,view,position,id));
        }
        // The second and third groups toggle their wrapper layouts, so an empty group takes no
        // space and a later non-empty bind shows it again.
        if (oneList.size() != 0) {
            layoutOne.setVisibility(View.VISIBLE);
            ImageGridAdapter oneImageGridAdapter = new ImageGridAdapter(getPageContext(),oneList,galleryImageWidth,(index, itemView) -> previewOneItem(oneList,index,itemView), 2);
            gridOne.setAdapter(oneImageGridAdapter);
            gridOne.setOnItemClickListener((parent, view, position, id) -> onOneItemSelected(oneList,parent,view,position,id));
        } else {
            layoutOne.setVisibility(View.GONE);
        }
        if(twoList.size()!=0){
            layoutTwo.setVisibility(View.VISIBLE);
            ImageGridAdapter twoImageGridAdapter = new ImageGridAdapter(getPageContext(),twoList,galleryImageWidth,(index, itemView) -> previewTwoItem(twoList,index,itemView), 2);
            gridTwo.setAdapter(twoImageGridAdapter);
            gridTwo.setOnItemClickListener((parent, view, position, id) -> onTwoItemSelected(twoList,parent,view,position,id));
        }else{
            layoutTwo.setVisibility(View.GONE);
        }
    }
}
