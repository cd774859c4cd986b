/*
 * Lets the user search AMap points of interest by keyword and returns the tapped result to the
 * caller as a "model" extra with RESULT_OK. Every text change runs a new asynchronous search
 * limited to the city in cityName, and onPoiSearched keeps a response only if its query equals the
 * latest poiQuery, so replies to older keystrokes are dropped. A province, city and district
 * picker fills its lists on background threads through loadRegions, which posts handler messages
 * so processHandlerMsg can open the dropdown. Finishing a pick writes the region names into the
 * keyword box, and that text change starts a search in the chosen city.
 */
package com.zenvirix.nanyangfreight.second.user;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.albetia.hhbaseutils.JsonUtils;
import com.albetia.hhbaseutils.KeyboardUtils;
import com.albetia.hhbaseutils.HHToastUtils;
import com.albetia.hhbaseutils.ui.HHBaseActivity;
import com.zenvirix.nanyangfreight.R;
import com.zenvirix.nanyangfreight.adapter.PoiKeywordSearchAdapter;
import com.zenvirix.nanyangfreight.imp.AdapterViewClickListener;
import com.zenvirix.nanyangfreight.api.FreightApi2;
import com.zenvirix.nanyangfreight.model.PoiAddressModel;
import com.zenvirix.nanyangfreight.model.gc.GcChooseAddressModel;
import com.zenvirix.nanyangfreight.popup.AddressPickerPopup;
import com.zenvirix.nanyangfreight.util.NumberUtils;
import com.zenvirix.nanyangfreight.util.SessionPrefs;

import java.util.ArrayList;
import java.util.List;

