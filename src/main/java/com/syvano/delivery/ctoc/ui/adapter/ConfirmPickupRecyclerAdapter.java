/*
 * Lists order numbers as checkboxes and keeps each row's checked state in a parallel Boolean list
 * rather than in the views. The constructor starts every row unchecked, addDataAndNotifyItem
 * inserts into both lists at the same position, and the holder's click listener writes the box
 * state back. getCheckNum and getOrderIds then read that list.
 */
package com.syvano.delivery.ctoc.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.syvano.delivery.ctoc.model.bean.OrderNumber;
import com.syvano.wxkd.courier.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 可勾选的订单编号列表。勾选状态由本类保存，getOrderIds 返回已勾选订单的id（逗号分隔）
 */
public class ConfirmPickupRecyclerAdapter extends RecyclerView.Adapter<ConfirmPickupRecyclerAdapter.ViewHolder> {

    private Context context;
    private List<OrderNumber> mList;
    private List<Boolean> mCheckList = new ArrayList<>(); // 与 mList 一一对应

    public ConfirmPickupRecyclerAdapter(Context context, List<OrderNumber> list) {
        this.context = context;
        // The caller's list is kept as the same reference, so inserts through this adapter change
        // it too.
        mList = list;
        for (int i = 0; i < mList.size(); i++) {
            mCheckList.add(false);
        }
    }

    /**
     * 在 position 处插入一条订单并刷新该行
     */
    public void addDataAndNotifyItem(int position, OrderNumber orderNumber, boolean isChecked) {
        mList.add(position, orderNumber);
        // Inserting into both lists at the same index keeps them aligned; notifyItemInserted
        // shifts later rows without rebinding them.
        mCheckList.add(position, isChecked);
        notifyItemInserted(position);
    }

    public int getCheckNum() {
        int num = 0;
        for (boolean checked : mCheckList) {
            if (checked) {
                num++;
            }
        }
        return num;
    }

    public String getOrderIds() {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < mList.size(); i++) {
            // With rows of ids 5, 8 and 9 where only the first and last are checked, the result is
            // "5,9"; if none are checked, it is an empty string.
            if (mCheckList.get(i)) {
                if (builder.length() > 0) {
                    builder.append(",");
                }
                builder.append(mList.get(i).getId());
            }
        }
        return builder.toString();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_confirm_pickup, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.mCheckBox.setText(mList.get(position).getOrderNumber());
        // The box is set from the stored state on every bind, so a recycled view never shows
        // another row's tick.
        holder.mCheckBox.setChecked(mCheckList.get(position));
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private CheckBox mCheckBox;

        public ViewHolder(View itemView) {
            super(itemView);
            mCheckBox = (CheckBox) itemView.findViewById(R.id.wg_cb_order_number);
            mCheckBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 插入新行后旧行不重新绑定，所以点击时取当前位置
                    mCheckList.set(getAdapterPosition(), mCheckBox.isChecked());
                }
            });
        }
    }
}
