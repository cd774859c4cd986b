/*
 * Builds gallery pages for a news item. Each page inflates a layout holding a ScaleImageView and
 * loads the model's source image into it through GlideLoader with image_default. The page is then
 * added to the container and returned.
 */
package com.zenvirix.nanyangfreight.adapter.news;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.albetia.hhbaseutils.ViewUtils;
import com.albetia.hhbaseutils.adapter.HHPagerAdapter;
import com.albetia.utils.view.scaleimage.ScaleImageView;
import com.zenvirix.nanyangfreight.R;
import com.zenvirix.nanyangfreight.model.news.NewsGalleryListModel;
import com.zenvirix.nanyangfreight.glide.GlideLoader;

import java.util.List;

/**
 * 新闻图片适配器
 */
public class NewsImgAdapter extends HHPagerAdapter<NewsGalleryListModel> {

	public NewsImgAdapter(List<NewsGalleryListModel> list, Context context) {
		super(list, context);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position,
								  NewsGalleryListModel newsGalleryListModel) {
		// A new view is inflated for every page, since nothing here keeps or reuses pages once
		// they are removed.
		View view = View.inflate(getContext(), R.layout.item_adapter_news_gallery, null);
		ScaleImageView imageView = ViewUtils.findView(view, R.id.siv_gallery_pager);
		GlideLoader.getInstance().load2(getContext(), R.drawable.image_default, newsGalleryListModel.getSource_img(), imageView);
		container.addView(view);
		return view;
	}

}
