/*
 * Adapter for one-column pick lists whose rows are CompanyBean.DataBean items; the list, count and
 * item lookup come from SimpleBaseAdapter, and each row shows the item's name.
 */
package com.syvano.delivery.ctoc.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syvano.delivery.ctoc.model.bean.CompanyBean;
import com.syvano.wxkd.courier.R;

import java.util.List;

/**
 * 可选条目（公司、车牌颜色、能源类型）列表适配器，每行显示名称
 */
public class CompanyListAdapter extends SimpleBaseAdapter<CompanyBean.DataBean> {

    private LayoutInflater inflater;

    public CompanyListAdapter(Context context, List<CompanyBean.DataBean> list) {
        super(list);
        inflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The root of item_choose_name must be a TextView, because fresh and recycled rows are
        // both cast to it directly.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_choose_name, parent, false);
        }
        ((TextView) convertView).setText(getItem(position).getName());
        return convertView;
    }
}
