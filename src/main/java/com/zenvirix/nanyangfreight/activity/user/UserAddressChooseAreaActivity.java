/*
 * Lets the user drill down a region hierarchy one level at a time on a single list, then returns
 * the chosen ids and names to the caller. loadData fetches the children of pid at levelId on a
 * background thread and stores them in that level's list. It then posts message 0, and
 * processHandlerMsg copies that list into tempList, which backs the one adapter. onItemClick
 * records the picked entry and either loads the next level or calls setResult and finishes. The
 * back button steps levelId down and reshows a cached level list. isRunning keeps a second load
 * from starting until the handler has handled the first.
 */
package com.zenvirix.nanyangfreight.activity.user;

import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.albetia.hhbaseutils.JsonUtils;
import com.albetia.hhbaseutils.HHToastUtils;
import com.albetia.hhbaseutils.imp.HHTopViewManagerImp;
import com.albetia.hhbaseutils.loadview.TitleBarView;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.ui.HHBaseDataActivity;
import com.zenvirix.nanyangfreight.R;
import com.zenvirix.nanyangfreight.adapter.user.UserAddressChooseAreaAdapter;
import com.zenvirix.nanyangfreight.api.FreightApi2;
import com.zenvirix.nanyangfreight.model.user.UserAddressAreaModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户收货地址选择区域
 */
