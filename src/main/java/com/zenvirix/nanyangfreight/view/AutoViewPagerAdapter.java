package com.zenvirix.nanyangfreight.view;

import androidx.viewpager.widget.PagerAdapter;

/**
 * AutoViewPager 的适配器基类：真实条数由 getRealCount 给出；多于一条时页数放大 1000 倍，
 * 位置按 position % getRealCount() 取真实条目，jumpToMiddle 跳到 500 倍处便可左右循环
 */
public abstract class AutoViewPagerAdapter extends PagerAdapter {

    public abstract int getRealCount();

    @Override
    public int getCount() {
        int realCount = getRealCount();
        return realCount > 1 ? realCount * 1000 : realCount;
    }
}
