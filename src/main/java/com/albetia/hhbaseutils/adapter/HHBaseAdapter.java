/*
 * Base list adapter that keeps a context and a data list, which subclasses read through the
 * getters when building rows in getView. getCount treats a null list as empty, items are looked up
 * by position, and each item's id is its position.
 */
package com.albetia.hhbaseutils.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 列表适配器基类：持有 Context 和数据列表，子类只需实现 getView
 */
public abstract class HHBaseAdapter<T> extends BaseAdapter {
    private Context context;
    private List<T> list;

    public HHBaseAdapter(Context context, List<T> list) {
        this.context = context;
        this.list = list;
    }

    public Context getContext() {
        return context;
    }

    public List<T> getList() {
        return list;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
