/*
 * Final step of adding or editing a vehicle: it collects up to nine photos in a grid and sends
 * them to the server, together with vehicle details taken from the launching intent. imageList
 * holds the photos and, while there is room, a trailing placeholder whose big_img is "add".
 * Tapping the placeholder opens the photo picker, tapping a photo opens an image browser, and
 * deleting a photo through the adapter callback records its gallery id in deletedGalleryIds. On
 * submit, isEdit picks submitAddCar or submitEditCar. Each runs its request on a background thread
 * and reports back through the handler, where success shows the returned message and finishes with
 * RESULT_OK.
 */
package com.zenvirix.nanyangfreight.second.activity;

import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.albetia.hhbaseutils.DensityUtils;
import com.albetia.hhbaseutils.ScreenUtils;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.HHToastUtils;
import com.albetia.hhbaseutils.ui.HHBaseImageActivity;
import com.albetia.hhbaseutils.view.HHAtMostGridView;
import com.zenvirix.nanyangfreight.R;
import com.zenvirix.nanyangfreight.activity.common.CommonChooseListActivity;
import com.zenvirix.nanyangfreight.api.FreightApi2;
import com.zenvirix.nanyangfreight.api.JsonUtils;
import com.zenvirix.nanyangfreight.imp.AdapterViewClickListener;
import com.zenvirix.nanyangfreight.model.common.CommonChooseLevelModel;
import com.zenvirix.nanyangfreight.model.shops.ShopsCommentImgListModel;
import com.zenvirix.nanyangfreight.second.model.OrderGalleryListModel;
import com.zenvirix.nanyangfreight.adapter2.ImageGridAdapter;
import com.zenvirix.nanyangfreight.util.ResultHandler;
import com.zenvirix.nanyangfreight.util.UiUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 上传车辆信息
 */
