/*
 * Shows comment rows with avatar, nickname, star rating, text, an optional grid of images and
 * time. Each image grid gets its own GalleryAdapter sized by the width given to the constructor.
 * Tapping an image opens the image browser over all of that comment's images.
 */
package com.zenvirix.nanyangfreight.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.albetia.hhbaseutils.adapter.HHBaseAdapter;
import com.albetia.hhbaseutils.view.HHAtMostGridView;
import com.zenvirix.nanyangfreight.R;
import com.zenvirix.nanyangfreight.model.CommentInfo;
import com.zenvirix.nanyangfreight.second.model.OrderGalleryListModel;
import com.zenvirix.nanyangfreight.util.NumberUtils;
import com.zenvirix.nanyangfreight.util.UiUtils;
import com.zenvirix.nanyangfreight.glide.GlideLoader;
import com.zenvirix.nanyangfreight.view.ratingbar.BaseRatingBar;

import java.util.ArrayList;
import java.util.List;

public class CommentListAdapter extends HHBaseAdapter<CommentInfo> {

	/**
	 * Side length passed to every nested GalleryAdapter for its square thumbnails.
	 */
	private int width;

	public CommentListAdapter(Context context, List<CommentInfo> list, int width) {
		super(context, list);
		this.width = width;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (null == convertView) {
			convertView = View.inflate(getContext(), R.layout.item_comment_list, null);
			holder = new ViewHolder();
			holder.headImageView = (ImageView) convertView.findViewById(R.id.iv_comment_list_head);
			holder.nameTextView = (TextView) convertView.findViewById(R.id.tv_comment_list_name);
			holder.scoreRatingBar = (BaseRatingBar) convertView.findViewById(R.id.rb_comment_list_score);
			holder.contentTextView = (TextView) convertView.findViewById(R.id.tv_comment_list_content);
			holder.galleryGridView = (HHAtMostGridView) convertView.findViewById(R.id.gv_comment_list_gallery);
			holder.timeTextView = (TextView) convertView.findViewById(R.id.tv_comment_list_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final CommentInfo item = getList().get(position);
		GlideLoader.getInstance().loadCropped(getContext(), R.mipmap.ic_empty, item.getHead_img(),
				holder.headImageView);
		holder.nameTextView.setText(item.getNick_name());
		// The score sets the number of stars; an unparsable score gives 0 stars.
		holder.scoreRatingBar.setNumStars(NumberUtils.toInt(item.getComment_score(), 0));
		holder.contentTextView.setText(item.getComment_content());
		// A null or empty gallery list hides the grid so a recycled row doesn't show another
		// comment's images.
		if (item.getComment_gallery_list() == null || item.getComment_gallery_list().size() == 0) {
			holder.galleryGridView.setVisibility(View.GONE);
		} else {
			holder.galleryGridView.setVisibility(View.VISIBLE);
			holder.galleryGridView.setAdapter(new GalleryAdapter(getContext(), item.getComment_gallery_list(), width));
		}
		holder.timeTextView.setText(item.getAdd_time());
		// The listener is set again on every bind, so a recycled row opens the images of the
		// comment at its current position.
		holder.galleryGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int itemPosition, long id) {
				// Gallery items are copied into OrderGalleryListModel objects with big and
				// thumbnail URLs, and the tapped index becomes the browser's starting image.
				ArrayList<OrderGalleryListModel> imageList = new ArrayList<>();
				for (int i = 0; i < getList().get(position).getComment_gallery_list().size(); i++) {
					OrderGalleryListModel model = new OrderGalleryListModel();
					model.setBig_img(getList().get(position).getComment_gallery_list().get(i).getBig_img());
					model.setThumb_img(getList().get(position).getComment_gallery_list().get(i).getThumb_img());
					imageList.add(model);
				}
				UiUtils.openImageBrowser(getContext(), imageList, itemPosition);
			}
		});
		return convertView;
	}

	private class ViewHolder {
		ImageView headImageView;
		TextView nameTextView, contentTextView, timeTextView;
		BaseRatingBar scoreRatingBar;
		HHAtMostGridView galleryGridView;
	}
}