public class UserAddressChooseAreaActivity extends HHBaseDataActivity
		implements AdapterView.OnItemClickListener, View.OnClickListener {
	private ListView chooseAreaLv;
	//表示第几层的id
	private String pid = "0";
	//表示level,即第几层，0表示省级别
	private int levelId;
	//表示想要选择的层次
	private int checkId;
	/**
	 * Each list caches the last response for one level (0 to 3), so going back can reshow a level
	 * without a new request; tempList is the separate list the adapter actually displays.
	 */
	private List<UserAddressAreaModel> provinceList, cityList, areaList, villageList;
	private UserAddressChooseAreaAdapter adapter;
	private List<UserAddressAreaModel> tempList;
	/**
	 * Picked names and ids that go back in the result. They start empty, so a result returned
	 * before a level was picked carries empty strings for that level.
	 */
	private String sheng = "", shengID = "", shi = "", shiID = "", xian = "", xianID = "";
	private boolean isRunning = false;

	/**
	 * Reads the start level from "layerId" and the parent id from "pid", where a missing or empty
	 * value becomes "0". It reads the deepest level to drill into from "level".
	 */
	@Override
	public boolean initOnCreate() {
		// 设置标题
		setPageTitle(2131822108);
		// 获取传递过来的参数
		levelId = getIntent().getIntExtra("layerId", 0);
		String idStr = getIntent().getStringExtra("pid");
		pid = TextUtils.isEmpty(idStr) ? "0" : idStr;
		checkId = getIntent().getIntExtra("level", 0);
		return false;
	}

	@Override
	public View initView() {
		View view = View.inflate(getPageContext(),
				2131492979, null);
		chooseAreaLv = (ListView) getViewByID(view, R.id.lv_user_address_choose_area);
		return view;
	}

	@Override
	public void initValues() {
		tempList = new ArrayList<>();
		HHTopViewManagerImp topView = getTopManager().getManager();
		if (topView instanceof TitleBarView) {
			((TitleBarView) topView).getBackTextView().setOnClickListener(this);
		}
	}

	@Override
	public void initListeners() {
		chooseAreaLv.setOnItemClickListener(this);
	}

	@Override
	public void onPageLoad() {
		loadData();
	}

	/**
	 * synchronized together with isRunning drops any call made while a request is in flight; the
	 * flag is cleared only when the handler receives message 0.
	 */
	private synchronized void loadData() {
		if (isRunning) {
			return;
		}
		isRunning = true;
		// levelId and pid are copied before the thread starts, so a click that changes them on the
		// UI thread cannot alter the request already sent or the list it fills.
		final int level = levelId;
		final String parentId = pid;
		new Thread(new Runnable() {

			@Override
			public void run() {
				// 网络请求;
				String json = FreightApi2.buildRegionList(parentId, level + "");
				int code = com.zenvirix.nanyangfreight.api.JsonUtils.getCode(json);
				// The response fills the list for the requested level only; a level outside 0 to 3
				// stores nothing but still posts its code.
				switch (level) {
				case 0:
					provinceList = JsonUtils.getModelList("code",
							"result", UserAddressAreaModel.class, json, true);
					break;
				case 1:
					cityList = JsonUtils.getModelList("code",
							"result", UserAddressAreaModel.class, json, true);
					break;
				case 2:
					areaList = JsonUtils.getModelList("code",
							"result", UserAddressAreaModel.class, json, true);
					break;
				case 3:
					villageList = JsonUtils.getModelList("code",
							"result", UserAddressAreaModel.class, json, true);
					break;
				}
				Message msg = getNewHandlerMessage();
				msg.what = 0;
				msg.arg1 = code;
				sendHandlerMessage(msg);
			}
		}).start();

	}

	@Override
	public void processHandlerMsg(Message msg) {
		// 对消息进行分发
		HHToastUtils.getInstance().dismissProgressDialog();
		switch (msg.what) {
		case 0:
			isRunning = false;
			int code = msg.arg1;
			// Only code 100 shows data; -1 marks the load as failed and any other code shows the
			// empty state.
			switch (code) {
			case -1:
				changeLoadState(HHLoadState.FAILED);
				break;
			case 100:
				changeLoadState(HHLoadState.SUCCESS);
				// tempList is cleared and refilled in place because the adapter holds this same
				// instance, so after the first load only notifyDataSetChanged is needed.
				tempList.clear();
				if (levelId == 0) {
					tempList.addAll(provinceList);
				} else if (levelId == 1) {
					tempList.addAll(cityList);
				} else if (levelId == 2) {
					tempList.addAll(areaList);
				}else if (levelId == 3) {
					tempList.addAll(villageList);
				}
				if (adapter == null) {
					adapter = new UserAddressChooseAreaAdapter(getPageContext(),
							tempList);
					chooseAreaLv.setAdapter(adapter);
				} else {
					adapter.notifyDataSetChanged();
				}
				break;
			default:
				changeLoadState(HHLoadState.NODATA);
				break;
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		switch (levelId) {
		case 1:
			sheng = tempList.get(position).getRegion_name();
			shengID=tempList.get(position).getRegion_id();
			// A new pick at level 1 clears the level-2 fields, so a shi chosen on an earlier path
			// is not returned with a different sheng.
			shi = ""; shiID = "";
			break;
		case 2:
			shi = tempList.get(position).getRegion_name();
			shiID=tempList.get(position).getRegion_id();
			break;
		// At level 3 the result is returned at once, whatever the item's child count.
		case 3:
			xian = tempList.get(position).getRegion_name();
			xianID=tempList.get(position).getRegion_id();
			// 选到最后一层时直接返回结果
			Intent intent = new Intent();
			intent.putExtra("provinceId", shengID);
			intent.putExtra("provinceName", sheng);
			intent.putExtra("cityId", shiID);
			intent.putExtra("cityName", shi);
			intent.putExtra("districtId", xianID);
			intent.putExtra("districtName", xian);
			setResult(RESULT_OK, intent);
			finish();
			return;
		}
		// The next level loads only if the item has children and the target depth checkId has not
		// been reached. For example, with checkId 2, a click at level 2 returns even when
		// child_count is "5".
		if (!"0".equals(tempList.get(position).getChild_count())&&checkId!=levelId) {
			levelId += 1;
			pid = tempList.get(position).getRegion_id();
			changeLoadState(HHLoadState.LOADING);
			loadData();
		} else {
			Intent intent = new Intent();
			intent.putExtra("provinceId", shengID);
			intent.putExtra("provinceName", sheng);
			intent.putExtra("cityId", shiID);
			intent.putExtra("cityName", shi);
			intent.putExtra("districtId", xianID);
			intent.putExtra("districtName", xian);
			setResult(RESULT_OK, intent);
			finish();

		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_basetopview_back:

			// Back finishes only at the start level, which is read again from the "layerId" extra.
			// A deeper level steps back one and reshows that level's cached list without a new
			// request.
			if (levelId==getIntent().getIntExtra("layerId",0)) {
				finish();
			}else {
				changeLoadState(HHLoadState.SUCCESS);
				tempList.clear();
				--levelId;
				if (levelId==0) {
					tempList.addAll(provinceList);
				}else if (levelId==1) {
					tempList.addAll(cityList);
				}else if (levelId==2) {
					tempList.addAll(areaList);
				}
				adapter.notifyDataSetChanged();
				
			}
			
			break;

		default:
			break;
		}
	}

}
