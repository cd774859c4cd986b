/*
 * Scans QR codes and routes their text to other screens. onResume builds a CameraManager, and
 * initCamera, run once a surface exists, opens it and creates a CaptureHandler that delivers
 * decoded text to handleScanResult. A picked image is decoded on a worker thread and reaches the
 * same method through handler message 2. handleScanResult checks the text against fixed URL
 * prefixes and query parameters, then opens a screen or starts a server lookup on a new thread.
 * Each lookup stores its model in a field before posting a message, and processHandlerMsg reads
 * that field to choose the next screen or to resume decoding.
 */
package com.zenvirix.nanyangfreight.zxing;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ToggleButton;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.albetia.hhbaseutils.HHEncryptUtils;
import com.albetia.hhbaseutils.HHToastUtils;
import com.albetia.hhbaseutils.JsonUtils;
import com.albetia.hhbaseutils.Logger;
import com.albetia.hhbaseutils.imp.HHDialogListener;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.ui.HHBaseImageActivity;
import com.zenvirix.nanyangfreight.R;
import com.zenvirix.nanyangfreight.activity.PaymentCodeScanResultActivity;
import com.zenvirix.nanyangfreight.activity.UploadTakeGoodsImageActivity;
import com.zenvirix.nanyangfreight.activity.fill.FillAddOrderActivity;
import com.zenvirix.nanyangfreight.activity.user.UserSettingPayPwdActivity;
import com.zenvirix.nanyangfreight.activity.user.UserTransferStepTwoActivity;
import com.zenvirix.nanyangfreight.api.FreightApi;
import com.zenvirix.nanyangfreight.api.FreightApi2;
import com.zenvirix.nanyangfreight.model.ReceiveCodeOrderInfo;
import com.zenvirix.nanyangfreight.model.user.UserTransferUserInfoModel;
import com.zenvirix.nanyangfreight.util.DialogUtils;
import com.zenvirix.nanyangfreight.util.ResultHandler;
import com.zenvirix.nanyangfreight.util.SessionPrefs;
import com.zenvirix.nanyangfreight.second.activity.GoodsSourceScanListActivity;
import com.zenvirix.nanyangfreight.second.activity.source.SourceInfoActivity;
import com.zenvirix.nanyangfreight.second.user.SecondOrderCompleteActivity;

import scanner.barcode.client.camera.CameraManager;
import scanner.barcode.client.util.BeepManager;
import scanner.barcode.client.util.InactivityTimer;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.URLDecoder;
import java.util.ArrayList;

/**
 * Scans QR codes with the camera or from a picked image and dispatches the result.
 */
public final class CaptureActivity extends HHBaseImageActivity implements View.OnClickListener,SurfaceHolder.Callback {
	private static String TAG = "ben";

	private CameraManager cameraManager;
	private CaptureHandler captureHandler;

	private SurfaceView surfaceView = null;
	/**
	 * Scan frame in camera preview coordinates. It stays null until calculateFramingRect runs
	 * after the camera opens, and is read through getFramingRect.
	 */
	private Rect framingRect = null;
	/**
	 * True between surfaceCreated and surfaceDestroyed. onResume uses it to choose between opening
	 * the camera at once and waiting for the callback, and onPause uses it to decide whether to
	 * remove that callback.
	 */
	private boolean hasSurface = false;
	private InactivityTimer inactivityTimer;
	private BeepManager beepManager;

	// 扫描灯光线的显示
	private ImageView scanLine;
	/**
	 * Tracks whether onClick last turned the torch on, so the next tap does the opposite.
	 */
	private boolean flashOn;
	private RelativeLayout containerLayout;
	private RelativeLayout scanFrameLayout;
	private ToggleButton flashToggle;
	private Button albumButton;

	/**
	 * Written on a worker thread in queryTransferUserInfo before it posts message 0, and read in
	 * processHandlerMsg when that message arrives.
	 */
	private UserTransferUserInfoModel transferUserInfo;
	/**
	 * Written by queryReceiveCodeOrder before it posts message 1, and read only in the case 1
	 * branch of processHandlerMsg.
	 */
	private ReceiveCodeOrderInfo receiveCodeOrder;

	/**
	 * Reads the session user id on the calling thread, shows a progress dialog and runs the order
	 * lookup on a new thread; processHandlerMsg dismisses the dialog when any result message
	 * arrives.
	 */
	private void startReceiveCodeQuery(final String uid) {
		final String userID = SessionPrefs.getUserId(getPageContext());
		HHToastUtils.getInstance().showProgressDialog(getPageContext(), 2131822453, false);
		new Thread(() -> queryReceiveCodeOrder(userID, uid)).start();
	}

