/*
 * Binds each NewsListModel to a recycled row and picks one image layout per item. A type "1" item
 * shows one large image with the video badge. Other items show nothing for an empty gallery, one
 * thumbnail for one image, a row of thumbnails for two or three, and the first large image with a
 * count label for more than three. The constructor works out every size once, and getView applies
 * those sizes only when it first inflates a row. Because rows are reused, each branch sets the
 * visibility of all three image blocks again.
 */
package com.zenvirix.nanyangfreight.adapter.news;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.albetia.hhbaseutils.adapter.HHBaseAdapter;
import com.albetia.hhbaseutils.DensityUtils;
import com.albetia.hhbaseutils.ScreenUtils;
import com.albetia.hhbaseutils.ViewUtils;
import com.zenvirix.nanyangfreight.R;
import com.zenvirix.nanyangfreight.model.news.NewsGalleryListModel;
import com.zenvirix.nanyangfreight.model.news.NewsListModel;
import com.zenvirix.nanyangfreight.glide.GlideLoader;

import java.util.List;

public class NewsListAdapter extends HHBaseAdapter<NewsListModel> {
	// 小图宽度
	private int w;
	// 小图高度
	private int h;
	/**
	 * Five dp converted to pixels, used as the margin for the thumbnail and the large image block.
	 */
	private int five;
	// 大图尺寸
	private int screenWidth;
	private int screenHeight;

