/*
 * Turns a list of OrderBean orders into list rows through SimpleBaseAdapter, and reuses inflated
 * rows through a ViewHolder kept in each view's tag. Every row shows the order number, goods
 * count, volume and an optional remark. When the first route entry has category 0, the row also
 * shows a pickup block: the start address, the distance from the courier's position, and pickup
 * and navigate buttons. Button clicks go to the ClickDelegate as (position, 0, "pickup") or
 * (position, 0, "navigate"). setLocationLatLng supplies the courier position and redraws the list;
 * until it is called, distances come out as 0.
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
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.syvano.delivery.ctoc.model.bean.OrderBean;
import com.syvano.delivery.ctoc.model.bean.OrderBeanRouteBean;
import com.syvano.delivery.ctoc.myinterface.ClickDelegate;
import com.syvano.delivery.ctoc.ui.widget.CircleTextView;
import com.syvano.delivery.ctoc.util.SPUtil;
import com.syvano.wxkd.courier.R;

import java.util.List;

/**
 *
 *   揽件订单
 */
public class LFCollectAdapter extends SimpleBaseAdapter<OrderBean> {

    //当前位置经纬度
    private double lat;
    private double lng;
    /**
     * Gate for distanceTo: it stays false until setLocationLatLng runs, so distances computed
     * before the first position update are 0.
     */
    private boolean isMyLocationInit = false;

    private LayoutInflater inflater;

    private Context mContext;

    /**
     * getView reads rows from this field, so setmList changes which orders are drawn without
     * touching the list handed to the superclass.
     */
    private  List<OrderBean> mList;

    /**
     * Stores the courier position, marks it as set and calls notifyDataSetChanged, so visible rows
     * recompute their distances on the next bind.
     */
    public void setLocationLatLng(double lat, double lng) {
        this.lat = lat;
        this.lng = lng;
        isMyLocationInit = true;
        notifyDataSetChanged();
    }

