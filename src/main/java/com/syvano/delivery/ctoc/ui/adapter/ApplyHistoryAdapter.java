/*
 * Turns each record of a list into one row of a list view. A numeric status code becomes a label
 * and a text colour, and the amount string is read as hundredths and shown as a decimal. The code
 * and both times are shown as received. The list goes to the parent adapter and is also kept here,
 * and getView reads each row's record from that kept reference. Rows are recycled through a view
 * holder stored in the view's tag, so every bound field is written on each call.
 */
package com.syvano.delivery.ctoc.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syvano.delivery.ctoc.model.bean.ApplyHistoryBean;
import com.syvano.wxkd.courier.R;

import java.util.List;

/**
 * 申请记录适配器
 */

public class ApplyHistoryAdapter extends SimpleBaseAdapter<ApplyHistoryBean.DataBean> {

    /**
     * Used only to resolve the default status colour resource on each bind.
     */
    private final Context mContext;
    private LayoutInflater inflater;
    private List<ApplyHistoryBean.DataBean> mList;

    public ApplyHistoryAdapter(Context context, @NonNull List<ApplyHistoryBean.DataBean> list) {
        super(list);
        inflater = LayoutInflater.from(context);
        mContext = context;
        mList = list;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_apply_history, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.mTVApplyOrder = (TextView) convertView.findViewById(R.id.tv_apply_order_value);
            viewHolder.mTVApplyMoney = (TextView) convertView.findViewById(R.id.tv_apply_money_value);
            viewHolder.mTVApplyTime = (TextView) convertView.findViewById(R.id.tv_apply_time_value);
            viewHolder.mTVCompleteTime = (TextView) convertView.findViewById(R.id.tv_complete_time_value);
            viewHolder.mTVStatus = (TextView) convertView.findViewById(R.id.tv_status);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // position must be a valid index into the kept list, because List.get throws otherwise.
        ApplyHistoryBean.DataBean dataBean = mList.get(position);

        //状态
        String status = dataBean.getWithdrawStatus();
        // Stays empty when the status is empty, not numeric or not one of the listed codes, so the
        // status label shows blank text. The colour starts as a new row's, and codes 0 to 2 set
        // their own.
        String tempStatus = "";
        viewHolder.mTVStatus.setTextColor(mContext.getResources().getColor(R.color.color_FF6600));
        if (!TextUtils.isEmpty(status)) {
            try {
                // For example "2" gives the failure label in its own colour, while "-1" gets a
                // label but keeps the default colour set above.
                int temp = Integer.valueOf(status);
                switch (temp) {
                    case -1:
                        tempStatus = "全部";
                        break;
                    case 0:
                        tempStatus = "提现中";
                        viewHolder.mTVStatus.setTextColor(Color.GRAY);
                        break;
                    case 1:
                        tempStatus = "提现成功";
                        viewHolder.mTVStatus.setTextColor(Color.GRAY);
                        break;
                    case 2:
                        tempStatus = "提现失败";
                        viewHolder.mTVStatus.setTextColor(0xfffd7621);
                        break;

                    default:
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        viewHolder.mTVStatus.setText(tempStatus);

        //申请单号
        String applyOrder = dataBean.getWithdrawCode();
        viewHolder.mTVApplyOrder.setText(applyOrder);
        //申请金额
        String money = dataBean.getWithdrawPrice();
        if (!TextUtils.isEmpty(money)){
            try {
                // The amount is read as whole hundredths: "1250" becomes 12.5 and shows "12.5",
                // and "1200" shows "12.0" because String.valueOf prints the double as is. Text
                // that is not an integer, such as "12.50", fails the parse, and the raw string is
                // shown unchanged.
                int rawMoney = Integer.valueOf(money);
                double temp = rawMoney / 100.0;
                money = String.valueOf(temp);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        viewHolder.mTVApplyMoney.setText(money);
        //申请时间
        String applyTime = dataBean.getWithdrawTime();
        // Both times are displayed exactly as received, with no parsing or formatting.
        viewHolder.mTVApplyTime.setText(applyTime);
        //完成时间
        String completeTime = dataBean.getWithdrawEndTime();
        viewHolder.mTVCompleteTime.setText(completeTime);

        return convertView;
    }

    private class ViewHolder {

        TextView mTVApplyOrder;
        TextView mTVApplyMoney;
        TextView mTVApplyTime;
        TextView mTVCompleteTime;
        TextView mTVStatus;

    }
}