	public NewsListAdapter(Context context, List<NewsListModel> list, int w) {
		super(context, list);

		this.w = w;
		// The thumbnail height is two thirds of the given width, using integer division, so w =
		// 300 gives 200 and w = 100 gives 66.
		h = w * 2 / 3;
		five = DensityUtils.dip2px(getContext(), 5.0f);

		// The large image spans the screen width minus 20 dp, with a height of three fifths of
		// that width; 1060 px gives 636 px.
		screenWidth = ScreenUtils.getScreenWidth(context) - DensityUtils.dip2px(getContext(), 20.0f);
		screenHeight = screenWidth * 3 / 5;

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(getContext(), R.layout.news_item_newslist, null);

			holder.titleText = (TextView) ViewUtils.findView(convertView, R.id.tv_nilv_title);
			holder.imageView = (ImageView) ViewUtils.findView(convertView, R.id.iv_nilv_image);

			// 设置边距
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(w, h);
			layoutParams.setMargins(five, 0, 0, 0);
			holder.imageView.setLayoutParams(layoutParams);

			holder.nameText = (TextView) ViewUtils.findView(convertView, R.id.tv_nilv_name);
			holder.commentText = (TextView) ViewUtils.findView(convertView, R.id.tv_nilv_icon_comment);
			holder.timeText = (TextView) ViewUtils.findView(convertView, R.id.tv_nilv_icon_time);

			holder.topText = (TextView) ViewUtils.findView(convertView, R.id.tv_nilv_top);
			holder.hotText = (TextView) ViewUtils.findView(convertView, R.id.tv_nilv_hot);

			holder.relativeLayout = (RelativeLayout) ViewUtils.findView(convertView, R.id.rl_nil_bigimagerl);
			holder.bigImage = (ImageView) ViewUtils.findView(convertView, R.id.iv_nil_bigimageiv);

			holder.picText = (TextView) ViewUtils.findView(convertView, R.id.tv_nil_icon_pic);
			holder.videoImage = (ImageView) ViewUtils.findView(convertView, R.id.iv_nil_bigimage_video);

			// The large image and its container get the same screenWidth by screenHeight size, and
			// the container also gets a top margin of five.
			RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(screenWidth, screenHeight);
			holder.bigImage.setLayoutParams(layoutParams1);
			LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(screenWidth, screenHeight);
			layoutParams2.topMargin = five;
			holder.relativeLayout.setLayoutParams(layoutParams2);

			holder.linearLayout = (LinearLayout) ViewUtils.findView(convertView, R.id.ll_nil_moreimage);
			holder.oneImage = (ImageView) ViewUtils.findView(convertView, R.id.iv_nil_oneimage);
			holder.twoImage = (ImageView) ViewUtils.findView(convertView, R.id.iv_nil_twoimage);
			holder.threeImage = (ImageView) ViewUtils.findView(convertView, R.id.iv_nil_threeimage);

			// One params object is shared by all three gallery thumbnails, so they always have the
			// same w by h size with no margins.
			LinearLayout.LayoutParams layoutParams3 = new LinearLayout.LayoutParams(w, h);
			holder.oneImage.setLayoutParams(layoutParams3);
			holder.twoImage.setLayoutParams(layoutParams3);
			holder.threeImage.setLayoutParams(layoutParams3);

			// The holder is stored as the tag so reused rows skip the view lookups and size setup
			// above.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		NewsListModel model = getList().get(position);

		holder.titleText.setText(model.getNews_title());

		// getNews_type() must not be null, because equals is called on it.
		if (model.getNews_type().equals("1")) {// 类型：1视频

			holder.relativeLayout.setVisibility(View.VISIBLE);
			holder.linearLayout.setVisibility(View.GONE);
			holder.imageView.setVisibility(View.GONE);

			holder.videoImage.setVisibility(View.VISIBLE);
			holder.picText.setVisibility(View.GONE);

			// Video items load video_img into the large image, and the picture-count label is
			// hidden.
			GlideLoader.getInstance().load2(getContext(), R.drawable.def_zoom_img_rectangle, model.getVideo_img(), holder.bigImage);

		} else {

			holder.relativeLayout.setVisibility(View.GONE);

			// getGallery_list() must not be null, and its size picks the branch.
			if (model.getGallery_list().size() == 0)// 没有图片
			{
				holder.imageView.setVisibility(View.GONE);
				holder.linearLayout.setVisibility(View.GONE);

			} else if (model.getGallery_list().size() == 1) {// 一张图片
				holder.imageView.setVisibility(View.VISIBLE);
				holder.linearLayout.setVisibility(View.GONE);

				GlideLoader.getInstance().load2(getContext(), R.drawable.def_zoom_img_rectangle, model.getGallery_list().get(0).getThumb_img(), holder.imageView);

			} else if (model.getGallery_list().size() > 1) {// 多张图片
				holder.linearLayout.setVisibility(View.VISIBLE);
				holder.imageView.setVisibility(View.GONE);

				// When there are more than three images, this overrides the thumbnail row set just
				// above. For example, 5 images show the first big_img large, with a label of "5"
				// followed by the R.string.zhang text.
				if (model.getGallery_list().size() > 3) {// 超过三张显示大图和张数
					holder.relativeLayout.setVisibility(View.VISIBLE);
					holder.linearLayout.setVisibility(View.GONE);
					holder.imageView.setVisibility(View.GONE);

					GlideLoader.getInstance().load2(getContext(), R.drawable.def_zoom_img_rectangle, model.getGallery_list().get(0).getBig_img(), holder.bigImage);

					holder.videoImage.setVisibility(View.GONE);
					holder.picText.setVisibility(View.VISIBLE);

					holder.picText.setText(model.getGallery_list().size() + getContext().getString(R.string.zhang));

				} else {
					// This branch handles exactly two or three images. The first two thumbnails
					// are always loaded.
					holder.relativeLayout.setVisibility(View.GONE);

					GlideLoader.getInstance().load2(getContext(), R.drawable.def_zoom_img_rectangle, model.getGallery_list().get(0).getThumb_img(), holder.oneImage);
					GlideLoader.getInstance().load2(getContext(), R.drawable.def_zoom_img_rectangle, model.getGallery_list().get(1).getThumb_img(), holder.twoImage);

					if (model.getGallery_list().size() > 2) {
						GlideLoader.getInstance().load2(getContext(), R.drawable.def_zoom_img_rectangle, model.getGallery_list().get(2).getThumb_img(), holder.threeImage);
						holder.threeImage.setVisibility(View.VISIBLE);
					}else{
						// INVISIBLE rather than GONE keeps the third slot's space, so two
						// thumbnails stay at the same positions as in a three-image row.
						holder.threeImage.setVisibility(View.INVISIBLE);
					}
				}

			}
		}

		// The source label is the R.string.laiyuan text followed by source_address.
		holder.nameText.setText(getContext().getString(R.string.laiyuan)+model.getSource_address());

		holder.commentText.setText(model.getComment_count());
		holder.timeText.setText(model.getPublish_time());

		// The hot badge and the top badge each show only for the exact string "1", and both fields
		// must not be null.
		if (model.getIs_hot().equals("1")) {// 1为热门
			holder.hotText.setVisibility(View.VISIBLE);
		} else {
			holder.hotText.setVisibility(View.GONE);
		}

		if (model.getIs_index_top().equals("1")) {// 1为置顶
			holder.topText.setVisibility(View.VISIBLE);
		} else {
			holder.topText.setVisibility(View.GONE);
		}

		return convertView;
	}

	/**
	 * Holds the child views found once when the row is inflated, so rebinding a reused row only
	 * sets their content.
	 */
	private class ViewHolder {
		TextView titleText;
		ImageView imageView;

		TextView nameText;
		TextView commentText;
		TextView timeText;

		TextView topText;
		TextView hotText;

		RelativeLayout relativeLayout;
		ImageView bigImage;

		TextView picText;
		ImageView videoImage;

		LinearLayout linearLayout;
		ImageView oneImage;
		ImageView twoImage;
		ImageView threeImage;

	}

}