public class AddCarUploadCarInfoActivity extends HHBaseImageActivity implements View.OnClickListener,
		AdapterViewClickListener, AdapterView.OnItemClickListener {
	private TextView chooseText;
	private TextView submitText;
	private LinearLayout chooseLayout;
	private EditText remarkEdit;
	private RadioGroup radioGroup;
	private HHAtMostGridView imageGrid;

	/**
	 * Photos in display order; the placeholder entry with big_img "add" is kept last whenever it
	 * is present.
	 */
	private List<ShopsCommentImgListModel> imageList;
	private ImageGridAdapter imageAdapter;

	/**
	 * Read from the isEdit extra; it chooses whether the grid is seeded from the gallery extra and
	 * which submit request is sent.
	 */
	private boolean isEdit = false;
	/**
	 * Most entries the grid holds; the placeholder is added only while the list is shorter than
	 * this.
	 */
	private int maxImageCount = 9;
	/**
	 * Read from the user_id extra in initOnCreate and sent with both the add and the edit request.
	 */
	private String userId;
	private String firstLevelId;
	/**
	 * Comma-separated gallery ids of removed photos, sent only by the edit request; for example,
	 * deleting ids 12 and then 15 gives "12,15".
	 */
	private String deletedGalleryIds = "";


	/**
	 * Every vehicle field comes from the launching intent's extras; only userId and imageList are
	 * held by this page.
	 */
	private void submitAddCar() {
		final String vehicleVIN = getIntent().getStringExtra("vin");
		final String licensePlateNum = getIntent().getStringExtra("license_plate_num");
		final String truckLenName = getIntent().getStringExtra("truck_len_name");
		final String vehicleOwner = getIntent().getStringExtra("vehicle_owner");
		final String engineNum = getIntent().getStringExtra("engine_num");
		final String drivingLicenseFrontImg = getIntent().getStringExtra("driving_license_front_img");
		final String mark = getIntent().getStringExtra("mark");
		final String truckTypeName = getIntent().getStringExtra("truck_type_name");
		final String vehicleLoad = getIntent().getStringExtra("vehicle_load");
		final String transportStatus = getIntent().getStringExtra("transport_status");
		final String transportCertificateImg = getIntent().getStringExtra("transport_certificate_img");
		final String drivingLicenseFrontJson = getIntent().getStringExtra("driving_license_front_json");
		final String drivingLicenseBackJson = getIntent().getStringExtra("driving_license_back_json");
		final String trailerDrivingLicense = getIntent().getStringExtra("trailer_driving_license");
		final String trailerJson = getIntent().getStringExtra("trailer_driving_license_back_json");
		final String trailerDrivingLicenseJson = getIntent().getStringExtra("trailer_driving_license_json");
		// The dialog is dismissed in processHandlerMsg, whichever message comes back.
		HHToastUtils.getInstance().showProgressDialog(getPageContext(), R.string.loading, false);
		new Thread() {
			@Override
			public void run() {
				String jsonString = FreightApi2.buildAddVehicle(mark, vehicleVIN, licensePlateNum, truckLenName, vehicleOwner, engineNum, userId,
						drivingLicenseFrontImg, truckTypeName, vehicleLoad, transportStatus,
						imageList, transportCertificateImg, drivingLicenseFrontJson, drivingLicenseBackJson,
						trailerDrivingLicense, trailerJson, trailerDrivingLicenseJson);
				int code = JsonUtils.getCode(jsonString);
				String msg = ResultHandler.getMessage(jsonString);
				// On success, what 0 carries the server message, which is shown before the page
				// finishes.
				if (100 == code) {
					Message message = getHandler().obtainMessage();
					message.what = 0;
					message.obj = msg;
					sendHandlerMessage(message);
				} else {
					ResultHandler.sendErrorMessage(getHandler(), code, msg);
				}

			}
		}.start();
	}

	/**
	 * Same flow as submitAddCar, but it also reads vehicle_id and sends deletedGalleryIds along
	 * with the current photos.
	 */
	private void submitEditCar() {
		final String vehicleVIN = getIntent().getStringExtra("vin");
		final String licensePlateNum = getIntent().getStringExtra("license_plate_num");
		final String truckLenName = getIntent().getStringExtra("truck_len_name");
		final String vehicleOwner = getIntent().getStringExtra("vehicle_owner");
		final String engineNum = getIntent().getStringExtra("engine_num");
		final String drivingLicenseFrontImg = getIntent().getStringExtra("driving_license_front_img");
		final String truckTypeName = getIntent().getStringExtra("truck_type_name");
		final String vehicleLoad = getIntent().getStringExtra("vehicle_load");
		final String transportStatus = getIntent().getStringExtra("transport_status");
		final String vehicleID = getIntent().getStringExtra("vehicle_id");
		final String transportCertificateImg = getIntent().getStringExtra("transport_certificate_img");
		final String mark = getIntent().getStringExtra("mark");
		final String drivingLicenseFrontJson = getIntent().getStringExtra("driving_license_front_json");
		final String drivingLicenseBackJson = getIntent().getStringExtra("driving_license_back_json");
		final String trailerDrivingLicense = getIntent().getStringExtra("trailer_driving_license");
		final String trailerJson = getIntent().getStringExtra("trailer_driving_license_back_json");
		final String trailerDrivingLicenseJson = getIntent().getStringExtra("trailer_driving_license_json");
		HHToastUtils.getInstance().showProgressDialog(getPageContext(), R.string.loading, false);
		new Thread() {
			@Override
			public void run() {
				// The network call blocks, so it runs on this thread, and the outcome goes back
				// only through the handler.
				String jsonString = FreightApi2.buildEditVehicleInfo(mark, vehicleID, deletedGalleryIds, vehicleVIN,
						licensePlateNum, truckLenName, vehicleOwner, engineNum, userId, drivingLicenseFrontImg, truckTypeName,
						vehicleLoad, transportStatus, imageList, transportCertificateImg, drivingLicenseFrontJson,
						drivingLicenseBackJson, trailerDrivingLicense, trailerJson, trailerDrivingLicenseJson);
				int code = JsonUtils.getCode(jsonString);
				String msg = ResultHandler.getMessage(jsonString);
				if (100 == code) {
					Message message = getHandler().obtainMessage();
					message.what = 0;
					message.obj = msg;
					sendHandlerMessage(message);
				} else {
					ResultHandler.sendErrorMessage(getHandler(), code, msg);
				}
			}
		}.start();
	}

	@Override
	public void onPageLoad() {

	}

	/**
	 * Delete callback from the grid adapter: an entry with a non-empty gallery id has that id
	 * appended to deletedGalleryIds before it is removed, and an entry without one is simply
	 * dropped.
	 */
	@Override
	public void adapterViewClick(int position, View adapterView) {
		if (!TextUtils.isEmpty(imageList.get(position).getGallery_id())) {
			if (TextUtils.isEmpty(deletedGalleryIds)) {
				deletedGalleryIds = imageList.get(position).getGallery_id();
			} else {
				deletedGalleryIds = deletedGalleryIds + "," + imageList.get(position).getGallery_id();
			}
		}
		imageList.remove(position);
		// A removal frees a slot, so a placeholder is appended unless the last entry already is
		// one; for example, deleting one of nine photos leaves eight and brings the add cell back.
		if (!"add".equals(imageList.get(imageList.size() - 1).getBig_img())) {
			ShopsCommentImgListModel img = new ShopsCommentImgListModel();
			img.setBig_img("add");
			imageList.add(img);
		}
		imageAdapter.notifyDataSetChanged();
	}

	@Override
	protected void onPhotosSelected(ArrayList<String> imagePathList) {
		// Drops the trailing placeholder before appending the picked paths; the picker is opened
		// only from that placeholder, so it is the last entry here.
		imageList.remove(imageList.size() - 1);
		for (int i = 0; i < imagePathList.size(); i++) {
			ShopsCommentImgListModel img = new ShopsCommentImgListModel();
			img.setBig_img(imagePathList.get(i));
			imageList.add(img);
		}

		// For example, 5 existing photos plus 4 picked make 9 entries, so no add cell is appended;
		// 5 plus 3 make 8 and it comes back.
		if (imageList.size() < maxImageCount) {
			ShopsCommentImgListModel img = new ShopsCommentImgListModel();
			img.setBig_img("add");
			imageList.add(img);
		}

		// Cell width is the screen width less 30 dp and 20 dp of margins, split four ways; a 1080
		// px screen at density 3 gives (1080 - 90 - 60) / 4 = 232 px.
		int gridWidth = ScreenUtils.getScreenWidth(getPageContext()) - DensityUtils.dip2px(getPageContext(), 30f)
				- DensityUtils.dip2px(getPageContext(), 20f);
		imageAdapter = new ImageGridAdapter(getPageContext(), imageList, gridWidth / 4, this);
		imageGrid.setAdapter(imageAdapter);
	}

	@Override
	public void initListeners() {
		chooseLayout.setOnClickListener(this);
		submitText.setOnClickListener(this);
		imageGrid.setOnItemClickListener(this);

	}

	@Override
	public boolean initOnCreate() {
		setPageTitle(R.string.upload_car_info);
		isEdit = getIntent().getBooleanExtra("isEdit", false);
		userId = getIntent().getStringExtra("user_id");
		// Set to SUCCESS at once because this page fetches nothing; onPageLoad is empty.
		changeLoadState(HHLoadState.SUCCESS);
		return true;
	}

	@Override
	public void initValues() {
		if (isEdit) {
			// The existing gallery arrives as a serializable list; entries that carry a gallery id
			// are the ones recorded in deletedGalleryIds when removed.
			imageList = (List<ShopsCommentImgListModel>) getIntent().getSerializableExtra("gallery");
			if (imageList.size() < maxImageCount) {
				ShopsCommentImgListModel img = new ShopsCommentImgListModel();
				img.setBig_img("add");
				// thumb and source are also set to "add", but the checks elsewhere on this page
				// read only big_img.
				img.setThumb_img("add");
				img.setSource_img("add");
				imageList.add(img);
			}

			int gridWidth = ScreenUtils.getScreenWidth(getPageContext()) - DensityUtils.dip2px(getPageContext(), 30f)
					- DensityUtils.dip2px(getPageContext(), 20f);
			imageAdapter = new ImageGridAdapter(getPageContext(), imageList, gridWidth / 4, this);
			imageGrid.setAdapter(imageAdapter);
		} else {
			// A new vehicle starts with just the placeholder cell.
			imageList = new ArrayList<>();
			ShopsCommentImgListModel img = new ShopsCommentImgListModel();
			img.setBig_img("add");
			img.setThumb_img("add");
			img.setSource_img("add");
			imageList.add(img);

			int gridWidth = ScreenUtils.getScreenWidth(getPageContext()) - DensityUtils.dip2px(getPageContext(), 30f)
					- DensityUtils.dip2px(getPageContext(), 20f);
			imageAdapter = new ImageGridAdapter(getPageContext(), imageList, gridWidth / 4, this);
			imageGrid.setAdapter(imageAdapter);
		}

	}

	@Override
	public View initView() {
		View view = View.inflate(getPageContext(), R.layout.activity_add_car_upload_car_info, null);
		chooseLayout = (LinearLayout) view.findViewById(R.id.ll_upload_info_choose);
		chooseText = (TextView) view.findViewById(R.id.tv_upload_info_choose);
		remarkEdit = (EditText) view.findViewById(R.id.et_upload_info_remark);
		radioGroup = (RadioGroup) view.findViewById(R.id.rg_upload_info_sign);
		imageGrid = (HHAtMostGridView) view.findViewById(R.id.gv_upload_info_images);
		submitText = (TextView) view.findViewById(R.id.tv_upload_info_submit);
		return view;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request 0 is the level chooser opened from the choose row; the picked level's name is
		// shown and its id kept in firstLevelId.
		if (RESULT_OK == resultCode && 0 == requestCode) {
			CommonChooseLevelModel model = (CommonChooseLevelModel) data.getSerializableExtra("model");
			String firstLevelName = model.getFirst_level_name();
			chooseText.setText(firstLevelName);
			firstLevelId = model.getFirst_level_id();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_upload_info_choose:
			Intent intent = new Intent(getPageContext(), CommonChooseListActivity.class);
			intent.putExtra("title", getString(R.string.star_level));
			intent.putExtra("type", 2);
			intent.putExtra("model", new CommonChooseLevelModel());
			startActivityForResult(intent, 0);
			break;
		case R.id.tv_upload_info_submit:
			if (isEdit) {
				submitEditCar();
			} else {
				submitAddCar();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		// The picker limit is the number of free slots: with 3 photos plus the placeholder, size
		// is 4, so up to 9 - 3 = 6 more may be chosen.
		if ("add".equals(imageList.get(position).getBig_img())) {
			startPhotoSelectWithColor(maxImageCount - (imageList.size() - 1), R.color.text_car_345);
		} else {
			// The browser list leaves out the placeholder and uses big_img for both images;
			// position still matches because the placeholder sits after every photo.
			ArrayList<OrderGalleryListModel> galleryList = new ArrayList<>();
			for (int i = 0; i < imageList.size(); i++) {
				if (!"add".equals(imageList.get(i).getBig_img())) {
					OrderGalleryListModel model = new OrderGalleryListModel();
					model.setBig_img(imageList.get(i).getBig_img());
					model.setThumb_img(imageList.get(i).getBig_img());
					galleryList.add(model);
				}
			}
			UiUtils.openImageBrowser(getPageContext(), galleryList, position);
		}
	}

	@Override
	public void processHandlerMsg(Message msg) {
		// Dismissed first for both success and error, since either one ends the request started by
		// submit.
		HHToastUtils.getInstance().dismissProgressDialog();
		switch (msg.what) {
		// Success: the server message is toasted and RESULT_OK tells the caller the vehicle was
		// saved.
		case 0:
			HHToastUtils.getInstance().showToast(getPageContext(), (String) msg.obj);
			setResult(RESULT_OK);
			finish();
			break;
		// An arg1 of -1 shows a generic loading error; any other value shows the message text
		// carried in obj.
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
