/*
 * Lets the user post a rating comment with text and photos, or view an existing one read-only,
 * switching between a single-score form (type "1") and a four-score form (type "2"). initOnCreate
 * reads the intent extras, and onPageLoad then starts one background request: the comment detail
 * in details mode, or the shortcut labels otherwise. Each request reports back through a handler
 * message, and processHandlerMsg switches on its what code. In details mode initValues reads
 * commentInfo, so it depends on the detail load having filled that field. Submitting checks the
 * text on the main thread, posts it on a worker thread and finishes with RESULT_OK on success.
 */
package com.zenvirix.nanyangfreight.activity.evaluation;

import android.app.Dialog;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.flexbox.FlexboxLayout;
import com.albetia.hhbaseutils.DensityUtils;
import com.albetia.hhbaseutils.HHToastUtils;
import com.albetia.hhbaseutils.ScreenUtils;
import com.albetia.hhbaseutils.constants.PermissionGroups;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.ui.HHBaseImageActivity;
import com.albetia.hhbaseutils.view.HHAtMostGridView;
import com.zenvirix.nanyangfreight.R;
import com.zenvirix.nanyangfreight.adapter2.ImageGridAdapter;
import com.zenvirix.nanyangfreight.api.FreightApi2;
import com.zenvirix.nanyangfreight.api.JsonUtils;
import com.zenvirix.nanyangfreight.imp.AdapterViewClickListener;
import com.zenvirix.nanyangfreight.model.CommentInfo;
import com.zenvirix.nanyangfreight.model.shops.GoodsGalleryModel;
import com.zenvirix.nanyangfreight.model.user.LabelInfo;
import com.zenvirix.nanyangfreight.util.DialogUtils;
import com.zenvirix.nanyangfreight.util.NumberUtils;
import com.zenvirix.nanyangfreight.util.ResultHandler;
import com.zenvirix.nanyangfreight.util.SessionPrefs;
import com.zenvirix.nanyangfreight.util.UiUtils;
import com.zenvirix.nanyangfreight.second.model.OrderGalleryListModel;
import com.zenvirix.nanyangfreight.view.ratingbar.BaseRatingBar;

import pub.devrel.easypermissions.EasyPermissions;

import java.util.ArrayList;
import java.util.List;

