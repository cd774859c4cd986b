/*
 * Shows a paged list of fleet vehicle records under a keyword search header, and lets the user
 * call a driver, change a record's audit state or open the invite page. The base list activity
 * calls getListDataInThread with a page number and builds the adapter through instanceAdapter. Row
 * buttons report back through an AdapterViewClickListener, which either dials the driver or calls
 * setResult. setResult posts message 10 from a worker thread and search posts message 11; both
 * reset paging to page 1 and reload on the UI thread. The keyword field is shared by the search
 * click and the page loader.
 */
package com.zenvirix.nanyangfreight.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.albetia.hhbaseutils.adapter.HHBaseAdapter;
import com.albetia.hhbaseutils.DensityUtils;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.KeyboardUtils;
import com.albetia.hhbaseutils.HHToastUtils;
import com.albetia.hhbaseutils.ui.HHBaseListViewActivity;
import com.zenvirix.nanyangfreight.R;
import com.zenvirix.nanyangfreight.imp.AdapterViewClickListener;
import com.zenvirix.nanyangfreight.api.FreightApi2;
import com.zenvirix.nanyangfreight.api.JsonUtils;
import com.zenvirix.nanyangfreight.util.ResultHandler;
import com.zenvirix.nanyangfreight.util.SessionPrefs;
import com.zenvirix.nanyangfreight.second.model.carsource.CarManagerModel;

import java.util.List;

/**
 * 车队管理
 *
 */
public class FleetManagementActivity extends HHBaseListViewActivity<CarManagerModel> {

	/**
	 * An empty string means no filter. Every page load reads this field, so a new keyword only
	 * takes effect at the next reload from page 1.
	 */
	private String keyword = "";

	private TextView addButton;

	@Override
	protected List<CarManagerModel> getListDataInThread(int currentPage) {
		String pageIndex = currentPage + "";
		String pageSize = getPageSize() + "";
		String userId = SessionPrefs.getUserId(getPageContext());
		String result = FreightApi2.buildFleetRecordList(pageIndex, pageSize, userId, keyword);
		return com.albetia.hhbaseutils.JsonUtils.getModelList(CarManagerModel.class, result);
	}

	@Override
	protected int getPageSize() {
		return 15;
	}

	@Override
	protected BaseAdapter instanceAdapter(List<CarManagerModel> list) {
		return new FleetManagementAdapter(getPageContext(), list, new AdapterViewClickListener() {
			@Override
			public void adapterViewClick(int position, View view) {
				switch (view.getId()) {
					case R.id.tv_phone:
						Intent intent = new Intent(Intent.ACTION_DIAL);
						// Looks up the record by position in the activity's current page data, so
						// the position must match that list.
						Uri data = Uri.parse("tel:" + getPageDataList().get(position).getDriver_tel());
						intent.setData(data);
						startActivity(intent);
						break;
					// Each action button sends a fixed status string: pass sends "1", reject sends
					// "2" and audit sends "0".
					case R.id.tv_pass:
						setResult(position, "1");
						break;
					case R.id.tv_reject:
						setResult(position, "2");
						break;
					case R.id.tv_audit:
						setResult(position, "0");
						break;
				}
			}
		});
	}

	/**
	 * This overload takes a String, so it is separate from Activity.setResult(int) and
	 * setResult(int, Intent). It sends the new status for the record at position on a worker
	 * thread. The outcome reaches processHandlerMsg as message 10, with the code in arg1 and the
	 * server text in obj.
	 */
	private void setResult(final int position, final String status) {
		HHToastUtils.getInstance().showProgressDialog(getPageContext(), R.string.handling, false);
		new Thread(new Runnable() {
			@Override
			public void run() {
				String result = FreightApi2.buildUpdateFleetState(getPageDataList().get(position).getRecord_id(),
						SessionPrefs.getUserId(getPageContext()), status);
				int code = JsonUtils.getCode(result);
				String errorStr = ResultHandler.getMessage(result);
				Message msg = getNewHandlerMessage();
				msg.what = 10;
				msg.arg1 = code;
				msg.obj = errorStr;
				sendHandlerMessage(msg);
			}
		}).start();
	}

