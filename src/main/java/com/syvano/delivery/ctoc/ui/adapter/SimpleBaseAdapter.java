/*
 * Holds the list given to the constructor and answers count, item and id queries from it.
 */
package com.syvano.delivery.ctoc.ui.adapter;

import android.widget.BaseAdapter;

import java.util.List;

/**
 * 列表适配器基类：持有数据列表，提供 getCount/getItem/getItemId，子类只写 getView
 */
public abstract class SimpleBaseAdapter<T> extends BaseAdapter {

    private List<T> mDataList;

    public SimpleBaseAdapter(List<T> list) {
        mDataList = list;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list asks for no rows and getItem is never reached.
        return mDataList == null ? 0 : mDataList.size();
    }

    @Override
    public T getItem(int position) {
        return mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids do not stay with an item when the list changes.
        return position;
    }
}
