/*
 * Builds transaction list rows from TransactionBean.DataBean items with a cached ViewHolder. The
 * trade type code selects a label and a sign, the time is shown as given, and the price in fen is
 * converted to yuan and prefixed with the sign.
 */
package com.syvano.delivery.ctoc.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syvano.delivery.ctoc.model.bean.TransactionBean;
import com.syvano.wxkd.courier.R;

import java.util.List;

/**
 * 交易明细适配器：交易类型（1 入账，2 出账）、时间和金额（分转元）
 */
public class TransactionAdapter extends SimpleBaseAdapter<TransactionBean.DataBean> {

    private LayoutInflater inflater;

    public TransactionAdapter(Context context, List<TransactionBean.DataBean> list) {
        super(list);
        inflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_transaction, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.mTVType = (TextView) convertView.findViewById(R.id.wg_tv_trade_type);
            viewHolder.mTVTime = (TextView) convertView.findViewById(R.id.wg_tv_trade_time);
            viewHolder.mTVPrice = (TextView) convertView.findViewById(R.id.wg_tv_trade_price);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        TransactionBean.DataBean dataBean = getItem(position);
        String sign = "";
        String type = "";
        // Type "1" gives 入账 with "+" and type "2" gives 出账 with "-"; any other code leaves both
        // empty, so only the bare amount shows.
        if ("1".equals(dataBean.getTradeType())) {
            type = "入账";
            sign = "+";
        } else if ("2".equals(dataBean.getTradeType())) {
            type = "出账";
            sign = "-";
        }
        viewHolder.mTVType.setText(type);
        viewHolder.mTVTime.setText(dataBean.getTradeTime());
        String money = dataBean.getTradePrice();
        // A price of "250" on a type 2 row shows "-2.5"; a price that does not parse stays as the
        // raw string behind the sign.
        try {
            money = String.valueOf(Integer.valueOf(money) / 100.0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        viewHolder.mTVPrice.setText(sign + money);
        return convertView;
    }

    private class ViewHolder {
        TextView mTVType;
        TextView mTVTime;
        TextView mTVPrice;
    }
}
