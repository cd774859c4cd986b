/*
 * Lets the user pick a province abbreviation from a grid, type a plate number and, when binding a
 * trailer vehicle, attach a plate photo before sending the combined plate to the server.
 * onPageLoad starts a background fetch of the province list, which posts message 0 with the result
 * code so processHandlerMsg can set the load state. initValues reads the first province and builds
 * the grid adapter from that list, so it needs the list loaded and non-empty. Submission runs on a
 * worker thread: success posts message 1 to close the page with RESULT_OK, and failures go through
 * ResultHandler.sendErrorMessage, with case 100 showing a toast.
 */
package com.zenvirix.nanyangfreight.second.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.albetia.hhbaseutils.ScreenUtils;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.HHToastUtils;
import com.albetia.hhbaseutils.ui.HHBaseImageActivity;
import com.zenvirix.nanyangfreight.R;
import com.zenvirix.nanyangfreight.adapter.CarAddRegionAdapter;
import com.zenvirix.nanyangfreight.api.FreightApi2;
import com.zenvirix.nanyangfreight.api.JsonUtils;
import com.zenvirix.nanyangfreight.third.model.ProvinceAbbreviationModel;
import com.zenvirix.nanyangfreight.util.ResultHandler;
import com.zenvirix.nanyangfreight.glide.GlideLoader;
import com.zenvirix.nanyangfreight.util.text.AllCapsTransformation;

import java.util.ArrayList;
import java.util.List;

public class AddCarSelectRegionActivity extends HHBaseImageActivity implements View.OnClickListener {

	private TextView provinceText;
	private EditText plateNumEdit;
	private TextView trailerHintText;
	private TextView confirmText;
	private GridView provinceGrid;
	private List<ProvinceAbbreviationModel> provinces;
	private CarAddRegionAdapter regionAdapter;

	/**
	 * Read from the is_bind_trailer_vehicle extra in initOnCreate; it picks the title and the
	 * button text, and decides whether the photo section and the hint are shown.
	 */
	private boolean isBindTrailer;
	private LinearLayout trailerLayout;

	/**
	 * Whether the province grid is expanded; tapping the province text toggles it, and picking a
	 * province clears it.
	 */
	private boolean isClickGrid = false;
	private ImageView photoImage;

	/**
	 * Local path of the chosen plate photo, empty until onPhotosSelected runs; submit refuses a
	 * trailer binding while it is empty.
	 */
	private String imagePath = "";