public class SencondMapSearchActivity extends HHBaseActivity implements PoiSearch.OnPoiSearchListener,
		View.OnClickListener, TextView.OnEditorActionListener, TextWatcher, AdapterView.OnItemClickListener {
	private ImageView backButton;
	private EditText keywordInput;
	private TextView regionView;
	private LinearLayout anchorLayout;

	private PoiResult poiResult;

	private ListView resultList;
	private PoiSearch poiSearch;
	private PoiSearch.Query poiQuery;
	private int pageNum = 0;

	private ArrayList<PoiAddressModel> poiModels;

	private List<GcChooseAddressModel> provinces;
	private List<GcChooseAddressModel> cities;
	private List<GcChooseAddressModel> districts;
	private AddressPickerPopup regionPopup;

	private String provinceId;
	private String cityId;
	private String districtId;

	private String regionName;

	private String provinceName;
	private String cityName;
	private String districtName;

	private String pickedProvinceId;
	private String pickedCityId;

	/**
	 * Fetches the regions below the parent id for level 1 (provinces), 2 (cities) or 3 (districts)
	 * on a new thread and stores the parsed list in the matching field, even when the response
	 * code is not 100. Only for code 100 does it post a message whose what and arg1 both equal the
	 * level. Any other level stores nothing and posts nothing.
	 */
	private void loadRegions(final int level, final String id) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				String result = FreightApi2.buildRegionList(id, level + "");
				if (1 == level) {
					provinces = JsonUtils.getModelList("code", "result", GcChooseAddressModel.class, result, true);
				} else if (2 == level) {
					cities = JsonUtils.getModelList("code", "result", GcChooseAddressModel.class, result, true);
				} else if (3 == level) {
					districts = JsonUtils.getModelList("code", "result", GcChooseAddressModel.class, result, true);
				}
				int code = com.zenvirix.nanyangfreight.api.JsonUtils.getCode(result);
				if (100 == code) {
					Message msg = getNewHandlerMessage();
					if (1 == level) {
						msg.what = 1;
					}
					if (2 == level) {
						msg.what = 2;
					}
					if (3 == level) {
						msg.what = 3;
					}
					msg.arg1 = level;// 回调需要的
					sendHandlerMessage(msg);
				}
			}
		}).start();
	}

	/**
	 * Treats any gap between the decor view height and the bottom of the visible frame as the
	 * keyboard being up: a 2000 px view with a visible bottom of 1200 gives 800, so this returns
	 * true.
	 */
	private boolean isKeyboardShown() {
		View rootView = getWindow().getDecorView();

		int heightDiff = rootView.getHeight();

		Rect r = new Rect();

		rootView.getWindowVisibleDisplayFrame(r);
		heightDiff -= r.bottom;

		return heightDiff != 0;
	}

	/**
	 * Creates the dropdown once and reuses it, and setData swaps in the list for the given level
	 * on each call. The item listener walks down the levels. The second listener steps back one
	 * level using the lists already cached, so going back needs no new request.
	 */
	private void showRegionPicker(final List<GcChooseAddressModel> itemList, final int level) {
		if (regionPopup == null) {
			regionPopup = new AddressPickerPopup(getPageContext());
		}
		regionPopup.setData(getPageContext(), level, regionName, itemList, new AdapterViewClickListener() {
			@Override
			public void adapterViewClick(int position, View view) {
				if (1 == level) {
					provinceId = provinces.get(position).getRegion_id();

					regionName = provinces.get(position).getRegion_name();

					provinceName = regionName;

					loadRegions(2, provinceId);
				} else if (2 == level) {
					// With several cities, a city that has no children (child_count parsed with
					// default 0) ends the pick at the city level. A lone city always goes on to
					// load its districts.
					if (cities.size() > 1) {
						cityId = cities.get(position).getRegion_id();

						regionName = cities.get(position).getRegion_name();

						cityName = regionName;

						if (NumberUtils.toInt(cities.get(position).getChild_count(), 0) > 0) {
							loadRegions(3, cityId);
						} else {
							// setText fires onTextChanged, so this runs searchPois with the
							// cityName just chosen. Province "A" plus city "B" gives the text
							// "AB", and setSelection then puts the cursor after it.
							keywordInput.setText(provinceName + cityName);
							keywordInput.setSelection(keywordInput.getText().toString().length());
							regionPopup.dismiss();

							// The progress dialog opens after the search has started, and
							// onPoiSearched or the failure path in searchPois closes it.
							HHToastUtils.getInstance().showProgressDialog(getPageContext(), 2131822453, false);
						}
					} else {
						cityId = cities.get(position).getRegion_id();

						regionName = cities.get(position).getRegion_name();

						cityName = regionName;

						loadRegions(3, cityId);
					}
				} else if (3 == level) {
					// Records the province and city ids that were current when the district was
					// chosen.
					pickedProvinceId = provinceId;

					pickedCityId = cityId;

					districtId = districts.get(position).getRegion_id();

					districtName = districts.get(position).getRegion_name();

					keywordInput.setText(provinceName + cityName + districtName);
					keywordInput.setSelection(keywordInput.getText().toString().length());
					regionPopup.dismiss();

					HHToastUtils.getInstance().showProgressDialog(getPageContext(), 2131822453, false);
				}
			}
		}, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Back from cities reopens provinces, and back from districts reopens cities. At
				// level 1 the back click does nothing.
				if (2 == level) {
					showRegionPicker(provinces, 1);
				} else if (3 == level) {
					showRegionPicker(cities, 2);
				}
			}
		});
		regionPopup.showAsDropDown(anchorLayout, 0, 0);
	}

	@Override
	public void afterTextChanged(Editable s) {

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void initListeners() {
		backButton.setOnClickListener(this);
		regionView.setOnClickListener(this);
		keywordInput.setOnEditorActionListener(this);
		keywordInput.addTextChangedListener(this);
		resultList.setOnItemClickListener(this);
	}

	@Override
	public void initValues() {
		getBaseTopLayout().removeAllViews();
	}

	/**
	 * 开始进行poi搜索
	 */
	protected void searchPois() {
		// Every search starts again at page 0 with 15 results per page, and pageNum is not
		// advanced anywhere in this class.
		pageNum = 0;
		String keyWord = keywordInput.getText().toString().trim();

		// The session city is used only while cityName is empty. Once the picker or the session
		// sets it, later searches stay in that city.
		if (TextUtils.isEmpty(cityName)) {
			cityName = SessionPrefs.getCity(getPageContext());
		}

		poiQuery = new PoiSearch.Query(keyWord, "", cityName);// 第一个参数表示搜索字符串，第二个参数表示poi搜索类型，第三个参数表示poi搜索区域（空字符串代表全国）
		poiQuery.setPageSize(15);
		poiQuery.setPageNum(pageNum);// 设置查第一页

		try {
			// Each call builds a new PoiSearch and replaces poiQuery, which is the object
			// onPoiSearched compares replies against.
			poiSearch = new PoiSearch(this, poiQuery);
			poiSearch.setOnPoiSearchListener(this);
			poiSearch.searchPOIAsyn();// 异步搜索

		} catch (AMapException e) {
			e.printStackTrace();
			// The region picker shows its progress dialog after setText() has run this search, so
			// the dismissal is posted to come after it.
			keywordInput.post(() -> HHToastUtils.getInstance().dismissProgressDialog());
			HHToastUtils.getInstance().showToast(getPageContext(), String.valueOf(e.getErrorCode()));
		}
	}

	@Override
	public View initView() {
		// Caches the views that initListeners and the other handlers dereference, so these fields
		// must be set before those calls.
		View v = View.inflate(getPageContext(), 2131493274, null);
		backButton = (ImageView) getViewByID(v, R.id.backButton);
		keywordInput = (EditText) getViewByID(v, R.id.keywordInput);
		resultList = (ListView) getViewByID(v, R.id.resultList);
		regionView = (TextView) getViewByID(v, R.id.regionView);
		anchorLayout = (LinearLayout) getViewByID(v, R.id.anchorLayout);
		return v;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.backButton:
				finish();
				break;
			case R.id.regionView:
				// Hides the soft keyboard first so the dropdown anchored to anchorLayout is not
				// covered.
				if (isKeyboardShown()) {
					KeyboardUtils.hideKeyboard(getPageContext(), regionView);
				}

				// The first tap loads provinces under parent id "1", and the picker opens only
				// when the handler message arrives. Later taps reuse the cached provinces.
				if (provinces == null) {
					loadRegions(1, "1");
				} else {
					showRegionPicker(provinces, 1);
				}
				break;
		}
	}

	@Override
	public boolean onEditorAction(TextView arg0, int arg1, KeyEvent arg2) {
		// Only the IME search action is consumed, returning true. Empty text clears the list with
		// an empty adapter instead of searching, and other actions return false so default
		// handling goes on.
		switch (arg1) {
			case EditorInfo.IME_ACTION_SEARCH:
				String str = keywordInput.getText().toString().trim();
				if (TextUtils.isEmpty(str)) {
					poiModels = new ArrayList<>();
					PoiKeywordSearchAdapter adapter = new PoiKeywordSearchAdapter(getPageContext(), poiModels);
					resultList.setAdapter(adapter);
				} else {
					searchPois();
				}
				return true;
		}
		return false;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Taps are ignored while there are no results.
		if (poiModels != null && poiModels.size() > 0) {
			Intent intent = new Intent();
			intent.putExtra("model", poiModels.get(position));
			setResult(RESULT_OK, intent);
			finish();
		}
	}

	@Override
	public void onPoiItemSearched(PoiItem item, int rcode) {
	}

	@Override
	public void onPoiSearched(PoiResult result, int rcode) {
		// On success, a result whose query is not the latest poiQuery is ignored. For example, a
		// slow reply for "a" arriving after "ab" was typed is dropped. The local provinceName and
		// cityName below shadow the fields, so building results leaves the picker's selection
		// untouched.
		if (rcode == AMapException.CODE_AMAP_SUCCESS) {
			if (result != null && result.getQuery() != null) {
				if (result.getQuery().equals(poiQuery)) {
					poiResult = result;
					poiModels = new ArrayList<>();
					for (PoiItem model : poiResult.getPois()) {
						LatLonPoint point = model.getLatLonPoint();
						double longitude = point.getLongitude();
						double latitude = point.getLatitude();
						String title = model.getTitle();
						String address = model.getSnippet();
						String provinceName = model.getProvinceName();
						String cityName = model.getCityName();
						String adName = model.getAdName();
						PoiAddressModel addressModel = new PoiAddressModel(model.getDistance(),
								String.valueOf(longitude), String.valueOf(latitude), title, address, provinceName, cityName, adName);
						poiModels.add(addressModel);
					}

					HHToastUtils.getInstance().dismissProgressDialog();
					PoiKeywordSearchAdapter adapter = new PoiKeywordSearchAdapter(getPageContext(), poiModels);
					resultList.setAdapter(adapter);
				}
			}
		} else {
			// On any failure code the dialog is closed and the numeric code is shown as a toast.
			HHToastUtils.getInstance().dismissProgressDialog();
			HHToastUtils.getInstance().showToast(getPageContext(), String.valueOf(rcode));
		}
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Runs on every edit, including the setText calls from the picker, so each change starts a
		// full new search. Empty text only clears the list.
		String str = String.valueOf(s);
		if (TextUtils.isEmpty(str)) {
			poiModels = new ArrayList<>();
			PoiKeywordSearchAdapter adapter = new PoiKeywordSearchAdapter(getPageContext(), poiModels);
			resultList.setAdapter(adapter);
		} else {
			searchPois();
		}
	}

	@Override
	public void processHandlerMsg(Message msg) {
		// Maps what 1, 2 and 3 to the province, city and district lists, and passes arg1 on as the
		// picker level.
		int what = msg.what;
		switch (what) {
			case 1:
				showRegionPicker(provinces, msg.arg1);
				break;
			case 2:
				if (cities != null) {
					int size = cities.size();
				}
				showRegionPicker(cities, msg.arg1);
				break;
			case 3:
				showRegionPicker(districts, msg.arg1);
				break;
		}
	}

}
