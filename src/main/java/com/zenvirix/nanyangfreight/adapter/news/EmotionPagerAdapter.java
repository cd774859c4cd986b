/*
 * Builds the emoji keyboard pages. Each page is a seven-column GridView backed by an
 * EmotionAdapter for group position + 1, and every grid sends item clicks to the one listener
 * given to the constructor.
 */
package com.zenvirix.nanyangfreight.adapter.news;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import androidx.viewpager.widget.PagerAdapter;

import com.zenvirix.nanyangfreight.R;

/**
 * 表情VP适配器
 */
public class EmotionPagerAdapter extends PagerAdapter {

	private AdapterView.OnItemClickListener listener;

	public EmotionPagerAdapter(AdapterView.OnItemClickListener listener) {
		this.listener = listener;
	}

	@Override
	public int getCount() {
		// Four pages: page i shows emojiGroups[i + 1] with the names emojiLayouts[i + 1], skipping
		// the empty group 0.
		return 4;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the GridView itself as the page key, so identity comparison is
		// enough. For the same reason destroyItem can cast the key back to a View to remove it.
		return view == object;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		GridView gridView = new GridView(container.getContext());
		gridView.setNumColumns(7);
		gridView.setSelector(R.color.transparent);
		container.addView(gridView);

		EmotionAdapter adapter = new EmotionAdapter(position + 1);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(listener);
		return gridView;
	}

}
