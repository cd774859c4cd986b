/*
 * Shows a paged list of freight sources, 15 rows per request, filtered by two three-level region
 * pickers and a filter popup. getListDataInThread sends every active filter id with the saved
 * location, stores the response code in resultCode and keeps the parsed SourceInfoMainModel in
 * sourceInfoMain. processHandlerMsg then reads both to set the load state and to add "all" options
 * to the filter lists. Region lists come from loadRegions on a new thread, which posts a message
 * with the level and picker type. The picker callbacks either drill one level deeper or commit the
 * pending ids to the active ids and call onRefresh.
 */
package com.zenvirix.nanyangfreight.second.activity.source;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.albetia.hhbaseutils.ScreenUtils;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.HHToastUtils;
import com.albetia.hhbaseutils.ui.HHBaseRefreshListViewActivity;
import com.zenvirix.nanyangfreight.R;
import com.zenvirix.nanyangfreight.api.FreightApi2;
import com.zenvirix.nanyangfreight.api.JsonUtils;
import com.zenvirix.nanyangfreight.imp.AdapterViewClickListener;
import com.zenvirix.nanyangfreight.imp.OnSendClickListener;
import com.zenvirix.nanyangfreight.model.gc.GcChooseAddressModel;
import com.zenvirix.nanyangfreight.second.adapter.source.SourceInfoAdapter;
import com.zenvirix.nanyangfreight.api2.FreightSourceApi;
import com.zenvirix.nanyangfreight.popup.AddressPickerPopup;
import com.zenvirix.nanyangfreight.popup.SourceFilterPopup;
import com.zenvirix.nanyangfreight.util.SessionPrefs;
import com.zenvirix.nanyangfreight.second.model.carsource.CarSourceTruckLenModel;
import com.zenvirix.nanyangfreight.second.model.carsource.CarSourceTruckTypeModel;
import com.zenvirix.nanyangfreight.second.model.source.BillTypeModel;
import com.zenvirix.nanyangfreight.second.model.source.CarTypeModel;
import com.zenvirix.nanyangfreight.second.model.source.SourceGoodsModel;
import com.zenvirix.nanyangfreight.second.model.source.SourceInfoListModel;
import com.zenvirix.nanyangfreight.second.model.source.SourceInfoMainModel;

import java.util.ArrayList;
import java.util.List;

