/*
 * Presents a service-rating form with two rating bars, a text box and a photo grid of up to nine
 * images. imageList holds the chosen photos followed by a placeholder item whose big_img is "add",
 * and the placeholder is left out only when all nine slots are filled. Tapping the placeholder
 * opens the photo picker for the remaining slots. Tapping a photo opens the image browser, and the
 * adapter's click callback removes a photo and restores the placeholder.
 */
package com.zenvirix.nanyangfreight.activity.evaluation;

import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.android.flexbox.FlexboxLayout;
import com.albetia.hhbaseutils.DensityUtils;
import com.albetia.hhbaseutils.ScreenUtils;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.ui.HHBaseImageActivity;
import com.albetia.hhbaseutils.view.HHAtMostGridView;
import com.zenvirix.nanyangfreight.R;
import com.zenvirix.nanyangfreight.adapter2.ImageGridAdapter;
import com.zenvirix.nanyangfreight.imp.AdapterViewClickListener;
import com.zenvirix.nanyangfreight.second.model.OrderGalleryListModel;
import com.zenvirix.nanyangfreight.util.UiUtils;

import java.util.ArrayList;
import java.util.List;

public class AnnotationRecordEvaluation extends HHBaseImageActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener, AdapterViewClickListener {

	private RatingBar serviceRating;//服务评价
	private RatingBar logisticsRating;//物流评价
	private EditText contentEdit;//内容评价
	private FlexboxLayout tagLayout;

	private HHAtMostGridView imageGrid;
	private List<OrderGalleryListModel> imageList;
	private ImageGridAdapter imageAdapter;
    /**
     * Counts photos only; the "add" placeholder is not one of the nine.
     */
    private int maxImageCount = 9;

	private TextView submitView;


	/**
	 * 打开相册回调
	 */
	@Override
	protected void onPhotosSelected(ArrayList<String> photos) {
		// Drops the trailing placeholder first so the new photos follow the existing ones. This
		// relies on the placeholder being the last item.
		imageList.remove(imageList.size() - 1);
		for (int i = 0; i < photos.size(); i++) {
			OrderGalleryListModel model = new OrderGalleryListModel();
			model.setBig_img(photos.get(i));
			imageList.add(model);
		}
		// 如果数量小于最大值
		if (imageList.size() < maxImageCount) {
			OrderGalleryListModel model = new OrderGalleryListModel();
			model.setBig_img("add");
			imageList.add(model);
		}
		// Screen width minus 30dp and 20dp, split three ways. For example, 1080px at density 3
		// gives (1080 - 90 - 60) / 3 = 310px per cell.
		int width = (ScreenUtils.getScreenWidth(getPageContext()) - DensityUtils.dip2px(getPageContext(), 30.0F)
				- DensityUtils.dip2px(getPageContext(), 20.0F)) / 3;
		imageAdapter = new ImageGridAdapter(getPageContext(), imageList, width, this);
		imageGrid.setAdapter(imageAdapter);
	}

	@Override
	public void adapterViewClick(int position, View view) {

		// Removes the tapped photo. If the list was full and had no placeholder, one is appended
		// so the user can pick again.
		imageList.remove(position);
		if (!"add".equals(imageList.get(imageList.size() - 1).getBig_img())) {
			OrderGalleryListModel model = new OrderGalleryListModel();
			model.setBig_img("add");
			imageList.add(model);
		}
		imageAdapter.notifyDataSetChanged();
	}

	@Override
	public void initListeners() {
		submitView.setOnClickListener(this);
		imageGrid.setOnItemClickListener(this);
	}

	@Override
	public boolean initOnCreate() {
		setPageTitle(R.string.services_rating);
		changeLoadState(HHLoadState.SUCCESS);
		return true;
	}

	@Override
	public void initValues() {
		// Both ratings start at 4.
		serviceRating.setRating(4);
		logisticsRating.setRating(4);

		// The grid starts with only the placeholder, which opens the picker when tapped.
		imageList = new ArrayList<>();
		OrderGalleryListModel model = new OrderGalleryListModel();
		model.setBig_img("add");
		imageList.add(model);
		int width = (ScreenUtils.getScreenWidth(getPageContext()) - DensityUtils.dip2px(getPageContext(), 30.0F)
				- DensityUtils.dip2px(getPageContext(), 20.0F)) / 3;
		imageAdapter = new ImageGridAdapter(getPageContext(), imageList, width, this);
		imageGrid.setAdapter(imageAdapter);
	}

	@Override
	public View initView() {
		View view = View.inflate(getPageContext(), R.layout.activity_service_order_rating, null);
		serviceRating = (RatingBar) view.findViewById(R.id.rb_rating);
		logisticsRating = (RatingBar) view.findViewById(R.id.rb_rating2);
		contentEdit = (EditText)view.findViewById(R.id.et_content);
		tagLayout = view.findViewById(R.id.flb_common_label);
		imageGrid = (HHAtMostGridView)view.findViewById(R.id.gv_image);
		submitView = (TextView)view.findViewById(R.id.tv_submit);
		return view;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// imageList.size() - 1 is the photo count while the placeholder is present. For example, 3
		// photos plus the placeholder allow 9 - 3 = 6 more.
		if ("add".equals(imageList.get(position).getBig_img())) {
			//打开相册
			startPhotoSelectWithColor(maxImageCount - (imageList.size() - 1), R.color.black);
		}else {
			// Copies every real photo, using its big image as the thumbnail too. Because the
			// placeholder is always last, a tapped photo's position is also its index in this
			// gallery.
			ArrayList<OrderGalleryListModel> gallerys = new ArrayList<OrderGalleryListModel>();
			for (int i = 0; i < imageList.size(); i++) {
				if (!"add".equals(imageList.get(i).getBig_img())) {
					OrderGalleryListModel model = new OrderGalleryListModel();
					model.setBig_img(imageList.get(i).getBig_img());
					model.setThumb_img(imageList.get(i).getBig_img());
					gallerys.add(model);
				}
			}
			UiUtils.openImageBrowser(getPageContext(), gallerys, position);
		}
	}

	@Override
	public void onPageLoad() {

	}

	@Override
	public void processHandlerMsg(Message msg) {
		// No message types are handled here.
		switch (msg.what) {

		default:
			break;
		}
	}
}
