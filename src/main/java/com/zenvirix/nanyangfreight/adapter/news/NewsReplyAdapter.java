/*
 * Binds follow-up reply rows, each showing an avatar, a nickname, a time, the praise state and
 * content. When a parent reply exists, the content has the parent's text appended after an
 * "@nickname" in the theme colour. The row shows delete when the reply's user_id matches the user
 * id stored at construction, and report otherwise. The praise, comment-count, delete and report
 * views all share one listener per row, which passes the row position and the clicked view to the
 * AdapterViewClickListener. That receiver must tell the actions apart by the view.
 */
package com.zenvirix.nanyangfreight.adapter.news;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.albetia.hhbaseutils.adapter.HHBaseAdapter;
import com.albetia.hhbaseutils.ViewUtils;
import com.zenvirix.nanyangfreight.R;
import com.zenvirix.nanyangfreight.imp.AdapterViewClickListener;
import com.zenvirix.nanyangfreight.model.news.NewsCommentReplyModel;
import com.zenvirix.nanyangfreight.util.SessionPrefs;
import com.zenvirix.nanyangfreight.view.CommentItemView;

import java.util.List;

/**
 * 跟帖
 */
public class NewsReplyAdapter extends HHBaseAdapter<NewsCommentReplyModel> {
	// 监听
	private AdapterViewClickListener adapterClickListener;

	private String userid;

	public NewsReplyAdapter(Context context, List<NewsCommentReplyModel> list, AdapterViewClickListener adapterClickListener) {
		super(context, list);
		this.adapterClickListener = adapterClickListener;

		// The user id is read once here, so a user change is only seen by a new adapter.
		userid = SessionPrefs.getUserId(getContext());

	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(getContext(), R.layout.news_item_comment_reply, null);

			holder.headImageView = (ImageView) ViewUtils.findView(convertView, R.id.iv_imcr_icon);
			holder.nickNameTextView = (TextView) ViewUtils.findView(convertView, R.id.tv_imcr_name);
			holder.timeTextView = (TextView) ViewUtils.findView(convertView, R.id.tv_imcr_time);
			holder.contentTextView = (TextView) ViewUtils.findView(convertView, R.id.tv_imcr_comment);

			holder.priseTextView = (TextView) ViewUtils.findView(convertView, R.id.tv_imcr_prise);
			holder.commentTextView = (TextView) ViewUtils.findView(convertView, R.id.tv_imcr_messagecount);

			holder.deleteText = (TextView) ViewUtils.findView(convertView, R.id.tv_imcr_delete);
			holder.reportText = (TextView) ViewUtils.findView(convertView, R.id.tv_imcr_report);

			holder.commentItemView = (CommentItemView) ViewUtils.findView(convertView, R.id.civ_imcr_view);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		NewsCommentReplyModel model = getList().get(position);
		
		// For example, content "ok" with parent nick "abc" and parent content "yes" shows "ok
		// //@abc:yes", with only "@abc" coloured.
		SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
		spannableStringBuilder.append(model.getContent());
		// The quote is added only when the parent content is non-empty, and the parent nickname is
		// not checked.
		if (!TextUtils.isEmpty(model.getP_content())) {
			spannableStringBuilder.append(" //");
			String name = "@" + model.getP_nick_name();
			SpannableString spannableString = new SpannableString(name);
			spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.colorTheme)), 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			spannableStringBuilder.append(spannableString);
			spannableStringBuilder.append(":" + model.getP_content());
		}
		holder.contentTextView.setText(spannableStringBuilder);


		// A new listener is made on each bind so that a recycled view reports this row's position
		// rather than the one it showed before.
		final OnSingleClickListener singleClickListener = new OnSingleClickListener(position);

		// 加载头像
		Glide.with(getContext()).load(model.getHead_img()).placeholder(R.drawable.def_zoom_img_square).error(R.drawable.def_zoom_img_square).into(holder.headImageView);

		holder.nickNameTextView.setText(model.getNick_name());
		holder.timeTextView.setText(model.getAdd_time());

		holder.priseTextView.setText(model.getPraise_count());
		// Only the string "0" shows the unpraised icon. Any other value, including null, shows the
		// praised one.
		if ("0".equals(model.getIs_praise())) {
			holder.priseTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.news_check, 0, 0, 0);
		} else {
			holder.priseTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.news_checked, 0, 0, 0);
		}

		// The nested comment view is cleared and hidden on every bind, and this adapter never
		// fills it.
		holder.commentItemView.removeAllViews();

		holder.priseTextView.setOnClickListener(singleClickListener);
		holder.commentTextView.setOnClickListener(singleClickListener);

		holder.commentItemView.setVisibility(View.GONE);

		// getUser_id() must not be null. A null stored user id never matches, so the row shows
		// report.
		if (model.getUser_id().equals(userid)) {// 自己发的
			holder.deleteText.setVisibility(View.VISIBLE);
			holder.reportText.setVisibility(View.GONE);
		} else {
			holder.deleteText.setVisibility(View.GONE);
			holder.reportText.setVisibility(View.VISIBLE);
		}

		holder.deleteText.setOnClickListener(singleClickListener);
		holder.reportText.setOnClickListener(singleClickListener);

		return convertView;
	}

	private class ViewHolder {
		ImageView headImageView;
		TextView nickNameTextView;
		TextView timeTextView;
		TextView contentTextView;

		TextView priseTextView;
		TextView commentTextView;
		TextView deleteText;
		TextView reportText;
		CommentItemView commentItemView;
	}

	/**
	 * Forwards a click with the position it was built with. The no-argument constructor leaves
	 * that position at 0.
	 */
	private class OnSingleClickListener implements View.OnClickListener {
		private int posi = 0;

		public OnSingleClickListener() {
		}

		public OnSingleClickListener(int posi) {
			this.posi = posi;
		}

		@Override
		public void onClick(View v) {
			// adapterClickListener is not checked for null, so it must be set before any click
			// arrives.
			adapterClickListener.adapterViewClick(posi, v);
		}
	}
}