	/**
	 * Both dialog buttons dismiss the dialog and finish the activity, so a camera failure always
	 * leaves this screen.
	 */
	private void showCameraErrorDialog() {
		DialogUtils.showConfirmDialog(getPageContext(),getString(2131821905),new HHDialogListener() {
			@Override
			public void onClick(Dialog dialog, View view) {
				dialog.dismiss();
				finish();
			}
		}, new HHDialogListener() {
			@Override
			public void onClick(Dialog dialog, View view) {
				dialog.dismiss();
				finish();
			}
		},false);
	}

	@Override
	protected void init() {
		// Keeps the display on while this screen is shown, so it does not turn off during a long
		// scan.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		super.init();
	}

	/**
	 * 获取通知栏的高度
	 * @return
	 */
	private int getStatusBarHeight() {
		Class<?> c = null;
		Object obj = null;
		Field field = null;
		int x = 0, statusBarHeight = 0;

		// Looks up the status_bar_height resource id in the internal dimen class by reflection and
		// converts it to pixels; any failure along the way is caught and the method returns 0.
		try {

			c = Class.forName("com.android.internal.R$dimen");
			obj = c.newInstance();
			field = c.getField("status_bar_height");
			x = Integer.parseInt(field.get(obj).toString());
			statusBarHeight = getResources().getDimensionPixelSize(x);

		} catch (Exception e1) {
			e1.printStackTrace();
		}
		return statusBarHeight;
	}

	/**
	 * Fetches the payee's details for uid on a new thread. On server code 100 it stores the parsed
	 * model in transferUserInfo. In every case it posts message 0 with the code in arg1 and
	 * qrType, codeId, couponId, hint and uid in a Bundle, so processHandlerMsg can pick the next
	 * step.
	 */
	private void queryTransferUserInfo(final String qrType, final String uid, final String codeId, final String couponId) {
		final String userId= SessionPrefs.getUserId(getPageContext());
		Log.e("HHHH userid", userId  + ",," +
				HHEncryptUtils.decrypt(URLDecoder.decode(uid)));
		HHToastUtils.getInstance().showProgressDialog(getPageContext(), 2131822453);
		new Thread(new Runnable() {

			@Override
			public void run() {
				String json = FreightApi.getTransferUserInfo(userId,"", uid);
				int code = com.zenvirix.nanyangfreight.api.JsonUtils.getCode(json);
				String hint = ResultHandler.getMessage(json);
				if (code == 100){
					transferUserInfo = JsonUtils.getModel(UserTransferUserInfoModel.class,json);
				}
				Message msg = getNewHandlerMessage();
				msg.what = 0;
				msg.arg1 = code;
				Bundle bundle = new Bundle();
				bundle.putString("qrType", qrType);
				bundle.putString("codeId", codeId);
				bundle.putString("couponId", couponId);
				bundle.putString("hint", hint);
				bundle.putString("uid", uid);
				msg.obj = bundle;
				sendHandlerMessage(msg);
			}
		}).start();
	}
	/**
	 * Shows a progress dialog and decodes the picked file on a new thread; the result comes back
	 * as message 2.
	 */
	private void decodePickedImage(final String imagePath) {
		HHToastUtils.getInstance().showProgressDialog(getPageContext(), getString(2131821841), false);
		new Thread(() -> decodeQrFromImage(imagePath)).start();
	}
	/**
	 * Initializes the camera.
	 *
	 * @param surfaceHolder The surface object which the camera will draw preview frames into.
	 */
	private void initCamera(SurfaceHolder surfaceHolder) {
		Logger.log(TAG,"initCamera==");
		// initCamera is called from onResume or from surfaceCreated. The isOpen check makes a
		// second call, made while the camera is open, just log and return.
		if (surfaceHolder == null) {
			throw new IllegalStateException("No SurfaceHolder provided");
		}
		if (cameraManager.isOpen()) {
			Log.w(TAG, "initCamera() while already open -- late SurfaceView callback?");
			return;
		}
		try {
			cameraManager.openDriver(surfaceHolder);
			// The handler's constructor starts the preview and the first decode request. onPause
			// quits it and sets it back to null, so the next open creates a fresh one.
			if (captureHandler == null) {
				captureHandler = new CaptureHandler(this,cameraManager,768);
			}
			// Needs the camera resolution, so it can only run after openDriver has succeeded.
			calculateFramingRect();
		} catch (IOException ioe) {
			Log.w(TAG, ioe);
			showCameraErrorDialog();
		} catch (RuntimeException e) {
			Log.w(TAG, "Unexpected error initializing camera", e);
			showCameraErrorDialog();
		}
	}

