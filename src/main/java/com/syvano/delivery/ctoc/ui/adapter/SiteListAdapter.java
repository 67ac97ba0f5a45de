/*
 * Shows SiteBean.DataBean entries by site name in one-line rows, and lets the caller swap the
 * whole list, for example for search results, through updateListView.
 */
package com.syvano.delivery.ctoc.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syvano.delivery.ctoc.model.bean.SiteBean;
import com.syvano.wxkd.courier.R;

import java.util.List;

/**
 * 网点列表适配器，每行显示网点名称
 */
public class SiteListAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<SiteBean.DataBean> mList;

    public SiteListAdapter(Context context, List<SiteBean.DataBean> list) {
        inflater = LayoutInflater.from(context);
        mList = list;
    }

    /**
     * 换成另一份列表（如搜索结果），调用方随后 notifyDataSetChanged
     */
    public void updateListView(List<SiteBean.DataBean> list) {
        // Only the reference is swapped and nothing is copied; rows change on screen after the
        // next refresh.
        mList = list;
    }

    @Override
    public int getCount() {
        // There is no null check here, unlike in SimpleBaseAdapter, so the list must not be null
        // when the view asks for rows.
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The root of item_choose_name is cast straight to TextView, so that layout must keep
            // a TextView as its root.
            convertView = inflater.inflate(R.layout.item_choose_name, parent, false);
        }
        ((TextView) convertView).setText(mList.get(position).getSiteName());
        return convertView;
    }
}
