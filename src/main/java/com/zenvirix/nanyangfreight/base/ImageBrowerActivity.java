/*
 * Full-screen image viewer built on HHImageBrowerActivity. The title shows the current index and
 * the total and follows the pager as pages change. A white save button in the title bar downloads
 * the current network image on a worker thread. The worker posts msgSaveSuccess or msgSaveFailed
 * back to processHandlerMsg, which closes the progress dialog and shows a toast.
 */
package com.zenvirix.nanyangfreight.base;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.albetia.hhbaseutils.DensityUtils;
import com.albetia.hhbaseutils.DownloadUtils;
import com.albetia.hhbaseutils.HHToastUtils;
import com.albetia.hhbaseutils.KeyboardUtils;
import com.albetia.hhbaseutils.constants.StoragePaths;
import com.albetia.hhbaseutils.imp.HHSmallBigImageImp;
import com.albetia.hhbaseutils.loadview.TitleBarView;
import com.albetia.hhbaseutils.model.HHFabActionModel;
import com.albetia.hhbaseutils.ui.HHImageBrowerActivity;
import com.zenvirix.nanyangfreight.R;
import com.zenvirix.nanyangfreight.glide.GlideLoader;

import java.util.List;

/**
 * 功能：图片浏览
 */
public class ImageBrowerActivity extends HHImageBrowerActivity implements ViewPager.OnPageChangeListener {
	// 图片数量
	private int imageLength = 0;
	//当前位置
	private int currentPosition = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		//设置全屏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// super.onCreate comes last because window features such as FEATURE_NO_TITLE must be
		// requested before any content is set.
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pauses pending Glide loads tied to this page's context.
		GlideLoader.getInstance().pauseLoading(getPageContext());
	}

	@Override
	public void initListeners() {
		getViewPager().setOnPageChangeListener(this);
	}

	@Override
	public void initValues() {
		super.initValues();
		// When the extras are missing, the viewer assumes 1 image and starts at position 0.
		imageLength = getIntent().getIntExtra("flag_image_length", 1);
		currentPosition = getIntent().getIntExtra("flag_image_position", 0);
		// The first title uses the image list size, while later page changes use imageLength;
		// opening at position 2 of 5 passes "3" and "5" to myFormat.
		setPageTitle(String.format(getString(R.string.myFormat), currentPosition + 1 + "", getImageList().size()+""));
		TitleBarView titleBarView = (TitleBarView) getTopManager().getManager();
		titleBarView.setLineHeight(0);
		titleBarView.setBarColorRes(R.color.transparent);
		titleBarView.getTitleTextView().setTextColor(ContextCompat.getColor(getPageContext(), R.color.white));
		titleBarView.getBackTextView().setCompoundDrawablesWithIntrinsicBounds(2131230836, 0, 0, 0);
		// The title bar is taken out of the top layout and re-added inside the container, with a
		// transparent background and no bottom line.
		getBaseTopLayout().removeAllViews();
		getBaseContainerLayout().addView(titleBarView.getTopView());
		TextView saveTextView = titleBarView.getMoreTextView();
		saveTextView.setText(R.string.save);
		int padding = DensityUtils.dip2px(getPageContext(), 8f);
		// The left padding is doubled: 8dp becomes 16dp on the left and stays 8dp on the other
		// sides.
		saveTextView.setPadding(padding * 2, padding, padding, padding);
		saveTextView.setTextColor(ContextCompat.getColor(getPageContext(), R.color.white));
		saveTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				HHSmallBigImageImp imagePath = (HHSmallBigImageImp) getImageList().get(currentPosition);
				// 网络图片才需要下载保存
				if (imagePath.getBigImage().regionMatches(true, 0, "http", 0, 4)) {
					HHToastUtils.getInstance().showProgressDialog(getPageContext(), R.string.is_saving, false);
					String httpPath = ((HHSmallBigImageImp) getImageList().get(currentPosition)).getDefaultImage();
					String bigpath = ((HHSmallBigImageImp) getImageList().get(currentPosition)).getBigImage();
					if (TextUtils.isEmpty(httpPath) && TextUtils.isEmpty(bigpath)) {

					} else {
						// The big image is used over the default image whenever it is non-empty.
						if (!TextUtils.isEmpty(bigpath)) {
							httpPath = bigpath;
						}
						String finalHttpPath = httpPath;
						saveImage(finalHttpPath);
					}
				} else {
					HHToastUtils.getInstance().showToast(getPageContext(), getString(R.string.image_has_beed_saved));
				}
			}
		});
	}
	@Override
	public void onImageClick(int position) {
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}
	@Override
	public void onPageSelected(int position) {
		// The save button reads currentPosition, so it has to follow the pager here.
		currentPosition = position;
		setPageTitle(String.format(getString(R.string.myFormat), position + 1 + "", imageLength+""));
	}

	@Override
	protected List<HHFabActionModel> getFabActionModels() {
		return null;
	}

	@Override
	public void processHandlerMsg(Message msg) {
		super.processHandlerMsg(msg);
		// Runs after the parent's handling and closes the progress dialog for every message.
		HHToastUtils.getInstance().dismissProgressDialog();
		switch (msg.what) {
			case msgSaveSuccess:
				HHToastUtils.getInstance().showToast(getPageContext(), msg.obj + "");
				break;
			case msgSaveFailed:
				HHToastUtils.getInstance().showToast(getPageContext(), R.string.save_failed);
				break;
		}
	}

	private void saveImage(final String imagePath) {
		HHToastUtils.getInstance().showProgressDialog(getPageContext(), R.string.is_saving, false);
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Each file is named by the current millisecond time under
				// StoragePaths.picturesPath, so repeated saves don't overwrite each other.
				String filePath = StoragePaths.picturesPath + System.currentTimeMillis() + ".jpg";
				boolean isSuccess = DownloadUtils.downloadFile(imagePath, filePath);
				Message msg = getNewHandlerMessage();
				String resultStr = getString(R.string.result_is) + filePath;
				if (isSuccess) {
					msg.what = msgSaveSuccess;
					// Only a successful download is passed to KeyboardUtils.notifyMediaScanner.
					KeyboardUtils.notifyMediaScanner(ImageBrowerActivity.this, filePath);
				} else {
					msg.what = msgSaveFailed;
				}
				// obj carries the path text in both branches, but only the success toast shows it.
				msg.obj = resultStr;
				sendHandlerMessage(msg);
			}
		}).start();
	}
	/**
	 * These are final ints with constant initializers, so processHandlerMsg can use them as case
	 * labels.
	 */
	private final int msgSaveSuccess = 2, msgSaveFailed = 3;



}
