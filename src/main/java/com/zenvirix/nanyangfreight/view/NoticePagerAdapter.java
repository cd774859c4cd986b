/*
 * Adapter for the looping notice pager, where many page positions share the same few views.
 * instantiateItem moves the view into place and records which position owns it. destroyItem
 * removes a view only for that owner. getItemPosition returning POSITION_NONE makes every
 * notifyDataSetChanged rebuild all pages.
 */
package com.zenvirix.nanyangfreight.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.annotation.NonNull;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 首页公告轮播的适配器：每页是 views 中的一个（position % 条数）；列表被调用方清空重填后 notifyDataSetChanged 即可
 */
public class NoticePagerAdapter extends AutoViewPagerAdapter {

    private final List<View> views;
    /**
     * The last page position that instantiated each view.
     */
    private final Map<View, Integer> viewPositions = new HashMap<>();

    public NoticePagerAdapter(Context context, List<View> views) {
        this.views = views;
    }

    @Override
    public int getRealCount() {
        return views == null ? 0 : views.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // Example with 3 views: position 1501 maps to views.get(1).
        View view = views.get(position % views.size());
        // 条数少时相邻页会取到同一个 view，先从原来的位置拿下来
        ViewParent parent = view.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(view);
        }
        container.addView(view);
        // Example with 2 views: pages 4 and 6 both use view 0. Instantiating 6 moves the view and
        // records 6, so a later destroyItem for 4 leaves it in place.
        viewPositions.put(view, position);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // 同一个 view 可能已被别的页重新使用，只有还挂在这里且没有被别的页接手时才移除
        View view = (View) object;
        Integer owner = viewPositions.get(view);
        if (view.getParent() == container && owner != null && owner == position) {
            viewPositions.remove(view);
            container.removeView(view);
        }
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        return POSITION_NONE;
    }
}
