/*
 * Drives a screen that updates a freight transport order: it loads the order's freight detail,
 * collects goods photos, can quote optional insurance, and submits everything with the current
 * position. Network calls run on plain worker threads and report back through the base class
 * handler, where message what 0 ends the page, 1 shows an insurance quote, 2 sets the load state
 * and 100 carries errors. Submitting first asks for location permission and takes one AMap fix,
 * and only then validates and uploads, so submitDeliver is reached from handleLocation rather than
 * from the click. After a successful upload the order is registered with LocationOpenApi and an
 * OrderEvent is posted on EventBus. The fields latitude, longitude, address and insurance are
 * shared by the location callback, the worker threads and the submit path.
 */
package com.zenvirix.nanyangfreight.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.baidu.ocr.ui.camera.CameraThreadPool;
import com.hdgq.locationlib.LocationOpenApi;
import com.hdgq.locationlib.entity.ShippingNoteInfo;
import com.hdgq.locationlib.listener.OnResultListener;
import com.albetia.hhbaseutils.DensityUtils;
import com.albetia.hhbaseutils.HHToastUtils;
import com.albetia.hhbaseutils.JsonUtils;
import com.albetia.hhbaseutils.ScreenUtils;
import com.albetia.hhbaseutils.constants.PermissionGroups;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.ui.HHBaseImageActivity;
import com.albetia.hhbaseutils.view.HHAtMostGridView;
import com.zenvirix.nanyangfreight.R;
import com.zenvirix.nanyangfreight.api.FreightApi2;
import com.zenvirix.nanyangfreight.event.OrderEvent;
import com.zenvirix.nanyangfreight.imp.AdapterViewClickListener;
import com.zenvirix.nanyangfreight.model.ProvincialPlatformInfo;
import com.zenvirix.nanyangfreight.model.ProvincialPlatformOrderInfo;
import com.zenvirix.nanyangfreight.model.shops.ShopsCommentImgListModel;
import com.zenvirix.nanyangfreight.adapter2.ImageGridAdapter;
import com.zenvirix.nanyangfreight.api2.VehicleApi;
import com.zenvirix.nanyangfreight.second.model.OrderGalleryListModel;
import com.zenvirix.nanyangfreight.util.DialogUtils;
import com.zenvirix.nanyangfreight.util.NumberUtils;
import com.zenvirix.nanyangfreight.util.ResultHandler;
import com.zenvirix.nanyangfreight.util.SessionPrefs;
import com.zenvirix.nanyangfreight.util.UiUtils;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 *发货
 */
