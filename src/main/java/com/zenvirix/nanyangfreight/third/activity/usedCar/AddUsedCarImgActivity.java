/*
 * Lets the user pick one photo for each of eight views of a used truck, shows each photo in its
 * own ImageView, and stores its path in the UserUsedCarDetailModel received through the
 * "usedCarModel" intent extra. It then submits that model's details and image paths on a
 * background thread. onClick records which slot was tapped in imageType before opening the picker,
 * and onPhotosSelected uses that value to route the chosen photo. When markType is "2", the
 * existing gallery images are loaded into the slots first. The submit result comes back as a
 * handler message to processHandlerMsg, which closes the progress dialog and, on success, returns
 * RESULT_OK and finishes.
 */
package com.zenvirix.nanyangfreight.third.activity.usedCar;

import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.albetia.hhbaseutils.DensityUtils;
import com.albetia.hhbaseutils.ScreenUtils;
import com.albetia.hhbaseutils.HHToastUtils;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.ui.HHBaseImageActivity;
import com.zenvirix.nanyangfreight.R;
import com.zenvirix.nanyangfreight.api.JsonUtils;
import com.zenvirix.nanyangfreight.api.usedcar.UsedCarApi;
import com.zenvirix.nanyangfreight.glide.GlideLoader;
import com.zenvirix.nanyangfreight.util.ResultHandler;
import com.zenvirix.nanyangfreight.util.SessionPrefs;
import com.zenvirix.nanyangfreight.third.model.UsedCarGalleryModel;
import com.zenvirix.nanyangfreight.third.model.UserUsedCarDetailModel;

import java.util.ArrayList;

/**
 * 添加二手车图片
 */