	/**
	 * Maps the on-screen scan frame to camera preview coordinates.
	 */
	private void calculateFramingRect() {
		// Resolution x and y are swapped, so the layout's width maps to resolution y; for example,
		// a 1280x720 resolution gives a camera width of 720 and a height of 1280.
		int cameraWidth = cameraManager.getCameraResolution().y;
		int cameraHeight = cameraManager.getCameraResolution().x;
		int[] location =new int[2];
		scanFrameLayout.getLocationInWindow(location);
		int framingLeft = location[0];
		// The status bar height is subtracted from the window-relative top before scaling.
		int framingTop = location[1] - getStatusBarHeight();
		int framingWidth = scanFrameLayout.getWidth();
		int framingHeight = scanFrameLayout.getHeight();
		int layoutWidth = containerLayout.getWidth();
		int layoutHeight = containerLayout.getHeight();
		// Each value is scaled by camera size over layout size in integer arithmetic, which rounds
		// down: a frame at left 100 in a 1080-wide layout with a camera width of 720 gives 100 *
		// 720 / 1080 = 66.
		int left = framingLeft * cameraWidth / layoutWidth;
		int top = framingTop * cameraHeight / layoutHeight;
		int width = framingWidth * cameraWidth / layoutWidth;
		int height = framingHeight * cameraHeight / layoutHeight;
		framingRect = new Rect(left, top, left + width, top + height);
	}

	/**
	 * Runs on the worker thread started by decodePickedImage. The text is posted as message 2, so
	 * handleScanResult runs from processHandlerMsg and not on this thread.
	 */
	private void decodeQrFromImage(final String imagePath) {

		String qrContent = ImageQrDecoder.decodeImage(getPageContext(),imagePath);
		Log.i(TAG, "qrCode==" + qrContent);
		Message msg = getNewHandlerMessage();
		msg.what = 2;
		msg.obj = qrContent;
		sendHandlerMessage(msg);
	}

	/**
	 * Runs on a worker thread. Server code 100 stores the parsed order and posts empty message 1;
	 * any other code goes, with its hint, to ResultHandler.sendErrorMessage on the activity's
	 * handler.
	 */
	private void queryReceiveCodeOrder(final String userID, final String code) {
		String json = FreightApi2.buildReceivingCodeOrder(userID, code);
		int responseCode = com.zenvirix.nanyangfreight.api.JsonUtils.getCode(json);
		String hint = ResultHandler.getMessage(json);
		if (responseCode == 100){
			receiveCodeOrder = JsonUtils.getModel(ReceiveCodeOrderInfo.class,json);
			sendEmptyHandlerMessage(1);
		}else {
			ResultHandler.sendErrorMessage(getHandler(),responseCode,hint);
		}
	}

	@Override
	protected void onPhotosSelected(ArrayList<String> imgPathList) {
		// Only the first selected path is decoded.
		decodePickedImage(imgPathList.get(0));
	}

	@Override
	public void initListeners() {
		flashToggle.setOnClickListener(this);
		albumButton.setOnClickListener(this);
	}

	@Override
	public boolean initOnCreate() {
		setPageTitle(2131821906);
		changeLoadState(HHLoadState.SUCCESS);
		return true;
	}

	@Override
	public void initValues() {
		inactivityTimer = new InactivityTimer(this);
		beepManager = new BeepManager(this);
		// The scan line slides from the top of its parent down to 90% of the parent's height over
		// 4.5 seconds, then restarts from the top without end (repeat count -1).
		TranslateAnimation animation = new TranslateAnimation(
				Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT, 0f,
				Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT, 0.9f);
		animation.setDuration(4500);
		animation.setRepeatCount(-1);
		animation.setRepeatMode(Animation.RESTART);
		scanLine.startAnimation(animation);
	}

	@Override
	public View initView() {
		View view = View.inflate(getPageContext(), 2131492911, null);
		surfaceView = (SurfaceView) getViewByID(view, R.id.sv_activity_capture);
		containerLayout = (RelativeLayout) getViewByID(view, R.id.rl_activity_capture_container);
		scanFrameLayout = (RelativeLayout) getViewByID(view, R.id.rl_activity_capture_crop_view);
		scanLine = (ImageView) getViewByID(view, R.id.iv_activity_capture_scan_line);
		flashToggle = (ToggleButton) getViewByID(view, R.id.tb_activity_capture_flash);
		albumButton = (Button) getViewByID(view, R.id.btn_activity_capture_album);
		return view;
	}

