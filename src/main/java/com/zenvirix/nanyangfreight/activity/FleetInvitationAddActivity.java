/*
 * Lets the user search vehicles by license plate, tick some of them, and send an invitation for
 * the ticked vehicles. A search click starts a worker thread that queries the vehicle list and
 * posts message 10. processHandlerMsg then fills the list, and shows the list and the confirm
 * button only when code 100 comes back with at least one vehicle. The confirm click joins the ids
 * of the ticked vehicles, and a second worker thread sends the invitation and posts message 11. On
 * code 100 the page returns RESULT_OK and closes. The vehicles field is shared by the handler, the
 * adapter's checkboxes and the confirm click.
 */
package com.zenvirix.nanyangfreight.activity;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.albetia.hhbaseutils.adapter.HHBaseAdapter;
import com.albetia.hhbaseutils.HHToastUtils;
import com.albetia.hhbaseutils.ui.HHBaseActivity;
import com.albetia.hhbaseutils.view.HHAtMostListView;
import com.zenvirix.nanyangfreight.R;
import com.zenvirix.nanyangfreight.api.FreightApi2;
import com.zenvirix.nanyangfreight.api.JsonUtils;
import com.zenvirix.nanyangfreight.util.ResultHandler;
import com.zenvirix.nanyangfreight.util.SessionPrefs;
import com.zenvirix.nanyangfreight.second.model.carsource.CarManagerModel;

import java.util.List;

/**
 * 邀请车辆
 *
 */
public class FleetInvitationAddActivity extends HHBaseActivity {

	private TextView searchButton, confirmButton;

	private EditText searchEdit;

	private HHAtMostListView vehicleListView;

	/**
	 * Replaced on each search that returns code 100. The adapter toggles isCheck on these same
	 * model objects, so the confirm click reads the user's ticks straight from this list. It is
	 * null until such a search has been handled.
	 */
	private List<CarManagerModel> vehicles;

	@Override
	public View initView() {
		View view = View.inflate(getPageContext(), R.layout.activity_fleet_invitation_add, null);
		searchEdit = (EditText) getViewByID(view, R.id.et_search);
		searchButton = (TextView) getViewByID(view, R.id.tv_invitation_search);
		vehicleListView = (HHAtMostListView) getViewByID(view, R.id.lv_vehicle);
		confirmButton = (TextView) getViewByID(view, R.id.tv_confirm);
		return view;
	}

	@Override
	public void initValues() {
		setPageTitle(getString(R.string.fill_invite));

		// Both stay hidden until a search returns at least one vehicle, so confirm cannot be
		// pressed while there is no list.
		vehicleListView.setVisibility(View.GONE);
		confirmButton.setVisibility(View.GONE);
	}

