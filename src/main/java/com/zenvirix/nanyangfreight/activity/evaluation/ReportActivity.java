/*
 * Lets the user report either a driver and vehicle (type "1") or another item identified by a
 * source id, with free text that quick-reason chips can fill. onPageLoad fetches the reason labels
 * on a worker thread and posts what 20, and processHandlerMsg rebuilds the chips through
 * initValues on code 100. Submitting posts the report on another worker thread, then closes the
 * page on success (what 21) or shows the failure in a toast.
 */
package com.zenvirix.nanyangfreight.activity.evaluation;

import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.flexbox.FlexboxLayout;
import com.albetia.hhbaseutils.HHToastUtils;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.ui.HHBaseDataActivity;
import com.zenvirix.nanyangfreight.R;
import com.zenvirix.nanyangfreight.api.FreightApi2;
import com.zenvirix.nanyangfreight.api.JsonUtils;
import com.zenvirix.nanyangfreight.model.user.LabelInfo;
import com.zenvirix.nanyangfreight.util.ResultHandler;
import com.zenvirix.nanyangfreight.util.SessionPrefs;

import java.util.List;

public class ReportActivity extends HHBaseDataActivity implements View.OnClickListener {

	private EditText subjectEdit;
	private EditText contentEdit;
	private FlexboxLayout labelLayout;
	private TextView submitView;

	private List<LabelInfo> labelList;

	private String type;
	/**
	 * Whichever ids the type does not read from the intent keep these "0" defaults.
	 */
	private String sourceId = "0";
	// type 为 1 时使用
	private String driverUserId = "0";
	private String vehicleId = "0";

	// 获取快捷举报理由
	private void loadLabels() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// labelList is replaced only on code 100, and the raw code is posted as what 20.
				String json = FreightApi2.buildReportShortcutsList(type);
				int code = JsonUtils.getCode(json);
				if (100 == code) {
					labelList = com.albetia.hhbaseutils.JsonUtils.getModelList(
							LabelInfo.class, json);
				}
				Message msg = getNewHandlerMessage();
				msg.what = 20;
				msg.arg1 = code;
				sendHandlerMessage(msg);
			}
		}).start();
	}

	// 提交举报
	private void submitReport() {
		final String content = contentEdit.getText().toString().trim();
		// Blank text stops here with a toast. No progress dialog is shown while the request runs.
		if (TextUtils.isEmpty(content)) {
			HHToastUtils.getInstance().showToast(getPageContext(),
					R.string.report_content_empty);
			return;
		}
		new Thread() {

			@Override
			public void run() {
				// All three ids are always sent, with "0" for those the type left unset. The user
				// id is read on the worker thread.
				String json = FreightApi2.buildReportFreightOrDriver(type,
						driverUserId, vehicleId, content, "", SessionPrefs
								.getUserId(getPageContext()), sourceId);
				int code = JsonUtils.getCode(json);
				String msg = ResultHandler.getMessage(json);
				if (code == 100) {
					Message message = getHandler().obtainMessage();
					message.what = 21;
					message.obj = msg;
					sendHandlerMessage(message);
				} else {
					ResultHandler.sendErrorMessage(getHandler(), code, msg);
				}
			}
		}.start();
	}

	@Override
	public void initListeners() {
		submitView.setOnClickListener(this);
	}

	@Override
	public boolean initOnCreate() {
		type = getIntent().getStringExtra("type");
		// The extra keys here are "driverUserID", "vehicleID" and "sourceID", spelled differently
		// from CommentActivity's "sourceId".
		if ("1".equals(type)) {
			driverUserId = getIntent().getStringExtra("driverUserID");
			vehicleId = getIntent().getStringExtra("vehicleID");
		} else {
			sourceId = getIntent().getStringExtra("sourceID");
		}
		setPageTitle(R.string.report);
		return false;
	}

	@Override
	public void initValues() {
		// processHandlerMsg also calls this once labels arrive, so the chip area is cleared before
		// rebuilding to avoid duplicates. A null or empty list hides it.
		if (labelList == null || labelList.size() == 0) {
			labelLayout.setVisibility(View.GONE);
		} else {
			labelLayout.setVisibility(View.VISIBLE);
			labelLayout.removeAllViews();
			for (int i = 0; i < labelList.size(); i++) {
				View view = View.inflate(getPageContext(), R.layout.item_reason,
						null);
				TextView reasonText = view
						.findViewById(R.id.tv_reason_reason);
				final LabelInfo label = labelList.get(i);
				reasonText.setText(label.getShortcuts_content());
				reasonText.setBackgroundResource(R.drawable.bg_blue_border_circle);
				reasonText.setTextColor(getResources().getColor(R.color.text_blue));
				reasonText.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// The chip text is appended at the end, and the cursor is moved after it.
						contentEdit.append(label.getShortcuts_content());
						contentEdit
								.setSelection(contentEdit.getText().toString().length());
					}
				});
				labelLayout.addView(view);
			}
		}
	}

	@Override
	public View initView() {
		View view = View.inflate(getPageContext(), R.layout.activity_report, null);
		subjectEdit = view.findViewById(R.id.et_report_subject);
		contentEdit = view.findViewById(R.id.et_report_content);
		labelLayout = view.findViewById(R.id.fbl_report_label);
		submitView = view.findViewById(R.id.tv_report_submit);
		return view;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.tv_report_submit) {
			submitReport();
		}
	}

	@Override
	public void onPageLoad() {
		loadLabels();
	}

	@Override
	public void processHandlerMsg(Message msg) {
		switch (msg.what) {
		case 20:
			// Only code 100 rebuilds the chips. Every code, including -1 and 100001, sets the page
			// to success, so a failed label load leaves just the text form.
			switch (msg.arg1) {
			case 100:
				changeLoadState(HHLoadState.SUCCESS);
				initValues();
				break;
			case 100001:
			case -1:
				changeLoadState(HHLoadState.SUCCESS);
				break;
			default:
				changeLoadState(HHLoadState.SUCCESS);
				break;
			}
			break;
		case 21:
			// On success the server message is shown and the page closes without setting a result.
			HHToastUtils.getInstance().showToast(getPageContext(), (String) msg.obj);
			finish();
			break;
		case 100:
			// 失败
			if (msg.arg1 != -1) {
				HHToastUtils.getInstance().showToast(getPageContext(), (String) msg.obj);
			} else {
				HHToastUtils.getInstance().showToast(getPageContext(), R.string.network_error);
			}
			break;
		}
	}

}