	public Handler getCaptureHandler() {
		return captureHandler;
	}

	public CameraManager getCameraManager() {
		return cameraManager;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 1 is the one processHandlerMsg uses for the transfer and payment-code
		// screens; when either returns RESULT_OK, the scanner closes too.
		if (resultCode == RESULT_OK && requestCode == 1){
			finish();
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.tb_activity_capture_flash:
			if (flashOn) {
				cameraManager.setTorch(false);
				flashOn = false;
			} else {
				cameraManager.setTorch(true);
				flashOn = true;
			}
			break;
		case R.id.btn_activity_capture_album:
			// A result other than 0 (PERMISSION_GRANTED) asks for storage permission with request
			// code 10, which onRequestPermissionsResult checks. A grant does not open the picker,
			// so it opens only on a later tap.
			if (ContextCompat.checkSelfPermission(getApplicationContext(),
					"android.permission.WRITE_EXTERNAL_STORAGE") != 0) {
				ActivityCompat.requestPermissions(this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 10);
			} else {
				startPhotoSelect(1);
			}
			break;
		}
	}
	@Override
	protected void onDestroy() {
		inactivityTimer.shutdown();
		super.onDestroy();
	}
	@Override
	protected void onPause() {
		// quitSynchronously stops the preview through cameraManager, so it has to run before
		// closeDriver releases the camera.
		if (captureHandler != null) {
			captureHandler.quitSynchronously();
			captureHandler = null;
		}
		inactivityTimer.onPause();
		beepManager.close();
		cameraManager.closeDriver();
		// Without a surface, the callback added in onResume is still waiting and is removed here.
		// With a surface, it stays registered so surfaceDestroyed can still clear hasSurface.
		if (!hasSurface) {
			surfaceView.getHolder().removeCallback(this);
		}
		super.onPause();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Only a denial for request 10 is handled. When the system will no longer show a
		// rationale, as after the user chooses not to be asked again, a toast is shown.
		if (requestCode == 10 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED) {
			if (!ActivityCompat.shouldShowRequestPermissionRationale(this,"android.permission.WRITE_EXTERNAL_STORAGE")) {
				HHToastUtils.getInstance().showToast(getPageContext(), 2131821696);
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A new CameraManager is built on every resume, because onPause closed the driver of the
		// previous one; all later camera calls go through this instance.
		cameraManager = new CameraManager(this.getApplication());
		if (hasSurface) {
			// The activity was paused but not stopped, so the surface still exists. Therefore
			// surfaceCreated() won't be called, so initialize the camera here.
			initCamera(surfaceView.getHolder());
		} else {
			// Install the callback and wait for surfaceCreated() to initialize the camera.
			surfaceView.getHolder().addCallback(this);
		}
		inactivityTimer.onResume();
	}

	public Rect getFramingRect() {
		return framingRect;
	}

	@Override
	public void processHandlerMsg(Message msg) {
		// The progress dialog is dismissed for every message, whichever worker posted it.
		HHToastUtils.getInstance().dismissProgressDialog();
		switch (msg.what) {
			// Message 0 is the transfer-user lookup: arg1 holds the server code and obj the Bundle
			// built in queryTransferUserInfo.
			case 0:
				Bundle bundle = (Bundle) msg.obj;
				String hint = bundle.getString("hint");
				String qrType = bundle.getString("qrType");
				String codeId = bundle.getString("codeId");
				String couponId = bundle.getString("couponId");
				String uid = bundle.getString("uid");
				switch (msg.arg1){
					case 100:
						Log.e("HH model",new Gson().toJson(transferUserInfo));
						// qrType "1" opens the transfer screen only when audit_state is "2" and
						// is_set_pay_pwd is "1". Without a pay password, a dialog's first button
						// opens the password screen and closes the scanner, and its second button
						// resumes decoding.
						if ("1".equals(qrType)){
							if ("2".equals(transferUserInfo.getAudit_state())) {
								if ("1".equals(transferUserInfo.getIs_set_pay_pwd())) {
									Intent intent = new Intent(getPageContext(), UserTransferStepTwoActivity.class);
									intent.putExtra("model", transferUserInfo);
									startActivityForResult(intent, 1);
									captureHandler.restartPreviewAndDecode();
								}else {
									DialogUtils.showConfirmDialog(getPageContext(), getString(2131821399), new HHDialogListener() {
										@Override
										public void onClick(Dialog dialog, View view) {
											dialog.dismiss();
											Intent intent2 = new Intent(getPageContext(), UserSettingPayPwdActivity.class);
											startActivity(intent2);
											finish();
										}
									}, new HHDialogListener() {
										@Override
										public void onClick(Dialog dialog, View view) {
											dialog.dismiss();
											captureHandler.restartPreviewAndDecode();
										}
									},true);
								}
							}else {
								HHToastUtils.getInstance().showToast(getPageContext(), 2131820598);
								captureHandler.restartPreviewAndDecode();
							}
						}else {
							// Any other qrType that reaches here came from the user type "6"
							// branch of handleScanResult, and it opens the payment-code result
							// screen with codeId, couponId and uid.
							Intent intent = new Intent(getPageContext(), PaymentCodeScanResultActivity.class);
							intent.putExtra("model", transferUserInfo);
							intent.putExtra("codeId", codeId);
							intent.putExtra("couponId", couponId);
							intent.putExtra("uid", uid);
							startActivityForResult(intent, 1);
							captureHandler.restartPreviewAndDecode();
						}
						break;
					// Code -1 shows a fixed message in place of the server's hint.
					case -1:
						HHToastUtils.getInstance().showToast(getPageContext(), 2131821232);
						captureHandler.restartPreviewAndDecode();
						break;
					default:
						HHToastUtils.getInstance().showToast(getPageContext(), hint);
						captureHandler.restartPreviewAndDecode();
						break;
				}
				break;
			// Message 1 follows a successful receive-code lookup. An order whose is_need_manifest
			// is "1" goes to the image upload screen, and any other goes to the order complete
			// screen; the scanner closes either way.
			case 1:
				if("1".equals(receiveCodeOrder.is_need_manifest())){
					Intent intent = new Intent(getPageContext(),UploadTakeGoodsImageActivity.class);
					intent.putExtra("freightOrderID",receiveCodeOrder.getFreight_order_id());
					intent.putExtra("orderSn",receiveCodeOrder.getOrder_no());
					startActivity(intent);
					finish();
				} else {
					Intent intent = new Intent(getPageContext(), SecondOrderCompleteActivity.class);
					intent.putExtra("truck_driver_id", receiveCodeOrder.getFreight_order_id());
					intent.putExtra("freight_pay_type", receiveCodeOrder.getFreight_pay_type());
					intent.putExtra("is_show_choose", receiveCodeOrder.is_show_choose());
					startActivity(intent);
					finish();
				}
				break;
			// Message 2 feeds text decoded from a picked image into the same routing as a camera
			// scan.
			case 2:
				handleScanResult(msg.obj.toString());
				break;
			// Message 100 carries an error: an arg1 of -1 shows a fixed message, and otherwise obj
			// holds the text to show.
			case 100:
				if (msg.arg1 != -1){
					HHToastUtils.getInstance().showToast(getPageContext(),(String) msg.obj);
				}else {
					HHToastUtils.getInstance().showToast(getPageContext(), 2131821232);
				}
				// The answer may come while paused, when there is no handler; onResume starts
				// decoding again with a new one.
				if (captureHandler != null) {
					captureHandler.restartPreviewAndDecode();
				}
				break;
		}
	}

	/**
	 * A valid barcode has been found, so give an indication of success and show the results.
	 *
	 * @param text   The contents of the barcode.
	 */
	public void handleScanResult(String text) {
		Logger.log("ben","text=="+text);
		// Each result counts as activity for the inactivity timer and plays the beep and vibration
		// before routing.
		inactivityTimer.onActivity();
		beepManager.playBeepSoundAndVibrate();

		// Empty text closes the scanner.
		if (TextUtils.isEmpty(text)) {
			finish();
		} else if (((text.startsWith("http://api.cargo-one.example/")) || (text.startsWith("http://app.cargo-one.example/")) || ((text.startsWith("http://testapi.cargo-two.example/"))) ||
				((text.startsWith("http://testapi.cargo-one.example/")) || (text.startsWith("http://app.cargo-one.example/")) ||
						((text.startsWith("http://api.cargo-two.example/"))) || ((text.startsWith("http://oilapi.cargo-two.example/"))) ||
						((text.startsWith("http://api.cargo-three.example/"))) ||
						((text.startsWith("http://api.cargo-four.example/")))))) {
			// Text with one of the listed prefixes is parsed by its query string; any other text
			// goes to the plain result screen in the last branch. With ?id=, the value up to &uid=
			// (or to the end) is URL-decoded and passed to decryptStationId: for
			// "...?id=AB&uid=42", station_id comes from "AB" and payee_user_id is "42".
			if (text.contains("?id=")) {
				Intent intent = new Intent(getPageContext(), FillAddOrderActivity.class);
				if (text.contains("&uid=")) {
					intent.putExtra("payee_user_id", text.substring(text.indexOf("&uid=") + 5));
					intent.putExtra("station_id", HHEncryptUtils.decryptStationId(URLDecoder.decode(
							text.substring(text.indexOf("?id=") + 4, text.indexOf("&uid=")))));
				} else {
					intent.putExtra("station_id", HHEncryptUtils.decryptStationId(URLDecoder.decode(
							text.substring(text.indexOf("?id=") + 4))));
				}
				startActivity(intent);
				finish();
			} else {
				// The text must contain &uid= after ?qr_type=. The type is the text between them,
				// skipping the 9 characters of ?qr_type=, and the value after &uid= (5 characters)
				// runs to the end: "...?qr_type=3&uid=XY" gives the type "3" and the value "XY".
				if (text.contains("?qr_type=")) {
					String qrType = text.substring(text.indexOf("?qr_type=") + 9,
							text.indexOf("&uid="));
					// Type 1 sends the raw uid to the server lookup, while types 3, 4 and 5
					// URL-decode it and pass it through HHEncryptUtils.decrypt first.
					if ("1".equals(qrType)) {
						String uid;
						uid = text.substring(text.indexOf("&uid=") + 5);
						queryTransferUserInfo(qrType, uid, "", "");
					} else if ("3".equals(qrType)) {
						String userID = HHEncryptUtils.decrypt(URLDecoder.decode(
								text.substring(text.indexOf("&uid=") + 5)));
						Intent intent = new Intent(getPageContext(), GoodsSourceScanListActivity.class);
						intent.putExtra("userID", userID);
						startActivity(intent);
						finish();
					} else if ("4".equals(qrType)) {
						String code = HHEncryptUtils.decrypt(URLDecoder.decode(
								text.substring(text.indexOf("&uid=") + 5)));
						// 根据扫描到的字符串查询当前码单的信息
						startReceiveCodeQuery(code);
					} else if ("5".equals(qrType)) {
						String code = HHEncryptUtils.decrypt(URLDecoder.decode(
								text.substring(text.indexOf("&uid=") + 5)));
						Intent intent = new Intent(getPageContext(), SourceInfoActivity.class);
						intent.putExtra("source_id", code);
						intent.putExtra("isScanSourceQrcode", 1);
						startActivity(intent);
						finish();
					} else {
						// For any other type, only user type "6" reads uid, codeid and couponid,
						// which must appear in that order: "...&uid=U&codeid=C&couponid=P" gives
						// U, C and P. Other users see the raw text, and this branch does not
						// finish the scanner.
						String userType = SessionPrefs.getUserType(getPageContext());
						if ("6".equals(userType)) {
							String uid = text.substring(text.indexOf("&uid=") + 5, text.indexOf("&codeid"));
							String codeId = text.substring(text.indexOf("&codeid=") + 8, text.indexOf("&couponid"));
							String couponId = text.substring(text.indexOf("&couponid=") + 10);
							queryTransferUserInfo(qrType, uid, codeId, couponId);
						}else {
							Intent intent = new Intent(getPageContext(), CaptureResultActivity.class);
							intent.putExtra("result", text);
							startActivity(intent);
						}
					}
				}
			}
		}else{
			// Text without a listed prefix is shown as it is, and the scanner stays below the
			// result screen.
			Intent intent = new Intent(getPageContext(), CaptureResultActivity.class);
			intent.putExtra("result", text);
			startActivity(intent);
		}
	}

	@Override
	public void onPageLoad() {
	}

	//预览界面
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// A null holder is only logged here. initCamera then throws.
		if (holder == null) {
			Logger.log(TAG, "surfaceCreated==");
		}
		// The flag makes a repeated callback skip initCamera, so the camera is opened only once
		// per surface.
		if (!hasSurface) {
			hasSurface = true;
			initCamera(holder);
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// Clearing the flag makes the next onResume wait for surfaceCreated instead of opening the
		// camera on a surface that is gone.
		hasSurface = false;
		cameraManager.stopPreview();
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {}

}