public class CommentActivity extends HHBaseImageActivity implements View.OnClickListener,
		AdapterViewClickListener, AdapterView.OnItemClickListener {

	/**
	 * Each score bar has a paired label, and the listeners in initListeners keep that label's word
	 * in step with setScoreText.
	 */
	private BaseRatingBar singleScoreBar;
	private TextView singleScoreText;
	private BaseRatingBar commentScoreBar;
	private TextView commentScoreText;
	private BaseRatingBar operationScoreBar;
	private TextView operationScoreText;
	private BaseRatingBar efficiencyScoreBar;
	private TextView efficiencyScoreText;
	private BaseRatingBar securityScoreBar;
	private TextView securityScoreText;

	private EditText contentEdit;
	private FlexboxLayout labelLayout;
	private TextView commentTip;
	private HHAtMostGridView photoGrid;
	private TextView submitView;

	private List<LabelInfo> labelList;
	/**
	 * While editing, the last entry is an "add" placeholder whenever fewer than maxImageCount
	 * photos are present. The picker count, removal and the image browser all rely on it being
	 * last.
	 */
	private List<GoodsGalleryModel> galleryList;

	private ImageGridAdapter galleryAdapter;

	private LinearLayout typeOneLayout;
	private LinearLayout typeTwoLayout;

	/**
	 * Free slots are computed as maxImageCount minus (list size − 1), so the placeholder is not
	 * counted.
	 */
	private int maxImageCount = 9;
	/**
	 * Replaced from the "sourceId" extra in initOnCreate and sent with each submission.
	 */
	private String sourceId = "0";

	/**
	 * Set from the "isDetails" extra; when true the page shows an existing comment read-only
	 * instead of the entry form.
	 */
	private boolean detailsMode;
	/**
	 * "1" selects the single-score layout and detail endpoint, and "2" the four-score layout.
	 * onClick submits only for these two values.
	 */
	private String type = "";

	/**
	 * Filled on a worker thread by the detail loaders, only when the response code is 100. It is
	 * read by initValues in details mode.
	 */
	private CommentInfo commentInfo;

	// 获取多维度评论详情
	private void loadMultiScoreDetail() {
		// The id is read from the intent again rather than from the sourceId field. The thread
		// always posts what 3 with the raw code, so processHandlerMsg can pick the load state even
		// when parsing was skipped.
		final String userId = SessionPrefs.getUserId(getPageContext());
		final String id = getIntent().getStringExtra("sourceId");
		new Thread(new Runnable() {

			@Override
			public void run() {
				String json = FreightApi2.buildDriverCommentDetail(userId, id);
				int code = JsonUtils.getCode(json);
				if (code == 100) {
					commentInfo = com.albetia.hhbaseutils.JsonUtils.getModel(
							CommentInfo.class, json);
				}
				Message message = getNewHandlerMessage();
				message.what = 3;
				message.arg1 = code;
				sendHandlerMessage(message);
			}
		}).start();
	}

	// 获取单维度评论详情
	private void loadSingleScoreDetail() {
		// Follows the same flow as loadMultiScoreDetail against the single-score detail endpoint.
		// Both report with what 3, so processHandlerMsg treats them alike.
		final String userId = SessionPrefs.getUserId(getPageContext());
		final String id = getIntent().getStringExtra("sourceId");
		new Thread(new Runnable() {

			@Override
			public void run() {
				String json = FreightApi2.buildFreightCommentDetail(userId, id);
				int code = JsonUtils.getCode(json);
				if (code == 100) {
					commentInfo = com.albetia.hhbaseutils.JsonUtils.getModel(
							CommentInfo.class, json);
				}
				Message message = getNewHandlerMessage();
				message.what = 3;
				message.arg1 = code;
				sendHandlerMessage(message);
			}
		}).start();
	}

	// 获取快捷评论
	private void loadLabels() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// labelList keeps its previous value (null at first) unless the code is 100. The
				// result is reported as what 25.
				String json = FreightApi2.buildCommentShortcutsList(type);
				int code = JsonUtils.getCode(json);
				if (100 == code) {
					labelList = com.albetia.hhbaseutils.JsonUtils.getModelList(
							LabelInfo.class, json);
				}
				Message msg = getNewHandlerMessage();
				msg.what = 25;
				msg.arg1 = code;
				sendHandlerMessage(msg);
			}
		}).start();
	}

	// 请求选择图片所需的权限
	private void requestCameraPermission(Dialog dialog, View view) {
		// The prompt dialog is closed before the permission request; if access is granted,
		// onPermissionsGranted opens the picker.
		dialog.dismiss();
		requestPermission(getString(R.string.give_permission_choose_photo), PermissionGroups.cameraStoragePermissions);
	}

	// 选中快捷标签
	private void appendLabel(LabelInfo info, View v) {
		// The label text is appended rather than inserted at the cursor, and the cursor is then
		// moved to the end so typing continues after it.
		contentEdit.append(info.getShortcuts_content());
		contentEdit.setSelection(contentEdit.getText().toString().length());
	}

	// 显示快捷标签
	private void showLabels() {
		// A null or empty list hides the chip area. Otherwise the old chips are removed first, so
		// calling this again would not duplicate them.
		if (labelList == null || labelList.size() == 0) {
			labelLayout.setVisibility(View.GONE);
		} else {
			labelLayout.setVisibility(View.VISIBLE);
			labelLayout.removeAllViews();
			for (int i = 0; i < labelList.size(); i++) {
				View view = View.inflate(getPageContext(), R.layout.item_reason,
						null);
				final TextView reasonText = (TextView) view
						.findViewById(R.id.tv_reason_reason);
				// This final copy is captured by the click lambda, so each chip appends its own
				// label.
				final LabelInfo info = labelList.get(i);
				reasonText.setText(info.getShortcuts_content());
				reasonText.setBackgroundResource(R.drawable.bg_blue_border_circle);
				reasonText.setTextColor(getResources().getColor(R.color.text_blue));
				reasonText.setOnClickListener(v -> appendLabel(info,v));
				labelLayout.addView(view);
			}
		}
	}

	// 显示评分
	private void setScoreText(TextView scoreText, int score) {
		// Maps a star count to a word: 0 and 1 both give very_bad, 2 gives bad, 3 middle, 4 good
		// and 5 very_good, and any value outside 0–5 falls to the default very_good. Callers pass
		// the rating cast to int, so 3.5 stars shows middle.
		switch (score) {
		case 0:
			scoreText.setText(getPageContext().getString(R.string.very_bad));
			break;
		case 1:
			scoreText.setText(getPageContext().getString(R.string.very_bad));
			break;
		case 2:
			scoreText.setText(getPageContext().getString(R.string.bad));
			break;
		case 3:
			scoreText.setText(getPageContext().getString(R.string.middle));
			break;
		case 4:
			scoreText.setText(getPageContext().getString(R.string.good));
			break;
		case 5:
			scoreText.setText(getPageContext().getString(R.string.very_good));
			break;
		default:
			scoreText.setText(getPageContext().getString(R.string.very_good));
			break;
		}
	}

	// 提交多维度评价
	private void submitMultiScoreComment() {
		// Each score is sent as the first character of the rating's float text. For example 4.0
		// becomes "4.0" and then '4', and a half star such as 3.5 is sent as '3'.
		char commentScore = (commentScoreBar.getRating() + "").charAt(0);
		char operationScore = (operationScoreBar.getRating() + "").charAt(0);
		char efficiencyScore = (efficiencyScoreBar.getRating() + "").charAt(0);
		char securityScore = (securityScoreBar.getRating() + "").charAt(0);
		final String content = contentEdit.getText().toString().trim();
		// Empty or whitespace-only content stops here with a toast, before any progress dialog or
		// request.
		if (TextUtils.isEmpty(content)) {
			HHToastUtils.getInstance().showToast(getPageContext(),
					R.string.input_comment_content);
			return;
		}
		// processHandlerMsg closes this dialog, because it dismisses the progress dialog at the
		// start of every message it handles.
		HHToastUtils.getInstance().showProgressDialog(getPageContext(), R.string.submitting);
		new Thread() {

			@Override
			public void run() {
				String json = FreightApi2.buildCommentDriver(commentScore + "",
						operationScore + "", efficiencyScore + "", securityScore
								+ "", content, sourceId,
						SessionPrefs.getUserId(getPageContext()), galleryList);
				int code = JsonUtils.getCode(json);
				String msg = ResultHandler.getMessage(json);
				// Code 100 posts what 26 with the server message so the main thread can toast it
				// and close the page. Any other code goes to ResultHandler.sendErrorMessage.
				if (code == 100) {
					Message message = getHandler().obtainMessage();
					message.what = 26;
					message.obj = msg;
					sendHandlerMessage(message);
				} else {
					ResultHandler.sendErrorMessage(getHandler(), code, msg);
				}
			}
		}.start();
	}

	// 提交单维度评价
	private void submitSingleScoreComment() {
		// Only one rating is sent, turned into a digit the same way as in submitMultiScoreComment.
		char commentScore = (singleScoreBar.getRating() + "").charAt(0);
		final String content = contentEdit.getText().toString().trim();
		if (TextUtils.isEmpty(content)) {
			HHToastUtils.getInstance().showToast(getPageContext(),
					R.string.input_comment_content);
			return;
		}
		HHToastUtils.getInstance().showProgressDialog(getPageContext(), R.string.submitting, false);
		new Thread() {

			@Override
			public void run() {
				String json = FreightApi2.buildCommentFreight(commentScore + "",
						content, sourceId, SessionPrefs.getUserId(getPageContext()),
						galleryList);
				// The progress dialog is dismissed here on the worker thread, before the response
				// code is checked.
				HHToastUtils.getInstance().dismissProgressDialog();
				int code = JsonUtils.getCode(json);
				String msg = ResultHandler.getMessage(json);
				if (code == 100) {
					Message message = getHandler().obtainMessage();
					message.what = 26;
					message.obj = msg;
					sendHandlerMessage(message);
				} else {
					ResultHandler.sendErrorMessage(getHandler(), code, msg);
				}
			}
		}.start();
	}

	@Override
	protected void onPermissionsDenied(List<String> perms) {
		super.onPermissionsDenied(perms);
		// Both buttons of this notice only dismiss it; nothing is requested again.
		DialogUtils.showConfirmDialog(getPageContext(),
				getString(R.string.permission_denied_tip), (dialog, v) -> dialog.dismiss(),
				(dialog, v) -> dialog.dismiss(), true);
	}

	@Override
	protected void onPermissionsGranted() {
		super.onPermissionsGranted();
		// The picker opens only if the whole camera and storage set is now held. With 3 photos
		// plus the placeholder (size 4), up to 9 − 3 = 6 more can be chosen.
		if (hasPermissions(PermissionGroups.cameraStoragePermissions)) {
			startPhotoSelectWithColor(
					maxImageCount
							- (galleryList.size() - 1), R.color.text_blue);// 剔除加号
		}
	}

	@Override
	public void adapterViewClick(int position, View v) {
		// The adapter calls this with the position of the photo to remove. Afterwards the
		// placeholder is restored if the last entry is no longer "add": with nine photos and no
		// placeholder, removing one leaves eight and appends "add".
		galleryList.remove(position);
		if (!"add".equals(galleryList.get(galleryList.size() - 1)
				.getBig_img())) {
			GoodsGalleryModel model = new GoodsGalleryModel();
			model.setBig_img("add");
			galleryList.add(model);
		}
		galleryAdapter.notifyDataSetChanged();
	}

	@Override
	protected void onPhotosSelected(ArrayList<String> photos) {
		// The trailing placeholder is dropped before the picked paths are appended, and it is
		// added back only while the list is below the limit. For example, the placeholder plus 2
		// photos (size 3) drops to 2, grows to 9 with 7 picks, and gets no placeholder.
		galleryList.remove(galleryList.size() - 1);
		// 添加选中的图片
		for (int i = 0; i < photos.size(); i++) {
			GoodsGalleryModel model = new GoodsGalleryModel();
			model.setBig_img(photos.get(i));
			galleryList.add(model);
		}
		if (galleryList.size() < maxImageCount) {
			GoodsGalleryModel model = new GoodsGalleryModel();
			model.setBig_img("add");
			galleryList.add(model);
		}
		// The cell width is a quarter of the screen after 30dp and 20dp of margins. On a
		// 1080-pixel screen where these become 90 and 60 pixels, (1080 − 150) / 4 = 232.
		int imgWidth = (ScreenUtils.getScreenWidth(getPageContext())
				- DensityUtils.dip2px(getPageContext(), 30.0F) - DensityUtils
					.dip2px(getPageContext(), 20.0F)) / 4;
		// A fresh adapter is set with the rebuilt list instead of notifying the old one.
		galleryAdapter = new ImageGridAdapter(getPageContext(), galleryList,
				imgWidth, this);
		photoGrid.setAdapter(galleryAdapter);
	}

	@Override
	public void initListeners() {
		submitView.setOnClickListener(this);
		photoGrid.setOnItemClickListener(this);

		// Each listener truncates the float rating to int before setScoreText picks the word.
		singleScoreBar.setOnRatingChangeListener((baseRatingBar, rating) -> setScoreText(singleScoreText, (int) rating));
		commentScoreBar.setOnRatingChangeListener((baseRatingBar, rating) -> setScoreText(commentScoreText, (int) rating));
		operationScoreBar.setOnRatingChangeListener((baseRatingBar, rating) -> setScoreText(operationScoreText, (int)rating));
		efficiencyScoreBar.setOnRatingChangeListener((baseRatingBar, rating) -> setScoreText(efficiencyScoreText, (int)rating));
		securityScoreBar.setOnRatingChangeListener((baseRatingBar, rating) -> setScoreText(securityScoreText, (int) rating));
	}

	@Override
	public boolean initOnCreate() {
		setPageTitle(R.string.comment);
		// These three values are read later by onPageLoad, initValues and the submit methods.
		sourceId = getIntent().getStringExtra("sourceId");
		type = getIntent().getStringExtra("type");
		detailsMode = getIntent().getBooleanExtra("isDetails", false);
		return false;
	}

	@Override
	public void initValues() {
		// Neither layout's visibility is changed when type is neither "1" nor "2".
		if ("1".equals(type)) {
			typeOneLayout.setVisibility(View.VISIBLE);
			typeTwoLayout.setVisibility(View.GONE);
		} else if ("2".equals(type)) {
			typeOneLayout.setVisibility(View.GONE);
			typeTwoLayout.setVisibility(View.VISIBLE);
		}
		if (detailsMode) {
			labelLayout.setVisibility(View.GONE);
			commentTip.setVisibility(View.GONE);
			submitView.setVisibility(View.GONE);
			// The gallery is used as the server returns it, with no "add" placeholder added, and
			// the adapter is built with an extra argument of 2.
			galleryList = commentInfo.getComment_gallery_list(); // 添加展示的
			int imgWidth = (ScreenUtils.getScreenWidth(getPageContext())
					- DensityUtils.dip2px(getPageContext(), 30.0F) - DensityUtils
						.dip2px(getPageContext(), 20.0F)) / 4;
			galleryAdapter = new ImageGridAdapter(getPageContext(), galleryList,
					imgWidth, this, 2);
			photoGrid.setAdapter(galleryAdapter);
			if ("1".equals(type)) {
				singleScoreBar.setIsIndicator(true);
				// Scores are parsed with NumberUtils.toInt, which falls back to 0, and
				// setScoreText shows 0 as very_bad. Each bar is switched to indicator mode before
				// its value is set.
				singleScoreBar.setRating(NumberUtils.toInt(commentInfo.getComment_score(), 0));
				setScoreText(singleScoreText, NumberUtils
						.toInt(commentInfo.getComment_score(), 0));
			} else {
				commentScoreBar.setIsIndicator(true);
				commentScoreBar.setRating(NumberUtils
						.toInt(commentInfo.getComment_score(), 0));
				setScoreText(commentScoreText, NumberUtils
						.toInt(commentInfo.getComment_score(), 0));
				operationScoreBar.setIsIndicator(true);
				operationScoreBar.setRating(NumberUtils
						.toInt(commentInfo.getOperation_score(), 0));
				setScoreText(operationScoreText, NumberUtils
						.toInt(commentInfo.getOperation_score(), 0));
				efficiencyScoreBar.setIsIndicator(true);
				efficiencyScoreBar
						.setRating(NumberUtils.toInt(commentInfo.getEfficiency_score(), 0));
				setScoreText(efficiencyScoreText, NumberUtils
						.toInt(commentInfo.getEfficiency_score(), 0));
				securityScoreBar.setIsIndicator(true);
				securityScoreBar.setRating(NumberUtils.toInt(commentInfo.getSecurity_score(), 0));
				setScoreText(securityScoreText, NumberUtils.toInt(commentInfo.getSecurity_score(), 0));
			}

			contentEdit.setHint("");
			contentEdit.setEnabled(false);
			contentEdit.setText(commentInfo.getComment_content());
		} else {
			commentTip.setVisibility(View.VISIBLE);
			// Entry mode starts with only the "add" placeholder, so the grid first shows a single
			// add cell.
			galleryList = new ArrayList<>();
			GoodsGalleryModel model = new GoodsGalleryModel();
			model.setBig_img("add");
			galleryList.add(model);
			int imgWidth = (ScreenUtils.getScreenWidth(getPageContext())
					- DensityUtils.dip2px(getPageContext(), 30.0F) - DensityUtils
					.dip2px(getPageContext(), 20.0F)) / 4;
			galleryAdapter = new ImageGridAdapter(getPageContext(), galleryList,
					imgWidth, this);
			photoGrid.setAdapter(galleryAdapter);
			showLabels();
			submitView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public View initView() {
		View view = View.inflate(getPageContext(), R.layout.activity_driver_comment, null);
		singleScoreBar = view.findViewById(R.id.srb_single_score);
		singleScoreText = view.findViewById(R.id.tv_comment_single_score);
		contentEdit = view.findViewById(R.id.et_comment_content);
		labelLayout = view.findViewById(R.id.fbl_comment_label);
		photoGrid = view.findViewById(R.id.gv_comment_pic);
		submitView = view.findViewById(R.id.tv_comment_submit);
		typeOneLayout = view.findViewById(R.id.ll_comment_type_one);
		typeTwoLayout = view.findViewById(R.id.ll_comment_type_two);
		commentTip = view.findViewById(R.id.tv_comment_tip);
		commentScoreBar = view.findViewById(R.id.srb_comment_score);
		commentScoreText = view.findViewById(R.id.tv_comment_score);
		operationScoreBar = view.findViewById(R.id.srb_operation_score);
		operationScoreText = view.findViewById(R.id.tv_operation_score);
		efficiencyScoreBar = view.findViewById(R.id.srb_efficiency_score);
		efficiencyScoreText = view.findViewById(R.id.tv_efficiency_score);
		securityScoreBar = view.findViewById(R.id.srb_security_score);
		securityScoreText = view.findViewById(R.id.tv_security_score);
		return view;
	}

	@Override
	public void onClick(View v) {
		// Only types "1" and "2" have a submit path; for any other type the button does nothing.
		if (v.getId() == R.id.tv_comment_submit) {
			if ("1".equals(type)) {
				submitSingleScoreComment();
			} else if ("2".equals(type)) {
				submitMultiScoreComment();
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Tapping the placeholder opens the picker with the remaining slot count if permission is
		// held, or otherwise asks through a confirm dialog. Tapping a photo opens the browser.
		if ("add".equals(galleryList.get(position).getBig_img())) {
			boolean canAddImage = EasyPermissions.hasPermissions(getPageContext(),
					PermissionGroups.cameraStoragePermissions);
			if (!canAddImage) {
				DialogUtils.showConfirmDialog(getPageContext(),
						getString(R.string.give_permission_choose_photo),
						(dialog, view1) -> requestCameraPermission(dialog, view1),
						(dialog, view12) -> dialog.dismiss(), true);
			} else {
				startPhotoSelectWithColor(
						maxImageCount
								- (galleryList.size() - 1), R.color.text_blue);
			}
		} else {
			// Placeholders are filtered out for the browser. Because the placeholder is always
			// last, position still points to the same photo in the filtered list.
			ArrayList<OrderGalleryListModel> models = new ArrayList<>();
			for (int i = 0; i < galleryList.size(); i++) {
				if (!"add".equals(galleryList.get(i).getBig_img())) {
					OrderGalleryListModel model = new OrderGalleryListModel();
					model.setBig_img(galleryList.get(i).getBig_img());
					model.setThumb_img(galleryList.get(i).getThumb_img());
					models.add(model);
				}
			}
			UiUtils.openImageBrowser(getPageContext(), models,
					position);
		}
	}

	@Override
	public void onPageLoad() {
		// For type "1", details mode loads the comment from the single-score endpoint; any other
		// type uses the multi-score one. Entry mode loads only the labels.
		if (detailsMode) {
			if ("1".equals(type)) {
				loadSingleScoreDetail();
			} else {
				loadMultiScoreDetail();
			}
		} else {
			loadLabels();
		}
	}

	@Override
	public void processHandlerMsg(Message msg) {
		// This runs for every message, and it is what closes the dialog opened by
		// submitMultiScoreComment.
		HHToastUtils.getInstance().dismissProgressDialog();
		switch (msg.what) {
		case 3:
			// Detail load: -1 and 100001 mark the page failed, 100 marks it successful, and any
			// other code shows no data.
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
		case 25:
			// The label load fails the page only for -1 and 100001. Every other code counts as
			// success, and showLabels hides a null or empty list.
			switch (msg.arg1) {
				case -1:
				case 100001:
					changeLoadState(HHLoadState.FAILED);
					break;
				case 100:
					changeLoadState(HHLoadState.SUCCESS);
					break;
				default:
					changeLoadState(HHLoadState.SUCCESS);
					break;
			}
			break;
		case 26:
			HHToastUtils.getInstance().showToast(getPageContext(), msg.obj.toString());
			// RESULT_OK tells the calling screen that a comment was posted before this page
			// closes.
			setResult(RESULT_OK);
			finish();
			break;
		case 100:
			// 失败
			if (msg.arg1 != -1) {
				HHToastUtils.getInstance().showToast(getPageContext(), msg.obj.toString());
			} else {
				HHToastUtils.getInstance().showToast(getPageContext(), R.string.network_error);
			}
			break;
		}
	}

}
