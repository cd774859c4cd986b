/*
 * Pages through a fixed list of fragments, with titles from a string array or list. As a
 * FragmentStatePagerAdapter, it lets pages out of view be destroyed and their state saved.
 * getCount needs a constructor that sets the fragment list, and getPageTitle needs one that sets
 * titles. The context argument is not stored.
 */
package com.zenvirix.nanyangfreight.adapter.common;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.List;

public class CommonPSTAdapter extends FragmentStatePagerAdapter {


    private List<Fragment> list;
    private String[] typeArray;

    public CommonPSTAdapter(FragmentManager fm) {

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

    public CommonPSTAdapter(FragmentManager fm, Context context, List<Fragment> list) {
        super(fm);
        this.list = list;
    }

    public CommonPSTAdapter(FragmentManager fm, Context context, List<Fragment> list, String[] typeArray) {
        super(fm);
        this.list = list;
        this.typeArray = typeArray;
    }
    public CommonPSTAdapter(FragmentManager fm, Context context, List<Fragment> list, List<String> titles) {
        super(fm);
        this.list = list;
        // The titles are copied into an array, so later changes to the passed list do not show.
        this.typeArray = titles.toArray(new String[0]);
    }
}