public class DeliverGoodsActivity extends HHBaseImageActivity implements View.OnClickListener,
		RadioGroup.OnCheckedChangeListener, AdapterViewClickListener, AdapterView.OnItemClickListener {

	/**
	 * insuranceInputView shows the accepted insured amount and opens the entry dialog when tapped;
	 * insuranceAmountView shows the quoted premium.
	 */
	private TextView addressView, freightNumView, unitNameTopView, cargoTotalView, unitNameBottomView,
			insuranceInputView, insuranceAmountView, submitButton;
	private RadioGroup insuranceGroup;
	private LinearLayout insuranceLayout;
	private HHAtMostGridView imageGrid;
	/**
	 * All are kept as strings, as sent to the server. latitude, longitude and address come from
	 * the last successful fix, with address first loaded from the saved preference. insurance
	 * holds the last quoted premium and stays "0" until a quote succeeds or when no insurance is
	 * chosen. photoPath is the target file of the pending camera capture.
	 */
	private String latitude, longitude, address, freightNum, cargoTotal, unitName, insurance = "0", photoPath;
	/**
	 * Grid model: the chosen photos, then one entry whose big_img is "add", which the grid shows
	 * as the add tile. The placeholder is re-added only while the list holds fewer than nine
	 * entries, and every insert removes the last entry first on the assumption that it is this
	 * placeholder.
	 */
	private List<ShopsCommentImgListModel> imageList = new ArrayList<>();
	private ImageGridAdapter imageAdapter;
	/**
	 * Only the latest client is held; startLocation releases the previous one before creating
	 * another, and onDestroy releases the last.
	 */
	private AMapLocationClient locationClient;

	@Override
	public boolean initOnCreate() {
		setPageTitle(R.string.deliver_goods);
		return false;
	}

	@Override
	public View initView() {
		View view = View.inflate(getPageContext(), R.layout.activity_deliver_goods, null);
		addressView = (TextView) view.findViewById(R.id.tv_address);
		freightNumView = (TextView) view.findViewById(R.id.tv_freight_num);
		unitNameTopView = (TextView) view.findViewById(R.id.tv_freight_unit_name1);
		cargoTotalView = (TextView) view.findViewById(R.id.tv_total_weight);
		unitNameBottomView = (TextView) view.findViewById(R.id.tv_freight_unit_name2);
		insuranceGroup = (RadioGroup) view.findViewById(R.id.rg_insurance);
		insuranceLayout = (LinearLayout) view.findViewById(R.id.ll_insurance);
		insuranceInputView = (TextView) view.findViewById(R.id.tv_input_insurance_amo);
		insuranceAmountView = (TextView) view.findViewById(R.id.tv_insurance_amount);
		imageGrid = (HHAtMostGridView) view.findViewById(R.id.gv_image);
		submitButton = (TextView) view.findViewById(R.id.tv_submit);
		return view;
	}

	@Override
	public void initValues() {
		// Reads the address saved by an earlier fix under the same key that handleLocation writes,
		// so a submit has an address even before this page's own fix arrives; requestLocation(0)
		// then refreshes it without submitting.
		address = SessionPrefs.getString(getPageContext(), "location_address");
		requestLocation(0);

		unitNameTopView.setText(unitName);
		unitNameBottomView.setText(unitName);
		freightNumView.setText(freightNum);
		cargoTotalView.setText(cargoTotal);

		// Seeds the list with only the add placeholder; every later check tests big_img alone.
		ShopsCommentImgListModel temp = new ShopsCommentImgListModel();
		temp.setBig_img("add");
		temp.setThumb_img("add");
		temp.setSource_img("add");
		imageList.add(temp);
		// Four columns with 50dp of margins removed; e.g. a 1080 px wide screen at density 3 gives
		// (1080 - 150) / 4 = 232 px per item after integer division.
		int itemWidth = ((ScreenUtils.getScreenWidth(getPageContext()) - DensityUtils.dip2px(getPageContext(), 50))) / 4;
		imageAdapter = new ImageGridAdapter(getPageContext(), imageList, itemWidth, this);
		imageGrid.setAdapter(imageAdapter);
	}

	@Override
	public void initListeners() {
		submitButton.setOnClickListener(this);
		addressView.setOnClickListener(this);
		insuranceGroup.setOnCheckedChangeListener(this);
		insuranceInputView.setOnClickListener(this);
		imageGrid.setOnItemClickListener(this);
	}

	@Override
	public void onPageLoad() {
		loadFreightDetail();
	}

	private void requestCameraPermission(final Dialog dialog, View view) {
		dialog.dismiss();
		// Dismisses the explanation dialog before the base class permission request; this method
		// does not open the camera itself.
		requestPermission(getString(R.string.camera_permission_tip), PermissionGroups.cameraPermission);
	}

	private void pickImage(final int type) {
		if (type == 0) {
			// The path is fixed before the permission check so that onActivityResult request code
			// 0 can add the same file; each attempt gets a new millisecond timestamp name in the
			// app's external files directory.
			photoPath = getExternalFilesDir("").getPath() + "/" + System.currentTimeMillis() + ".jpeg";
			if (!hasPermissions(PermissionGroups.cameraPermission)) {
				DialogUtils.showConfirmDialog(getPageContext(), getString(R.string.camera_permission_tip), (dialog, view) -> requestCameraPermission(dialog, view), (dialog, view) -> dialog.dismiss(), true);
			} else {
				UiUtils.openCamera(this, photoPath, 0);
			}
		} else if (1 == type) {
			// Without read access only the system request is made, with request code 2, and this
			// call does nothing more.
			int permission = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_EXTERNAL_STORAGE);
			if (permission != PackageManager.PERMISSION_GRANTED) {
				// 申请权限
				ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 2);
			} else {
				Intent intent = new Intent(Intent.ACTION_PICK);
				intent.setType("image/*");
				// Request code 1 routes the chosen image to the gallery branch of
				// onActivityResult.
				startActivityForResult(intent, 1);
			}
		}
	}

	@Override
	public void onClick(View v) {
		int i = v.getId();
		// Tapping the address only refreshes the position (type 0); the submit button passes type
		// 1, so the upload starts only after a fix.
		if (i == R.id.tv_address) {
			requestLocation(0);
		} else if (i == R.id.tv_input_insurance_amo) {
			showInsuranceDialog();
		} else if (i == R.id.tv_submit) {
			requestLocation(1);
		}
	}

	private void requestLocation(int type) {
		// Fine and coarse location are requested together; onGranted starts a fix without looking
		// at isAllGrantedPermission.
		XXPermissions.with(getPageContext()).permission(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION).request(new OnPermissionCallback() {

			@Override
			public void onDenied(List<String> deniedList, boolean isAllDeniedPermission) {
				// Only when this flag is set does the user get a prompt leading to the system
				// permission page; otherwise the denial ends silently and a pending submit does
				// not go ahead.
				if (isAllDeniedPermission) {
					DialogUtils.showConfirmDialog(getPageContext(), getString(R.string.please_open_location_permission), (dialog, view) -> requestPermissionAgain(dialog, view), (dialog, view) -> dialog.dismiss(), true);
				}
			}

			@Override
			public void onGranted(List<String> grantedList, boolean isAllGrantedPermission) {
				startLocation(type);
			}

			private void requestPermissionAgain(Dialog dialog, View v) {
				dialog.dismiss();
				XXPermissions.startPermissionActivity(getPageContext(), Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
			}

		});
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// The insurance entry row is shown only for the yes option; submitDeliver reads this
		// visibility to decide whether to send an insured amount.
		if (checkedId == R.id.rb_buy_yes) {
			insuranceLayout.setVisibility(View.VISIBLE);
		} else {
			insuranceLayout.setVisibility(View.GONE);
		}
	}

	@Override
	public void adapterViewClick(int position, View view) {
		// Removes the tapped photo, then makes sure the placeholder is last again: a list of nine
		// photos had none, so removing one leaves eight and a placeholder is appended.
		imageList.remove(position);
		if (!"add".equals(imageList.get(imageList.size() - 1).getBig_img())) {
			ShopsCommentImgListModel temp = new ShopsCommentImgListModel();
			temp.setBig_img("add");
			imageList.add(temp);
		}
		imageAdapter.notifyDataSetChanged();
	}

	@Override
	protected void onPhotosSelected(ArrayList<String> list) {
		// Drops the trailing placeholder before appending; e.g. two photos plus placeholder with
		// three picked gives 2 + 3 = 5 entries, under nine, so a placeholder is added for 6.
		imageList.remove(imageList.size() - 1);
		for (int i = 0; i < list.size(); i++) {
			ShopsCommentImgListModel temp = new ShopsCommentImgListModel();
			temp.setBig_img(list.get(i));
			imageList.add(temp);
		}
		if (imageList.size() < 9) {
			ShopsCommentImgListModel temp = new ShopsCommentImgListModel();
			temp.setBig_img("add");
			imageList.add(temp);
		}
		// Same 50dp margin as initValues, subtracted as 30dp and 20dp; the adapter is rebuilt and
		// set again instead of being notified.
		int itemWidth = ((ScreenUtils.getScreenWidth(getPageContext()) - DensityUtils.dip2px(getPageContext(), 30)) - DensityUtils.dip2px(getPageContext(), 20)) / 4;
		imageAdapter = new ImageGridAdapter(getPageContext(), imageList, itemWidth, this);
		imageGrid.setAdapter(imageAdapter);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The placeholder opens a two-entry chooser whose index 0 (take photo) and 1 (album) map
		// straight to the pickImage types.
		if ("add".equals(imageList.get(position).getBig_img())) {
			List<String> list = new ArrayList<>();
			list.add(getString(R.string.take_photo));
			list.add(getString(R.string.get_from_phone_album));
			DialogUtils.showListDialog(getPageContext(), list, index -> pickImage(index));
		} else {
			// Any other tile previews all photos, with the big image used as the thumbnail too.
			// Because the placeholder can only be last, position indexes the filtered list the
			// same way.
			ArrayList<OrderGalleryListModel> imgList = new ArrayList<>();
			for (int i = 0; i < imageList.size(); i++) {
				if (!"add".equals(imageList.get(i).getBig_img())) {
					OrderGalleryListModel model = new OrderGalleryListModel();
					model.setBig_img(imageList.get(i).getBig_img());
					model.setThumb_img(imageList.get(i).getBig_img());
					imgList.add(model);
				}
			}
			UiUtils.openImageBrowser(getPageContext(), imgList, position);
		}
	}

	@Override
	public void processHandlerMsg(Message msg) {
		// Every message, including the load-state ones, closes any progress dialog first.
		HHToastUtils.getInstance().dismissProgressDialog();
		switch (msg.what) {
			// Upload succeeded: show the server message and close the page with RESULT_OK.
			case 0:
				HHToastUtils.getInstance().showToast(getPageContext(), (String) msg.obj);
				setResult(RESULT_OK);
				finish();
				break;
			// Errors come through ResultHandler.sendErrorMessage. arg1 of -1 means no usable
			// response, so a generic network toast replaces the server text.
			case 100:
				if (msg.arg1 != -1) {
					HHToastUtils.getInstance().showToast(getPageContext(), (String) msg.obj);
				} else {
					HHToastUtils.getInstance().showToast(getPageContext(), R.string.net_error_please_try_again);
				}
				break;
			case 1:
				// The worker thread stored the premium in insurance before sending this, so both
				// views update together; obj is the amount typed in the dialog.
				insuranceInputView.setText(msg.obj.toString());
				insuranceAmountView.setText(String.format(getString(R.string.insurance_pro_plus), insurance));
				break;
			case 2:
				// Load result from parseFreightDetail: 100 is success, -1 and 100001 are failures,
				// and any other code, e.g. 101, shows the no-data state.
				switch (msg.arg1) {
					case -1:
					case 100001:
						changeLoadState(HHLoadState.FAILED);
						break;
					case 100:
						changeLoadState(HHLoadState.SUCCESS);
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
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled or failed pick changes nothing.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
				case 0:
					// Camera result: the photo was written to the photoPath chosen in pickImage,
					// so it replaces the placeholder directly, under the same nine-entry
					// placeholder rule.
					imageList.remove(imageList.size() - 1);
					ShopsCommentImgListModel temp = new ShopsCommentImgListModel();
					temp.setBig_img(photoPath);
					imageList.add(temp);
					if (imageList.size() < 9) {
						ShopsCommentImgListModel temp1 = new ShopsCommentImgListModel();
						temp1.setBig_img("add");
						imageList.add(temp1);
					}
					int itemWidth = ((ScreenUtils.getScreenWidth(getPageContext()) - DensityUtils.dip2px(getPageContext(), 30)) - DensityUtils.dip2px(getPageContext(), 20)) / 4;
					imageAdapter = new ImageGridAdapter(getPageContext(), imageList, itemWidth, this);
					imageGrid.setAdapter(imageAdapter);
					break;
				case 1:
					Uri uri = data.getData();
					// Gallery result: the image is decoded on the UI thread, then written out as a
					// new JPEG on CameraThreadPool; saveAndAddImage posts back to the UI thread
					// before the list is touched.
					Bitmap smallBitmap = BitmapFactory.decodeFile(UiUtils.getPathFromUri(getPageContext(), uri));
					CameraThreadPool.execute(() -> saveAndAddImage(smallBitmap));
					break;
			}
		}
	}

	private void addImage(String path) {
		// Reached through runOnUiThread, because the grid list and adapter must change only on the
		// UI thread.
		imageList.remove(imageList.size() - 1);
		ShopsCommentImgListModel temp = new ShopsCommentImgListModel();
		temp.setBig_img(path);
		imageList.add(temp);
		if (imageList.size() < 9) {
			ShopsCommentImgListModel temp1 = new ShopsCommentImgListModel();
			temp1.setBig_img("add");
			imageList.add(temp1);
		}
		int itemWidth = ((ScreenUtils.getScreenWidth(getPageContext()) - DensityUtils.dip2px(getPageContext(), 30)) - DensityUtils.dip2px(getPageContext(), 20)) / 4;
		imageAdapter = new ImageGridAdapter(getPageContext(), imageList, itemWidth, this);
		imageGrid.setAdapter(imageAdapter);
	}

	private void saveAndAddImage(Bitmap smallBitmap) {
		try {
			// Re-encodes at JPEG quality 80 into a new timestamped file under the app's external
			// files directory, so the upload works from a local path. On IOException only the
			// stack trace is printed and no image is added.
			String path = getExternalFilesDir("").getPath() + "/" + System.currentTimeMillis() + ".jpeg";
			FileOutputStream os = new FileOutputStream(path);
			smallBitmap.compress(Bitmap.CompressFormat.JPEG, 80, os);
			os.close();
			runOnUiThread(() -> addImage(path));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private void showInsuranceDialog() {
		final Dialog dialog = new Dialog(getPageContext(), R.style.dialog);
		View view = View.inflate(getPageContext(), R.layout.dialog_insurance, null);
		dialog.setContentView(view);

		WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
		// The dialog is the screen width minus 50dp wide and wraps its content in height; the
		// attributes are applied before show.
		params.width = ScreenUtils.getScreenWidth(getPageContext())
				- DensityUtils.dip2px(getPageContext(), 50);
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		dialog.getWindow().setAttributes(params);
		dialog.show();

		// This local EditText shadows the field of the same name; the field, a TextView on the
		// page, gets the amount only after a successful quote.
		final EditText insuranceInputView = (EditText) view.findViewById(R.id.et_input_insurance);
		TextView confirmView = (TextView) view.findViewById(R.id.tv_ok);

		confirmView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String amount = insuranceInputView.getText().toString().trim();
				int insuranceIAmount = NumberUtils.toInt(amount, 0);
				// Bounds are inclusive: 1 and 300 pass, while 0 or 301 keep the dialog open with a
				// toast. The trimmed text, not the parsed number, is what goes to fetchInsurance.
				if (insuranceIAmount < 1 || insuranceIAmount > 300) {
					// 投保金额需要在1到300之间
					HHToastUtils.getInstance().showToast(getPageContext(), R.string.insurance_amount_should_pro);
					return;
				}

				dialog.dismiss();
				fetchInsurance(amount);
			}
		});
	}

	private void reportLngLatCountAsync() {
		// Count report on its own thread; its result is not read.
		new Thread(() -> VehicleApi.getLngLatCount("2")).start();
	}

	private void loadFreightDetail() {
		// The order id comes from the launching intent extra freightOrderID, read the same way by
		// fetchInsurance and submitDeliver.
		final String freightOrderId = getIntent().getStringExtra("freightOrderID");
		new Thread(() -> parseFreightDetail(freightOrderId)).start();
	}

	private void fetchInsurance(final String amount) {
		final String freightOrderId = getIntent().getStringExtra("freightOrderID");
		// Not cancelable; processHandlerMsg closes it for the success message 1 and for error
		// messages alike.
		HHToastUtils.getInstance().showProgressDialog(getPageContext(), R.string.loading_please_wait, false);
		new Thread(new Runnable() {

			@Override
			public void run() {
				String result = FreightApi2.buildObtainInsurance(freightOrderId, amount);
				int code = com.zenvirix.nanyangfreight.api.JsonUtils.getCode(result);
				String msg = ResultHandler.getMessage(result);
				switch (code) {
					case 100:
						// Written from this worker thread before message 1 is sent, so the UI sees
						// the new premium when it handles the message.
						insurance = com.zenvirix.nanyangfreight.api.JsonUtils.getDecodedJsonString(result, "result", "insurance");
						Message handlerMsg = getNewHandlerMessage();
						handlerMsg.what = 1;
						handlerMsg.arg1 = code;
						handlerMsg.obj = amount;
						sendHandlerMessage(handlerMsg);
						break;
					default:
						ResultHandler.sendErrorMessage(getHandler(), code, msg);
						break;
				}
			}

		}).start();
	}

	private void submitDeliver() {
		// An address is required; it comes from the saved preference or from the latest fix.
		if (TextUtils.isEmpty(address)) {
			HHToastUtils.getInstance().showToast(getPageContext(),
					R.string.address_could_not_be_empty);
			return;
		}
		final String userID = SessionPrefs.getUserId(getPageContext());
		final String freightOrderId = getIntent().getStringExtra(
				"freightOrderID");

		// 购买保险且已算出保费时，上传投保金额和保费；否则都为0
		final String insuredAmount = insuranceLayout.getVisibility() == View.VISIBLE && insuranceInputView.length() > 0 ? insuranceInputView.getText().toString() : "0";
		// Keeps premium and insured amount consistent: e.g. after a quote for 200 the user
		// switches to no, the layout is gone, insuredAmount becomes "0" and the stored premium is
		// sent as "0" too.
		insurance = "0".equals(insuredAmount) ? "0" : insurance;
		// One entry means only the placeholder remains, so at least one photo is needed; nine
		// photos with no placeholder pass.
		if (imageList.size() <= 1) {
			// 货物图片不能为空
			HHToastUtils.getInstance().showToast(getPageContext(),
					R.string.goods_image_should_not_be_null);
			return;
		}
		HHToastUtils.getInstance().showProgressDialog(getPageContext(), R.string.loading_please_wait, false);
		// insuredAmount travels in the finishTakeType parameter of uploadDeliverInfo.
		new Thread(() -> uploadDeliverInfo(userID, freightOrderId, insuredAmount)).start();
	}

	private void uploadDeliverInfo(final String userID,
	                               final String freightOrderId, final String finishTakeType) {
		List<String> imageStringList;
		if (imageList != null) {
			List<String> imgList = new ArrayList<String>();
			// Placeholders are skipped so that only real file paths reach UiUtils.compressImages.
			for (int i = 0; i < imageList.size(); i++) {
				String image = imageList.get(i).getBig_img();
				if (!image.equals("add")) {
					imgList.add(image);
				}
			}
			imageStringList = UiUtils.compressImages(imgList);
		} else {
			imageStringList = new ArrayList<>();
		}
		// finishTakeType carries the insured amount; insurance is the field settled in
		// submitDeliver, read here on the worker thread.
		String result = FreightApi2.buildUpdateTransportOrder(5, userID, freightOrderId,
				finishTakeType, "1", insurance, latitude, longitude, address, imageStringList);
		int code = com.zenvirix.nanyangfreight.api.JsonUtils.getCode(result);
		String msg = ResultHandler.getMessage(result);
		if (code == 100) {
			// 进行货运信息上报
			authLocationService(freightOrderId);
			// authLocationService runs first on this same thread, so its provincial order request
			// finishes before the success message closes the page; the LocationOpenApi calls it
			// starts report through their own listeners.
			showSubmitResult(msg, userID, freightOrderId, imageStringList);

		} else {
			ResultHandler.sendErrorMessage(getHandler(), code, msg);
		}
	}

	private void authLocationService(String freightOrderId) {
		// Fetches the orders to register; a non-100 code or an empty freight_order_list returns
		// without calling LocationOpenApi.
		String res = FreightApi2.buildProvincialPlatformOrder(freightOrderId, "0", "2");
		int status = com.zenvirix.nanyangfreight.api.JsonUtils.getCode(res);
		if (100 == status) {
			ProvincialPlatformInfo info = JsonUtils.getModel(ProvincialPlatformInfo.class, res);
			if (info.getFreight_order_list() == null || info.getFreight_order_list().size() == 0) {
				return;
			}
			// auth has to succeed before start: the shipping notes are built and start is called
			// only inside onSuccess. Failures are sent to the server through
			// buildAddProvinceSyncErr on a new thread, with last argument "1".
			LocationOpenApi.auth(getPageContext(), "com.zenvirix.nanyangfreight", "YOUR_APP_SECURITY", "YOUR_ENTERPRISE_SENDER_CODE", "release", new OnResultListener() {
				@Override
				public void onFailure(String s, String s1) {
					Log.i("wu","auth onFailure===s==" + s + "==s1==" + s1);
					String userID = SessionPrefs.getUserId(getPageContext());
					new Thread(() -> FreightApi2.buildAddProvinceSyncErr(s, "DeliverGoodsActivity auth onFailure===" + s1, userID, freightOrderId, "1")).start();
				}

				@Override
				public void onSuccess(List<ShippingNoteInfo> list) {
					Log.i("wu","auth onSuccess===");
					// One ShippingNoteInfo per order; coordinates that do not parse fall back to
					// 0.00, and every note gets the same vehicle and driver from info.
					ShippingNoteInfo[] notes = new ShippingNoteInfo[info.getFreight_order_list().size()] ;
					for (int i = 0; i < info.getFreight_order_list().size(); i++) {
						ProvincialPlatformOrderInfo orderInfo = info.getFreight_order_list().get(i);
						ShippingNoteInfo shippingNoteInfo = new ShippingNoteInfo();
						shippingNoteInfo.setShippingNoteNumber(orderInfo.getOrder_sn());
						shippingNoteInfo.setSerialNumber(orderInfo.getSerial_order_sn());
						shippingNoteInfo.setStartCountrySubdivisionCode(orderInfo.getStart_code());
						shippingNoteInfo.setEndCountrySubdivisionCode(orderInfo.getEnd_code());
						shippingNoteInfo.setStartLatitude(NumberUtils.parseDouble(orderInfo.getStart_lat(), 0.00));
						shippingNoteInfo.setStartLongitude(NumberUtils.parseDouble(orderInfo.getStart_lng(), 0.00));
						shippingNoteInfo.setEndLatitude(NumberUtils.parseDouble(orderInfo.getEnd_lat(), 0.00));
						shippingNoteInfo.setEndLongitude(NumberUtils.parseDouble(orderInfo.getEnd_lng(), 0.00));
						shippingNoteInfo.setStartLocationText(orderInfo.getStart_city_name());
						shippingNoteInfo.setEndLocationText(orderInfo.getEnd_city_name());
						shippingNoteInfo.setVehicleNumber(info.getLicense_plate_num());
						shippingNoteInfo.setDriverName(info.getDriver_name());
						notes[i] = shippingNoteInfo;
					}

					// Start failures are reported the same way with last argument "2"; on success
					// a "0" record is sent, and an OrderEvent carries the first note's interval
					// and the first order's order_sn.
					LocationOpenApi.start(getPageContext(), info.getLicense_plate_num(), info.getDriver_name(), info.getRemark(),notes, new OnResultListener() {
						@Override
						public void onFailure(String s, String s1) {
							Log.i("wu","start onFailure==" + s + "==s1==" + s1);
							String userID = SessionPrefs.getUserId(getPageContext());
							new Thread(() -> FreightApi2.buildAddProvinceSyncErr(s, "DeliverGoodsActivity start onFailure===" + s1, userID, freightOrderId, "2")).start();
						}

						@Override
						public void onSuccess(List<ShippingNoteInfo> list) {
							Log.i("wu","start onSuccess==" + list.get(0).getInterval());
							String userID = SessionPrefs.getUserId(getPageContext());
							new Thread(() -> FreightApi2.buildAddProvinceSyncErr("0", "", userID, freightOrderId, "2")).start();
							EventBus.getDefault().post(new OrderEvent(1, list.get(0).getInterval(),info.getFreight_order_list().get(0).getOrder_sn()));
						}
					});

				}
			});
		}
	}

	private void reportLocationError(String info) {
		String userID = SessionPrefs.getUserId(getPageContext());
		// Map failures go to buildMapServiceCallbackLog with type "3" on a background thread, so
		// this can be called from the UI thread.
		new Thread(() -> FreightApi2.buildMapServiceCallbackLog(userID,"3",info)).start();
	}

	private void showSubmitResult(String msg, String userID, String freightOrderId, List<String> imageStringList) {
		// Only msg is sent; what 0 makes processHandlerMsg toast it and finish with RESULT_OK.
		Message handlerMsg = getHandler().obtainMessage();
		handlerMsg.what = 0;
		handlerMsg.obj = msg;
		sendHandlerMessage(handlerMsg);
	}

	private void parseFreightDetail(String freightOrderId) {
		String result = FreightApi2.buildFreightNumDetail(freightOrderId);
		int code = com.zenvirix.nanyangfreight.api.JsonUtils.getCode(result);
		// Fields are filled only on code 100, but message 2 is always sent with the code in arg1,
		// so the page leaves its loading state either way.
		if (code == 100) {
			this.freightNum = com.zenvirix.nanyangfreight.api.JsonUtils.getDecodedJsonString(result, "result", "freight_num");
			this.cargoTotal = com.zenvirix.nanyangfreight.api.JsonUtils.getDecodedJsonString(result, "result",
					"un_total_cargo");
			this.unitName = com.zenvirix.nanyangfreight.api.JsonUtils.getDecodedJsonString(result, "result",
					"freight_unit_name");
		}
		Message handlerMsg = getNewHandlerMessage();
		handlerMsg.what = 2;
		handlerMsg.arg1 = code;
		sendHandlerMessage(handlerMsg);
	}

	private void startLocation(final int type) {
		AMapLocationListener locationListener = (AMapLocation amapLocation) -> handleLocation(type, amapLocation);
		try {
			// A new client is created on every request. The previous one is released first, and
			// only the most recent one is kept in locationClient for onDestroy.
			if (null != locationClient) {
				locationClient.onDestroy();
			}
			locationClient = new AMapLocationClient(getApplicationContext());
			//设置定位监听
			locationClient.setLocationListener(locationListener);
			//设置为高精度定位模式
			AMapLocationClientOption.AMapLocationMode locationMode = AMapLocationClientOption.AMapLocationMode.Hight_Accuracy;
			//设置定位模式
			AMapLocationClientOption mOption = new AMapLocationClientOption();
			// Single high accuracy fix with address lookup and a 10 second HTTP timeout; the
			// listener captures type so that handleLocation knows whether to submit.
			mOption.setLocationMode(locationMode);
			mOption.setInterval(2000);
			mOption.setNeedAddress(true);
			mOption.setOnceLocation(true);
			mOption.setHttpTimeOut(10000);
			//设置定位参数
			locationClient.setLocationOption(mOption);
			//启动定位
			locationClient.startLocation();

		} catch (Exception e) {
			e.printStackTrace();
			// A setup exception is reported to the server; no fix arrives, so a pending submit
			// does not run.
			reportLocationError("定位抛了异常: " + e.getMessage());
		}
	}

	private void handleLocation(final int type, AMapLocation amapLocation) {
		// A null result is ignored: no toast and no submit.
		if (amapLocation != null) {
			int error = amapLocation.getErrorCode();
			if (error == 0) {
				latitude = amapLocation.getLatitude()+"";
				longitude = amapLocation.getLongitude()+"";
				address = amapLocation.getAddress();
				Log.i("定位 ", latitude + " , " + longitude + " , " + address);
				// Saves the fix, including the location_address key that initValues reads on the
				// next visit.
				Map<String, String> params = new HashMap<String, String>();
				params.put("lo", longitude);
				params.put("la", latitude);
				params.put("city", amapLocation.getCity());
				params.put("location_address", address);
				params.put("location_city_district", amapLocation.getCity() + amapLocation.getDistrict());
				params.put("location_province_city_district", amapLocation.getProvince() + amapLocation.getCity() + amapLocation.getDistrict());
				SessionPrefs.saveMap(getPageContext(), params);
				addressView.setText(address);
				// Called directly: a handler message would close the submit's progress dialog at once.
				reportLngLatCountAsync();
				// Only the submit path (type 1) uploads; the address tap stops after updating the
				// view.
				if (type == 1) {
					submitDeliver();
				}
			} else {
				// On any non-zero error code the fields keep their previous values, the user is
				// told, and the code and error info are reported; a pending submit does not
				// proceed.
				Log.i("LOCATION_ADDRESS", "ErrorCode" + amapLocation.getErrorCode());
				HHToastUtils.getInstance().showToast(getPageContext(),
						R.string.get_location_failed_please);
				reportLocationError("code: " + amapLocation.getErrorCode() + ",errInfo:" + amapLocation.getErrorInfo());
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the last client created by startLocation; earlier ones were released when they
		// were replaced.
		if (null != locationClient) {
			locationClient.onDestroy();
		}
	}

}
