/*
 * Feedback screen where the user picks a category, writes content, can add a phone number and up
 * to six photos, and submits from the title bar's right-hand text button. photoList backs the grid
 * adapter and ends with the "add" sentinel whenever fewer than six photos are picked; photo
 * selection, deletion and the permission callbacks all edit it in place. Submission runs the
 * upload on a worker thread and posts the outcome through the handler to processHandlerMsg, which
 * closes the progress dialog and shows the server message.
 */
package com.zenvirix.nanyangfreight.base;

import android.app.Dialog;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.albetia.hhbaseutils.HHToastUtils;
import com.albetia.hhbaseutils.InputValidator;
import com.albetia.hhbaseutils.constants.PermissionGroups;
import com.albetia.hhbaseutils.loadview.TitleBarView;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.ui.HHBaseImageActivity;
import com.albetia.hhbaseutils.view.HHAtMostGridView;
import com.zenvirix.nanyangfreight.R;
import com.zenvirix.nanyangfreight.adapter.FeedBackPhotoAdapter;
import com.zenvirix.nanyangfreight.api.JsonUtils;
import com.zenvirix.nanyangfreight.api.UserApi;
import com.zenvirix.nanyangfreight.imp.AdapterClickListener;
import com.zenvirix.nanyangfreight.util.DialogUtils;
import com.zenvirix.nanyangfreight.util.ResultHandler;
import com.zenvirix.nanyangfreight.util.SessionPrefs;
import com.zenvirix.nanyangfreight.view.MyRadioGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：帮助与反馈
 */
public class HelpAndFeedbackActivity extends HHBaseImageActivity implements AdapterView.OnItemClickListener, AdapterClickListener {

	private MyRadioGroup typeRadioGroup;
	private RadioButton radioType1, radioType2, radioType3, radioType4;
	// 上传的反馈图片地址
	private String photoPath;
	private HHAtMostGridView photoGridView;
	private FeedBackPhotoAdapter photoAdapter;
	// 联系方式
	private EditText phoneEdit;
	// 意见反馈内容
	private EditText contentEdit;
	// 图片地址数组
	private List<String> photoList;
	private TextView submitButton;
	private CheckBox agreeCheckBox;
	/**
	 * typeCode stays "5" until a radio button is checked; the four buttons map to "1" through "4".
	 */
	private String typeCode = "5", phone = "";// 类型编号

	private void submitFeedback() {
		final String content = contentEdit.getText().toString().trim();
		if (TextUtils.isEmpty(content)) {
			HHToastUtils.getInstance().showToast(getPageContext(), R.string.please_input_content);
			return;
		}
		phone = phoneEdit.getText().toString().trim();
		// The phone number is optional: an empty value skips validation, while a non-empty one
		// must pass InputValidator.isValidPhone.
		if (!TextUtils.isEmpty(phone) && !InputValidator.isValidPhone(phone)) {
			HHToastUtils.getInstance().showToast(getPageContext(), R.string.phone_format_error);
			return;
		}
		HHToastUtils.getInstance().showProgressDialog(getPageContext(), R.string.is_submitting);
		// The network call runs off the UI thread; its result comes back as a message with what 0,
		// arg1 holding the server code and obj the server text.
		new Thread(new Runnable() {
			@Override
			public void run() {
				String userID = SessionPrefs.getUserId(getPageContext());
				String result = UserApi.addFeedback(content, phone, typeCode, userID,
						photoList);
				int code = JsonUtils.getCode(result);
				String msg = ResultHandler.getMessage(result);
				Message msgMessage = getHandler().obtainMessage();
				msgMessage.what = 0;
				msgMessage.arg1 = code;
				msgMessage.obj = msg;
				sendHandlerMessage(msgMessage);
			}
		}).start();
	}

	/**
	 * 删除已选图片
	 */
	private void removePhoto(int position) {
		photoList.remove(position);
		// This restores the add cell when the list had been full: six photos with no sentinel,
		// minus one, leaves five, and "add" is appended again.
		if (!"add".equals(photoList.get(photoList.size() - 1))) {// add 表示添加新的选图按钮
			photoList.add("add");
		}
		photoAdapter.notifyDataSetChanged();
	}

	/**
	 * 授权
	 *
	 */
	private void confirmPhotoPermission(Dialog dialog, View view) {
		dialog.dismiss();
		requestPermission(getString(R.string.please_allow_app_to_x_permission_to_choose_photos), PermissionGroups.cameraStoragePermissions);
	}

	@Override
	protected void onPermissionsDenied(List<String> deniedPermissions) {
		super.onPermissionsDenied(deniedPermissions);
		DialogUtils.showConfirmDialog(getPageContext(), getString(R.string.photo_permission_has_denied), (dialog, view) -> dialog.dismiss(), (dialog, view) -> dialog.dismiss(), true);
	}

	@Override
	protected void onPermissionsGranted() {
		super.onPermissionsGranted();
		if (hasPermissions(PermissionGroups.cameraStoragePermissions)) {
			if (photoList == null) {
				photoList = new ArrayList<>();
			}
			// Remaining slots are counted with the sentinel included: ["add"] gives 6 - 1 + 1 = 6,
			// and three photos plus "add" gives 6 - 4 + 1 = 3.
			startPhotoSelect(6 - photoList.size() + 1);
		}
	}

