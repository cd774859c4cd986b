/*
 * Keyword place search built on AMap POI search. Every text change, and the keyboard's search
 * action, starts an asynchronous query in the city passed by the caller or the one saved in
 * SessionPrefs. onPoiSearched turns the matching response into PoiAddressModel rows in the list.
 * Tapping a row returns that model to the caller as the "model" extra with RESULT_OK and closes
 * the screen. Empty text swaps in an empty adapter instead of querying, and query always holds the
 * latest request so that stale responses can be told apart.
 */
package com.zenvirix.nanyangfreight.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.albetia.hhbaseutils.HHToastUtils;
import com.albetia.hhbaseutils.ui.HHBaseActivity;
import com.zenvirix.nanyangfreight.R;
import com.zenvirix.nanyangfreight.adapter.PoiKeywordSearchAdapter;
import com.zenvirix.nanyangfreight.model.PoiAddressModel;
import com.zenvirix.nanyangfreight.util.SessionPrefs;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：POI关键字搜索
 */
public class MapSearchActivity extends HHBaseActivity implements PoiSearch.OnPoiSearchListener, View.OnClickListener, TextView.OnEditorActionListener, TextWatcher, AdapterView.OnItemClickListener {

    /**
     * Reset to 0 on every search, so only the first page is ever requested.
     */
    private int pageNum = 0;
    private ImageView backImage;
    private EditText searchEdit;

    private PoiSearch.Query query;
    private PoiSearch poiSearch;
    private PoiResult poiResult;

    private ListView resultListView;
    private ArrayList<PoiAddressModel> poiList;

    /**
     * Each call replaces query and poiSearch; earlier searches may still answer, but onPoiSearched
     * drops those results.
     */
    protected void searchPoi() {
        pageNum = 0;

        //获取城市
        String category = getIntent().getStringExtra("cityName");
        //获取要搜索的关键字
        String keyword = searchEdit.getText().toString().trim();
        // If the intent carries no city, the city saved in SessionPrefs is used.
        if (TextUtils.isEmpty(category)) {
            category = getIntent().getStringExtra("cityName");
            if (TextUtils.isEmpty(category)) {
                category = SessionPrefs.getCity(getPageContext());
            }
        }
        // The query is built from the keyword, an empty category string and the city, with up to
        // 30 results per page.
        query = new PoiSearch.Query(keyword, "", category);
        query.setPageSize(30);
        query.setPageNum(pageNum);
        try {
            poiSearch = new PoiSearch(MapSearchActivity.this, query);
            poiSearch.setOnPoiSearchListener(this);
            poiSearch.searchPOIAsyn();
        } catch (AMapException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initListeners() {
        backImage.setOnClickListener(this);
        searchEdit.setOnEditorActionListener(this);
        searchEdit.addTextChangedListener(this);
        resultListView.setOnItemClickListener(this);
    }

    @Override
    public void initValues() {
        // The base title bar is cleared because this layout has its own back button and search
        // field.
        getBaseTopLayout().removeAllViews();
    }

    @Override
    public View initView() {
        View view = View.inflate(getPageContext(), R.layout.activity_search_map, null);
        backImage = (ImageView) getViewByID(view, R.id.iv_top_back);
        searchEdit = (EditText) getViewByID(view, R.id.et_serch_content);
        resultListView = (ListView) getViewByID(view, R.id.lv_serch_content);

        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_top_back:
                finish();
                break;

            default:
                break;
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the search action is consumed; other actions return false so default handling
        // continues.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            if (TextUtils.isEmpty(searchEdit.getText().toString().trim())) {
                poiList = new ArrayList<>();
                PoiKeywordSearchAdapter adapter = new PoiKeywordSearchAdapter(getPageContext(), poiList);
                resultListView.setAdapter(adapter);
            } else {
                searchPoi();
            }
            return true;
        }
        return false;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Ignores taps while there are no results.
        if (poiList != null && poiList.size() > 0) {
            Intent intent = new Intent();
            intent.putExtra("model", poiList.get(position));
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    }

    @Override
    public void processHandlerMsg(Message msg) {

    }

    @Override
    public void onPoiItemSearched(PoiItem arg0, int arg1) {

    }

    @Override
    public void onPoiSearched(PoiResult result, int rCode) {
        // Only code 1000 is handled as success; any other rCode is shown raw in a toast.
        if (rCode == 1000) {
            if (result != null && result.getQuery() != null) {// 搜索poi的结果
                // Typing "ab" fires queries for "a" and then "ab"; if the "a" response arrives
                // later, it no longer equals query and is ignored.
                if (result.getQuery().equals(query)) {// 是否是同一条

                    poiResult = result;
                    poiList = new ArrayList<>();
                    List<PoiItem> poiItems = poiResult.getPois();
                    for (PoiItem item : poiItems) {
                        LatLonPoint point = item.getLatLonPoint();
                        double longitude = point.getLongitude();
                        double latitude = point.getLatitude();
                        String title = item.getTitle();
                        String adChar = item.getSnippet();
                        String proName = item.getProvinceName();
                        String cityName = item.getCityName();
                        String adName = item.getAdName();
                        Log.i("poi_search","item.getDistance()=="+item.getDistance());

                        // Coordinates are stored as strings via String.valueOf, and the distance
                        // comes from item.getDistance().
                        poiList.add(new PoiAddressModel(item.getDistance(), String.valueOf(longitude), String.valueOf(latitude), title, adChar, proName, cityName, adName));

                    }
                    // A new adapter is built for each response rather than updating the old one.
                    PoiKeywordSearchAdapter adapter = new PoiKeywordSearchAdapter(getPageContext(), poiList);
                    resultListView.setAdapter(adapter);
                }
            }
        } else {
            HHToastUtils.getInstance().showToast(getPageContext(), String.valueOf(rCode));
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // An empty field clears the list as the search action does; any other text starts a new
        // search on each change.
        if (TextUtils.isEmpty(String.valueOf(s))) {
            poiList = new ArrayList<>();
            PoiKeywordSearchAdapter adapter = new PoiKeywordSearchAdapter(getPageContext(), poiList);
            resultListView.setAdapter(adapter);
        } else {
            searchPoi();
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
