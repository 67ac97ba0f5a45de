/*
 * Turns each settlement record into one list row. A numeric status code becomes a label, and the
 * amount is read as hundredths and shown as a decimal. The order number and settle time are shown
 * as received, and a type code from "1" to "4" becomes a category label. Rows are recycled through
 * a view holder in the view tag. Each record is read from the list reference kept alongside the
 * one given to the parent adapter.
 */
package com.syvano.delivery.ctoc.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syvano.delivery.ctoc.model.bean.FrozenBean;
import com.syvano.wxkd.courier.R;

import java.util.List;

/**
 * 结算明细适配器
 */

public class FrozenListAdapter extends SimpleBaseAdapter<FrozenBean.DataBean> {

    private LayoutInflater inflater;
    /**
     * The same list given to the parent adapter. getView reads each row's record from this
     * reference.
     */
    private List<FrozenBean.DataBean> mList;

    public FrozenListAdapter(Context context, @NonNull List<FrozenBean.DataBean> list) {
        super(list);
        inflater = LayoutInflater.from(context);
        mList = list;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_frozen_info, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.mTVPackageOrder = (TextView) convertView.findViewById(R.id.tv_package_order_value);
            viewHolder.mTVFrozenMoney = (TextView) convertView.findViewById(R.id.tv_frozen_money_value);
            viewHolder.mTVFrozenTime = (TextView) convertView.findViewById(R.id.tv_frozen_time_value);
            viewHolder.mTVUnfreezeTime = (TextView) convertView.findViewById(R.id.tv_unfreeze_time_value);
            viewHolder.mTVStatus = (TextView) convertView.findViewById(R.id.tv_status);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        FrozenBean.DataBean dataBean = mList.get(position);

        //状态
        String status = dataBean.getSettleStatus();
        // Only -1, 0 and 1 write a status. Other codes and non-numeric text leave the label
        // empty.
        viewHolder.mTVStatus.setText("");
        if (!TextUtils.isEmpty(status)) {
            try {
                // For example "0" selects the second label. A parse failure is caught below and
                // leaves the label cleared.
                int temp = Integer.valueOf(status);
                switch (temp) {
                    case -1:
                        viewHolder.mTVStatus.setText("异常状态");
                        break;
                    case 0:
                        viewHolder.mTVStatus.setText("冻结中");
                        break;
                    case 1:
                        viewHolder.mTVStatus.setText("已解冻");
                        break;
                    default:
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        //冻结金额
        String money = dataBean.getSettlePrice();
        // Unlike the status parse, this one is not wrapped, so a null amount or non-numeric text
        // throws out of getView. For example "1250" becomes 12.5 and shows "12.5", and "100" shows
        // "1.0".
        double temp = Double.parseDouble(money);
        double tempMoney = temp / 100;
        viewHolder.mTVFrozenMoney.setText(tempMoney + "");
        //结算单号
        String orderNumber = dataBean.getOrderNumber();
        viewHolder.mTVPackageOrder.setText(orderNumber);
        //冻结时间
        String beginTime = dataBean.getSettleTime();
        viewHolder.mTVFrozenTime.setText(beginTime);
        //解冻时间
        dataBean.getSettleEndTime();

        // Settle type codes "1" to "4" map to 0 to 3. Any other string maps to -1, which empties
        // the label.
        String settleType = dataBean.getSettleType();
        int type = 0;
        // A switch on a String calls hashCode first, so a null type throws NullPointerException
        // instead of reaching default.
        switch (settleType) {
            case "1":
                type = 0;
                break;
            case "2":
                type = 1;
                break;
            case "3":
                type = 2;
                break;
            case "4":
                type = 3;
                break;
            default:
                type = -1;
                break;
        }

        // The category text goes into the label cached as mTVUnfreezeTime. For example "3" maps to
        // 2 and shows the third category. The default branch clears the text so that a recycled
        // row does not keep the previous record's category.
        switch (type) {
            case 0:
                viewHolder.mTVUnfreezeTime.setText("揽件提成");
                break;
            case 1:
                viewHolder.mTVUnfreezeTime.setText("派件提成");
                break;
            case 2:
                viewHolder.mTVUnfreezeTime.setText("奖励提成");
                break;
            case 3:
                viewHolder.mTVUnfreezeTime.setText("账号冻结");
                break;
            default:
                viewHolder.mTVUnfreezeTime.setText("");
                break;
        }
        return convertView;
    }

    /**
     * Caches the five label lookups so that recycled rows skip findViewById.
     */
    private class ViewHolder {

        TextView mTVPackageOrder;
        TextView mTVFrozenMoney;
        TextView mTVFrozenTime;
        TextView mTVUnfreezeTime;
        TextView mTVStatus;

    }
}
