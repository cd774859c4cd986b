/*
 * Base ViewPager adapter backed by a list. The pager's instantiateItem passes the item at that
 * position to the subclass's three-argument version. That version must return the page view
 * itself, because isViewFromObject compares by identity and destroyItem casts the object to a View
 * to remove it. A null list counts as zero pages.
 */
package com.albetia.hhbaseutils.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

/**
 * ViewPager 适配器基类：子类按数据项创建页面并加入 container
 */
public abstract class HHPagerAdapter<T> extends PagerAdapter {
    private List<T> list;
    private Context context;

    public HHPagerAdapter(List<T> list, Context context) {
        this.list = list;
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public abstract Object instantiateItem(ViewGroup container, int position, T t);

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return instantiateItem(container, position, list.get(position));
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