public class AddUsedCarImgActivity extends HHBaseImageActivity implements
		View.OnClickListener {

	/**
	 * Eight image slots, each tied to one imageType code from "0" to "7". onClick,
	 * onPhotosSelected and fillGalleryImages all use the same mapping, so a new slot must be added
	 * to all three.
	 */
	private ImageView deadAheadImageView, centralControlImageView,
			leftFrontImageView, deadAsternImageView, rightFrontImageView,
			sideImageView, backSideImageView, dashBoardImageView;
	private TextView submitButton;

	/**
	 * Set by onClick just before startPhotoSelect and read by onPhotosSelected, so it must be set
	 * before a selection result arrives.
	 */
	private String imageType;

	/**
	 * The model that the image setters fill in and that submitUsedCar sends. initValues must
	 * assign it before any photo is routed or the submit button is used.
	 */
	private UserUsedCarDetailModel carDetail;

	/**
	 * 添加二手车
	 */
	private void submitUsedCar() {
		// Only the front, central control and left-front 45° images are required; the other five
		// are sent as they are, even when empty. The checks run in order, so the toast names the
		// first missing required image.
		if (TextUtils.isEmpty(carDetail.getCarDeadAheadImg())) {
			HHToastUtils.getInstance().showToast(getPageContext(), R.string.select_dead_ahead_img);
			return;
		}
		if (TextUtils.isEmpty(carDetail.getCarCentralControlImg())) {
			HHToastUtils.getInstance().showToast(getPageContext(), R.string.select_central_control_img);
			return;
		}
		if (TextUtils.isEmpty(carDetail.getCarLeftFrontImg())) {
			HHToastUtils.getInstance().showToast(getPageContext(), R.string.select_left_front_img);
			return;
		}

		// Shown before the request starts; processHandlerMsg dismisses it on every message it
		// handles.
		HHToastUtils.getInstance().showProgressDialog(getPageContext(), R.string.submiting, false);
		// The network call runs off the main thread; its result reaches the UI only through the
		// handler messages sent below.
		new Thread(new Runnable() {

			@Override
			public void run() {
				// Sends the session user id plus every field of carDetail, with the eight image
				// values in slot order 0 to 7: front, central control, left front, rear, right
				// front, side, back side, dashboard.
				String result = UsedCarApi.addOrEditUsedCar(
						SessionPrefs.getUserId(getPageContext()),
						carDetail.getCarBrand(), carDetail.getBoardingTime(),
						carDetail.getHorsePower(), carDetail.getMileage(),
						carDetail.getContact(), carDetail.getContactTel(),
						carDetail.getTruckLenId(), carDetail.getProvinceId(),
						carDetail.getCityId(), carDetail.getCarLoad(),
						carDetail.getCarPrice(),
						carDetail.getEmissionStandardId(),
						carDetail.getUsedCarModelId(),
						carDetail.getIsInsure(), carDetail.getUsedCarId(),
						carDetail.getMarkType(),
						carDetail.getCarDeadAheadImg(),
						carDetail.getCarCentralControlImg(),
						carDetail.getCarLeftFrontImg(),
						carDetail.getCarDeadAsternImg(),
						carDetail.getCarRightFrontImg(),
						carDetail.getCarSideImg(),
						carDetail.getCarBackSideImg(),
						carDetail.getCarDashBoardImg());
				// Both the message and the code are parsed from the same response string.
				String msg = ResultHandler.getMessage(result);
				int code = JsonUtils.getCode(result);
				// Code 100 is success and posts what 0 with the server message. Any other code
				// goes to ResultHandler.sendErrorMessage.
				if (100 == code) {
					Message handlerMsg = getNewHandlerMessage();
					handlerMsg.what = 0;
					handlerMsg.obj = msg;
					sendHandlerMessage(handlerMsg);
				} else {
					ResultHandler.sendErrorMessage(getHandler(), code, msg);
				}
			}
		}).start();
	}

	/**
	 * 将已有图片显示在控件中
	 */
	private void fillGalleryImages() {
		// Each gallery entry's type picks a slot by the same codes as onClick, and types outside
		// "0" to "7" are skipped. The source image string is also written into carDetail, so the
		// required-image checks in submitUsedCar pass without choosing the photos again. If two
		// entries share a type, the later one wins.
		for (UsedCarGalleryModel model : carDetail.getGallery()) {
			switch (model.getGalleryType()) {
			case "0":
				GlideLoader.getInstance().loadImage(getPageContext(),
						R.mipmap.default_img, model.getSourceImg(),
						deadAheadImageView);
				carDetail.setCarDeadAheadImg(model.getSourceImg());
				break;
			case "1":
				GlideLoader.getInstance().loadImage(getPageContext(),
						R.mipmap.default_img, model.getSourceImg(),
						centralControlImageView);
				carDetail.setCarCentralControlImg(model.getSourceImg());
				break;
			case "2":
				GlideLoader.getInstance().loadImage(getPageContext(),
						R.mipmap.default_img, model.getSourceImg(),
						leftFrontImageView);
				carDetail.setCarLeftFrontImg(model.getSourceImg());
				break;
			case "3":
				GlideLoader.getInstance().loadImage(getPageContext(),
						R.mipmap.default_img, model.getSourceImg(),
						deadAsternImageView);
				carDetail.setCarDeadAsternImg(model.getSourceImg());
				break;
			case "4":
				GlideLoader.getInstance().loadImage(getPageContext(),
						R.mipmap.default_img, model.getSourceImg(),
						rightFrontImageView);
				carDetail.setCarRightFrontImg(model.getSourceImg());
				break;
			case "5":
				GlideLoader.getInstance().loadImage(getPageContext(),
						R.mipmap.default_img, model.getSourceImg(),
						sideImageView);
				carDetail.setCarSideImg(model.getSourceImg());
				break;
			case "6":
				GlideLoader.getInstance().loadImage(getPageContext(),
						R.mipmap.default_img, model.getSourceImg(),
						backSideImageView);
				carDetail.setCarBackSideImg(model.getSourceImg());
				break;
			case "7":
				GlideLoader.getInstance().loadImage(getPageContext(),
						R.mipmap.default_img, model.getSourceImg(),
						dashBoardImageView);
				carDetail.setCarDashBoardImg(model.getSourceImg());
				break;
			}
		}
	}

	@Override
	protected void onPhotosSelected(ArrayList<String> photos) {
		// Only the first path is used, since every picker call asks for a single photo. The list
		// must hold at least one entry.
		switch (imageType) {
		case "0":// 正前方
			GlideLoader.getInstance().loadImage(getPageContext(), R.mipmap.default_img,
					photos.get(0), deadAheadImageView);
			carDetail.setCarDeadAheadImg(photos.get(0));
			break;
		case "1":// 中控
			GlideLoader.getInstance().loadImage(getPageContext(), R.mipmap.default_img,
					photos.get(0), centralControlImageView);
			carDetail.setCarCentralControlImg(photos.get(0));
			break;
		case "2":// 左前45°
			GlideLoader.getInstance().loadImage(getPageContext(), R.mipmap.default_img,
					photos.get(0), leftFrontImageView);
			carDetail.setCarLeftFrontImg(photos.get(0));
			break;
		case "3":// 正后方
			GlideLoader.getInstance().loadImage(getPageContext(), R.mipmap.default_img,
					photos.get(0), deadAsternImageView);
			carDetail.setCarDeadAsternImg(photos.get(0));
			break;
		case "4":// 右前45°
			GlideLoader.getInstance().loadImage(getPageContext(), R.mipmap.default_img,
					photos.get(0), rightFrontImageView);
			carDetail.setCarRightFrontImg(photos.get(0));
			break;
		case "5":// 侧面
			GlideLoader.getInstance().loadImage(getPageContext(), R.mipmap.default_img,
					photos.get(0), sideImageView);
			carDetail.setCarSideImg(photos.get(0));
			break;
		case "6":// 车厢后背侧
			GlideLoader.getInstance().loadImage(getPageContext(), R.mipmap.default_img,
					photos.get(0), backSideImageView);
			carDetail.setCarBackSideImg(photos.get(0));
			break;
		case "7":// 仪表盘
			GlideLoader.getInstance().loadImage(getPageContext(), R.mipmap.default_img,
					photos.get(0), dashBoardImageView);
			carDetail.setCarDashBoardImg(photos.get(0));
			break;
		}
	}

	@Override
	public void initListeners() {
		deadAheadImageView.setOnClickListener(this);
		centralControlImageView.setOnClickListener(this);
		leftFrontImageView.setOnClickListener(this);
		rightFrontImageView.setOnClickListener(this);
		deadAsternImageView.setOnClickListener(this);
		sideImageView.setOnClickListener(this);
		backSideImageView.setOnClickListener(this);
		dashBoardImageView.setOnClickListener(this);

		submitButton.setOnClickListener(this);
	}

	@Override
	public boolean initOnCreate() {
		// There is nothing to fetch here, so the page is marked loaded right away and onPageLoad
		// stays empty.
		setPageTitle(R.string.sale_used_truck);
		changeLoadState(HHLoadState.SUCCESS);
		return true;
	}

	@Override
	public void initValues() {
		carDetail = (UserUsedCarDetailModel) getIntent().getSerializableExtra(
				"usedCarModel");
		int screenWidth = ScreenUtils.getScreenWidth(getPageContext());
		// The width is half of the screen minus 30dp, and the height is 130dp. For example, a
		// 1080px screen at density 3 gives (1080 - 90) / 2 = 495px per image. params gives a right
		// margin of 5dp and params2 a right margin of 8dp. Each instance is shared by four views.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((screenWidth - DensityUtils.dip2px(
				getPageContext(), 30)) / 2, DensityUtils.dip2px(getPageContext(),
				130));
		params.setMargins(DensityUtils.dip2px(getPageContext(), 8),
				DensityUtils.dip2px(getPageContext(), 8),
				DensityUtils.dip2px(getPageContext(), 5), 0);
		LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams((screenWidth - DensityUtils.dip2px(
				getPageContext(), 30)) / 2, DensityUtils.dip2px(getPageContext(),
				130));
		params2.setMargins(DensityUtils.dip2px(getPageContext(), 8),
				DensityUtils.dip2px(getPageContext(), 8),
				DensityUtils.dip2px(getPageContext(), 8), 0);
		deadAheadImageView.setLayoutParams(params);
		centralControlImageView.setLayoutParams(params2);
		leftFrontImageView.setLayoutParams(params);
		deadAsternImageView.setLayoutParams(params2);
		rightFrontImageView.setLayoutParams(params);
		sideImageView.setLayoutParams(params2);
		backSideImageView.setLayoutParams(params);
		dashBoardImageView.setLayoutParams(params2);
		// For markType "2", the stored gallery is shown and copied into carDetail. This runs after
		// the layout params are set because it draws into the same views.
		if ("2".equals(getIntent().getStringExtra("markType"))) {
			fillGalleryImages();
		}
	}

	@Override
	public View initView() {
		View view = View.inflate(getPageContext(),
				R.layout.activity_add_used_car_img, null);
		deadAheadImageView = (ImageView) getViewByID(view, R.id.iv_add_used_car_img_dead_ahead);
		centralControlImageView = (ImageView) getViewByID(view, R.id.iv_add_used_car_img_central_control);
		leftFrontImageView = (ImageView) getViewByID(view, R.id.iv_add_used_car_img_left_front);
		deadAsternImageView = (ImageView) getViewByID(view, R.id.iv_add_used_car_img_dead_astern);
		rightFrontImageView = (ImageView) getViewByID(view, R.id.iv_add_used_car_img_right_front);
		sideImageView = (ImageView) getViewByID(view, R.id.iv_add_used_car_img_side);
		backSideImageView = (ImageView) getViewByID(view, R.id.iv_add_used_car_img_back_side);
		dashBoardImageView = (ImageView) getViewByID(view, R.id.iv_add_used_car_img_dash_board);
		submitButton = (TextView) getViewByID(view, R.id.tv_add_used_car_img_submit);
		return view;
	}

	@Override
	public void onClick(View v) {
		// Each image tap stores its slot code and opens the picker for one photo. The codes follow
		// slot meaning, not listener order: right front is "4" and rear is "3". The submit button
		// runs the validation and upload.
		switch (v.getId()) {
		case R.id.iv_add_used_car_img_dead_ahead:// 正前方
			imageType = "0";
			startPhotoSelect(1);
			break;
		case R.id.iv_add_used_car_img_central_control:// 中控
			imageType = "1";
			startPhotoSelect(1);
			break;
		case R.id.iv_add_used_car_img_left_front:// 左前45°
			imageType = "2";
			startPhotoSelect(1);
			break;
		case R.id.iv_add_used_car_img_right_front:// 右前45°
			imageType = "4";
			startPhotoSelect(1);
			break;
		case R.id.iv_add_used_car_img_dead_astern:// 正后方
			imageType = "3";
			startPhotoSelect(1);
			break;
		case R.id.iv_add_used_car_img_side:// 侧面
			imageType = "5";
			startPhotoSelect(1);
			break;
		case R.id.iv_add_used_car_img_back_side:// 车厢后背侧
			imageType = "6";
			startPhotoSelect(1);
			break;
		case R.id.iv_add_used_car_img_dash_board:// 仪表盘
			imageType = "7";
			startPhotoSelect(1);
			break;
		case R.id.tv_add_used_car_img_submit:// 提交
			submitUsedCar();
			break;
		default:
			break;
		}
	}

	@Override
	public void processHandlerMsg(Message msg) {
		// Dismisses the submit progress dialog before any result is shown.
		HHToastUtils.getInstance().dismissProgressDialog();
		switch (msg.what) {
		case 0:// 提交成功
			HHToastUtils.getInstance().showToast(getPageContext(), (String) msg.obj);
			// Returns RESULT_OK so the caller knows the car was saved.
			setResult(RESULT_OK);
			finish();
			break;
		case 100:// 失败
			// An arg1 of -1 shows the generic network-failure string; any other value shows the
			// server message carried in obj.
			if (msg.arg1 != -1) {
				HHToastUtils.getInstance().showToast(getPageContext(), (String) msg.obj);
			} else {
				HHToastUtils.getInstance().showToast(getPageContext(),
						R.string.error_network_connection_failed);
			}
			break;
		}
	}

	@Override
	public void onPageLoad() {
	}

}
