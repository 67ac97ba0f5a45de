/*
 * Binds CombinedGoodsBean rows that show the address, goods description, count and receiver, with
 * a toggle button whose selected state mirrors each bean's checked flag. Row state lives on the
 * beans, so the caller's list reflects toggles directly. A tap on the phone text reports the row
 * position through ClickDelegate, and the delegate resolves the number through getPhoneAtRow.
 */
package com.syvano.delivery.ctoc.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.syvano.delivery.ctoc.model.bean.CombinedGoodsBean;
import com.syvano.delivery.ctoc.myinterface.ClickDelegate;
import com.syvano.wxkd.courier.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows goods with a toggle button and an optional 1-based index. Phone taps are passed to the
 * ClickDelegate.
 */
public class GoodsCheckRecyclerAdapter extends RecyclerView.Adapter<GoodsCheckRecyclerAdapter.ViewHolder> {

    private Context context;
    /**
     * The caller's list itself is held, so toggles made through the buttons are visible to whoever
     * owns it.
     */
    private List<CombinedGoodsBean> mGoodsList;
    /**
     * Fixed at construction; ViewHolder reads it once to set the visibility of the number column.
     */
    private boolean showIndex;
    private ClickDelegate mClickDelegate;//处理非本类中的操作

    public GoodsCheckRecyclerAdapter(Context context, List<CombinedGoodsBean> goodsList, boolean showIndex) {
        this.context = context;
        mGoodsList = goodsList;
        this.showIndex = showIndex;

        // A null list is replaced with an empty one, so getItemCount returns 0 instead of
        // throwing.
        if (mGoodsList == null) {
            mGoodsList = new ArrayList<>();//防止空指针异常
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(R.layout.item_check_box_goods, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        // The bean is fetched by the bind position; listeners fetch it again from the tag when
        // clicked.
        CombinedGoodsBean goodsBean = mGoodsList.get(position);

        if (showIndex) {
            // The number is one higher than the position: the first row shows "1".
            holder.mNumberTV.setText((position + 1) + "");
        }

        holder.mRow1TV.setText(goodsBean.getOrderAddress());
        holder.mRow21TV.setText(goodsBean.getGoodsDesc());
        // The count gets an "x " prefix, so a count of 3 shows "x 3".
        holder.mRow22TV.setText("x " + goodsBean.getAllGoodsCount());
        holder.mRow31TV.setText(goodsBean.getReceiveMan());
        holder.mRow32TV.setText(goodsBean.getReceivePhone());

        // Both click listeners read the position from the tag, so it has to be refreshed on every
        // bind.
        holder.mRow32TV.setTag(position);

        holder.mCheckBox.setTag(position);
        // Selected stands for checked here, because the toggle is a plain Button.
        holder.mCheckBox.setSelected(goodsBean.isChecked());

        // Each bind sets a fresh listener that replaces the previous one, so a recycled button
        // never carries two.
        holder.mCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time from the tag written by the latest bind, not
                // from the captured parameter.
                int position = (int) v.getTag();
                CombinedGoodsBean goodsBean = mGoodsList.get(position);
                boolean isChecked = goodsBean.isChecked();
                // The checked flag lives on the bean; the button's selected state mirrors it on
                // every bind and after a click.
                goodsBean.setChecked(!isChecked);
                v.setSelected(goodsBean.isChecked());
            }
        });

        holder.mRow32TV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//点击拨打电话
                int position = (int) v.getTag();
                // Without a delegate, phone taps do nothing.
                if (mClickDelegate != null) {
                    // Only the position and the "dial" action are passed. The receiver can look up
                    // the number with getPhoneAtRow.
                    mClickDelegate.onClick(0, position, "dial");
                }
            }
        });
    }

    /**
     * Reads the phone from the bean now at that position, so it reflects the list as it is when
     * the delegate asks.
     */
    public String getPhoneAtRow(int index) {
        return mGoodsList.get(index).getReceivePhone();
    }

    @Override
    public int getItemCount() {
        return mGoodsList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView mNumberTV;
        private TextView mRow1TV;
        private TextView mRow21TV;
        private TextView mRow22TV;
        private TextView mRow31TV;
        private TextView mRow32TV;
        /**
         * Declared as a Button rather than a CheckBox, so checked state is shown through
         * setSelected, not setChecked.
         */
        private Button mCheckBox;

        public ViewHolder(View itemView) {
            super(itemView);

            mNumberTV = (TextView) itemView.findViewById(R.id.tv_number);
            // showIndex is fixed for the adapter's lifetime, so visibility is set once per holder.
            // INVISIBLE keeps the column width when there is no index.
            if (showIndex) {
                mNumberTV.setVisibility(View.VISIBLE);
            } else {
                mNumberTV.setVisibility(View.INVISIBLE);
            }
            mRow1TV = (TextView) itemView.findViewById(R.id.tv_row1);
            mRow21TV = (TextView) itemView.findViewById(R.id.tv_row2_1);
            mRow22TV = (TextView) itemView.findViewById(R.id.tv_row2_2);
            mRow31TV = (TextView) itemView.findViewById(R.id.tv_row3_1);
            mRow32TV = (TextView) itemView.findViewById(R.id.tv_row3_2);
            mCheckBox = (Button) itemView.findViewById(R.id.btn_check);
        }
    }

    public String getOrderIds() {
        return new StringBuilder().toString();
    }

    public ClickDelegate getmClickDelegate() {
        return mClickDelegate;
    }

    /**
     * Listeners read this field at click time, so a delegate set after binding still receives taps
     * from rows already bound.
     */
    public void setmClickDelegate(ClickDelegate mClickDelegate) {
        this.mClickDelegate = mClickDelegate;
    }
}