	@Override
	public void initListeners() {
		searchButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String keywords = searchEdit.getText().toString().trim();
				// The text is trimmed first, so input made only of whitespace counts as empty.
				if (TextUtils.isEmpty(keywords)) {
					HHToastUtils.getInstance().showToast(getPageContext(), R.string.input_license_search);
					return;
				}
				startSearch();
			}
		});
		confirmButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String companyIds = "";
				// Builds a comma-joined id string. If vehicles with ids 5 and 8 are ticked, the
				// loop gives "5,8," and the substring below drops the trailing comma so "5,8" is
				// sent.
				for (int i = 0; i < vehicles.size(); i++) {
					if (vehicles.get(i).isCheck()) {
						companyIds += vehicles.get(i).getVehicle_id() + ",";
					}
				}
				// Empty here means no vehicle was ticked, because each ticked vehicle adds at
				// least a comma.
				if (TextUtils.isEmpty(companyIds)) {
					HHToastUtils.getInstance().showToast(getPageContext(), getString(R.string.input_at_least_one_vehicle));
					return;
				}
				companyIds = companyIds.substring(0, companyIds.length() - 1);
				sendInvitation(companyIds);
			}
		});

	}

	/**
	 * 开线程发送邀请
	 */
	private void sendInvitation(final String vehicleIds) {
		// The dialog cannot be cancelled by the user and is dismissed in handler case 11 once the
		// request has finished.
		HHToastUtils.getInstance().showProgressDialog(getPageContext(), R.string.handling, false);
		new Thread(new Runnable() {
			public void run() {
				doSendInvitation(vehicleIds);
			}
		}).start();
	}

	/**
	 * Runs on the worker thread. The server code and message are handed to the UI thread in
	 * message 11, so all UI work stays in the handler.
	 */
	private void doSendInvitation(final String vehicleIds) {
		String userId = SessionPrefs.getUserId(getPageContext());
		// 获取字符串
		String localResultStr = FreightApi2.buildInviteJoinFleet(userId, vehicleIds);
		int responseCode = JsonUtils.getCode(localResultStr);
		String msg = ResultHandler.getMessage(localResultStr);
		Message msg1 = getNewHandlerMessage();
		msg1.what = 11;
		msg1.arg1 = responseCode;
		msg1.obj = msg;
		sendHandlerMessage(msg1);
	}

	private void startSearch() {
		HHToastUtils.getInstance().showProgressDialog(getPageContext(), R.string.handling, false);
		new Thread(new Runnable() {
			public void run() {
				doSearch();
			}
		}).start();
	}

	/**
	 * 开线程获取查询数据
	 */
	private void doSearch() {
		// 进行网络请求
		String userId = SessionPrefs.getUserId(getPageContext());
		// Reads the edit box again when the thread runs, so the query uses whatever text the box
		// holds at that moment.
		String licensePlateNum = searchEdit.getText().toString().trim();
		String result = FreightApi2.buildVehicleList(userId, licensePlateNum);
		int code = JsonUtils.getCode(result);
		Message msg = getNewHandlerMessage();
		msg.what = 10;
		msg.arg1 = code;
		msg.obj = result;
		sendHandlerMessage(msg);
	}

	@Override
	public void processHandlerMsg(Message msg) {
		switch (msg.what) {
			// 查询的数据
			case 10:
				String result = (String) msg.obj;
				String errorStr = ResultHandler.getMessage(result);
				HHToastUtils.getInstance().dismissProgressDialog();
				HHToastUtils.getInstance().showToast(getPageContext(), errorStr);
				// 100 is the success code. On any other code, or on an empty list, the list and
				// confirm button are hidden again so an older result cannot still be selected.
				if (100 == msg.arg1) {
					vehicles = com.albetia.hhbaseutils.JsonUtils.getModelList(CarManagerModel.class, result);
					if (null != vehicles && vehicles.size() > 0) {
						vehicleListView.setVisibility(View.VISIBLE);
						confirmButton.setVisibility(View.VISIBLE);
						// A new adapter is built each time so that it holds the freshly parsed
						// list.
						vehicleListView.setAdapter(new FleetInvitationAdapter(getPageContext(), vehicles));
					} else {
						vehicleListView.setVisibility(View.GONE);
						confirmButton.setVisibility(View.GONE);
					}
				} else {
					vehicleListView.setVisibility(View.GONE);
					confirmButton.setVisibility(View.GONE);
				}
				break;
			case 11:
				HHToastUtils.getInstance().dismissProgressDialog();
				HHToastUtils.getInstance().showToast(getPageContext(), (String) msg.obj);
				if (100 == msg.arg1) {
					// RESULT_OK tells the opening page to reload its list.
					setResult(RESULT_OK);
					finish();
				}
				break;

		}
	}

	/**
	 * 邀请车辆列表Adapter
	 *
	 */
	private class FleetInvitationAdapter extends HHBaseAdapter<CarManagerModel> {

		public FleetInvitationAdapter(Context context, List<CarManagerModel> list) {
			super(context, list);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			InvitationViewHolder holder;
			View view;
			if (convertView == null) {
				holder = new InvitationViewHolder();
				view = View.inflate(getContext(), R.layout.adapter_invitation_vehicle, null);

				holder.plateText = (TextView) FleetInvitationAddActivity.this.getViewByID(view, R.id.tv_invitation_plate);
				holder.checkBox = (CheckBox) FleetInvitationAddActivity.this.getViewByID(view, R.id.cb_select);

				view.setTag(holder);
			} else {
				view = convertView;
				holder = (InvitationViewHolder) view.getTag();
			}
			final CarManagerModel model = getList().get(position);

			holder.plateText.setText(model.getLicense_plate_num());
			// The checkbox is set from the model on every bind because a recycled row still shows
			// the state of the row it displayed before.
			holder.checkBox.setChecked(model.isCheck());

			// A click flips the model's flag instead of reading the checkbox, which keeps the
			// model and the box in step. The listener is replaced on each bind, so it always
			// points at the model of the current row.
			holder.checkBox.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (model.isCheck()) {
						model.setCheck(false);
					} else {
						model.setCheck(true);
					}
				}
			});

			return view;
		}

		private class InvitationViewHolder {

			TextView plateText;
			CheckBox checkBox;

		}
	}
}
