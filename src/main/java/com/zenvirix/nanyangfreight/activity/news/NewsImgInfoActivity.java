/*
 * Shows a gallery-type news item as a swipeable pager of the images in getNewsInfo's gallery list.
 * An overlay pinned to the bottom shows a "current/total" counter, a label and the news title,
 * plus the current image's description. onPageSelected rewrites both texts for the new page.
 * initView must run first because it sets the views that initValues and initListeners use.
 */
package com.zenvirix.nanyangfreight.activity.news;

import android.text.SpannableString;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.albetia.hhbaseutils.ViewUtils;
import com.albetia.hhbaseutils.loadview.TitleBarView;
import com.albetia.hhbaseutils.view.HHSelectCircleView;
import com.albetia.utils.view.scaleimage.ScaleViewPager;
import com.zenvirix.nanyangfreight.R;
import com.zenvirix.nanyangfreight.adapter.news.NewsImgAdapter;
import com.zenvirix.nanyangfreight.model.news.NewsInfoModel;

/**
 * 图片的新闻类型
 *
 */
public class NewsImgInfoActivity extends BaseNewsInfoActivity implements ViewPager.OnPageChangeListener {

	private ScaleViewPager viewPager;
	private HHSelectCircleView circleIndicator;
	/**
	 * Holds the bottom overlay that initValues inflates.
	 */
	private FrameLayout descContainer;
	private TextView titleCountText;
	private TextView descText;

	@Override
	public void initListeners() {
		super.initListeners();
		viewPager.addOnPageChangeListener(this);
	}

	@Override
	public void initValues() {
		super.initValues();
		((TitleBarView) getTopManager().getManager()).getBackTextView().setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// The circle page indicator stays hidden; the counter text serves instead.
		circleIndicator.setVisibility(View.GONE);
		
		NewsInfoModel newsInfoModel = getNewsInfo();
		
		NewsImgAdapter adapter = new NewsImgAdapter(newsInfoModel.getNews_gallery_list(),getPageContext());
		viewPager.setAdapter(adapter);
		
		// 界面下方的 包含描述和标题；
		View bottomView = View.inflate(getPageContext(), R.layout.item_girl_info, null);
		titleCountText = (TextView) ViewUtils.findView(bottomView, R.id.tv_girl_info_title);
		descText = (TextView) ViewUtils.findView(bottomView, R.id.tv_girl_info_desc);
		// Full width and wrap-content height, and Gravity.BOTTOM keeps the overlay at the foot of
		// the container.
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.BOTTOM;
		descContainer.addView(bottomView, params);
		
		// Example: five images give "1/5", then the label, then the title. get(0) below needs at
		// least one gallery image.
		String firstTitle = "1/" + newsInfoModel.getNews_gallery_list().size();
		SpannableString span2=new SpannableString(getResources().getString(R.string.news_image_title));
		// The SpannableString is appended as plain text, so any spans it has are lost.
		firstTitle+=span2;
		firstTitle += newsInfoModel.getNews_title();
		titleCountText.setText(firstTitle);
		descText.setText(newsInfoModel.getNews_gallery_list().get(0).getImg_desc());
		
	}

	@Override
	public View initView() {
		View view = View.inflate(getPageContext(), R.layout.activity_news_img_info, null);
		viewPager = (ScaleViewPager) getViewByID(view, R.id.vp_news_info_img);
		circleIndicator = ((HHSelectCircleView) getViewByID(view, R.id.ciicle_select));
		descContainer = (FrameLayout) getViewByID(view, R.id.fl_desc_container);
		return view;
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int position) {
		// The pager position starts at 0, so position 2 of 5 shows "3/5".
		String firstTitle = (position+1) + "/" + getNewsInfo().getNews_gallery_list().size();
		SpannableString span2=new SpannableString(getResources().getString(R.string.news_image_title));
		firstTitle+=span2;
		firstTitle += getNewsInfo().getNews_title();
		titleCountText.setText(firstTitle);
		descText.setText(getNewsInfo().getNews_gallery_list().get(position).getImg_desc());
	}

	/**
	 * Nothing on this screen needs to change after a comment is sent.
	 */
	@Override
	protected void onCommentSent() {

	}
	

}
