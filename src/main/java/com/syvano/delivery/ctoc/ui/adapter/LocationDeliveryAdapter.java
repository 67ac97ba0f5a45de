/*
 * Feeds a list of orders in which each row shows the order's waybill number, its remark row and a
 * nested RecyclerView of only the route stops whose category is 1. The current latitude and
 * longitude are stored here and passed into each row's new LFCollectAdapterSon when the row is
 * bound, so setLatLng takes effect by making every visible row bind again. The click delegate is
 * also handed to each nested adapter at bind time, so a row bound before setClickDelegate is
 * called gets whatever value the field held then.
 */
package com.syvano.delivery.ctoc.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syvano.delivery.ctoc.model.bean.OrderBean;
import com.syvano.delivery.ctoc.model.bean.OrderBeanRouteBean;
import com.syvano.delivery.ctoc.myinterface.ClickDelegate;
import com.syvano.wxkd.courier.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 送货列表适配器
 */
public class LocationDeliveryAdapter extends BaseAdapter
{
    private Context mContext;
    /**
     * Backing list read directly by getCount, getItem and getView; it is the caller's own list
     * reference, so changes to it show only after notifyDataSetChanged.
     */
    private List<OrderBean> mList;
    private LayoutInflater inflater;
    /**
     * Coordinates used only to build each row's nested adapter during getView.
     */
    private double latitude;
    private double longitude;
    /**
     * Handed to each row's nested adapter during getView; rows bound before setClickDelegate
     * receive null.
     */
    private ClickDelegate mClickDelegate;

    public LocationDeliveryAdapter(Context context, @NonNull List<OrderBean> list, double lat, double lng)
    {
        mContext = context;
        inflater = LayoutInflater.from(context);
        mList = list;
        this.latitude = lat;
        this.longitude = lng;
    }

    /**
     * Stores the new position and calls notifyDataSetChanged so getView runs again and creates
     * nested adapters with these coordinates; nested adapters already built are not given the new
     * values.
     */
    public void setLatLng(double lat, double lng)
    {
        this.latitude = lat;
        this.longitude = lng;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id follows the row's place in the list rather than
        // the order itself.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Views are inflated and looked up only when no recycled row is given; otherwise the
        // holder kept in the tag is reused, so every view set below must be set again on every
        // bind.
        if (convertView ==null) {
            convertView = inflater.inflate(R.layout.item_task_5,parent,false);
            viewHolder = new ViewHolder();
            viewHolder.mRecyclerView = (RecyclerView) convertView.findViewById(R.id.recycler);
            viewHolder.mTransportNumTV = (TextView) convertView.findViewById(R.id.tv_transport_num);
            viewHolder.mLimitPickupTimeTV = (TextView) convertView.findViewById(R.id.tv_limit_pickup_time);
            viewHolder.mLimitHandoverTimeTV = (TextView) convertView.findViewById(R.id.tv_limit_handover_time);
            viewHolder.mOtherRequestTV = (TextView) convertView.findViewById(R.id.tv_other_request);
            viewHolder.mOtherRequestRow = convertView.findViewById(R.id.other_request_row);
            convertView.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        OrderBean mOrderBean = mList.get(position);
        // A fresh filtered list on each bind; a null route list leaves it empty, so the nested
        // list shows no stops.
        List<OrderBeanRouteBean> orderBeanRouteBeens = new ArrayList<>();
        if (mOrderBean.getRouteList()!=null){
            for (OrderBeanRouteBean routeBean : mOrderBean.getRouteList()){
                // 只保留送货点
                if (routeBean.getCategory()==1)
                    orderBeanRouteBeens.add(routeBean);
            }
        }
        // A new nested adapter is built on every bind from the filtered stops, the row position,
        // the flag true, the value 2 and the coordinates held at this moment.
        LFCollectAdapterSon lFCollectAdapterSon = new LFCollectAdapterSon(mContext, orderBeanRouteBeens, position, true, 2,latitude,longitude);
        // The layout manager below refuses vertical scrolling, so the nested list does not scroll
        // on its own inside the outer row.
        viewHolder.mRecyclerView.setLayoutManager(new NoScrollLayoutManager(mContext));
        viewHolder.mRecyclerView.setAdapter(lFCollectAdapterSon);
        lFCollectAdapterSon.setClickDelegate(mClickDelegate);
        viewHolder.mTransportNumTV.setText(mOrderBean.getEwbNo());
        // A null or empty remark hides the whole row with GONE, freeing its space; otherwise the
        // row is shown with the text, so a recycled row never keeps another order's remark.
        if (TextUtils.isEmpty(mOrderBean.getRemark())){
            viewHolder.mOtherRequestRow.setVisibility(View.GONE);
        }else {
            viewHolder.mOtherRequestRow.setVisibility(View.VISIBLE);
            viewHolder.mOtherRequestTV.setText(mOrderBean.getRemark());
        }
        return convertView;
    }
    public void setClickDelegate(ClickDelegate clickDelegate){
        mClickDelegate = clickDelegate;
    }
    /**
     * Swaps the backing list without notifying; the caller must call notifyDataSetChanged for the
     * rows to redraw.
     */
    public void setmList(List<OrderBean> mList) {
        this.mList = mList;
    }

    private class ViewHolder{
        private RecyclerView mRecyclerView;
        private TextView mTransportNumTV;
        private TextView mLimitPickupTimeTV;
        private TextView mLimitHandoverTimeTV;
        private TextView mOtherRequestTV;
        private View mOtherRequestRow;
    }

    /**
     * LinearLayoutManager that always reports vertical scrolling as unavailable, used for the
     * nested per-row lists.
     */
    public class NoScrollLayoutManager extends LinearLayoutManager{

        public NoScrollLayoutManager(Context context) {
            super(context);
        }

        @Override
        public boolean canScrollVertically() {
            return false;
        }

        @Override
        public RecyclerView.LayoutParams generateDefaultLayoutParams() {
            return null;
        }
    }
}