	@Override
	protected void initListValues() {
		View headerView = View.inflate(getPageContext(), R.layout.header_fund_search, null);
		// The default top bar is cleared and replaced by the search header, 49dp tall.
		getBaseTopLayout().removeAllViews();
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtils.dip2px(getPageContext(), 49.0f));
		getBaseTopLayout().addView(headerView, params);
		TextView back = (TextView) headerView.findViewById(R.id.tv_back);
		final EditText keywordEdit = (EditText) headerView.findViewById(R.id.et_input_keyword);
		final TextView search = (TextView) headerView.findViewById(R.id.tv_search);
		addButton = (TextView) headerView.findViewById(R.id.tv_edit);
		// The header's edit button is reused as an add button with a plus icon.
		addButton.setVisibility(View.VISIBLE);
		addButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icofont_add, 0, 0, 0);
		search.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The keyword is stored before the reload is scheduled so that getListDataInThread
				// sees it.
				keyword = keywordEdit.getText().toString().trim();
				new Thread(new Runnable() {
					@Override
					public void run() {
						KeyboardUtils.hideKeyboard(getPageContext(), search);
						Message msg = getNewHandlerMessage();
						msg.what = 11;
						// The reload is posted 300 ms later, after the keyboard is hidden, and
						// runs as message 11 on the handler.
						getHandler().sendMessageDelayed(msg, 300);
					}
				}).start();
			}
		});

		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		addButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getPageContext(), FleetInvitationAddActivity.class);
				// onActivityResult matches request code 0 so the list reloads after the invite
				// page returns RESULT_OK.
				startActivityForResult(intent, 0);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful return from the invite page restarts loading from page 1. A back press
		// leaves the list as it is.
		if (RESULT_OK == resultCode && 0 == requestCode) {
			setPageIndex(1);
			changeLoadState(HHLoadState.LOADING);
		}
	}

	@Override
	public void initValues() {
		super.initValues();
		getPageListView().setBackgroundColor(getResources().getColor(R.color.tranparent_bg));
	}

	@Override
	protected void onListItemClick(int itemPosition) {
	}

	@Override
	public void processHandlerMsg(Message msg) {
		// The base class handles the message first, so its own handling is kept; cases 10 and 11
		// only add to it.
		super.processHandlerMsg(msg);
		switch (msg.what) {
			case 10:
				HHToastUtils.getInstance().dismissProgressDialog();
				HHToastUtils.getInstance().showToast(getPageContext(), (String) msg.obj);
				// 100 is the success code. Any other code only shows the server message and leaves
				// the list unchanged.
				if (100 == msg.arg1) {
					// 设置成功后刷新
					setPageIndex(1);
					onPageLoad();
				}
				break;
			case 11:
				// 从第一页重新请求
				setPageIndex(1);
				changeLoadState(HHLoadState.LOADING);
				break;
		}
	}

	class FleetManagementAdapter extends HHBaseAdapter<CarManagerModel> {

		private AdapterViewClickListener clickListener;

		public FleetManagementAdapter(Context context, List<CarManagerModel> list, AdapterViewClickListener listener) {
			super(context, list);
			this.clickListener = listener;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ManagementViewHolder holder;
			View view;
			if (convertView == null) {
				holder = new ManagementViewHolder();
				view = View.inflate(getPageContext(), R.layout.adapter_fleet_management, null);

				holder.plateText = (TextView) FleetManagementActivity.this.getViewByID(view, R.id.tv_plate);
				holder.statusText = (TextView) FleetManagementActivity.this.getViewByID(view, R.id.tv_status);
				holder.nameText = (TextView) FleetManagementActivity.this.getViewByID(view, R.id.tv_name);
				holder.phoneText = (TextView) FleetManagementActivity.this.getViewByID(view, R.id.tv_phone);
				holder.passButton = (TextView) FleetManagementActivity.this.getViewByID(view, R.id.tv_pass);
				holder.auditButton = (TextView) FleetManagementActivity.this.getViewByID(view, R.id.tv_audit);
				holder.rejectButton = (TextView) FleetManagementActivity.this.getViewByID(view, R.id.tv_reject);

				view.setTag(holder);
			} else {
				view = convertView;
				holder = (ManagementViewHolder) view.getTag();
			}
			final CarManagerModel model = getList().get(position);

			holder.plateText.setText(model.getLicense_plate_num());
			// Any transport status other than "0", null included, shows the full label.
			if ("0".equals(model.getTransport_status())) {
				holder.statusText.setText(getContext().getString(R.string.empty));
			} else {
				holder.statusText.setText(getContext().getString(R.string.full));
			}
			holder.nameText.setText(String.format(getContext().getString(R.string.name_string), model.getReal_name()));
			holder.phoneText.setText(model.getDriver_tel());
			String auditState = model.getAudit_state();
			// Audit state "1" shows pass and audit, "2" shows only reject, and any other value
			// hides all three. Each row therefore offers only the actions its state allows.
			switch (auditState) {
				case "1":
					holder.passButton.setVisibility(View.VISIBLE);
					holder.auditButton.setVisibility(View.VISIBLE);
					holder.rejectButton.setVisibility(View.GONE);
					break;
				case "2":
					holder.passButton.setVisibility(View.GONE);
					holder.auditButton.setVisibility(View.GONE);
					holder.rejectButton.setVisibility(View.VISIBLE);
					break;
				default:
					holder.passButton.setVisibility(View.GONE);
					holder.auditButton.setVisibility(View.GONE);
					holder.rejectButton.setVisibility(View.GONE);
					break;
			}

			// Each listener captures this bind's final position. Listeners are reset on every
			// bind, so a recycled row reports its current position.
			holder.phoneText.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (clickListener != null) {
						clickListener.adapterViewClick(position, v);
					}
				}
			});
			holder.passButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (clickListener != null) {
						clickListener.adapterViewClick(position, v);
					}
				}
			});
			holder.auditButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (clickListener != null) {
						clickListener.adapterViewClick(position, v);
					}
				}
			});
			holder.rejectButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (clickListener != null) {
						clickListener.adapterViewClick(position, v);
					}
				}
			});
			return view;
		}

		private class ManagementViewHolder {

			TextView plateText;
			TextView statusText;
			TextView nameText;
			TextView phoneText;
			TextView passButton;
			TextView auditButton;
			TextView rejectButton;
		}
	}
}