    public LFCollectAdapter(Context context, @NonNull List<OrderBean> list){
        super(list);
        this.inflater = LayoutInflater.from(context);
        mContext=context;
        mList=list;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated and its views are looked up once; a recycled row gets its holder
        // back from the tag, so every view written below must be set on each bind or it keeps the
        // old position's values.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_task_3, parent, false);
            holder = new ViewHolder();
            holder.mSingleItem=convertView.findViewById(R.id.single_item);
            holder.mRoundTag=convertView.findViewById(R.id.round_tag);
            holder.mAddressTV = convertView.findViewById(R.id.tv_pickup);
            holder.mDistanceTV = convertView.findViewById(R.id.tv_distance);
            holder.mDistanceBtn = convertView.findViewById(R.id.btn_distance);
            holder.mPickupBtn =  convertView.findViewById(R.id.btn_pickup);
            holder.mRecyclerView=convertView.findViewById(R.id.recycler);
            holder.mTransportNumTV =  convertView.findViewById(R.id.tv_transport_num);
            holder.mGoodsCountTV =  convertView.findViewById(R.id.tv_goods_count);
            holder.mVolumeTV =  convertView.findViewById(R.id.tv_volume);
            holder.mLimitPickupTimeTV = convertView.findViewById(R.id.tv_limit_pickup_time);
            holder.mLimitHandoverTimeTV =convertView.findViewById(R.id.tv_limit_handover_time);
            holder.mOtherRequestTV =convertView.findViewById(R.id.tv_other_request);
            holder.mOtherRequestRow=convertView.findViewById(R.id.other_request_row);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // hasPickup becomes true only when the route list is non-empty and its first entry has
        // category 0; a null or empty list, or any other category, hides the pickup block.
        boolean hasPickup=false;
        final OrderBean ob=mList.get(position);
        if(ob.getRouteList()!=null&&ob.getRouteList().size()>0){
            OrderBeanRouteBean orderBeanRouteBean=ob.getRouteList().get(0);
            if(orderBeanRouteBean.getCategory()==0)hasPickup=true;
            if (hasPickup){
                holder.mSingleItem.setVisibility(View.VISIBLE);
                holder.mRoundTag.setVisibility(View.VISIBLE);
                holder.mRoundTag.setText("取");
                // Reuses the blue from LFCollectAdapterSon so the pickup tag looks the same in
                // both lists.
                holder.mRoundTag.setBackColor(LFCollectAdapterSon.ICON_BLUE);
                holder.mAddressTV.setText(orderBeanRouteBean.getStartAddress());
                holder.mPickupBtn.setText("确认取货");
                // A new listener is made on each bind and captures this row's final position; the
                // delegate receives that position with 0 in the second slot.
                holder.mPickupBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(mClickDelegate!=null){
                            mClickDelegate.onClick(position,0,"pickup");
                        }
                    }
                });
                // The distance text is written only when both start coordinates are non-null.
                // Otherwise the view is cleared.
                holder.mDistanceTV.setText("");
                if(ob.getStartLat()!=null&&ob.getStartLng()!=null){
                    double distance=distanceTo(ob.getStartLat(),ob.getStartLng());
                    holder.mDistanceTV.setText(SPUtil.prettyDistance(distance));
                }
                holder.mDistanceBtn.setTag(position);
                holder.mDistanceBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(mClickDelegate!=null){
                            mClickDelegate.onClick(position,0,"navigate");
                        }
                    }
                });
            }
        }
        // INVISIBLE hides the pickup block but keeps its layout space, so rows with and without a
        // pickup keep the same height.
        if(!hasPickup){
            holder.mSingleItem.setVisibility(View.INVISIBLE);
        }
        holder.mTransportNumTV.setText(ob.getEwbNo());
        // Concatenating with "" makes a String; passing the int straight to setText would look it
        // up as a resource id.
        holder.mGoodsCountTV.setText(""+ob.getTotalCount());
        // For example, a total volume of 1.5 shows as "1.5m³".
        holder.mVolumeTV.setText(ob.getTotalVol()+"m³");
        // An empty or null remark collapses the whole row with GONE.
        if(TextUtils.isEmpty(ob.getRemark())){
            holder.mOtherRequestRow.setVisibility(View.GONE);
        }else{
            holder.mOtherRequestRow.setVisibility(View.VISIBLE);
            holder.mOtherRequestTV.setText(ob.getRemark());
        }

        return convertView;
    }
    /**
     * Gives the straight-line distance from the stored position to the given point using
     * AMapUtils.calculateLineDistance. It returns 0 when no position has been set or when the
     * calculation throws.
     */
    private double distanceTo(double lat2,double lng2){
        if(!isMyLocationInit){
            return 0;
        }
        LatLng locationLatLng = new LatLng(lat, lng);
        LatLng latLng = new LatLng(lat2, lng2);
        double distance = 0;
        try {
            distance = AMapUtils.calculateLineDistance(locationLatLng, latLng);
        }catch (Exception e){
            e.printStackTrace();
        }
        return distance;
    }

    /**
     * Caches the views of one inflated row so that getView does not repeat findViewById on
     * recycled rows.
     */
    private class ViewHolder{
        private View mSingleItem;
        private CircleTextView mRoundTag;
        private TextView mAddressTV;
        private TextView mDistanceTV;
        private LinearLayout mDistanceBtn;
        private Button mPickupBtn;
        private RecyclerView mRecyclerView;
        private TextView mTransportNumTV;
        private TextView mGoodsCountTV;
        private TextView mVolumeTV;
        private TextView mLimitPickupTimeTV;
        private TextView mLimitHandoverTimeTV;
        private TextView mOtherRequestTV;
        private View mOtherRequestRow;
    }
    /**
     * A LinearLayoutManager that reports it cannot scroll vertically, so a list laid out with it
     * does not take vertical scroll for itself.
     */
    public class NoScrollLayoutManager extends LinearLayoutManager {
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

    /**
     * Only swaps the reference; the caller must call notifyDataSetChanged for the new rows to
     * appear.
     */
    public void setmList(List<OrderBean> mList) {
        this.mList = mList;
    }

    //点击回调
    private ClickDelegate mClickDelegate;

    /**
     * Leaving the delegate null is allowed: every click handler checks for null and does nothing.
     */
    public void setClickDelegate(ClickDelegate mClickDelegate){
        this.mClickDelegate=mClickDelegate;
    }
}