	/**
	 * 选择相册图片返回
	 */
	@Override
	protected void onPhotosSelected(ArrayList<String> selectList) {
		// 获取到-》路径的值表示返回成功取到了
		for (int i = 0; i < selectList.size(); i++) {
			photoPath = selectList.get(i);
			// Each path is inserted just before the last element, so the "add" cell stays at the
			// end.
			photoList.add(photoList.size() - 1, photoPath);
		}
		// Seven entries means six photos plus "add", so the sentinel is dropped and no further
		// photos can be picked.
		if (photoList.size() == 7) {
			photoList.remove(photoList.size() - 1);
		}
		photoGridView.setAdapter(photoAdapter);
	}



	@Override
	public void onPageLoad() {
	}

	@Override
	public void initListeners() {
		photoGridView.setOnItemClickListener(this);
		typeRadioGroup.setOnCheckedChangeListener(new MyRadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(MyRadioGroup group, int checkedId) {
				if (radioType1.getId() == checkedId) {
					typeCode = "1";
				} else if (radioType2.getId() == checkedId) {
					typeCode = "2";
				} else if (radioType3.getId() == checkedId) {
					typeCode = "3";
				} else if (radioType4.getId() == checkedId) {
					typeCode = "4";
				}
			}
		});
	}

	@Override
	public boolean initOnCreate() {
		changeLoadState(HHLoadState.SUCCESS);//仅显示正确界面
		setPageTitle(R.string.help_and_feedback);
		return true;
	}

	@Override
	public void initValues() {
		// The list starts with only the sentinel, which the adapter shows as the pick-photo cell.
		photoList = new ArrayList<>();
		photoList.add("add");

		photoAdapter = new FeedBackPhotoAdapter(getPageContext(), photoList);
		photoGridView.setAdapter(photoAdapter);
		// The title bar's right-hand text view is reused as the submit button.
		submitButton = ((TitleBarView) getTopManager().getManager()).getMoreTextView();
		submitButton.setText(R.string.submit);
		submitButton.setTextColor(ContextCompat.getColor(getPageContext(), 2131099685));
		submitButton.setTextSize(14);
		submitButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				submitFeedback();
			}
		});
	}

	@Override
	public View initView() {
		View view = View.inflate(getPageContext(), R.layout.activity_feedback, null);
		typeRadioGroup = (MyRadioGroup) getViewByID(view,R.id.rg_feedback_group);
		radioType1 = (RadioButton) getViewByID(view,R.id.rb_feedback_type_app);
		radioType2 = (RadioButton) getViewByID(view,R.id.rb_feedback_type_truck);
		radioType3 = (RadioButton) getViewByID(view,R.id.rb_feedback_type_goods);
		radioType4 = (RadioButton) getViewByID(view,R.id.rb_feedback_type_other);
		photoGridView = (HHAtMostGridView) getViewByID(view,R.id.photo_gv);
		phoneEdit = (EditText) getViewByID(view,R.id.feedback_phone_edit);
		contentEdit = (EditText) getViewByID(view,R.id.feedback_content_edt);
		agreeCheckBox = (CheckBox) getViewByID(view,R.id.photo_cb);
		return view;
	}

	/**
	 * 点击GridView上删除按钮，删除已选择的图片，添加item
	 */
	@Override
	public void onAdapterClick(int position, View view) {
		switch (view.getId()) {
			case R.id.iv_adapter_evaluation_photo_del:
				// The "add" cell is never removed by its delete button.
				if (!"add".equals(photoList.get(position))) {
					removePhoto(position);
				}
				break;
		}
	}

	/**
	 * PhotoGridView点击事件
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		switch (parent.getId()) {
			case R.id.photo_gv:
				// Only a tap on the trailing "add" cell opens the picker; taps on photo cells do
				// nothing here.
				if (position == photoList.size() - 1 && "add".equals(photoList.get(photoList.size() - 1))) {
					// Without camera and storage permission, a dialog asks first; confirming
					// requests it, and onPermissionsGranted then starts the picker.
					if (!hasPermissions(PermissionGroups.cameraStoragePermissions)) {
						DialogUtils.showConfirmDialog(getPageContext(),
								getString(R.string.please_allow_app_to_x_permission_to_choose_photos),
								(dialog, view1) -> confirmPhotoPermission(dialog, view1),
								(dialog, view12) -> dialog.dismiss(), true);
					} else {
						startPhotoSelect(6 - photoList.size() + 1);
					}
				}
				break;
		}
	}

	@Override
	public void processHandlerMsg(Message msg) {
		// Dismissed before the switch, so the progress dialog closes for every message.
		HHToastUtils.getInstance().dismissProgressDialog();
		switch (msg.what) {
			case 0:
				switch (msg.arg1) {
					// -1 shows a connection error; 100 shows the server message and closes the
					// screen; any other code shows the message and keeps the form open.
					case -1:
						HHToastUtils.getInstance().showToast(getPageContext(), R.string.connect_error);
						break;
					case 100:
						HHToastUtils.getInstance().showToast(getPageContext(), msg.obj.toString());
						finish();
						break;
					default:
						HHToastUtils.getInstance().showToast(getPageContext(), msg.obj.toString());
						break;
				}
				break;

			default:
				break;
		}
	}

}