public class SourceInfoListActivity extends HHBaseRefreshListViewActivity<SourceInfoListModel> implements
		AdapterViewClickListener, View.OnClickListener {

	/**
	 * The inflated search and filter header. Both region pickers drop down from it, and the filter
	 * popup is shown against it.
	 */
	private View headerView;
	private TextView firstRegionText, otherRegionText;
	private SourceFilterPopup filterDialog;
	/**
	 * Cached region lists for the first picker, each with its inserted id "0" row. The level-1
	 * list is loaded once and reused, while the level-2 and level-3 lists are replaced on each
	 * drill-down.
	 */
	private List<GcChooseAddressModel> firstLevelRegions, secondLevelRegions, thirdLevelRegions;
	private List<GcChooseAddressModel> otherFirstLevelRegions, otherSecondLevelRegions, otherThirdLevelRegions;
	private SourceInfoMainModel sourceInfoMain;
	private SourceInfoAdapter sourceAdapter;
	private AddressPickerPopup firstRegionPopup, otherRegionPopup;
	/**
	 * Active region ids, sent with every list request. "0" is the id of each inserted "not
	 * limited" or "all" row, so it means no limit at that level.
	 */
	private String regionLevel1Id = "0";
	/**
	 * The pending ids hold the choice while the picker drills down. They are copied to the active
	 * ids only when a selection completes. pendingOtherLevel1Id and pendingOtherLevel2Id work the
	 * same way.
	 */
	private String pendingLevel1Id = "0";
	private String regionLevel2Id = "0";
	private String pendingLevel2Id = "0";
	private String regionLevel3Id = "0";
	private String otherLevel1Id = "0";
	private String pendingOtherLevel1Id = "0";
	private String otherLevel2Id = "0";
	private String pendingOtherLevel2Id = "0";
	private String otherLevel3Id = "0";
	/**
	 * Filter choices, all starting at "0", the id that addDefaultOptions gives the "all" option in
	 * each filter list.
	 */
	private String sourceType = "0";
	private String truckLenId = "0";
	private String truckTypeId = "0";
	private String useCarType = "0";
	private String safeType = "0";
	private String billType = "0";
	/**
	 * Name of the region last tapped in the first picker. It is passed to the picker and shown in
	 * the header when a selection ends.
	 */
	private String firstRegionName;
	private String otherRegionName;
	/**
	 * Code of the last list response, written on the loading thread and read in case 1000 of
	 * processHandlerMsg.
	 */
	private int resultCode;

	@Override
	protected int getPageSize() {
		// Each page request asks for 15 rows; pageIndex starts at 1, as the check in case 1000
		// shows.
		return 15;
	}

	@Override
	protected void initListValues() {
		setPageTitle(R.string.wu_yuan_data);
	}

	@Override
	public void initValues() {
		super.initValues();
		// The header holds the search button, both region selectors and the filter button. Each is
		// wired to onClick below.
		headerView = View.inflate(getPageContext(), R.layout.header_source_info_list, null);
		TextView searchTextView = (TextView) getViewByID(headerView, R.id.tv_sil_search);
		LinearLayout firstRegionLayout = (LinearLayout) getViewByID(headerView, R.id.ll_sil_first_region);
		LinearLayout otherRegionLayout = (LinearLayout) getViewByID(headerView, R.id.ll_sil_other_region);
		LinearLayout filterLayout = (LinearLayout) getViewByID(headerView, R.id.ll_sil_filter);
		firstRegionText = (TextView) getViewByID(headerView, R.id.tv_sil_first_region);
		otherRegionText = (TextView) getViewByID(headerView, R.id.tv_sil_other_region);
		filterLayout.setOnClickListener(this);
		searchTextView.setOnClickListener(this);
		firstRegionLayout.setOnClickListener(this);
		otherRegionLayout.setOnClickListener(this);
		// The top layout is made vertical so the header stacks under what the base layout already
		// holds.
		getBaseTopLayout().setOrientation(LinearLayout.VERTICAL);
		getBaseTopLayout().addView(headerView);
	}

	@Override
	protected BaseAdapter instanceAdapter(List<SourceInfoListModel> list) {
		// The adapter gets this activity as its listener, so clicks inside a row reach
		// adapterViewClick.
		sourceAdapter = new SourceInfoAdapter(getPageContext(), list, this);
		return sourceAdapter;
	}

	@Override
	protected List<SourceInfoListModel> getListDataInThread(int pageIndex) {
		// The saved coordinates go to the server with the filter ids and page index.
		String lat = SessionPrefs.getLatitude(getPageContext());
		String lon = SessionPrefs.getLongitude(getPageContext());
		String json = FreightSourceApi.getFreightSourceList(regionLevel1Id, regionLevel2Id,
				regionLevel3Id, otherLevel1Id, otherLevel2Id, otherLevel3Id, sourceType,
				truckLenId, truckTypeId, useCarType, safeType, lat, lon, pageIndex, billType);
		// The code is stored separately from the parsed model, because the model alone cannot tell
		// an empty success from a failure.
		resultCode = JsonUtils.getCode(json);
		sourceInfoMain = com.albetia.hhbaseutils.JsonUtils.getModel(SourceInfoMainModel.class, json);
		if (sourceInfoMain != null && sourceInfoMain.getFreight_source_list() != null &&
				sourceInfoMain.getFreight_source_list().size() > 0) {
			return sourceInfoMain.getFreight_source_list();
		}
		// A successful answer with no rows is an empty page: the list pager keeps the rows shown
		// for a later page. null means the response failed or did not parse.
		if (100 == resultCode && sourceInfoMain != null) {
			return new ArrayList<SourceInfoListModel>();
		}
		return null;
	}

	@Override
	public void processHandlerMsg(Message msg) {
		// Every message closes the progress dialog that the picker and filter callbacks open
		// before calling onRefresh.
		HHToastUtils.getInstance().dismissProgressDialog();
		super.processHandlerMsg(msg);
		switch (msg.what) {
			case 100:
				// arg1 of -1 marks a lost connection; otherwise msg.obj carries the message text
				// to show.
				if (msg.arg1 != -1) {
					HHToastUtils.getInstance().showToast(getPageContext(), (String) msg.obj);
				} else {
					HHToastUtils.getInstance().showToast(getPageContext(), R.string.did_not_connected_network);
				}
				break;
			// 100 is the success code, as in loadRegions. resultCode holds the code that
			// getListDataInThread stored from the last list response.
			case 1000:
				if (100 == resultCode) {
					changeLoadState(HHLoadState.SUCCESS);
					// The "all" options are added only after a successful response, so the filter
					// popup opens with them in front.
					addDefaultOptions();
					// An empty first page still counts as success. A fresh empty adapter replaces the
					// old one, and this adapter gets no click listener.
					if (1 == getPageIndex() && (sourceInfoMain.getFreight_source_list() == null || sourceInfoMain.getFreight_source_list().size() < 1)) {
						sourceAdapter = new SourceInfoAdapter(getPageContext(), new ArrayList<SourceInfoListModel>());
						getPageListView().setAdapter(sourceAdapter);
					}
				} else {
					changeLoadState(HHLoadState.FAILED);
				}
				break;
			case 1:
				// A level-1 list gets a "not limited" row with id "0" at index 0, so step 1
				// position 0 clears all three ids. The list is cached after this, and later header
				// taps reuse it, so the row is not added twice.
				GcChooseAddressModel addressModel = new GcChooseAddressModel();
				addressModel.setRegion_id("0");
				addressModel.setRegion_name(getString(R.string.not_limited));
				if (1 == msg.arg2) {
					firstLevelRegions = (List<GcChooseAddressModel>) msg.obj;
					firstLevelRegions.add(0, addressModel);
					showFirstRegionPopup(firstLevelRegions, msg.arg1);
				} else {
					otherFirstLevelRegions = (List<GcChooseAddressModel>) msg.obj;
					otherFirstLevelRegions.add(0, addressModel);
					showOtherRegionPopup(otherFirstLevelRegions, msg.arg1);
				}
				break;
			case 2:
				if (1 == msg.arg2) {
					secondLevelRegions = (List<GcChooseAddressModel>) msg.obj;
					// The "all" row is added only when more than one region comes back. With three
					// regions the list grows to four, and position 0 commits the level-1 region;
					// with a single region nothing is added, and tapping it drills down to level
					// 3.
					if (secondLevelRegions != null && secondLevelRegions.size() > 1) {
						GcChooseAddressModel model = new GcChooseAddressModel();
						model.setRegion_id("0");
						model.setRegion_name(getString(R.string.this_level_all));
						secondLevelRegions.add(0, model);
					}
					showFirstRegionPopup(secondLevelRegions, msg.arg1);
				} else {
					otherSecondLevelRegions = (List<GcChooseAddressModel>) msg.obj;
					if (otherSecondLevelRegions != null && otherSecondLevelRegions.size() > 1) {
						GcChooseAddressModel model = new GcChooseAddressModel();
						model.setRegion_id("0");
						model.setRegion_name(getString(R.string.this_level_all));
						otherSecondLevelRegions.add(0, model);
					}
					showOtherRegionPopup(otherSecondLevelRegions, msg.arg1);
				}
				break;
			case 3:
				// Every level-3 list gets an id "0" row at index 0. In step 3 that row sets
				// regionLevel3Id to "0" and keeps the second-level name as the label.
				GcChooseAddressModel model = new GcChooseAddressModel();
				model.setRegion_id("0");
				model.setRegion_name(getString(2131820788));
				if (1 == msg.arg2) {
					thirdLevelRegions = (List<GcChooseAddressModel>) msg.obj;
					thirdLevelRegions.add(0, model);
					showFirstRegionPopup(thirdLevelRegions, msg.arg1);
				} else {
					otherThirdLevelRegions = (List<GcChooseAddressModel>) msg.obj;
					otherThirdLevelRegions.add(0, model);
					showOtherRegionPopup(otherThirdLevelRegions, msg.arg1);
				}
				break;
			default:
				break;
		}
	}

	@Override
	protected void onListItemClick(int position) {
		Intent intent = new Intent(getPageContext(), SourceInfoActivity.class);
		// position indexes the page data list; the row tap and the in-row click both open the same
		// detail screen.
		intent.putExtra("source_id", getPageDataList().get(position).getFreight_source_id());
		startActivity(intent);
	}

	@Override
	public void adapterViewClick(int position, View view) {
		Intent intent = new Intent(getPageContext(), SourceInfoActivity.class);
		intent.putExtra("source_id", getPageDataList().get(position).getFreight_source_id());
		startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_sil_search:
				// Search reloads from the first page with the filters already set.
				onRefresh();
				break;
			case R.id.ll_sil_first_region:
				// The first tap loads level-1 regions with parent "1"; later taps reopen the
				// cached list at step 1.
				if (firstLevelRegions == null) {
					loadRegions(1, 1, "1");
				} else {
					showFirstRegionPopup(firstLevelRegions, 1);
				}
				break;
			case R.id.ll_sil_other_region:
				if (otherFirstLevelRegions == null) {
					loadRegions(2, 1, "1");
				} else {
					showOtherRegionPopup(otherFirstLevelRegions, 1);
				}
				break;
			case R.id.ll_sil_filter:
				// The filter popup needs the option lists from a list response, so the tap does
				// nothing until one has arrived.
				if (sourceInfoMain == null) {
					break;
				}
				if (filterDialog == null) {
					filterDialog = new SourceFilterPopup(getPageContext());
				}
				filterDialog.setData(getPageContext(), safeType, useCarType,
						truckTypeId, truckLenId, sourceType,
						sourceInfoMain.getBill_type_list(),
						sourceInfoMain.getCar_type_list(),
						sourceInfoMain.getTruck_type_list(),
						sourceInfoMain.getTruck_len_list(),
						sourceInfoMain.getFreight_type_list(), new OnSendClickListener() {
					@Override
					public void onSendClick(Bundle bundle) {
						filterDialog.dismiss();
						// The popup returns its choices under these bundle keys. They replace the
						// current filter values and reload the list.
						safeType = bundle.getString("safeType");
						useCarType = bundle.getString("useCarType");
						truckTypeId = bundle.getString("truckTypeId");
						truckLenId = bundle.getString("truckLenId");
						sourceType = bundle.getString("sourceType");
						HHToastUtils.getInstance().showProgressDialog(getPageContext(), R.string.refresh);
						onRefresh();
					}
				});
				// The filter popup is created once and reused, and setData refreshes it with the
				// current values on each tap.
				filterDialog.showAtLocation(headerView, Gravity.RIGHT, 0, 0);
				break;
			default:
				break;
		}
	}

	// type 1 fills the first region picker, type 2 the other one; level is the depth of the loaded regions
	private void loadRegions(final int type, final int level, final String regionId) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Requests the child regions of regionId at the given depth; level arrives as a
				// string.
				String region = FreightApi2.buildRegionList(regionId, level + "");
				List<GcChooseAddressModel> regionList = com.albetia.hhbaseutils.JsonUtils.getModelList("code", "result",
						GcChooseAddressModel.class, region, true);
				// On success the list field is replaced on the main thread in processHandlerMsg.
				int code = com.zenvirix.nanyangfreight.api.JsonUtils.getCode(region);
				// When the code is not 100, the parsed list goes straight into the matching field
				// for this type and level, and no message is sent, so no picker opens.
				if (100 != code && 1 == type) {
					if (1 == level) {
						firstLevelRegions = regionList;
					} else if (2 == level) {
						secondLevelRegions = regionList;
					} else if (3 == level) {
						thirdLevelRegions = regionList;
					}
				} else if (100 != code) {
					if (1 == level) {
						otherFirstLevelRegions = regionList;
					} else if (2 == level) {
						otherSecondLevelRegions = regionList;
					} else if (3 == level) {
						otherThirdLevelRegions = regionList;
					}
				}
				// On success the message carries the list, with what and arg1 both set to the
				// level and arg2 to the picker type. processHandlerMsg uses arg2 to choose which
				// picker to show.
				if (code == 100) {
					Message msg = getNewHandlerMessage();
					msg.obj = regionList;
					if (1 == level) {
						msg.what = 1;
					} else if (2 == level) {
						msg.what = 2;
					} else if (3 == level) {
						msg.what = 3;
					}
					msg.arg1 = level;
					msg.arg2 = type;
					sendHandlerMessage(msg);
				}
			}
		}).start();
	}

	private void showFirstRegionPopup(final List<GcChooseAddressModel> regions,
									  final int step) {
		if (firstRegionPopup == null) {
			firstRegionPopup = new AddressPickerPopup(getPageContext());
		}
		// step tells the popup which level it shows. The first listener handles a row tap and the
		// second one going back a level.
		firstRegionPopup.setData(getPageContext(), step, firstRegionName, regions, new AdapterViewClickListener() {
			@Override
			public void adapterViewClick(int position, View view) {
				if (1 == step) {
					// Position 0 is the "not limited" row added in case 1, so all three ids reset
					// and the label shows the whole-country text.
					if (position == 0) {
						regionLevel1Id = "0";
						regionLevel2Id = "0";
						regionLevel3Id = "0";
						firstRegionPopup.dismiss();
						HHToastUtils.getInstance().showProgressDialog(getPageContext(), R.string.refresh);
						onRefresh();
						firstRegionText.setText(getString(R.string.all_country));
					} else {
						// At step 1 the shown list is firstLevelRegions, so the position indexes
						// it directly. Only the pending id changes until the drill-down ends.
						pendingLevel1Id = firstLevelRegions.get(position).getRegion_id();
						firstRegionName = firstLevelRegions.get(position).getRegion_name();
						loadRegions(1, 2, pendingLevel1Id);
					}
				} else if (2 == step) {
					// A size above 1 means the "all" row was inserted at index 0, so positions
					// here are shifted by one against the server list.
					if (secondLevelRegions != null && secondLevelRegions.size() > 1) {
						if (position == 0) {
							regionLevel1Id = pendingLevel1Id;
							regionLevel2Id = "0";
							regionLevel3Id = "0";
							firstRegionPopup.dismiss();
							HHToastUtils.getInstance().showProgressDialog(getPageContext(), R.string.refresh);
							onRefresh();
							firstRegionText.setText(firstRegionName);
						} else if ("0".equals(secondLevelRegions.get(position).getChild_count())) {
							regionLevel1Id = pendingLevel1Id;
							regionLevel2Id = secondLevelRegions.get(position).getRegion_id();
							firstRegionName = secondLevelRegions.get(position).getRegion_name();
							regionLevel3Id = "0";
							firstRegionPopup.dismiss();
							HHToastUtils.getInstance().showProgressDialog(getPageContext(), R.string.refresh);
							onRefresh();
							firstRegionText.setText(firstRegionName);
						} else {
							pendingLevel2Id = secondLevelRegions.get(position).getRegion_id();
							firstRegionName = secondLevelRegions.get(position).getRegion_name();
							loadRegions(1, 3, pendingLevel2Id);
						}
					} else {
						// Without an inserted row, position 0 is a real region, and the tap always
						// drills down to level 3.
						pendingLevel2Id = secondLevelRegions.get(position).getRegion_id();
						firstRegionName = secondLevelRegions.get(position).getRegion_name();
						loadRegions(1, 3, pendingLevel2Id);
					}
				} else if (3 == step) {
					// The pending ids become active only here, when the drill-down ends.
					// getListDataInThread reads only regionLevel1Id to regionLevel3Id, so backing
					// out halfway leaves the current filter as it was. Position 0 is the inserted
					// "0" entry, which gives regionLevel3Id "0" and covers the whole second-level
					// region.
					regionLevel1Id = pendingLevel1Id;
					regionLevel2Id = pendingLevel2Id;
					regionLevel3Id = thirdLevelRegions.get(position).getRegion_id();
					firstRegionPopup.dismiss();
					HHToastUtils.getInstance().showProgressDialog(getPageContext(), R.string.refresh);
					onRefresh();
					if (position == 0) {
						firstRegionText.setText(firstRegionName);
					} else {
						firstRegionText.setText(thirdLevelRegions.get(position).getRegion_name());
					}
				}
			}
		}, new View.OnClickListener() {
			// Going back re-shows a cached list instead of reloading, so its inserted row is not
			// added again.
			@Override
			public void onClick(View v) {
				if (2 == step) {
					showFirstRegionPopup(firstLevelRegions, 1);
				} else if (3 == step) {
					showFirstRegionPopup(secondLevelRegions, 2);
				}
			}
		});
		firstRegionPopup.showAsDropDown(headerView, 0, 0);
		// The arrow points up while the popup is open, and the dismiss listener below turns it
		// back down.
		firstRegionText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.shang_sanjiao, 0);
		firstRegionPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				firstRegionText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.xia_sanjiao, 0);
				// Window alpha is reset to fully opaque whenever the popup closes.
				ScreenUtils.setWindowAlpha(SourceInfoListActivity.this, 1.0f);
			}
		});
	}

	/**
	 * This mirrors showFirstRegionPopup for the other region filter, using the otherLevel*Id and
	 * pendingOtherLevel*Id fields and type 2 in loadRegions.
	 */
	private void showOtherRegionPopup(final List<GcChooseAddressModel> regions, final int step) {
		if (otherRegionPopup == null) {
			otherRegionPopup = new AddressPickerPopup(getPageContext());
		}
		otherRegionPopup.setData(getPageContext(), step, otherRegionName, regions, new AdapterViewClickListener() {
			@Override
			public void adapterViewClick(int position, View view) {
				if (1 == step) {
					if (position == 0) {
						otherLevel1Id = "0";
						otherLevel2Id = "0";
						otherLevel3Id = "0";
						otherRegionPopup.dismiss();
						HHToastUtils.getInstance().showProgressDialog(getPageContext(), R.string.refresh);
						onRefresh();
						// Clearing this picker labels the header with the "other" text instead of
						// the country text.
						otherRegionText.setText(getString(R.string.other));
					} else {
						pendingOtherLevel1Id = otherFirstLevelRegions.get(position).getRegion_id();
						otherRegionName = otherFirstLevelRegions.get(position).getRegion_name();
						loadRegions(2, 2, pendingOtherLevel1Id);
					}
				} else if (2 == step) {
					// The same size test as in the first picker: above 1 means position 0 is the
					// inserted "all" row.
					if (otherSecondLevelRegions != null && otherSecondLevelRegions.size() > 1) {
						if (position == 0) {
							otherLevel1Id = pendingOtherLevel1Id;
							otherLevel2Id = "0";
							otherLevel3Id = "0";
							otherRegionPopup.dismiss();
							HHToastUtils.getInstance().showProgressDialog(getPageContext(), R.string.refresh);
							onRefresh();
							otherRegionText.setText(otherRegionName);
						} else if ("0".equals(otherSecondLevelRegions.get(position).getChild_count())) {
							otherLevel1Id = pendingOtherLevel1Id;
							otherLevel2Id = otherSecondLevelRegions.get(position).getRegion_id();
							otherRegionName = otherSecondLevelRegions.get(position).getRegion_name();
							otherLevel3Id = "0";
							otherRegionPopup.dismiss();
							HHToastUtils.getInstance().showProgressDialog(getPageContext(), R.string.refresh);
							onRefresh();
							otherRegionText.setText(otherRegionName);
						} else {
							pendingOtherLevel2Id = otherSecondLevelRegions.get(position).getRegion_id();
							otherRegionName = otherSecondLevelRegions.get(position).getRegion_name();
							loadRegions(2, 3, pendingOtherLevel2Id);
						}
					} else {
						pendingOtherLevel2Id = otherSecondLevelRegions.get(position).getRegion_id();
						otherRegionName = otherSecondLevelRegions.get(position).getRegion_name();
						loadRegions(2, 3, pendingOtherLevel2Id);
					}
				} else if (3 == step) {
					// As in the first picker, the pending ids become active only when step 3 ends.
					otherLevel1Id = pendingOtherLevel1Id;
					otherLevel2Id = pendingOtherLevel2Id;
					otherLevel3Id = otherThirdLevelRegions.get(position).getRegion_id();
					otherRegionPopup.dismiss();
					HHToastUtils.getInstance().showProgressDialog(getPageContext(), R.string.refresh);
					onRefresh();
					if (position == 0) {
						otherRegionText.setText(otherRegionName);
					} else {
						otherRegionText.setText(otherThirdLevelRegions.get(position).getRegion_name());
					}
				}
			}
		}, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (2 == step) {
					// Back from step 2 reopens the cached level-1 list for this picker.
					showOtherRegionPopup(otherFirstLevelRegions, 1);
				} else if (3 == step) {
					showOtherRegionPopup(otherSecondLevelRegions, 2);
				}
			}
		});
		otherRegionPopup.showAsDropDown(headerView, 0, 0);
		otherRegionText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.shang_sanjiao, 0);
		otherRegionPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				otherRegionText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.xia_sanjiao, 0);
				ScreenUtils.setWindowAlpha(SourceInfoListActivity.this, 1.0f);
			}
		});
	}

	/**
	 * Prepends an "all" option with id "0" to each of the five filter lists in sourceInfoMain.
	 * This is the same "0" the filter fields start with, so choosing it sends the starting value.
	 */
	private void addDefaultOptions() {
		BillTypeModel billTypeModel = new BillTypeModel();
		billTypeModel.setBill_type("0");
		billTypeModel.setBill_type_name(getString(R.string.all_data));
		// add(0) puts the option first, ahead of the server's entries, in each list.
		sourceInfoMain.getBill_type_list().add(0, billTypeModel);

		CarTypeModel carTypeModel = new CarTypeModel();
		carTypeModel.setCar_type("0");
		carTypeModel.setCar_type_name(getString(R.string.all_data));
		sourceInfoMain.getCar_type_list().add(0, carTypeModel);

		CarSourceTruckTypeModel truckTypeModel = new CarSourceTruckTypeModel();
		truckTypeModel.setTruck_type_id("0");
		truckTypeModel.setTruck_type_name(getString(R.string.all_data));
		sourceInfoMain.getTruck_type_list().add(0, truckTypeModel);

		CarSourceTruckLenModel truckLenModel = new CarSourceTruckLenModel();
		truckLenModel.setTruck_len_id("0");
		truckLenModel.setTruck_len_name(getString(R.string.all_data));
		sourceInfoMain.getTruck_len_list().add(0, truckLenModel);

		SourceGoodsModel goodsModel = new SourceGoodsModel();
		goodsModel.setFreight_type_id("0");
		goodsModel.setFreight_type_name(getString(R.string.all_data));
		// The freight type list feeds the sourceType choice returned by the filter popup.
		sourceInfoMain.getFreight_type_list().add(0, goodsModel);
	}
}
