/*
 * Shows a URL-only news item by adding a NewsWebFragment to the fl_web_container layout when
 * values are set up. The fragment is reloaded after each sent comment.
 */
package com.zenvirix.nanyangfreight.activity.news;

import android.view.View;

import androidx.fragment.app.FragmentTransaction;

import com.zenvirix.nanyangfreight.R;
import com.zenvirix.nanyangfreight.fragment.news.NewsWebFragment;

/**
 * 类说明：纯url的新闻信息
 *
 */
public class NewsInfoUrlActivity extends BaseNewsInfoActivity {

	private NewsWebFragment webFragment;

	@Override
	public View initView() {
		return View.inflate(getPageContext(), R.layout.activity_news_info_url, null);
	}

	@Override
	protected void onCommentSent() {
		// webFragment is only assigned in initValues, so this depends on initValues having run.
		webFragment.refresh();
	}

	@Override
	public void initValues() {
		super.initValues();
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		webFragment = new NewsWebFragment();
		transaction.add(R.id.fl_web_container, webFragment);
		transaction.commit();
	}
}
