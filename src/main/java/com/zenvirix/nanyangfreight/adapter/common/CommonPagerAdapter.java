/*
 * Pages through a fixed list of fragments, with titles from a string array. As a
 * FragmentPagerAdapter, it keeps created fragments and detaches them rather than destroying them
 * when out of view. getCount reads the list and getPageTitle reads the array, so each needs a
 * constructor that sets it.
 */
package com.zenvirix.nanyangfreight.adapter.common;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 通用FragmentPagerAdapter
 * 带标题
 */
public class CommonPagerAdapter extends FragmentPagerAdapter {


    private List<Fragment> list;
    private String[] typeArray;

    public CommonPagerAdapter(FragmentManager fm) {

        super(fm);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Fragment getItem(int i) {
        return list.get(i);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The position indexes the title array directly, so there must be one title per fragment.
        return typeArray[position];
    }

    public CommonPagerAdapter(FragmentManager fm, Context context, List<Fragment> list) {
        super(fm);
        this.list = list;
    }

    public CommonPagerAdapter(FragmentManager fm, Context context, List<Fragment> list, String[] typeArray) {
        super(fm);
        this.list = list;
        this.typeArray = typeArray;
    }

}
