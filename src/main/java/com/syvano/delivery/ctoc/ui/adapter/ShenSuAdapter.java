/*
 * Fills the ShenSu list rows from ShenSuBean.DataBean items, using the convertView-plus-tag
 * ViewHolder pattern so that recycled rows skip the view lookups. Each row shows the order number
 * with a label and the operation type as text.
 */
package com.syvano.delivery.ctoc.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syvano.delivery.ctoc.model.bean.ShenSuBean;
import com.syvano.wxkd.courier.R;

import java.util.List;

/**
 * 申诉列表适配器：订单编号和申诉类型（0 收件，1 派件）
 */
public class ShenSuAdapter extends SimpleBaseAdapter<ShenSuBean.DataBean> {

    private LayoutInflater inflater;

    public ShenSuAdapter(Context context, List<ShenSuBean.DataBean> list) {
        super(list);
        inflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_shensu, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.mTVOrderNumber = (TextView) convertView.findViewById(R.id.wg_tv_order_number);
            viewHolder.mTVOperateType = (TextView) convertView.findViewById(R.id.wg_tv_operate_type);
            // The holder is stored on the row view, so the next call recognises a recycled view by
            // its tag.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        ShenSuBean.DataBean dataBean = getItem(position);
        viewHolder.mTVOrderNumber.setText("订单编号：" + dataBean.getOrderNumber());
        String type = "";
        // Codes other than "0" and "1", including null, show an empty type, because equals is
        // called on the literal.
        if ("0".equals(dataBean.getOperateType())) {
            type = "收件";
        } else if ("1".equals(dataBean.getOperateType())) {
            type = "派件";
        }
        viewHolder.mTVOperateType.setText(type);
        return convertView;
    }

    private class ViewHolder {
        TextView mTVOrderNumber;
        TextView mTVOperateType;
    }
}
