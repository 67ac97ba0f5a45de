/*
 * Adapter for a list of orders whose rows hold fee, address, distance, tag and remark views, two
 * buttons and a select checkbox. getView inflates and caches these views, hides both buttons once
 * per inflated view and hides the sender name on every bind. Selection is held in a
 * SparseBooleanArray keyed by list position, which isShowRLFetch scans to tell whether any row is
 * selected.
 */
package com.syvano.delivery.ctoc.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvano.delivery.ctoc.model.bean.OrderBean;
import com.syvano.delivery.ctoc.util.LogUtil;
import com.syvano.wxkd.courier.R;

import java.util.List;

/**
 * 送货列表适配器
 */
public class WFDeliveryAdapter extends SimpleBaseAdapter<OrderBean>
{
    /**
     * Same list handed to SimpleBaseAdapter; its size bounds the selection scan in isShowRLFetch.
     */
    private List<OrderBean> mList;
    private LayoutInflater inflater;
    private double lat;
    private double lng;
    /**
     * Keyed by list position; a position never put reads as false. The initial list size is only a
     * capacity hint, so later positions can still be stored.
     */
    private SparseBooleanArray array;
    private OnItemCheckChangedListener onItemCheckChangedListener;
    private final Context mContext;

    /**
     * Stores and logs the position, then rebinds every row.
     */
    public void setLocationLatLng(double lat, double lng) {
        this.lat = lat;
        this.lng = lng;
        LogUtil.d("set location:(" + lat + "," + lng + ")");
        notifyDataSetChanged();
    }

    public WFDeliveryAdapter(Context context, @NonNull List<OrderBean> list, double lat, double lng) {
        super(list);
        mContext = context;
        inflater = LayoutInflater.from(context);
        mList = list;
        this.lat = lat;
        this.lng = lng;
        array = new SparseBooleanArray(list.size());
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_task_2, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.mTVFee = (TextView) convertView.findViewById(R.id.tv_fee);
            viewHolder.mTVTaskTips = (TextView) convertView.findViewById(R.id.tv_task_tips);
            viewHolder.mTVOrigin = (TextView) convertView.findViewById(R.id.tv_origin);
            viewHolder.mTVTerminus = (TextView) convertView.findViewById(R.id.tv_terminus);
            viewHolder.mTVDistanceOrigin = (TextView) convertView.findViewById(R.id.tv_distance_origin);
            viewHolder.mTVDistanceTerminus = (TextView) convertView.findViewById(R.id.tv_distance_terminus);
            viewHolder.mTVTag1 = (TextView) convertView.findViewById(R.id.tv_tag_1);
            viewHolder.mTVTag2 = (TextView) convertView.findViewById(R.id.tv_tag_2);
            viewHolder.mTVRemarks = (TextView) convertView.findViewById(R.id.tv_remarks);
            viewHolder.mBtnRefuse = (Button) convertView.findViewById(R.id.btn_refuse);
            viewHolder.mBtnAccept = (Button) convertView.findViewById(R.id.btn_accept);
            // Hidden once when a view is inflated; nothing in getView shows them again, so
            // recycled rows keep them hidden.
            viewHolder.mBtnRefuse.setVisibility(View.GONE);
            viewHolder.mBtnAccept.setVisibility(View.GONE);
            viewHolder.mCBSelect = (CheckBox) convertView.findViewById(R.id.cb_select);

            viewHolder.mTvSenderName = (TextView) convertView.findViewById(R.id.tv_sender_name);
            viewHolder.mTvGoodsNum = (TextView) convertView.findViewById(R.id.tv_goods_num);
            viewHolder.mLlOperate = (LinearLayout) convertView.findViewById(R.id.ll_operate);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        OrderBean orderBean = mList.get(position);
        // Set on every bind, so a recycled row has the sender name hidden as well.
        viewHolder.mTvSenderName.setVisibility(View.GONE);

        return convertView;
    }

    // 判断是否有条目被选中
    public boolean isShowRLFetch() {
        // Returns true at the first checked position from 0 to mList.size() - 1, otherwise false.
        // Example: with three rows and only position 2 set true, the loop returns at i = 2. Any
        // exception during the scan is printed and the result is false.
        boolean isShowRLFetch = false;
        try {
            for (int i = 0; i < mList.size(); i++) {
                boolean isChecked = array.get(i);
                if (isChecked) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return isShowRLFetch;
    }

    public void setOnItemCheckChangedListener(OnItemCheckChangedListener onItemCheckChangedListener) {
        this.onItemCheckChangedListener = onItemCheckChangedListener;
    }

    public class ViewHolder {
        public CheckBox mCBSelect;
        private TextView mTVFee;
        private TextView mTVTaskTips;
        private TextView mTVDistanceTerminus;
        private TextView mTVDistanceOrigin;
        private TextView mTVRemarks;
        private TextView mTVTag1;
        private TextView mTVTag2;
        private TextView mTVOrigin;
        private TextView mTVTerminus;
        private Button mBtnRefuse;
        private Button mBtnAccept;
        private TextView mTvSenderName;
        private TextView mTvGoodsNum;
        public LinearLayout mLlOperate;
    }

    /**
     * Receives the whole position-to-checked array rather than a single change, so the receiver
     * sees every selected row at once.
     */
    public interface OnItemCheckChangedListener {
        void onItemCheckChanged(SparseBooleanArray array);
    }
}