	/**
	 * 提交车牌信息
	 */
	private void submitPlateInfo(final String licensePlateNum, final String licensePlateImg) {

		// Read on the UI thread from the launching intent before the worker starts, so the thread
		// only uses the captured final value.
		final String vehicleID = getIntent().getStringExtra("vehicleID");
		HHToastUtils.getInstance().showProgressDialog(getPageContext(), R.string.loading, false);
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The request blocks, so it runs off the UI thread and returns its result only
				// through handler messages.
				String jsonString = FreightApi2.buildEditTrailerVehiclePlatenum(vehicleID, licensePlateNum, licensePlateImg);
				int code = JsonUtils.getCode(jsonString);
				String msg = ResultHandler.getMessage(jsonString);
				// Code 100 means success; message 1 makes processHandlerMsg set RESULT_OK and
				// finish.
				if (100 == code) {
					sendEmptyHandlerMessage(1);
				} else {
					ResultHandler.sendErrorMessage(getHandler(), code, msg);
				}

			}
		}).start();
	}

	/**
	 * 获取省份简称
	 */
	private void getProvincesAbbreviationList() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				String jsonString = FreightApi2.buildMyProvinceAbbreviationList();
				// provinces is assigned on this worker thread and read later on the UI thread by
				// initValues and the grid click handler.
				provinces = com.albetia.hhbaseutils.JsonUtils.getModelList(ProvinceAbbreviationModel.class,
						jsonString);
				int code = JsonUtils.getCode(jsonString);
				Message message = getNewHandlerMessage();
				// what 0 carries the result code in arg1, and processHandlerMsg maps it to a load
				// state.
				message.what = 0;
				message.arg1 = code;
				sendHandlerMessage(message);

			}
		}).start();

	}

	/**
	 * Hides the soft keyboard for the focused view; with no focused view there is no window token
	 * to pass, so nothing happens.
	 */
	public static void hideKeyboard(Activity activity) {
		View view = activity.getCurrentFocus();
		if (view != null) {
			InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	/**
	 * 提交
	 */
	private void submit() {
		// A blank or whitespace-only plate is rejected with a toast before any request is made.
		if (TextUtils.isEmpty(plateNumEdit.getText().toString().trim())) {
			HHToastUtils.getInstance().showToast(getPageContext(), R.string.license_plate_num_wrong);
			return;
		}
		// Upper-cased here because a TransformationMethod only changes what is displayed, not the
		// text getText returns.
		String plateNum = plateNumEdit.getText().toString().trim().toUpperCase();
		// Example: province text "P" and input " ab123 " give "PAB123".
		String plateNumWithProvince = provinceText.getText().toString().trim() + plateNum;
		if (isBindTrailer) {
			// 判断有没有拍照
			if (TextUtils.isEmpty(imagePath)) {
				HHToastUtils.getInstance().showToast(getPageContext(), R.string.license_plate_img_wrong);
				return;
			}
			submitPlateInfo(plateNumWithProvince, imagePath);
		}
	}

	@Override
	protected void onPhotosSelected(ArrayList<String> imagePathList) {
		// Only the first selected path is kept, so picking again replaces the earlier photo.
		imagePath = imagePathList.get(0);
		GlideLoader.getInstance().load2(getPageContext(), R.drawable.default_square_image, imagePath, photoImage);
	}

	@Override
	public void initListeners() {
		provinceText.setOnClickListener(this);
		confirmText.setOnClickListener(this);
		provinceGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position indexes provinces directly, which lines up because the adapter was
				// built on the same list.
				provinceText.setText(provinces.get(position).getProvince_abbreviation_name());
				isClickGrid = false;
				provinceGrid.setVisibility(View.GONE);
			}

		});
		photoImage.setOnClickListener(this);

	}

	@Override
	public boolean initOnCreate() {
		// Defaults to false, so a launch without the extra is treated as binding an ordinary
		// vehicle.
		isBindTrailer = getIntent().getBooleanExtra("is_bind_trailer_vehicle", false);
		if (isBindTrailer) {
			setPageTitle(R.string.bind_trailer_vehicle);
		} else {
			setPageTitle(R.string.bind_vehicle);
		}
		return false;
	}

	@Override
	public void initValues() {
		plateNumEdit.setTransformationMethod(new AllCapsTransformation());
		if (isClickGrid) {
			provinceGrid.setVisibility(View.VISIBLE);
		} else {
			provinceGrid.setVisibility(View.GONE);
		}

		if (isBindTrailer) {
			trailerLayout.setVisibility(View.VISIBLE);
			confirmText.setText(R.string.bind_trailer_vehicle);
			trailerHintText.setVisibility(View.VISIBLE);
		} else {
			trailerLayout.setVisibility(View.GONE);
			confirmText.setText(R.string.confirm);
			trailerHintText.setVisibility(View.GONE);
		}
		// The photo box is two thirds of the screen width with a 5:3 shape; for example, a 1080 px
		// screen gives 720 x 432 px.
		int imageWidth = ScreenUtils.getScreenWidth(getPageContext()) * 2 / 3;
		int imageHeight = imageWidth * 3 / 5;
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(imageWidth, imageHeight);
		photoImage.setLayoutParams(params);
		// The first province is the default choice; this needs provinces to be loaded and
		// non-empty by the time initValues runs.
		provinceText.setText(provinces.get(0).getProvince_abbreviation_name());

		regionAdapter = new CarAddRegionAdapter(getPageContext(), provinces);
		provinceGrid.setAdapter(regionAdapter);

	}

	@Override
	public View initView() {
		View view = View.inflate(getPageContext(), R.layout.activity_add_car_select_region, null);
		provinceText = (TextView) view.findViewById(R.id.tv_add_car_province);
		plateNumEdit = (EditText) view.findViewById(R.id.et_add_car_isbn);
		trailerHintText = (TextView) view.findViewById(R.id.tv_add_car_trailer_hint);
		confirmText = (TextView) view.findViewById(R.id.tv_add_car_confirm);
		provinceGrid = (GridView) view.findViewById(R.id.gv_add_car_province);
		trailerLayout = (LinearLayout) view.findViewById(R.id.ll_add_car_trailer_registration);
		photoImage = (ImageView) view.findViewById(R.id.iv_add_car_image);
		return view;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A RESULT_OK for request code 1 closes this page and passes RESULT_OK on to its caller.
		if (RESULT_OK == resultCode && 1 == requestCode) {
			setResult(RESULT_OK);
			finish();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_add_car_province:
			// The keyboard is hidden before the grid is toggled.
			hideKeyboard(this);
			if (isClickGrid) {
				isClickGrid = false;
				provinceGrid.setVisibility(View.GONE);
			} else {
				isClickGrid = true;
				provinceGrid.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.tv_add_car_confirm:
			submit();
			break;
		case R.id.iv_add_car_image:
			startPhotoSelect(1);
			break;
		default:
			break;
		}
	}

	@Override
	public void onPageLoad() {
		getProvincesAbbreviationList();
	}

	@Override
	public void processHandlerMsg(Message msg) {
		// Dismissed for every message, including the province load, which never showed a dialog.
		HHToastUtils.getInstance().dismissProgressDialog();
		switch (msg.what) {
		case 0:
			int code = msg.arg1;
			// 100 is success; 100001 and -1 both count as failures; any other code shows the
			// no-data state.
			if (100 == code) {
				changeLoadState(HHLoadState.SUCCESS);
			} else if (100001 == code) {
				changeLoadState(HHLoadState.FAILED);
			} else if (-1 == code) {
				changeLoadState(HHLoadState.FAILED);
			} else {
				changeLoadState(HHLoadState.NODATA);
			}
			break;
		case 1:
			setResult(RESULT_OK);
			finish();
			break;
		// Error path: an arg1 of -1 shows a generic loading error, and any other value shows the
		// text carried in obj.
		case 100:
			if (msg.arg1 == -1) {
				HHToastUtils.getInstance().showToast(getPageContext(), R.string.loading_error);
			} else {
				HHToastUtils.getInstance().showToast(getPageContext(), (String) msg.obj);
			}
			break;
		}
	}
}
